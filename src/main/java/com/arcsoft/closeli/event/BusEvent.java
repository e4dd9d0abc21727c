package com.arcsoft.closeli.event;

/**
 * A message the app posts on the EventBus: its type (1 face list changed, 2 camera count, 3
 * contacts synced, 4-6 IoT device list changed) and an optional value.
 */
public class BusEvent {
    private final int type;
    private final Object data;

    public BusEvent(int type) {
        this(type, null);
    }

    public BusEvent(int type, Object data) {
        this.type = type;
        this.data = data;
    }

    public int getType() {
        return type;
    }

    public Object getData() {
        return data;
    }
}
