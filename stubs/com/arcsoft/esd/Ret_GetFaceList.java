/*
 * STAND-IN for the maker's device-cloud SDK type com.arcsoft.esd.Ret_GetFaceList: one picture of a
 * known face.
 */
package com.arcsoft.esd;

public class Ret_GetFaceList {
    public String picURL;
}
