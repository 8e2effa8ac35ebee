package com.qiyukf.nimlib.log.mapping;

import com.qiyukf.nimlib.util2.CommonUtils;

import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.MappedByteBuffer;
import java.nio.channels.FileChannel;
import java.nio.charset.StandardCharsets;

/**
 * Buffers log lines in a memory-mapped file and appends them to the plain log when the buffer fills
 * or on archive. Lines still in the mapped file when the process dies are recovered by the next
 * prepare. The first 4 bytes of the mapped file hold the length of the buffered text.
 */
public class MappingLogArchiver {

    private final int bufferSize;

    private final int flushSize;

    private MappedByteBuffer buffer;

    private String logPath;

    /**
     * Non-positive sizes fall back to a 64 KiB buffer flushed at three quarters full.
     */
    public MappingLogArchiver(int bufferSize, int flushSize) {
        this.bufferSize = bufferSize > 0 ? bufferSize : 64 * 1024;
        // With the defaults, 65536 * 3 / 4 = 49152 bytes are buffered before a flush.
        this.flushSize = flushSize > 0 ? flushSize : this.bufferSize * 3 / 4;
    }

    public void prepare(String mappedPath, String logPath) {
        // Text in the old mapping goes to the old log path before the path changes.
        flush();
        this.logPath = logPath;
        try (RandomAccessFile file = new RandomAccessFile(mappedPath, "rw")) {
            // The 4-byte length header comes first, then room for bufferSize bytes of text.
            buffer = file.getChannel().map(FileChannel.MapMode.READ_WRITE, 0, 4 + bufferSize);
        } catch (Exception e) {
            e.printStackTrace();
            buffer = null;
            return;
        }
        int length = buffer.getInt(0);
        // A header outside 0..bufferSize cannot describe real text, so nothing is recovered from
        // it.
        if (length < 0 || length > bufferSize) {
            buffer.putInt(0, 0);
        }
        // text left by an earlier run goes to the plain log first
        flush();
    }

    public void output(String line) {
        byte[] bytes = line.getBytes(StandardCharsets.UTF_8);
        // Buffered text is flushed first so lines stay in order, then this line goes straight to
        // the log.
        if (buffer == null || bytes.length > bufferSize) {
            flush();
            append(bytes);
            return;
        }
        int length = buffer.getInt(0);
        if (length + bytes.length > bufferSize) {
            // The text starts again at offset 4 after the flush.
            flush();
            length = 0;
        }
        buffer.position(4 + length);
        buffer.put(bytes);
        // The length is written after the bytes, so a crash in between leaves the old length and
        // no partial line is recovered.
        buffer.putInt(0, length + bytes.length);
        if (length + bytes.length >= flushSize) {
            flush();
        }
    }

    public void archive() {
        flush();
    }

    private void flush() {
        if (buffer == null) {
            return;
        }
        int length = buffer.getInt(0);
        if (length <= 0) {
            return;
        }
        byte[] bytes = new byte[length];
        // The duplicate has its own position, so reading does not move the shared buffer's
        // position.
        ByteBuffer view = buffer.duplicate();
        view.position(4);
        view.get(bytes);
        // The length is cleared only when the append succeeded; otherwise the text stays for the
        // next flush.
        if (append(bytes)) {
            buffer.putInt(0, 0);
        }
    }

    private boolean append(byte[] bytes) {
        return logPath != null && CommonUtils.appendBytesToFile(bytes, logPath);
    }
}
