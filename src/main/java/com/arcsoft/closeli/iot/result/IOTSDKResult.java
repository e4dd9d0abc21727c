package com.arcsoft.closeli.iot.result;

/**
 * What the native IoT client hands back for one request: its own code and the server's reply text.
 */
public class IOTSDKResult {
    private int sdkCode;
    private String sdkData;

    public int getSdkCode() {
        return sdkCode;
    }

    public void setSdkCode(int sdkCode) {
        this.sdkCode = sdkCode;
    }

    public String getSdkData() {
        return sdkData;
    }
}
