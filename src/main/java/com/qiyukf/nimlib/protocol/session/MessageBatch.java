/*
 * Decodes a varint count followed by that many parameter sets into a list that getMessages
 * returns. The list is null until process runs.
 */
package com.qiyukf.nimlib.protocol.session;

import com.qiyukf.nimlib.handler.BaseResponse2;
import com.qiyukf.nimlib.handler.Command;
import com.qiyukf.nimlib.protocol.model.ParamSet;
import com.qiyukf.nimlib.protocol.pack.Packer;
import com.qiyukf.nimlib.protocol.pack.PackReader;

import java.util.ArrayList;
import java.util.List;

@Command(command = "7", service = 23)
public class MessageBatch extends BaseResponse2 {

    private List<ParamSet> packs;

    @Override
    public PackReader process(PackReader in) throws Exception {
        int listSize = Packer.readVarint(in);
        // A fresh list is built on each call, so processing again replaces earlier results rather
        // than adding to them, and a count of zero gives an empty list.
        this.packs = new ArrayList<ParamSet>();

        for (int i = 0; i < listSize; i++) {
            ParamSet paramSet = Packer.unmarshalParams(in);
            this.packs.add(paramSet);
        }

        return null;
    }

    public List<ParamSet> getMessages() {
        return this.packs;
    }

}
