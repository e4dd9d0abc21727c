/*
 * STAND-IN for the maker's device-cloud SDK type com.arcsoft.esd.Ret_GetActivityList.
 */
package com.arcsoft.esd;

public class Ret_GetActivityList {
    public ActivityInfo[] activityList;
}
