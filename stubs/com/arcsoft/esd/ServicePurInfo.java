/*
 * STAND-IN for the maker's device-cloud SDK type com.arcsoft.esd.ServicePurInfo: what was bought for
 * a camera's cloud recording plan.
 */
package com.arcsoft.esd;

public class ServicePurInfo {
    public int iServiceID;
    /** 0 nothing bought, 1 trial, 2 bought. */
    public int iPurchaseType;
    /** Paid period, epoch seconds as text; empty when nothing is bought. */
    public String sStartTime = "";
    public String sEndTime = "";
}
