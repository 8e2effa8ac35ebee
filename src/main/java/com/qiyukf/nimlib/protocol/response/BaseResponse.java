package com.qiyukf.nimlib.protocol.response;

import com.qiyukf.nimlib.handler.BaseResponse2;
import com.qiyukf.nimlib.protocol.pack.PackReader;

/**
 * A response whose body is read only when it counts as successful (push messages always do), or
 * when matchesHeader lets its result code through.
 */
public abstract class BaseResponse extends BaseResponse2 {

    public short getResCode() {
        return getStatus();
    }

    public boolean isSuccess() {
        return isOk();
    }

    public byte getCommandId() {
        return getCommand();
    }

    /**
     * Subclasses return true to have the body parsed even when the result code is a failure.
     */
    protected boolean matchesHeader() {
        return false;
    }

    public abstract PackReader parse(PackReader reader) throws Exception;

    @Override
    public PackReader process(PackReader reader) throws Exception {
        if (isSuccessful() || matchesHeader()) {
            return parse(reader);
        }
        // The body is left unread.
        return null;
    }
}
