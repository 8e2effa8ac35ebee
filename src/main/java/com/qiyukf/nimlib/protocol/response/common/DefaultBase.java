/*
 * Reads the whole body as one param set whenever it is processed, whatever the status, and keeps
 * it for getParams.
 */
package com.qiyukf.nimlib.protocol.response.common;

import com.qiyukf.nimlib.handler.BaseResponse2;
import com.qiyukf.nimlib.protocol.model.ParamSet;
import com.qiyukf.nimlib.protocol.pack.PackReader;
import com.qiyukf.nimlib.protocol.pack.Packer;

/**
 * A response whose body is a single param set.
 */
public abstract class DefaultBase extends BaseResponse2 {

    private ParamSet params;

    @Override
    public PackReader process(PackReader reader) throws Exception {
        // The body is consumed and null is returned. getParams stays null until process has run.
        params = Packer.unmarshalParams(reader);
        return null;
    }

    public ParamSet getParams() {
        return params;
    }
}
