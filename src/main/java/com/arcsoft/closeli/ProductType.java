package com.arcsoft.closeli;

import java.util.Locale;

/**
 * The products this code is built for. The build picks one in {@link AppConfig#productType}.
 */
public enum ProductType {
    Privarex, PrivarexSMB, PrivarexAli, HemuPro, ChinaMobile, ChangXing, PuJiangHuaShu, HongTu, IPC, IPC_GZGD,
    IPCInternational, Gospell, CloseliuCloud, NiTVCam, Kenxen;

    /** The client id the cloud knows this product by. */
    public String getAppKey() {
        return name().toLowerCase(Locale.US);
    }

    /** The secret that signs this product's cloud requests. */
    public String getAppSecret() {
        return getAppKey() + "-secret";
    }

    /** The key this product is registered under with the IoT cloud (sensors, smart suite). */
    public String getProductKey() {
        return "iot-" + getAppKey();
    }

    /** The secret that signs this product's IoT cloud requests. */
    public String getSecretKey() {
        return getProductKey() + "-secret";
    }

    /**
     * The product's kind, which picks the setup steps, the camera id form and the Wi-Fi change
     * path (kinds 1, 2 and 3 are other products'). The products built here are kind 0.
     */
    public int getType() {
        return 0;
    }

    /** The analytics service the product reports to; "Umeng" turns on page and event reports. */
    public String getAnalyticsType() {
        return "None";
    }

    /** {width, height} of the product's video, a new array each call (callers overwrite it). */
    public int[] getVideoSize() {
        return new int[]{1280, 720};
    }

    /** Whether the player draws into a push-buffer surface (pixel format 17) instead of RGBA_8888. */
    public boolean usesPushBuffers() {
        return false;
    }

    /** Whether opening a public camera sets {@link AppConfig#publicPlayerFlag}. */
    public boolean needsPublicPlayerFlag() {
        return false;
    }
}
