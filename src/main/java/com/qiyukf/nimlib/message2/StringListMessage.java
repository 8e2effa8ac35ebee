/*
 * Service 3, command 7 request whose body is a list of strings.
 */
package com.qiyukf.nimlib.message2;

import com.qiyukf.nimlib.protocol.request.BaseRequest;
import com.qiyukf.nimlib.protocol.pack.PackWriter;
import com.qiyukf.nimlib.protocol.pack.Packer;

import java.util.List;

public class StringListMessage extends BaseRequest {

    private List<String> names;

    public StringListMessage(List<String> names) {
        super();
        this.names = names;
    }

    @Override
    public PackWriter encodeBody() {

        PackWriter w = new PackWriter();
        // How the list is laid out, including its count and the empty case, is left entirely to
        // Packer.marshalCollection.
        Packer.marshalCollection(w, names);
        return w;
    }

    @Override
    public byte getCommandId() {
        return 7;
    }

    @Override
    public byte getServiceId() {
        return 3;
    }
}
