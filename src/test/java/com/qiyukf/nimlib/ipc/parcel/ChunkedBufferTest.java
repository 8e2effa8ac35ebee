/*
 * Splits a large ReceiptRequest into ChunkedBuffer pieces and reassembles them after each piece
 * passes through a Parcel. The test helper writes and reads one chunk at a time with a fresh
 * Parcel, so partial payloads must be kept between calls by the reading side. Reading returns null
 * until the final chunk of a complete series arrives. One test shows that the joined buffer keeps
 * the request's sequence, service, command and payload. The other shows that a gap in the series,
 * or a series with no first chunk, never yields a result.
 */
package com.qiyukf.nimlib.ipc.parcel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.os.Parcel;

import com.qiyukf.nimlib.biz.request.receipt.ReceiptRequest;
import com.qiyukf.nimlib.net.protocol.ResponseInfo;
import com.qiyukf.nimlib.protocol.pack.PackReader;
import com.qiyukf.nimlib.protocol.pack.Packer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ChunkedBufferTest {

    @Test
    public void aLargeRequestSplitsIntoParcelsAndJoinsBack() throws Exception {
        // 40000 times are enough to need three chunks, and the first test asserts exactly that
        // count.
        ReceiptRequest request = request(40000);
        List<ChunkedBuffer> chunks = new ChunkedBuffer(request).split();
        assertEquals(3, chunks.size());

        // The earlier chunks are only held for joining, so reading them returns null.
        assertNull(transfer(chunks.get(0)));
        assertNull(transfer(chunks.get(1)));
        ChunkedBuffer joined = transfer(chunks.get(2));

        assertNotNull(joined);
        assertEquals(request.getSequence(), joined.getSequence());
        // The joined buffer still knows the request's header: service 100 and command 3, as set in
        // request().
        ResponseInfo frame = joined.toFrame();
        assertEquals(100, frame.getService());
        assertEquals(3, frame.getCommand());
        PackReader body = new PackReader(joined.getPayload());
        // The payload begins with the varint count, followed by every time as a long in the
        // original order.
        assertEquals(40000, Packer.readVarint(body));
        for (long i = 0; i < 40000; i++) {
            assertEquals(i, body.readLong());
        }
    }

    @Test
    public void aMissingChunkLeavesThePayloadUnjoined() throws Exception {
        List<ChunkedBuffer> chunks = new ChunkedBuffer(request(40000)).split();

        assertNull(transfer(chunks.get(0)));
        // Chunk 1 was skipped, so even the final chunk cannot complete the payload.
        assertNull(transfer(chunks.get(2)));
        // A continuation whose first chunk never came is dropped.
        List<ChunkedBuffer> orphan = new ChunkedBuffer(request(20000)).split();
        // A chunk from a new series whose first chunk never arrived is discarded rather than
        // joined to anything.
        assertNull(transfer(orphan.get(1)));
    }

    /**
     * Builds a request whose times are 0 to count-1, so the payload can be checked value by value
     * after reassembly.
     */
    private static ReceiptRequest request(int count) {
        List<Long> times = new ArrayList<>(count);
        for (long i = 0; i < count; i++) {
            times.add(i);
        }
        ReceiptRequest request = new ReceiptRequest();
        request.setServiceId((byte) 100);
        request.setCommandId((byte) 3);
        request.setMsgTimes(times);
        return request;
    }

    /**
     * Stands in for one cross-process hop: write the chunk, rewind, rebuild it through CREATOR,
     * then recycle the Parcel.
     */
    private static ChunkedBuffer transfer(ChunkedBuffer chunk) {
        Parcel parcel = Parcel.obtain();
        chunk.writeToParcel(parcel, 0);
        // Without rewinding, the read would start at the end of the written data.
        parcel.setDataPosition(0);
        ChunkedBuffer read = ChunkedBuffer.CREATOR.createFromParcel(parcel);
        parcel.recycle();
        return read;
    }
}
