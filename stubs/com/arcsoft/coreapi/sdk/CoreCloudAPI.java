/*
 * STAND-IN for the maker's native cloud SDK (com.arcsoft.coreapi.sdk.CoreCloudAPI): accounts,
 * check codes, tokens and cloud files, kept in the shared stand-in state (standin.CloudState).
 * It answers with the result codes that the app's handlers know.
 */
package com.arcsoft.coreapi.sdk;

import com.arcsoft.coreapi.sdk.CoreCloudDef.CoreAccessTokenResultParam;
import com.arcsoft.coreapi.sdk.CoreCloudDef.CoreAccountInfo;
import com.arcsoft.coreapi.sdk.CoreCloudDef.CoreCloudParam;
import com.arcsoft.coreapi.sdk.CoreCloudDef.CoreFileInfo;
import com.arcsoft.coreapi.sdk.CoreCloudDef.CoreGetFileListParam;
import com.arcsoft.coreapi.sdk.CoreCloudDef.CoreGetFileListResult;
import com.arcsoft.coreapi.sdk.CoreCloudDef.CoreLoginParam;
import com.arcsoft.coreapi.sdk.CoreCloudDef.CoreRegisterParam;
import com.arcsoft.coreapi.sdk.CoreCloudDef.CoreRestPasswdParam;
import com.arcsoft.coreapi.sdk.CoreCloudDef.CoreSendParam;
import com.arcsoft.coreapi.sdk.CoreCloudDef.CoreVipManagementParam;

import java.util.ArrayList;

import standin.CloudState;

public class CoreCloudAPI {
    /** Check-code types: for a new account, and for resetting an existing account's password. */
    public static final int CHECK_CODE_REGISTER = 1;
    public static final int CHECK_CODE_RESET_PASSWORD = 2;
    static final long CHECK_CODE_LIFETIME_MS = 10 * 60 * 1000L;
    static final long CHECK_CODE_RESEND_MS = 60 * 1000L;

    private static final CoreCloudAPI instance = new CoreCloudAPI();
    private CoreCloudParam param;
    private String accessToken = "";
    private int timeout = 30;
    private int lastError = 0;
    private int sessions = 0;

    public static CoreCloudAPI getInstance() {
        return instance;
    }

    private static boolean isEmpty(String s) {
        return s == null || s.isEmpty();
    }

    private int result(int code) {
        lastError = code;
        return code;
    }

    public synchronized int init(CoreCloudParam param, boolean debug) {
        this.param = param;
        return result(0);
    }

    public void setTimeout(int seconds) {
        timeout = seconds;
    }

    public int getTimeout() {
        return timeout;
    }

    public void setFlowInfo(String flowInfo) {
    }

    public void setOauthServer(String server, boolean https) {
    }

    public void setDebugMode(int mode) {
    }

    public synchronized void setAccessToken(String token) {
        accessToken = token == null ? "" : token;
    }

    /** The access token calls are made with (for the other stand-in APIs of this SDK). */
    synchronized String currentToken() {
        return accessToken;
    }

    synchronized void setLastError(int code) {
        lastError = code;
    }

    public int getLastError() {
        return lastError;
    }

    private static void fill(CloudState.Account a, CoreAccountInfo out) {
        out.szEmail = a.email;
        out.szMobile = a.mobile;
        out.szUserName = isEmpty(a.email) ? a.mobile : a.email;
        out.szToken = a.token;
        out.szUnifiedId = a.userId;
        out.ulUserID = a.userId;
        out.nSubscribe = a.subscribe;
        out.ulVipnum = a.vipNumber;
        out.eUserStatus = a.activated ? 1 : 0;
    }

    public synchronized int login(CoreLoginParam in, CoreAccountInfo out) {
        String name = isEmpty(in.szEmail) ? in.szUnifiedId : in.szEmail;
        if (isEmpty(name)) {
            return result(10002);
        }
        CloudState.Account a = CloudState.get().findAccount(name);
        if (a == null) {
            return result(11205);
        }
        if (!a.password.equals(in.szPassword)) {
            return result(10005);
        }
        if (!a.activated) {
            return result(10011);
        }
        a.token = CloudState.get().newToken();
        accessToken = a.token;
        fill(a, out);
        return result(0);
    }

    public synchronized int accessToken(String clientType, String deviceId, CoreAccessTokenResultParam out) {
        CloudState.Account a = CloudState.get().findByToken(accessToken);
        if (a == null) {
            return result(201);
        }
        out.szEmail = a.email;
        out.szMobile = a.mobile;
        out.szUserName = isEmpty(a.email) ? a.mobile : a.email;
        out.szUnifiedId = a.userId;
        out.ulUserID = a.userId;
        out.nSubscribe = a.subscribe;
        out.ulVipnum = a.vipNumber;
        return result(0);
    }

    private static int checkPassword(String password) {
        return password == null || password.length() < 6 || password.length() > 20 ? 11009 : 0;
    }

    /** 0 when the code is the one last sent to the account for this purpose and still valid. */
    private static int checkCode(String account, String code, int type) {
        CloudState.CheckCode sent = CloudState.get().checkCodes.get(account);
        if (sent == null || sent.type != type || !sent.code.equals(code)) {
            return 11600;
        }
        if (System.currentTimeMillis() - sent.sentAt > CHECK_CODE_LIFETIME_MS) {
            return 11602;
        }
        return 0;
    }

    public synchronized int register(CoreRegisterParam in, CoreAccountInfo out) {
        CloudState state = CloudState.get();
        boolean byPhone = !isEmpty(in.szMobile);
        String name = byPhone ? in.szMobile : in.szEmail;
        if (isEmpty(name)) {
            return result(11011);
        }
        if (!byPhone && !in.szEmail.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) {
            return result(11011);
        }
        if (state.findAccount(name) != null) {
            return result(byPhone ? 11603 : 11013);
        }
        int code = checkPassword(in.szPassword);
        if (code == 0 && in.szCheckCode != null) {
            code = checkCode(name, in.szCheckCode, CHECK_CODE_REGISTER);
        }
        if (code != 0) {
            return result(code);
        }
        state.checkCodes.remove(name);
        CloudState.Account a = state.addAccount(in.szEmail, in.szMobile, in.szPassword);
        a.subscribe = in.nSubscribe;
        a.activated = in.bDirectlyActivate;
        if (in.bSendActivateEmail) {
            a.activationMails++;
        }
        fill(a, out);
        return result(0);
    }

    public synchronized int getCheckCode(CoreSendParam in) {
        CloudState state = CloudState.get();
        if (isEmpty(in.szMobile)) {
            return result(11605);
        }
        boolean exists = state.findAccount(in.szMobile) != null;
        if (in.szType == CHECK_CODE_REGISTER && exists) {
            return result(11603);
        }
        if (in.szType == CHECK_CODE_RESET_PASSWORD && !exists) {
            return result(11604);
        }
        CloudState.CheckCode sent = state.checkCodes.get(in.szMobile);
        if (sent != null && System.currentTimeMillis() - sent.sentAt < CHECK_CODE_RESEND_MS) {
            return result(11606);
        }
        state.sendCheckCode(in.szMobile, in.szType);
        return result(0);
    }

    public synchronized int verifyCheckCode(CoreSendParam in) {
        return result(checkCode(in.szMobile, in.szCheckCode, in.szType));
    }

    public synchronized int ResetPassword(CoreRestPasswdParam in) {
        CloudState.Account a = CloudState.get().findAccount(in.szAccout);
        if (a == null) {
            return result(11604);
        }
        int code = checkCode(in.szAccout, in.szCheckCode, CHECK_CODE_RESET_PASSWORD);
        if (code == 0) {
            code = checkPassword(in.szNewPassword);
        }
        if (code != 0) {
            return result(code);
        }
        CloudState.get().checkCodes.remove(in.szAccout);
        CloudState.get().changePassword(a, in.szNewPassword);
        return result(0);
    }

    public synchronized int sendActivateMail(String email, String language) {
        CloudState.Account a = CloudState.get().findAccount(email);
        if (a == null) {
            return result(11604);
        }
        a.activationMails++;
        return result(0);
    }

    public synchronized int changeSubscribe(int subscribe) {
        CloudState.Account a = CloudState.get().findByToken(accessToken);
        if (a == null) {
            return result(201);
        }
        a.subscribe = subscribe;
        return result(0);
    }

    /** Takes the signed-in account's feedback: its type (the app's list index) and text. */
    public synchronized int sendFeedback(int type, String content) {
        CloudState.Account a = CloudState.get().findByToken(accessToken);
        if (a == null) {
            return result(201);
        }
        a.feedback.add(type + ":" + content);
        return result(0);
    }

    public synchronized int vipSet(String vip, CoreVipManagementParam out) {
        CloudState.Account a = CloudState.get().findByToken(accessToken);
        if (a == null) {
            return result(201);
        }
        if ("1".equals(vip) && isEmpty(a.vipNumber)) {
            a.vipNumber = "VIP" + a.userId;
        }
        out.ulVipnum = a.vipNumber;
        return result(0);
    }

    private CloudState.CloudFile ownFile(String fileId) {
        CloudState.Account a = CloudState.get().findByToken(accessToken);
        CloudState.CloudFile f = CloudState.get().findFile(fileId);
        return a != null && f != null && a.userId.equals(f.owner) ? f : null;
    }

    public synchronized int removeFile(String fileId, long parentId, String server) {
        CloudState.CloudFile f = ownFile(fileId);
        if (f == null) {
            return result(30001);
        }
        CloudState.get().files.remove(f);
        return result(0);
    }

    public synchronized int renameFile(String fileId, String newName, String server) {
        CloudState.CloudFile f = ownFile(fileId);
        if (f == null) {
            return result(30001);
        }
        f.name = newName;
        f.version++;
        return result(0);
    }

    private static void fill(CloudState.CloudFile f, CoreFileInfo out) {
        out.szFileID = f.id;
        out.szName = f.name;
        out.szPathRemote = f.path;
        out.dwFileType = f.type;
        out.lVersion = f.version;
        out.szDeviceID = f.deviceId;
        out.llStartTime = f.start;
        out.llEndTime = f.end;
    }

    public synchronized int getFileInfo(String fileId, String parentPath, long version, CoreFileInfo out, boolean hidden, Object extra) {
        CloudState.CloudFile f = ownFile(fileId);
        if (f == null) {
            return result(30001);
        }
        fill(f, out);
        return result(0);
    }

    public synchronized CoreGetFileListResult getFileList(CoreGetFileListParam param, Object extra) {
        CoreGetFileListResult out = new CoreGetFileListResult();
        CloudState.Account a = CloudState.get().findByToken(accessToken);
        if (a == null) {
            result(201);
            return out;
        }
        ArrayList<CoreFileInfo> list = new ArrayList<>();
        for (CloudState.CloudFile f : CloudState.get().files) {
            if (a.userId.equals(f.owner)) {
                CoreFileInfo info = new CoreFileInfo();
                fill(f, info);
                list.add(info);
            }
        }
        out.pFileInfo = list.toArray(new CoreFileInfo[0]);
        result(0);
        return out;
    }

    public synchronized int createDownloadSession() {
        return ++sessions;
    }
}
