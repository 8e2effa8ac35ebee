/*
 * Unmarshals the reply into one ParamSet held as owner and returned unchanged by getOwner; the set
 * is read in full with no key picked out here.
 */
package com.qiyukf.nimlib.protocol.team;

import com.qiyukf.nimlib.handler.BaseResponse2;
import com.qiyukf.nimlib.handler.Command;
import com.qiyukf.nimlib.protocol.model.ParamSet;
import com.qiyukf.nimlib.protocol.pack.PackReader;
import com.qiyukf.nimlib.protocol.pack.Packer;

@Command(command = "2", service = 14)
public class TeamOwnerResponse extends BaseResponse2 {

    private ParamSet owner;

    @Override
    public PackReader process(PackReader packet) throws Exception {
        owner = Packer.unmarshalParams(packet);
        return null;
    }


    public ParamSet getOwner() {
        return owner;
    }
}
