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
}
