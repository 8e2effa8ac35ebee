/*
 * Holds a packet header and converts it to and from packed form. Service and command are written
 * as one byte each, then serial id, version and status as shorts, in that order. Serial ids come
 * from one counter shared by all instances, so refresh gives a header a new id. duplicate copies
 * all five fields, including the serial id, so the copy answers to the same serial.
 */
package com.qiyukf.nimlib.net.protocol;

import com.qiyukf.nimlib.protocol.pack.PackReader;
import com.qiyukf.nimlib.protocol.pack.PackWriter;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * The header in front of every packet body: service, command, serial id, version and status.
 */
public class ResponseInfo {

    /**
     * Shared by every header. incrementAndGet starts at 1, and the cast to short wraps past 32767,
     * so 32768 becomes -32768.
     */
    private static final AtomicInteger SERIALS = new AtomicInteger(0);

    private byte service;
    private byte command;
    private short serialId;
    private short version;
    private short status;

    public ResponseInfo() {
    }

    public ResponseInfo(byte service, byte command) {
        this.service = service;
        this.command = command;
    }

    public byte getService() {
        return service;
    }

    public byte getCommand() {
        return command;
    }

    public short getSerialId() {
        return serialId;
    }

    public short getVersion() {
        return version;
    }

    public short getStatus() {
        return status;
    }

    public void setStatus(short status) {
        this.status = status;
    }

    /**
     * Takes the next serial id, so a packet sent again is told apart from its earlier copy.
     */
    public void refresh() {
        serialId = (short) SERIALS.incrementAndGet();
    }

    public ResponseInfo duplicate() {
        ResponseInfo copy = new ResponseInfo(service, command);
        copy.serialId = serialId;
        copy.version = version;
        copy.status = status;
        return copy;
    }

    /**
     * The field order here must match unmarshal exactly, because the reader reads the same
     * sequence back.
     */
    public void marshal(PackWriter writer) {
        writer.writeByte(service);
        writer.writeByte(command);
        writer.writeShort(serialId);
        writer.writeShort(version);
        writer.writeShort(status);
    }

    public void unmarshal(PackReader reader) {
        service = reader.readByte();
        command = reader.readByte();
        serialId = reader.readShort();
        version = reader.readShort();
        status = reader.readShort();
    }
}
