package com.arcsoft.common;

/**
 * A packet that breaks the camera protocol (a field that cannot be encoded, a wrong length).
 */
public class ProtocolException extends RuntimeException {
    public ProtocolException(String message) {
        super(message);
    }
}
