/*
 * STAND-IN for the maker's device-cloud SDK type com.arcsoft.esd.CheckClientRet: a newer app version.
 */
package com.arcsoft.esd;

public class CheckClientRet {
    public String sVersion;
    public String sUrl;
    public int iUrlType;
    public String sChecksum;
}
