package com.arcsoft.engine.data;

import java.io.UnsupportedEncodingException;

/**
 * A packet that goes over a camera's socket as raw bytes.
 */
public interface ByteSerializable {
    byte[] toBytes() throws UnsupportedEncodingException;
}
