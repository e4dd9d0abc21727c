/*
 * Decodes the device's 16-byte reply, which holds a header, a payload int and a response code.
 * Every exchange in this package compares that code with 0 to decide whether to continue.
 */
package com.arcsoft.closeli.discovery;

import com.arcsoft.codec.ByteConverter;
import com.arcsoft.engine.data.ByteSerializable;

public class ResponsePacket implements ByteSerializable {
    private int payload;
    private PacketHeader header = new PacketHeader();
    /**
     * Starts at 1, so a packet that was never parsed does not read as success.
     */
    private int responseCode = 1;

    public PacketHeader getHeader() {
        return this.header;
    }

    public int getResponseCode() {
        return this.responseCode;
    }

    @Override
    public byte[] toBytes() {
        byte[] bytes = new byte[16];
        System.arraycopy(this.header.toBytes(), 0, bytes, 0, this.header.getSize());
        System.arraycopy(ByteConverter.intToBytes(this.payload), 0, bytes, this.header.getSize(), 4);
        System.arraycopy(ByteConverter.intToBytes(this.responseCode), 0, bytes, this.header.getSize() + 4, 4);
        return bytes;
    }

    /**
     * The input must hold the header plus 8 more bytes. The tasks always pass 16-byte buffers.
     */
    public void parse(byte[] bytes) {
        byte[] buffer = new byte[9];
        System.arraycopy(bytes, 0, buffer, 0, this.header.getSize());
        this.header.parse(buffer);
        System.arraycopy(bytes, this.header.getSize(), buffer, 0, 4);
        this.payload = (int) ByteConverter.bytesToLong(buffer);
        System.arraycopy(bytes, this.header.getSize() + 4, buffer, 0, 4);
        this.responseCode = (int) ByteConverter.bytesToLong(buffer);
    }
}
