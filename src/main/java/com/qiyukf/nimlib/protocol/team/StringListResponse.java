/*
 * Decodes a list of strings in one unmarshalStringList call and returns a copy of it from
 * getNames, or null while names is null.
 */
package com.qiyukf.nimlib.protocol.team;

import com.qiyukf.nimlib.handler.BaseResponse2;
import com.qiyukf.nimlib.handler.Command;
import com.qiyukf.nimlib.protocol.pack.PackReader;
import com.qiyukf.nimlib.protocol.pack.Packer;

import java.util.ArrayList;
import java.util.List;

@Command(command = {"3", "4"}, service = 14)
public class StringListResponse extends BaseResponse2 {

    private List<String> names;

    @Override
    public PackReader process(PackReader packet) throws Exception {
        names = Packer.unmarshalStringList(packet);
        return null;
    }

    public ArrayList<String> getNames() {
        if (names == null) {
            return null;
        }
        // Each call builds a fresh ArrayList sized to the list, so callers can modify the copy
        // without affecting names.
        ArrayList<String> list = new ArrayList<>(names.size());
        list.addAll(names);
        return list;
    }
}
