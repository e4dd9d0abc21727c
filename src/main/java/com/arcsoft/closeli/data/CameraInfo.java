package com.arcsoft.closeli.data;

/**
 * One camera of the account.
 */
public class CameraInfo {
    private final String srcId;
    private String cloudServerInfo;

    public CameraInfo(String srcId) {
        this.srcId = srcId;
    }

    public String getSrcId() {
        return srcId;
    }

    /** The cloud server that keeps this camera's recordings. */
    public String getCloudServerInfo() {
        return cloudServerInfo;
    }
}
