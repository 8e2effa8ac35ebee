/*
 * Decodes commands 5 and 6 of service 8. Both start with a long, and only command 5 follows it
 * with a string list.
 */
package com.qiyukf.nimlib.protocol.response;

import com.qiyukf.nimlib.protocol.pack.PackReader;
import com.qiyukf.nimlib.protocol.pack.Packer;
import com.qiyukf.nimlib.protocol.response.BaseResponse;
import com.qiyukf.nimlib.handler.Command;

import java.util.ArrayList;
import java.util.List;

@Command(command = {"5", "6"}, service = 8)
public class StringListResponse extends BaseResponse {

    private List<String> strings;
    private long value;

    @Override
    public PackReader parse(PackReader reader) throws Exception {
        value = reader.readLong();

        // For command 6 the strings stay null, and getStrings then returns null.
        if (this.getCommandId() == 5) {
            strings = Packer.unmarshalStringList(reader);
        }

        return null;
    }

    @Override
    protected boolean matchesHeader() {
        // True only for command 5 with result code 813.
        return getCommandId() == 5 && getResCode() == 813;
    }

    public ArrayList<String> getStrings() {
        return (strings == null ? null : new ArrayList<>(strings));
    }

    public long getValue() {
        return value;
    }
}
