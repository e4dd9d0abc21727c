package com.arcsoft.closeli.data;

/**
 * What an update check said about one camera: the versions on it and the update offered.
 */
public class CameraUpdateInfo {
    private final int status;
    private final String firmwareVersion;
    private final String embeddedAppVersion;
    private final String newVersion;
    private final boolean forced;

    public CameraUpdateInfo(int status, String firmwareVersion, String embeddedAppVersion, String newVersion,
            boolean forced) {
        this.status = status;
        this.firmwareVersion = firmwareVersion;
        this.embeddedAppVersion = embeddedAppVersion;
        this.newVersion = newVersion;
        this.forced = forced;
    }

    /** 0 nothing offered, 1 firmware and app, 2 the embedded app only. */
    public int getStatus() {
        return status;
    }

    public String getFirmwareVersion() {
        return firmwareVersion;
    }

    public String getEmbeddedAppVersion() {
        return embeddedAppVersion;
    }

    /** The version offered. */
    public String getNewVersion() {
        return newVersion;
    }

    /** The offered update is mandatory. */
    public boolean isForced() {
        return forced;
    }
}
