/*
 * Holds the signed-in cloud account as static state shared across the app and offers entry points
 * for account and cloud tasks. initSdk configures the native SDK, and loadDefaultParams restores
 * saved credentials and builds a fallback account record. login drives a small state machine in
 * loginState (0 logged out, 3 in progress, 1 logged in, 2 failed), and AccountLoginCallback writes
 * each result back into these fields. The URL builders read the current token and app key, and
 * several sign their query string with the app secret. The remaining methods each start an
 * asynchronous task with the caller's callback.
 */
package com.arcsoft.closeli.task;

import android.content.Context;
import android.text.TextUtils;

import com.arcsoft.common.crypto.SignUtils;
import com.arcsoft.closeli.AppConfig;
import com.arcsoft.closeli.IPCamApplication;
import com.arcsoft.closeli.Logger;
import com.arcsoft.closeli.SecurityConfig;
import com.arcsoft.closeli.data.AccountBean;
import com.arcsoft.closeli.events.P2pManager;
import com.arcsoft.closeli.stats.FlowStats;
import com.arcsoft.closeli.utils.BaseAsyncTask;
import com.arcsoft.closeli.utils.DeviceUtils;
import com.arcsoft.closeli.utils.PreferenceStore;
import com.arcsoft.coreapi.sdk.CoreCloudAPI;
import com.arcsoft.coreapi.sdk.CoreCloudDef;
import com.arcsoft.coreapi.sdk.LecamCloudDef;

import java.lang.ref.WeakReference;

/**
 * Cloud account manager for privarex platform.
 */
public class CloudAccountManager {
	static {
		// The static initialiser runs once, on first use of the class, so DeviceUtils is
		// initialised and both native libraries are loaded before any method here reaches
		// CoreCloudAPI.
		DeviceUtils.init();
		System.loadLibrary("corecloudsdk");
		System.loadLibrary("corecloudsdkwrapper");
	}

	/**
	 * Account name shown for the current login: the e-mail, or the mobile when the e-mail is
	 * empty; logout resets it to empty.
	 */
	public static String username = "";
	/**
	 * Set by a successful login and by loadDefaultParams from preferences; emptied by logout.
	 */
	public static String password = "";
	/**
	 * Cloud access token used by the URL builders that do not take their own token; while it is
	 * empty, those URLs carry an empty token value.
	 */
	private static String token = "";
	private static String andmuToken = "";
	private static boolean personTagFlag = false;
	public static String unifiedId = "";
	/**
	 * Last account record: from a login result, or rebuilt from preferences by loadDefaultParams
	 * when null; logout sets it to null, which is why getMobile and getVipNumber check it.
	 */
	public static CoreCloudDef.CoreAccountInfo accountInfo;
	/**
	 * 0 not logged in, 1 logged in, 2 last login failed, 3 login in progress; see login().
	 */
	public static int loginState = 0;

	public static String getToken() {
		return token;
	}

	public static void setToken(String token) {
		CloudAccountManager.token = token;
	}

	public static String getAndmuToken() {
		return andmuToken;
	}

	public static void setAndmuToken(String andmuToken) {
		CloudAccountManager.andmuToken = andmuToken;
	}

	public static boolean isPersonTag() {
		return personTagFlag;
	}

	public static void setPersonTag(boolean personTagFlag) {
		CloudAccountManager.personTagFlag = personTagFlag;
	}

	/**
	 * Task of the most recent login started; AccountLoginCallback applies only results whose task
	 * is this instance.
	 */
	static CloudLoginTask loginTask;
	/**
	 * Callback of a login() call made while a login was running, held weakly so a discarded caller
	 * can still be collected; consumed and cleared when the running login reports.
	 */
	static WeakReference<AccountCallback> pendingCallback = null;

	/**
	 * Sets up the SDK with app key and secret, auth and OAuth servers, channel 1 and a device name
	 * and ID; when P2pManager returns an empty device ID both fall back to "Unknown". Flow info
	 * and the OAuth server are set before init, and the timeout of 60 after it.
	 */
	public static void initSdk(Context context) {
		CoreCloudDef.CoreCloudParam param = new CoreCloudDef.CoreCloudParam();

		param.szAppKey = AppConfig.productType.getAppKey();
		param.szAppSecret = AppConfig.productType.getAppSecret();
		param.szAuthServer = SecurityConfig.getAuthServer();
		param.eChannelId = 1;
		String device_id = P2pManager.getDeviceId(context);
		if (!TextUtils.isEmpty(device_id)) {
			param.szDeviceName = device_id;
			param.szDeviceID = device_id;
		} else {
			param.szDeviceName = "Unknown";
			param.szDeviceID = "Unknown";
		}
		CoreCloudAPI.getInstance().setFlowInfo(FlowStats.buildFlowInfo(context));
		CoreCloudAPI.getInstance().setOauthServer(SecurityConfig.getOauthServer(), false);
		CoreCloudAPI.getInstance().init(param, false);
		CoreCloudAPI.getInstance().setTimeout(60);
	}

	public static void setDebugMode2(int debugMode) {
		CoreCloudAPI.getInstance().setDebugMode(debugMode);
	}

	/**
	 * Restores the last saved account from the GeneralInfo store into the static fields and gives
	 * the saved token to the SDK as its access token; missing keys read as empty strings.
	 */
	public static void loadDefaultParams(Context context) {
		final PreferenceStore generalStore = PreferenceStore.open(context, "GeneralInfo");
		username = generalStore.getString("com.privarex.ipc.username", "");
		password = generalStore.getString("com.privarex.ipc.password", "");
		setToken(generalStore.getString("com.privarex.ipc.cloudtoken", ""));
		CoreCloudAPI.getInstance().setAccessToken(generalStore.getString("com.privarex.ipc.cloudtoken", ""));
		unifiedId = generalStore.getString("com.privarex.ipc.unifiedID", "");
		Logger.log("ASCManager", "loadDefaultParams: isTokenEmpty?=" + TextUtils.isEmpty(generalStore.getString("com.privarex.ipc.cloudtoken", "")));

		// An existing accountInfo is kept; otherwise a record is rebuilt from the restored values
		// plus phone number, newsletter flag (-1 when unset) and VIP number (null when unset).
		if (accountInfo == null) {
			String mobile = generalStore.getString("SmbPhoneNumber", "");
			int subscribe = generalStore.getInt("SubscribeNewsletters", -1);
			String VIPNumber = generalStore.getString("VipNumber", null);
			accountInfo = new CoreCloudDef.CoreAccountInfo();
			accountInfo.szEmail = username;
			accountInfo.szToken = token;
			accountInfo.szMobile = mobile;
			accountInfo.szUnifiedId = unifiedId;
			accountInfo.nSubscribe = subscribe;
			accountInfo.ulVipnum = VIPNumber;
		}
	}

	/**
	 * Returns true only when this call starts a new CloudLoginTask, from state 0 or 2. While a
	 * login runs (state 3) it parks cb and returns false, and a later parked call replaces an
	 * earlier one. When already logged in (state 1) it answers cb at once with code 0, the stored
	 * account info and the given password, also returning false.
	 */
	public static boolean login(Context context, String email, String password, String token, String unifiedId, AccountCallback cb) {
		boolean ret = false;
		if (loginState == 0 || loginState == 2) {
			// Set before the task starts, so a call arriving meanwhile takes the parked-callback
			// path instead of starting a second task.
			loginState = 3;
			final AccountLoginCallback listener = new AccountLoginCallback(password, context, cb);
			// Log in by unified ID when no e-mail is given
			boolean bUnifiedId;
			bUnifiedId = TextUtils.isEmpty(email);
			loginTask = new CloudLoginTask(listener);
			// Task parameters by position: account (unifiedId when email is empty, else email),
			// password, the unified-ID flag as "true" or "false", then token; CloudLoginTask reads
			// them in this order.
			loginTask.execute(bUnifiedId ? unifiedId : email, password, String.valueOf(bUnifiedId), token);
			ret = true;
		} else if (loginState == 3) {
			pendingCallback = new WeakReference<AccountCallback>(cb);
		} else if (loginState == 1) {
			if (cb != null) {
				cb.onAccountResult(0, new AccountBean(accountInfo, password));
			}
		}

		return ret;
	}

	/**
	 * Clearing loginTask makes any result still in flight be ignored by AccountLoginCallback. The
	 * saved preferences are left as they are, so hasSavedLogin can still return true afterwards.
	 */
	public static void logout() {
		loginState = 0;
		loginTask = null;
		accountInfo = null;
		pendingCallback = null;
		Logger.log("ASCManager", "logout: setToken null");
		setToken("");
		username = "";
		password = "";
		unifiedId = "";
	}

	public static boolean isLoggedIn() {
		return (loginState == 1);
	}

	/** A login that a later start can repeat: a saved account with its password or cloud token. */
	public static boolean hasSavedLogin() {
		PreferenceStore store = PreferenceStore.open(IPCamApplication.getAppContext(), "GeneralInfo");
		// Needs a saved username and at least one of password or token: e.g. username set,
		// password empty, token set gives true; an empty username gives false whatever else is
		// saved.
		return !TextUtils.isEmpty(store.getString("com.privarex.ipc.username", ""))
			&& !(TextUtils.isEmpty(store.getString("com.privarex.ipc.password", "")) && TextUtils.isEmpty(store.getString("com.privarex.ipc.cloudtoken", "")));
	}

	/** True until the account that logged in last has been set up on this phone. */
	public static boolean isFirstLogin() {
		// A missing key reads as true, so a fresh install counts as a first login.
		return PreferenceStore.open(IPCamApplication.getAppContext(), "GeneralInfo").getBoolean("com.privarex.ipc.FirstLaunch", true);
	}

	public static boolean isLoggingIn() {
		return (loginState == 3);
	}

	public static String getMobile() {
		return accountInfo != null ? accountInfo.szMobile : null;
	}

	public static boolean hasVipNumber() {
		// False when VIP support is off in AppConfig, when no account record exists, or when the
		// record's VIP number is null or empty.
		boolean hasVipNum = !TextUtils.isEmpty(getVipNumber());

		return hasVipNum;
	}

	public static String getVipNumber() {
		String vipNumber = AppConfig.vipEnabled && accountInfo != null ? accountInfo.ulVipnum : null;
		return vipNumber;
	}

	public static String buildEventThumbnailUrl(String thumbnailServer, LecamCloudDef.EventInfo ei) {
		// Event thumbnails carry the current token and the event's c_key but no signature, unlike
		// the section and play URLs below.
		return String.format("%s/lecam/v1/event/thumbnail?client_id=%s&token=%s&event_id=%s&c_key=%s",
			thumbnailServer,
			AppConfig.productType.getAppKey(),
			getToken(),
			ei.szEventId,
			ei.szCKey);
	}

	public static String buildEventThumbnailUrlLarge(String thumbnailServer, LecamCloudDef.EventInfo ei) {
		// Same URL as buildEventThumbnailUrl with an added size=1280x960 parameter.
		return String.format("%s/lecam/v1/event/thumbnail?client_id=%s&token=%s&event_id=%s&c_key=%s&size=1280x960",
			thumbnailServer,
			AppConfig.productType.getAppKey(),
			getToken(),
			ei.szEventId,
			ei.szCKey);
	}

	public static String buildEventThumbnailUrlForToken(String thumbnailServer, LecamCloudDef.EventInfo ei, String cloudToken) {
		// Same as buildEventThumbnailUrl but with a caller-supplied token in place of the current
		// one.
		return String.format("%s/lecam/v1/event/thumbnail?client_id=%s&token=%s&event_id=%s&c_key=%s",
			thumbnailServer,
			AppConfig.productType.getAppKey(),
			cloudToken,
			ei.szEventId,
			ei.szCKey);
	}

	public static String buildSectionThumbnailUrl(String thumbnailServer, long id, String deviceId) {
		// The signed string lists its parameters in alphabetical order, while the final URL lists
		// them in another order. The signature covers the app secret, '&' and this sorted string,
		// so any change to a value or to this ordering changes sig. Size is fixed at 320x180, and
		// id is sent as the timestamp.
		String thumbnailRawUrl = String.format(
			"channel_id=%s&client_id=%s&device_id=%s&size=%s&timestamp=%s&token=%s",
			AppConfig.channelId,
			AppConfig.productType.getAppKey(),
			deviceId,
			"320x180",
			id,
			getToken());
		String sig = SignUtils.sign(AppConfig.productType.getAppSecret() + '&' + thumbnailRawUrl);

		return String.format(
			"%s/lecam/v1/section/thumbnail?client_id=%s&token=%s&device_id=%s&channel_id=%s&timestamp=%s&size=%s&sig=%s",
			thumbnailServer,
			AppConfig.productType.getAppKey(),
			getToken(),
			deviceId,
			AppConfig.channelId,
			id,
			"320x180",
			sig);
	}

	public static String buildSectionThumbnailUrlForToken(String thumbnailServer, long id, String deviceId, String cloudToken) {
		// Same signing as buildSectionThumbnailUrl, but both the signed string and the URL use the
		// given cloudToken.
		String thumbnailRawUrl = String.format(
			"channel_id=%s&client_id=%s&device_id=%s&size=%s&timestamp=%s&token=%s",
			AppConfig.channelId,
			AppConfig.productType.getAppKey(),
			deviceId,
			"320x180",
			id,
			cloudToken);
		String sig = SignUtils.sign(AppConfig.productType.getAppSecret() + '&' + thumbnailRawUrl);

		return String.format(
			"%s/lecam/v1/section/thumbnail?client_id=%s&token=%s&device_id=%s&channel_id=%s&timestamp=%s&size=%s&sig=%s",
			thumbnailServer,
			AppConfig.productType.getAppKey(),
			cloudToken,
			deviceId,
			AppConfig.channelId,
			id,
			"320x180",
			sig);
	}

	public static String buildPlayUrl(String playUrlServer, String deviceId) {
		// Signs channel, app key, device and token in the same sorted form as the section
		// thumbnails.
		StringBuilder rawPlayUrl = new StringBuilder(String.format(
			"channel_id=%s&client_id=%s&device_id=%s&token=%s",
			AppConfig.channelId,
			AppConfig.productType.getAppKey(),
			deviceId,
			getToken()));
		String sig = SignUtils.sign(AppConfig.productType.getAppSecret() + '&' + rawPlayUrl.toString());

		Logger.log("ASCManager", "formatPlayUrl: isTokenEmpty?=" + TextUtils.isEmpty(getToken()));
		String url = "";
		// AppConfig.useV2Download only picks the v2 or v1 download path; the parameters and sig
		// are identical in both.
		if (AppConfig.useV2Download) {
			url = String.format(
				"ipcamera://%s/lecam/v2/section/download?client_id=%s&token=%s&device_id=%s&channel_id=%s&sig=%s",
				playUrlServer,
				AppConfig.productType.getAppKey(),
				getToken(),
				deviceId,
				AppConfig.channelId,
				sig);

		} else {
			url = String.format(
				"ipcamera://%s/lecam/v1/section/download?client_id=%s&token=%s&device_id=%s&channel_id=%s&sig=%s",
				playUrlServer,
				AppConfig.productType.getAppKey(),
				getToken(),
				deviceId,
				AppConfig.channelId,
				sig);
		}

		return url;
	}

	// For Hemu experience account
	public static String buildExperienceVideoUrl() {
		// Only the client_id pair is signed, and the resulting v3 download URL on the CDS server
		// carries no token, just client_id and sig.
		String exRawPlayUrl = "client_id=" + AppConfig.productType.getAppKey();
		String sig = SignUtils.sign(AppConfig.productType.getAppSecret() + '&' + exRawPlayUrl);

		Logger.log("ASCManager", "getExperienceHemuVideoPlayUrl: isTokenEmpty?=" + TextUtils.isEmpty(getToken()));
		String EXPERIENCE_VIDEO_URL_SERVER = "ipcamera://" + SecurityConfig.getCdsServer() + "/cds/lecam/v3/section/download?client_id=" + AppConfig.productType.getAppKey();
		String EXPERIENCE_VIDEO_URL = EXPERIENCE_VIDEO_URL_SERVER + "&sig=" + sig;
		Logger.log("ASCManager",  "getExperienceHemuVideoPlayUrl: url=" + EXPERIENCE_VIDEO_URL);

		return EXPERIENCE_VIDEO_URL;
	}

	public static void fetchProfile(String clientToken, ProfileCallback callback) {
		// This and each wrapper below build one new task per call and execute it at once; the ones
		// typed BaseAsyncTask return what execute returns, so the caller can keep the task.
		new ProfileFetchTask(callback).execute(clientToken);
	}

	public static void downloadConfigFile(Context context, String folder, String fileName, VerifyCallback callback) {
		new DownloadConfigFileTask(context, callback).execute(folder, fileName);
	}

	public static void deleteCloudClip(String fileId, long parentId, String deviceId, ResultListener listener) {
		// The task gets an empty String array; its inputs all come through the constructor.
		new DeleteCloudFileTask(fileId, parentId, deviceId, listener).execute(new String[0]);
	}

	public static void renameCloudClip(String fileId, String deviceId, String newName, CameraStatusCallback callback) {
		new  RenameCloudFileTask(fileId, deviceId, newName, callback).execute();
	}

	public static void register(String email, String password, int subscribe, EventListCallback callback) {
		// E-mail registration; the overload below registers by mobile number and also needs a
		// check code.
		new RegisterAccountTask(email, password, subscribe, callback).execute();
	}

	public static void register(String mobile, String password, String checkCode, int subscribe, EventListCallback callback) {
		new RegisterAccountTask(mobile, password, checkCode, subscribe, callback).execute();
	}

	public static void sendActivateMail(String email, ActivateMailCallback callback) {
		new SendActivateMailTask(email, callback).execute();
	}

	public static BaseAsyncTask<?, ?, ?> subscribeNewsletters(boolean subscribe, SubscribeCallback callback) {
		return new SubscribeNewslettersTask(callback)
			.execute(subscribe);
	}

	public static BaseAsyncTask<?, ?, ?> getCheckCode(String account, String region, int type, SectionLoadCallback callback) {
		return new GetCloudCheckCodeTask(account, region, type, callback).execute();
	}

	public static BaseAsyncTask<?, ?, ?> resetPassword(String account, String newPassword, String checkCode, AlarmCallback callback) {
		return new ResetPasswordTask(account, newPassword, checkCode, callback).execute();
	}

	public static BaseAsyncTask<?, ?, ?> downloadFacePicture(String personId, String cloudKey, FacePictureListener callback) {
		return new DownloadFacePictureTask(personId, cloudKey, callback).execute();
	}

	public static BaseAsyncTask<?, ?, ?> verifyCheckCode(String account, String checkCode, int type, RecordCallback callback) {
		return new VerifyCheckCodeTask(account, checkCode, type, callback).execute();
	}

	public static void checkVipStatus(Context context, VipCallback callback) {
		PreferenceStore generalStore = PreferenceStore.open(context, "GeneralInfo");
		boolean NeedSetVip = generalStore.getBoolean("NeedSetVip", true);
		// SetVipTask starts only when AppConfig requires a VIP check, the account has no VIP
		// number yet and the stored NeedSetVip flag is true (true when the key is missing);
		// otherwise nothing runs and callback is not invoked.
		boolean shouldRetry = AppConfig.needVipCheck && !CloudAccountManager.hasVipNumber() && NeedSetVip;
		if (shouldRetry) {
			new SetVipTask(new VipStatusCallback(generalStore, callback)).execute();
		}
	}
}
