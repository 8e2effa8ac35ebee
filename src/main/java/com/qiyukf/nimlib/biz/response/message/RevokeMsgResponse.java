package com.qiyukf.nimlib.biz.response.message;

import com.qiyukf.nimlib.handler.BaseResponse2;
import com.qiyukf.nimlib.protocol.model.ParamSet;
import com.qiyukf.nimlib.protocol.pack.PackReader;
import com.qiyukf.nimlib.protocol.pack.Packer;

/**
 * One revoke pushed by the server: a single param set (tag 1 the revoke type, 2 and 3 the
 * accounts, 4 the extension, 5 the operator, 6 the server id, 10 the revoked message's uuid, 14
 * its time, 16 the revoker, 22 an attachment).
 */
public class RevokeMsgResponse extends BaseResponse2 {

    private ParamSet param;

    @Override
    public PackReader process(PackReader packet) throws Exception {
        // The set is kept as read; callers pick the tags listed above, so a new tag needs no
        // change here.
        param = Packer.unmarshalParams(packet);
        return null;
    }

    public ParamSet getParam() {
        return param;
    }
}
