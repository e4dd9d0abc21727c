package com.arcsoft.closeli.scene;

/**
 * A device of a scene as the device management page lists it: a camera (type code "90000") or
 * a smart device (its IoT type code), with its name and "on"/"off" status.
 */
public class CameraItem {
    public static final String TYPE_CAMERA = "90000";
    public String srcId;
    public String name;
    public String status;
    public String typeCode;

    public CameraItem(String srcId, String name, String status, String typeCode) {
        this.srcId = srcId;
        this.name = name;
        this.status = status;
        this.typeCode = typeCode;
    }
}
