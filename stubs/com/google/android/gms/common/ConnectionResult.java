/*
 * STAND-IN for Google Play services' com.google.android.gms.common.ConnectionResult (old API):
 * the outcome of connecting to Play services. The stand-in's services are always there.
 */
package com.google.android.gms.common;

public class ConnectionResult {
    public static final int SUCCESS = 0;
    public static final int SERVICE_MISSING = 1;

    private final int errorCode;

    public ConnectionResult(int errorCode) {
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
