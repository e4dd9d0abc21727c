/*
 * STAND-IN for the maker's device-cloud SDK type com.arcsoft.esd.CheckCameraInfo: one camera model in
 * a compatibility check.
 */
package com.arcsoft.esd;

public class CheckCameraInfo {
    /** 0 when the app must be updated for this model. */
    public int iType;
}
