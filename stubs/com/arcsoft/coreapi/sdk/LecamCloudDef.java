/*
 * STAND-IN for the maker's cloud SDK types of events and the recording timeline
 * (com.arcsoft.coreapi.sdk.LecamCloudDef). Times are epoch milliseconds.
 */
package com.arcsoft.coreapi.sdk;

public class LecamCloudDef {
    public static class EventInfo {
        public String szEventId = "";
        public String szCKey = "";
        public String szType = "";
        public String szName = "";
        public String szTag = "";
        /** JSON text with a "faceList" array, for face events. */
        public String szPersonId = "";
        public String szDownloadServer = "";
        public String thumbnailInfo = "";
        public long llStartTime;
        public long llEndTime;
        public long lStatus;
    }

    /** One stretch of recorded video. */
    public static class SectionInfo {
        public long llStartTime;
        public long llEndTime;
    }

    /** A timeline query (a page of sections, newest first, before llLastTime) or a clip to make. */
    public static class InTimeLineParam {
        public String szDeviveID = "";
        public long ulChannelID;
        public int nSynchronized;
        public long llStartTime;
        public long llEndTime;
        public long llLastTime;
        public long llPageSize;
        public long ulLastID;
        public String pszTitle = "";
        public boolean https;
    }

    public static class OutTimeLineParam {
        public String szDeviveID = "";
        public long llStartTime;
        public long llEndTime;
        public long llPageSize;
        public boolean bHasMore;
        public SectionInfo[] sectionInfo;
    }

    public static class SectionDeleteParam {
        public String szDeviceId = "";
        public int nChannelID;
        public long llStartTime;
        public long llEndTime;
    }

    /** Shares a cloud file with someone. */
    public static class ShareFileInParam {
        public String szEmail;
        public String szFileId;
        public String szPasscode;
    }
}
