/*
 * Carries a single int as a 4-byte message. SetMotionDetectTask sends the motion detection flag
 * with it, and GetMotionDetectTask reads the flag back with it.
 */
package com.arcsoft.closeli.discovery;

import com.arcsoft.codec.ByteConverter;
import com.arcsoft.engine.data.ByteSerializable;

public class IntValuePacket implements ByteSerializable {
    private int value;

    public IntValuePacket() {
    }

    public int getValue() {
        return this.value;
    }

    public IntValuePacket(int value) {
        this.value = value;
    }

    @Override
    public byte[] toBytes() {
        byte[] bytes = new byte[4];
        System.arraycopy(ByteConverter.intToBytes(this.value), 0, bytes, 0, 4);
        return bytes;
    }

    /**
     * Copies the first 4 input bytes into a fresh zeroed 9-byte buffer, converts that buffer with
     * ByteConverter.bytesToLong and narrows the result to int. The input must hold at least 4
     * bytes.
     */
    public void parse(byte[] bytes) {
        byte[] buffer = new byte[9];
        System.arraycopy(bytes, 0, buffer, 0, 4);
        this.value = (int) ByteConverter.bytesToLong(buffer);
    }
}
