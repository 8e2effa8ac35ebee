/*
 * Pulls an integer setting out of a JSON string held under key 5 of one ParamSet and exposes it
 * through getLogUploadType, which defaults to 0.
 */
package com.qiyukf.nimlib.protocol.system;

import com.qiyukf.nimlib.handler.BaseResponse2;
import com.qiyukf.nimlib.handler.Command;
import com.qiyukf.nimlib.protocol.model.ParamSet;
import com.qiyukf.nimlib.protocol.pack.PackReader;
import com.qiyukf.nimlib.protocol.pack.Packer;

import org.json.JSONObject;

@Command(command = "3", service = 6)
public class LogUploadTypeResponse extends BaseResponse2 {

    private int logUploadType = 0;

    @Override
    public PackReader process(PackReader packet) throws Exception {
        ParamSet params = Packer.unmarshalParams(packet);
        String extension = params.getString(5);
        // A null or empty string skips parsing and leaves logUploadType unchanged; malformed JSON
        // throws out of process, and a missing "logUploadType" key yields 0.
        if (extension != null && extension.length() > 0) {
            JSONObject jsonObject = new JSONObject(extension);
            logUploadType = jsonObject.optInt("logUploadType", 0);
        }
        return null;
    }

    public int getLogUploadType() {
        return logUploadType;
    }

}
