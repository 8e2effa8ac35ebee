/*
 * Turns an outbound request into bytes. A BaseRequest or a ChunkedBuffer is reduced to a
 * header-plus-payload RequestPayload. The injected Encoder packs that payload and converts it to a
 * ByteBuffer. Any other type fails with EncodeException.
 */
package com.qiyukf.nimlib.u.i.codec;

import com.qiyukf.nimlib.ipc.parcel.ChunkedBuffer;
import com.qiyukf.nimlib.pipeline.codec.encode.EncodeException;
import com.qiyukf.nimlib.pipeline.codec.encode.BaseEncoder;
import com.qiyukf.nimlib.protocol.request.BaseRequest;
import com.qiyukf.nimlib.transport.link.Encoder;

import java.nio.ByteBuffer;

/**
 * 消息编码
 */
public class RequestEncoder extends BaseEncoder<Object> {

    Encoder encoder;

    public RequestEncoder(Encoder encoder) {
        super(Object.class);
        this.encoder = encoder;
    }

    @Override
    protected ByteBuffer encode(Object request) throws Exception {
        BaseRequest.RequestPayload appRequest;
        if (request instanceof BaseRequest) {
            BaseRequest br = (BaseRequest) request;
            // BaseRequest contributes its body's data, while ChunkedBuffer below contributes its
            // payload as is.
            appRequest = new BaseRequest.RequestPayload(br.getHeader(), br.getBody().getData());
        } else if (request instanceof ChunkedBuffer) {
            ChunkedBuffer cb = (ChunkedBuffer) request;
            appRequest = new BaseRequest.RequestPayload(cb.getHeader(), cb.getPayload());
        } else {
            throw new EncodeException("unsupport request type: " + request.getClass().getName());
        }
        return encoder.pack(appRequest).toByteBuffer();
    }

}
