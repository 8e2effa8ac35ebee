/*
 * Base for decoded server responses: a subclass parses its body in process, while status, version
 * and command are read from the attached ResponseInfo header. Each header-derived getter falls
 * back to a default when no request has been set, so a response without a header reports status
 * 500, version 0 and command 0, and is not ok. Envelope bundles a header with a reader and a code.
 */
package com.qiyukf.nimlib.handler;

import com.qiyukf.nimlib.protocol.response.PacketListResponse;
import com.qiyukf.nimlib.net.protocol.ResponseInfo;
import com.qiyukf.nimlib.protocol.pack.PackReader;

public abstract class BaseResponse2 {

    protected ResponseInfo request;

    protected int code;

    public void setRequest(ResponseInfo request) {
        this.request = request;
    }

    public int getCode() {
        return code;
    }

    public ResponseInfo getRequest() {
        return request;
    }


    /**
     * With no header the status is 500; for example, an unset request gives getStatus 500 and isOk
     * false.
     */
    public short getStatus() {
        if (request != null) {
            return request.getStatus();
        }
        return 500;
    }

    /**
     * A PacketListResponse passes even when its status is not 200; any other type needs a header
     * with status 200.
     */
    public boolean isSuccessful() {
        return this.isPushMessage() || this.isOk();
    }

    public boolean isOk() {
        return this.request != null && this.request.getStatus() == 200;
    }

    public short getVersion() {
        if (request != null) {
            return request.getVersion();
        }
        return 0;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public byte getCommand() {
        if (request != null) {
            return request.getCommand();
        }
        return 0;
    }

    public abstract PackReader process(PackReader response) throws Exception;

    // responses of this type count as successful regardless of their status
    protected boolean isPushMessage() {
        return this instanceof PacketListResponse;
    }

    public static final class Envelope {
        public ResponseInfo request;
        public PackReader response;
        public int code;

        /**
         * Sets the given status on the result of duplicate() rather than on the argument; null
         * input yields null, and response and code stay unset.
         */
        public static Envelope create(ResponseInfo response, short status) {
            if (response != null) {
                Envelope envelope = new Envelope();
                envelope.request = response.duplicate();
                envelope.request.setStatus(status);
                return envelope;
            }
            return null;
        }
    }

}
