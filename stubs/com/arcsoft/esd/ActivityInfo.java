/*
 * STAND-IN for the maker's device-cloud SDK type com.arcsoft.esd.ActivityInfo: a promotion.
 */
package com.arcsoft.esd;

public class ActivityInfo {
    /** 0 running. */
    public int iStatus;
    public String sActivityName;
    public String sDescription;
    public String sActivityUrl;
    public String sPicUrl;
}
