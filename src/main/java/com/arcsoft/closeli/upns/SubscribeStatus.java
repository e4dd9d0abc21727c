package com.arcsoft.closeli.upns;

/**
 * A camera's alert subscription bits; bit 5 means alert mails are on.
 */
public class SubscribeStatus {
    private final int flags;

    public SubscribeStatus(int flags) {
        this.flags = flags;
    }

    public int getFlags() {
        return flags;
    }
}
