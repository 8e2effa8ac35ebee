/*
 * Reads a single string directly from the packet rather than from a ParamSet, and holds it for
 * getText; null before process runs.
 */
package com.qiyukf.nimlib.protocol.system;

import com.qiyukf.nimlib.handler.BaseResponse2;
import com.qiyukf.nimlib.handler.Command;
import com.qiyukf.nimlib.protocol.pack.PackReader;

@Command(command = "14", service = 6)
public class TextResponse extends BaseResponse2 {

    private String text;

    @Override
    public PackReader process(PackReader packet) throws Exception {
        text = packet.readString();
        return null;
    }


    public String getText() {
        return text;
    }
}
