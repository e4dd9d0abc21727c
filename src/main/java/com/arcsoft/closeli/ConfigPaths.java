package com.arcsoft.closeli;

import java.io.File;

/**
 * Where the native SDKs keep their configuration, cache and certificate files: in the app's files
 * directory.
 */
public class ConfigPaths {

    private static String path(String name) {
        return new File(IPCamApplication.getAppContext().getFilesDir(), name).getAbsolutePath();
    }

    public static String getP2pConfigPath() {
        return path("p2p.cfg");
    }

    public static String getP2pCachePath() {
        return path("p2pcache");
    }

    public static String getPlayerConfigPath() {
        return path("player.cfg");
    }

    public static String getHttpsCertPath() {
        return path("cacert.pem");
    }

    /** The certificate file of the IoT service, or of the cloud when forIot is false. */
    public static String getCertFilePath(boolean forIot) {
        return path(forIot ? "iot_cacert.pem" : "cacert.pem");
    }
}
