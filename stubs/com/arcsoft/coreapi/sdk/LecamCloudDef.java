/*
 * STAND-IN for the maker's cloud SDK event types (com.arcsoft.coreapi.sdk.LecamCloudDef).
 */
package com.arcsoft.coreapi.sdk;

public class LecamCloudDef {
    public static class EventInfo {
        public String szEventId = "";
        public String szCKey = "";
    }
}
