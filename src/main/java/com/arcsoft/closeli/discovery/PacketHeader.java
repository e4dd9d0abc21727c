package com.arcsoft.closeli.discovery;

import com.arcsoft.codec.ByteConverter;
import com.arcsoft.engine.data.ByteSerializable;

/**
 * The 8-byte head of each packet on a camera's LAN port 9005: the command, then the length of
 * what follows it, both little-endian.
 */
public class PacketHeader implements ByteSerializable {
    public static final int SIZE = 8;
    public int command;
    public int length;

    public int getSize() {
        return SIZE;
    }

    @Override
    public byte[] toBytes() {
        byte[] bytes = new byte[SIZE];
        System.arraycopy(ByteConverter.intToBytes(this.command), 0, bytes, 0, 4);
        System.arraycopy(ByteConverter.intToBytes(this.length), 0, bytes, 4, 4);
        return bytes;
    }

    public void parse(byte[] bytes) {
        byte[] buffer = new byte[4];
        System.arraycopy(bytes, 0, buffer, 0, 4);
        this.command = (int) ByteConverter.bytesToLong(buffer);
        System.arraycopy(bytes, 4, buffer, 0, 4);
        this.length = (int) ByteConverter.bytesToLong(buffer);
    }
}
