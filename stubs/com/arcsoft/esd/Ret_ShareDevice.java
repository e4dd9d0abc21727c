/*
 * STAND-IN for the maker's device-cloud SDK type com.arcsoft.esd.Ret_ShareDevice: a camera's sharing.
 */
package com.arcsoft.esd;

public class Ret_ShareDevice {
    /** 0 when the query worked. */
    public int ret;
    /** 1 shared. */
    public int shareState;
    public String shareKey;
}
