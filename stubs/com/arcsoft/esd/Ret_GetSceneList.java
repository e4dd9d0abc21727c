/*
 * STAND-IN for the maker's device-cloud SDK type com.arcsoft.esd.Ret_GetSceneList: one scene (a
 * named group of the account's devices).
 */
package com.arcsoft.esd;

public class Ret_GetSceneList {
    public String uuid;
    public String name;
    /** Source ids of the scene's devices. */
    public String[] devices;
}
