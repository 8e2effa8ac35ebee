/*
 * Carries a request's or response's marshalled header and payload across a Parcel, splitting
 * payloads into parcels of at most 131072 bytes and joining them again on the receiving side. A
 * constructor builds the header bytes and the payload buffer, and split() records the payload size
 * on the first chunk. It then returns that chunk plus duplicates positioned at later offsets, all
 * sharing one stream id. On reading, CREATOR passes each parcel to ChunkAssembler, which keeps
 * partly filled first chunks in a static map keyed by stream id. The first chunk must therefore be
 * read before the rest, and the rest in order.
 */
package com.qiyukf.nimlib.ipc.parcel;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.SparseArray;

import com.qiyukf.nimlib.net.protocol.ResponseInfo;
import com.qiyukf.nimlib.protocol.pack.PackReader;
import com.qiyukf.nimlib.protocol.pack.PackWriter;
import com.qiyukf.nimlib.handler.BaseResponse2;
import com.qiyukf.nimlib.protocol.request.BaseRequest;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

public class ChunkedBuffer implements Parcelable {
    /**
     * Drawn from a process-wide counter; every chunk produced by one split() carries the same
     * value, which is how the assembler groups them.
     */
    public int streamId;
    /**
     * Holds the request sequence, or the response code when built from a response envelope.
     */
    private int sequence;
    private ByteBuffer header;
    private ByteBuffer payload;
    /**
     * Set only by split() on the first chunk; later chunks keep 0, which tells the assembler to
     * append rather than start a new stream.
     */
    private int totalSize;

    /**
     * The payload is what duplicate() returns for the response reader, or an empty buffer when
     * there is none.
     */
    public ChunkedBuffer(BaseResponse2.Envelope response) {
        this.streamId = IdGenerator.next();
        PackWriter headerWriter = new PackWriter();
        response.request.marshal(headerWriter);
        this.header = headerWriter.toBuffer();
        PackReader payloadReader = response.response;
        if (payloadReader != null) {
            payload = payloadReader.duplicate();
        } else {
            payload = ByteBuffer.allocate(0);
        }
        sequence = response.code;
    }

    /**
     * Encoding the body may throw, and the exception reaches the caller before any chunk exists.
     */
    public ChunkedBuffer(BaseRequest request) throws Exception {
        this.streamId = IdGenerator.next();
        PackWriter headerWriter = new PackWriter();
        request.getHeader().marshal(headerWriter);
        this.header = headerWriter.toBuffer();
        PackWriter payloadWriter = request.encodeBody();
        if (payloadWriter != null) {
            payload = payloadWriter.toBuffer();
        } else {
            payload = ByteBuffer.allocate(0);
        }
        sequence = request.getSequence();
    }

    /**
     * Counts bytes from the payload's position to its limit, so a buffer that was already read
     * from reports less than its capacity.
     */
    static int payloadRemaining(ChunkedBuffer buffer) {
        return buffer.payload.remaining();
    }

    // Splits the payload into parcels of at most 131072 bytes each.
    public List<ChunkedBuffer> split() {
        int reserved = ChunkAssembler.RESERVED;
        totalSize = payloadRemaining(this);
        // Ceiling division: 300000 bytes gives 299999 / 131072 + 1 = 3 chunks, while an empty
        // payload gives -1 / 131072 + 1 = 1 because integer division truncates toward zero.
        int size = (totalSize - 1) / 131072 + 1;
        List<ChunkedBuffer> result = new ArrayList<>(size);
        // The first chunk is this object itself, the only one holding the header and a non-zero
        // totalSize.
        result.add(this);
        for (int i = 1; i < size; i++) {
            ChunkedBuffer chunk = new ChunkedBuffer();
            chunk.streamId = streamId;
            chunk.sequence = sequence;
            // A duplicate shares the bytes but has its own position, so chunk i starts i * 131072
            // bytes in while keeping the original limit; writeToParcel then caps each chunk at
            // 131072 bytes.
            chunk.payload = payload.duplicate();
            chunk.payload.position(payload.position() + i * 131072);
            result.add(chunk);
        }
        return result;
    }

    /**
     * Returns null for chunks without a header, such as every chunk after the first.
     */
    public ResponseInfo toFrame() {
        if (header != null) {
            ResponseInfo frame = new ResponseInfo();
            frame.unmarshal(new PackReader(header));
            return frame;
        }
        return null;
    }

    public int getSequence() {
        return sequence;
    }

    public ByteBuffer getPayload() {
        return payload;
    }

    private static final class IdGenerator {
        private static AtomicInteger counter = new AtomicInteger(0);

        public static int next() {
            // The first id handed out is 1.
            return counter.incrementAndGet();
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        int reserved = ChunkAssembler.RESERVED;
        final int singleSize = 131072;
        // Field order here must match ChunkAssembler.read exactly: stream id, sequence, header,
        // total size, payload.
        dest.writeInt(streamId);
        dest.writeInt(sequence);
        if (header != null && header.remaining() > 0) {
            // Writes bytes 0 to limit whatever the header's position is; the reader uses this int
            // only as a presence flag, because writeByteArray adds its own length prefix.
            dest.writeInt(header.limit());
            dest.writeByteArray(header.array(), 0, header.limit());
        } else {
            dest.writeInt(0);
        }

        dest.writeInt(totalSize);

        if (payload.remaining() > 0) {
            // Writes from the current position without moving it, so a chunk from split() sends
            // only its own slice.
            int size = Math.min(payload.remaining(), singleSize);
            dest.writeInt(size);
            dest.writeByteArray(payload.array(), payload.position(), size);
        } else {
            dest.writeInt(0);
        }
    }

    // Joins chunks that share a stream id back into one payload.
    private static class ChunkAssembler {
        public static final int RESERVED;
        /**
         * Static, so entries outlive a single read; a stream whose remaining chunks never arrive
         * stays in the map.
         */
        private static SparseArray<ChunkedBuffer> pending;

        static {
            RESERVED = 0;
            pending = new SparseArray<>();
        }

        static ChunkedBuffer read(Parcel in) {
            final int offset = 0;
            ChunkedBuffer buffer = new ChunkedBuffer();
            buffer.streamId = in.readInt();
            buffer.sequence = in.readInt();
            // Only its sign matters; createByteArray reads the array's own length.
            int length = in.readInt();
            if (length > 0) {
                buffer.header = ByteBuffer.wrap(in.createByteArray());
            }

            buffer.totalSize = in.readInt();

            length = in.readInt();

            if (length > 0) {
                byte[] copy = in.createByteArray();
                if (buffer.totalSize > 0) {
                    // The whole payload fits in one parcel, so position is set to the end to make
                    // isComplete true and the later flip expose every byte.
                    if (buffer.totalSize == length) {
                        buffer.payload = ByteBuffer.wrap(copy);
                        buffer.payload.position(length);
                    } else {
                        // First of several chunks: a buffer of the full size is allocated and this
                        // chunk is copied in, leaving position at its length.
                        buffer.payload = ByteBuffer.allocate(buffer.totalSize);
                        buffer.payload.put(copy);
                    }
                } else {
                    // A later chunk, position 0 and limit length, ready to be appended.
                    buffer.payload = ByteBuffer.wrap(copy, offset, length);
                }
            } else {
                // An empty payload has capacity 0, which isComplete treats as finished.
                buffer.payload = ByteBuffer.allocate(0);
            }

            if (isComplete(buffer)) {
                return buffer;
            } else {
                if (buffer.totalSize > 0) {
                    // A first chunk that is not yet complete waits here for the rest of its
                    // stream.
                    pending.put(buffer.streamId, buffer);
                } else {
                    final ChunkedBuffer merging = pending.get(buffer.streamId);
                    if (merging != null) {
                        // Appends at the pending buffer's position, so chunks must arrive in
                        // order; for 300000 bytes, position goes 131072, 262144, then 300000, and
                        // the stream completes. Putting more than totalSize bytes throws
                        // BufferOverflowException.
                        merging.payload.put(buffer.payload);
                        if (isComplete(merging)) {
                            pending.remove(merging.streamId);
                            return merging;
                        }
                    }
                }
            }
            // Null means the parcel was absorbed into a pending stream, or was a later chunk with
            // no pending first chunk.
            return null;
        }

        private static boolean isComplete(ChunkedBuffer buffer) {
            return buffer.payload.capacity() == 0
                    || (buffer.totalSize > 0 && buffer.payload.position() == buffer.totalSize);
        }
    }

    /**
     * Used by split() and the assembler, which fill in the fields directly.
     */
    private ChunkedBuffer() {
    }

    public static final Creator<ChunkedBuffer> CREATOR =
            new Creator<ChunkedBuffer>() {
                @Override
                public ChunkedBuffer createFromParcel(Parcel source) {
                    ChunkedBuffer buffer = ChunkAssembler.read(source);
                    if (buffer != null) {
                        // Flip sets the limit to the filled position and the position to 0, so the
                        // caller reads the payload from its start.
                        buffer.payload.flip();
                    }
                    return buffer;
                }

                @Override
                public ChunkedBuffer[] newArray(int size) {
                    return new ChunkedBuffer[size];
                }
            };
}
