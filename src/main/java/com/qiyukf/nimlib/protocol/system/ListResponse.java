/*
 * Decodes a varint-prefixed run of ParamSet records into a list for getItems, which stays null
 * until process has run.
 */
package com.qiyukf.nimlib.protocol.system;

import com.qiyukf.nimlib.handler.BaseResponse2;
import com.qiyukf.nimlib.handler.Command;
import com.qiyukf.nimlib.protocol.model.ParamSet;
import com.qiyukf.nimlib.protocol.pack.PackReader;
import com.qiyukf.nimlib.protocol.pack.Packer;

import java.util.ArrayList;
import java.util.List;

@Command(command = "1", service = 6)
public class ListResponse extends BaseResponse2 {

    private List<ParamSet> items;

    @Override
    public PackReader process(PackReader packet) throws Exception {
        // A fresh list is made on each call, so a second process call replaces the items rather
        // than appending; a count of zero leaves an empty list, not null.
        items = new ArrayList<>();
        int count = Packer.readVarint(packet);
        for (int i = 0; i < count; i++) {
            items.add(Packer.unmarshalParams(packet));
        }
        return null;
    }

    public List<ParamSet> getItems() {
        return items;
    }
}
