/*
 * Decodes command 28 of service 8 as a varint-counted run of parameter sets, keeping only the
 * string under key 1 of each and collecting them into a set.
 */
package com.qiyukf.nimlib.protocol.response;

import com.qiyukf.nimlib.protocol.model.ParamSet;
import com.qiyukf.nimlib.protocol.pack.PackReader;
import com.qiyukf.nimlib.protocol.pack.Packer;
import com.qiyukf.nimlib.protocol.response.BaseResponse;
import com.qiyukf.nimlib.handler.Command;

import java.util.HashSet;
import java.util.Set;

@Command(command = "28", service = 8)
public class StringSetResponse extends BaseResponse {

    private Set<String> names;

    @Override
    public PackReader parse(PackReader reader) throws Exception {
        int length = Packer.readVarint(reader);
        names = new HashSet<>(length);

        for (int i = 0; i < length; i++) {
            ParamSet ps = Packer.unmarshalParams(reader);
            // Because this is a HashSet, repeated strings collapse, so the set may hold fewer
            // entries than the count.
            names.add(ps.getString(1));
        }

        return null;
    }

    public Set<String> getNames() {
        return names;
    }
}
