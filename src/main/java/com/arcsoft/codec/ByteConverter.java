package com.arcsoft.codec;

import java.nio.charset.StandardCharsets;

/**
 * Numbers and text in the cameras' packet format: 4-byte little-endian integers, NUL-ended text.
 */
public class ByteConverter {

    /** The first 4 bytes as an unsigned little-endian integer. */
    public static long bytesToLong(byte[] bytes) {
        long value = 0;
        for (int i = 3; i >= 0; i--) {
            value = (value << 8) | (bytes[i] & 0xff);
        }
        return value;
    }

    /** The value as 4 little-endian bytes. */
    public static byte[] intToBytes(int value) {
        return new byte[] {(byte) value, (byte) (value >> 8), (byte) (value >> 16), (byte) (value >> 24)};
    }

    /** The text from offset up to length bytes, or up to the first NUL when length is -1. */
    public static String bytesToString(byte[] bytes, int offset, int length) {
        int end = length < 0 ? bytes.length : Math.min(bytes.length, offset + length);
        int n = offset;
        while (n < end && bytes[n] != 0) {
            n++;
        }
        return new String(bytes, offset, n - offset, StandardCharsets.UTF_8);
    }
}
