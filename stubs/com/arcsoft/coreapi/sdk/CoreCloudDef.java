/*
 * STAND-IN for the maker's cloud SDK data types (com.arcsoft.coreapi.sdk): the structures that
 * CoreCloudAPI fills or reads, with the fields the app uses.
 */
package com.arcsoft.coreapi.sdk;

public class CoreCloudDef {
    public static class CoreCloudParam {
        public String szAppKey;
        public String szAppSecret;
        public String szAuthServer;
        public int eChannelId;
        public String szDeviceName;
        public String szDeviceID;
    }

    public static class CoreAccountInfo {
        public String szEmail = "";
        public String szMobile = "";
        public String szUserName = "";
        public String szToken = "";
        public String szShortToken = "";
        public String szUnifiedId = "";
        public String szProductID = "";
        public String szAndmuToken = "";
        public String ulUserID = "";
        public String ulVipnum = "";
        public String ulPersonTag = "";
        public int nSubscribe = 0;
        public int eUserStatus = 0;
        public long llMaxSpace = 0;
    }

    public static class CoreAccessTokenResultParam {
        public String szEmail = "";
        public String szMobile = "";
        public String szUserName = "";
        public String szUnifiedId = "";
        public String szAndmuToken = "";
        public long ulProductID = 0;
        public String ulUserID = "";
        public String ulVipnum = "";
        public String ulPersonTag = "";
        public int nSubscribe = 0;
    }

    public static class CoreLoginParam {
        public String szEmail;
        public String szUnifiedId;
        public String szPassword;
    }

    public static class CoreRegisterParam {
        public String szEmail;
        public String szMobile;
        public String szUserName;
        public String szPassword;
        public String szCheckCode;
        public boolean bDirectlyActivate;
        public boolean bSendActivateEmail;
        public int nSubscribe;
    }

    public static class CoreSendParam {
        public String szMobile;
        public String szCheckCode;
        public int szType;
    }

    public static class CoreRestPasswdParam {
        public String szAccout;
        public String szNewPassword;
        public String szCheckCode;
    }

    public static class CoreVipManagementParam {
        public String ulVipnum = "";
    }

    public static class CoreFileInfo {
        public String szFileID = "";
        public String szName = "";
        public String szPathRemote = "";
        public int dwFileType;
        public long lVersion;
        /** The camera (src id) the file was recorded by, and the stretch it holds (epoch ms). */
        public String szDeviceID = "";
        public long llStartTime;
        public long llEndTime;
    }

    public static class CoreGetFileListParam {
        public String szParentFileID;
        public boolean bHidden;
        public boolean bRecursion;
    }

    public static class CoreGetFileListResult {
        public CoreFileInfo[] pFileInfo;
    }
}
