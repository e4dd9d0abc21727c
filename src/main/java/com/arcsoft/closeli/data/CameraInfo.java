package com.arcsoft.closeli.data;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.arcsoft.closeli.events.P2pManager;
import com.arcsoft.closeli.purchase.PurchaseCallback;
import com.arcsoft.closeli.purchase.PurchaseManager;
import com.arcsoft.closeli.utils.DeviceUtils;
import com.arcsoft.closeli.utils.DownloadStatusListener;
import com.arcsoft.closeli.xmpp.XmppResultPacket;
import com.arcsoft.esd.CheckCameraRet;
import com.arcsoft.esd.DeviceInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * One camera of the account: what the device cloud says about it (identity, name, model, features,
 * recording plan, sharing), what the app keeps locally (order, video quality, time zone) and its
 * live state (online, on/off status, alerts, firmware update, thumbnail). Listeners hear about
 * changes through {@link CameraBrief}.
 */
public class CameraInfo {
    /** Device status: turned on. */
    public static final int STATUS_ON = 1;
    /** Device status: turned off by the user. */
    public static final int STATUS_OFF = 4;
    /** Device status: disabled after a failed firmware update, until the camera reports again. */
    public static final int STATUS_DISARMED = 5;

    /** Share type: the account's own camera. */
    public static final int SHARE_OWN = 0;
    /** Share type: a camera another account shares with this one. */
    public static final int SHARE_SHARED = 1;
    /** Share type: a public camera. */
    public static final int SHARE_PUBLIC = 2;

    /** Play record mode: recordings play from the cloud. */
    public static final int PLAY_RECORD_CLOUD = 1;
    /** Play record mode: recordings play from the camera's SD card. */
    public static final int PLAY_RECORD_SD_CARD = 2;

    /** Firmware update state. */
    public static final int UPDATE_NONE = 0;
    public static final int UPDATE_PENDING = 1;
    public static final int UPDATE_DOWNLOADING = 2;
    public static final int UPDATE_INSTALLING = 3;
    public static final int UPDATE_FAILED = 4;

    /** Device command that starts a firmware update (update results come back under it). */
    public static final int CMD_FIRMWARE_UPDATE = 4097;

    /** Keys of the cloud's feature list (sComment: comma-separated, "key" or "key=value"). */
    public static final String FEATURE_AUDIO = "audio";
    public static final String FEATURE_DUPLEX_TALK = "duplex_talk";
    public static final String FEATURE_MAGIC_ZOOM = "magic_zoom";
    public static final String FEATURE_SOUND_DETECTION = "sound_detection";
    public static final String FEATURE_ALERTS = "alerts";
    public static final String FEATURE_WIFI = "wifi";
    public static final String FEATURE_WIFI_CHANGE = "wifi_change";
    public static final String FEATURE_FACE_SERVICE = "face_service";
    public static final String FEATURE_HEMU = "hemu";
    public static final String FEATURE_TYPE = "type";
    public static final String FEATURE_LAN_ONLY = "lan_only";
    public static final String FEATURE_P2P_ONLY = "p2p_only";
    public static final String FEATURE_RELAY = "relay";
    public static final String FEATURE_DEMO = "demo";
    public static final String FEATURE_SHARED_HISTORY = "shared_history";
    public static final String FEATURE_BANNER = "banner";
    public static final String FEATURE_BANNER_MODE = "banner_mode";
    public static final String FEATURE_CENTER_BUTTONS = "center_buttons";
    public static final String FEATURE_PTZ_FAVORITE_HIDDEN = "ptz_favorite_hidden";
    public static final String FEATURE_PTZ_LOCKED = "ptz_locked";
    public static final String FEATURE_PRESETS = "presets";
    public static final String FEATURE_LANDSCAPE_CONTROLS = "landscape_controls";
    public static final String FEATURE_PLAYER_REUSE = "player_reuse";
    public static final String FEATURE_CLIP_DELETE = "clip_delete";
    public static final String FEATURE_RESTART = "restart";
    public static final String FEATURE_SD_CARD = "sd";
    public static final String FEATURE_STORAGE = "storage";
    public static final String FEATURE_INDICATOR = "indicator";
    public static final String FEATURE_RATE = "rate";

    private String srcId;
    private String deviceId;
    private String owner;
    private String name;
    private String model;
    private String feature;
    private final Map<String, String> features = new HashMap<>();
    private String timeZone;
    private String cloudServerInfo;
    private String previewUrl;
    private long addedTime;
    private int shareType = SHARE_OWN;
    private String shareKey;
    private boolean publicShared;

    private int displayOrder;
    private String localSetting;
    private String videoQuality = "Auto";
    private int playRecordMode = PLAY_RECORD_CLOUD;
    private String fisheyeInstallPos = "";
    private int followType;
    private int offlineConfig;

    private int deviceStatus = STATUS_ON;
    private boolean turnedOn = true;
    private boolean online;
    private boolean waitingOnline;
    private boolean forceFullRelay;
    private int cameraState = -1;
    private int previewRatio;
    private boolean motionAlert;
    private boolean soundAlert;
    private Bitmap thumbnail;
    private boolean thumbnailUpdated;

    private int dvrServiceId = -1;
    private String dvrServiceName;
    private int dvrStatus;
    private int dvrDays;
    private int dvrStandby;
    private long dvrEndTime;

    private CameraUpdateInfo updateInfo;
    private int updateState = UPDATE_NONE;
    private int updateProgress;
    private XmppResultPacket updateResponse;
    private DownloadStatusListener updateListener;

    private final List<CameraBrief> listeners = new ArrayList<>();
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * A camera of the given account; the display order places it among the others (new cameras
     * get a high order so they come last).
     */
    public CameraInfo(String owner, int displayOrder) {
        this.owner = owner;
        this.displayOrder = displayOrder;
    }

    /** A camera built from the cloud's record of it, or null without a record or src id. */
    public static CameraInfo fromDeviceInfo(DeviceInfo info, String owner) {
        if (info == null || TextUtils.isEmpty(info.sDeviceID)) {
            return null;
        }
        CameraInfo camera = new CameraInfo(owner, info.iOrder);
        camera.srcId = info.sDeviceID;
        camera.deviceId = info.sDid;
        camera.name = info.sDeviceName;
        camera.model = info.sModel;
        camera.setFeature(info.sComment);
        camera.timeZone = info.sTimeZone;
        camera.cloudServerInfo = info.sServer;
        camera.previewUrl = info.sThumbnail;
        camera.addedTime = parseSeconds(info.sAddTime);
        camera.shareType = info.iShareType;
        camera.shareKey = info.sShareKey;
        camera.deviceStatus = info.iCameraStatus;
        camera.online = info.iOnline == 1;
        camera.dvrServiceId = info.iServiceID;
        camera.dvrServiceName = info.sServiceName;
        camera.dvrStatus = info.iStatus;
        camera.dvrDays = info.iServiceDays;
        camera.dvrStandby = info.iStandby;
        camera.dvrEndTime = parseSeconds(info.sEndTime);
        return camera;
    }

    private static long parseSeconds(String seconds) {
        try {
            return TextUtils.isEmpty(seconds) ? 0L : Long.parseLong(seconds.trim()) * 1000L;
        } catch (NumberFormatException e) {
            return 0L;
        }
    }

    /**
     * Takes over what the cloud says in from (a camera built by fromDeviceInfo); the local and live
     * state stays. A non-null owner replaces the owner. Listeners hear about each change.
     */
    public void update(CameraInfo from, String owner) {
        if (from == null) {
            return;
        }
        if (owner != null) {
            this.owner = owner;
        }
        boolean nameChanged = !TextUtils.equals(name, from.name);
        boolean statusChanged = deviceStatus != from.deviceStatus;
        boolean zoneChanged = !TextUtils.equals(timeZone, from.timeZone);
        int oldIndicator = getIndicatorState();
        deviceId = from.deviceId;
        name = from.name;
        model = from.model;
        setFeature(from.feature);
        timeZone = from.timeZone;
        cloudServerInfo = from.cloudServerInfo;
        previewUrl = from.previewUrl;
        addedTime = from.addedTime;
        shareType = from.shareType;
        shareKey = from.shareKey;
        deviceStatus = from.deviceStatus;
        dvrServiceId = from.dvrServiceId;
        dvrServiceName = from.dvrServiceName;
        dvrStatus = from.dvrStatus;
        dvrDays = from.dvrDays;
        dvrStandby = from.dvrStandby;
        dvrEndTime = from.dvrEndTime;
        if (nameChanged) {
            notifyChanged(CameraBrief.EVENT_NAME, name);
        }
        if (statusChanged) {
            notifyChanged(CameraBrief.EVENT_STATUS, deviceStatus);
        }
        if (zoneChanged) {
            notifyChanged(CameraBrief.EVENT_TIME_ZONE, timeZone);
        }
        if (oldIndicator != getIndicatorState()) {
            notifyChanged(CameraBrief.EVENT_INDICATOR, getIndicatorState());
        }
    }

    // ---- identity ----

    /** The camera's id in the cloud and over P2P/XMPP ("xxxxS_" plus the MAC address). */
    public String getSrcId() {
        return srcId;
    }

    public void setSrcId(String srcId) {
        this.srcId = srcId;
    }

    /**
     * The camera's hardware id (did, its MAC address): the device cloud's second id of the camera
     * (plan purchase, profile, unregister).
     */
    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    /** The account the camera was loaded for. */
    public String getOwner() {
        return owner;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        boolean changed = !TextUtils.equals(this.name, name);
        this.name = name;
        if (changed) {
            notifyChanged(CameraBrief.EVENT_NAME, name);
        }
    }

    /** The model name; never null, so callers may test it with contains(). */
    public String getModel() {
        return model == null ? "" : model;
    }

    /** Sets the model (the local database keeps it). */
    public void setModel(String model) {
        this.model = model;
    }

    /** The camera type the add-camera screens use (-1 when the cloud gives none). */
    public int getCameraType() {
        return getFeatureInt(FEATURE_TYPE, -1);
    }

    /** The camera's time zone as the cloud stores it (TimeZoneUtils turns it into an id). */
    public String getTimeZone() {
        return timeZone;
    }

    public void setTimeZone(String timeZone) {
        boolean changed = !TextUtils.equals(this.timeZone, timeZone);
        this.timeZone = timeZone;
        if (changed) {
            notifyChanged(CameraBrief.EVENT_TIME_ZONE, timeZone);
        }
    }

    /** The cloud server that keeps this camera's files, passed on to the cloud file calls. */
    public String getCloudServerInfo() {
        return cloudServerInfo;
    }

    /** When the camera was added to the account, in milliseconds (0 when unknown). */
    public long getAddedTime() {
        return addedTime;
    }

    // ---- features ----

    /** The feature list as the cloud gives it. */
    public String getFeature() {
        return feature;
    }

    /** Sets the feature list ("key" or "key=value", comma-separated). */
    public void setFeature(String feature) {
        this.feature = feature;
        features.clear();
        if (!TextUtils.isEmpty(feature)) {
            for (String item : feature.split(",")) {
                String entry = item.trim();
                if (entry.length() == 0) {
                    continue;
                }
                int eq = entry.indexOf('=');
                if (eq < 0) {
                    features.put(entry.toLowerCase(), "");
                } else {
                    features.put(entry.substring(0, eq).trim().toLowerCase(), entry.substring(eq + 1).trim());
                }
            }
        }
    }

    /** Whether the feature list names the key. */
    public boolean hasFeature(String key) {
        return features.containsKey(key);
    }

    private int getFeatureInt(String key, int defaultValue) {
        String value = features.get(key);
        try {
            return TextUtils.isEmpty(value) ? defaultValue : Integer.parseInt(value);
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    public boolean supportsAudio() {
        return hasFeature(FEATURE_AUDIO);
    }

    public boolean isDuplexTalkSupported() {
        return hasFeature(FEATURE_DUPLEX_TALK);
    }

    public boolean supportsMagicZoom() {
        return hasFeature(FEATURE_MAGIC_ZOOM);
    }

    /** The camera's magic zoom state as its stream last reported it (1 = zoomed view on). */
    public int getMagicZoomState() {
        return cameraState;
    }

    public boolean supportsSoundDetection() {
        return hasFeature(FEATURE_SOUND_DETECTION);
    }

    /** Whether the camera supports alert settings. */
    public boolean isDeviceSupported() {
        return hasFeature(FEATURE_ALERTS);
    }

    public boolean hasWifi() {
        return hasFeature(FEATURE_WIFI);
    }

    public boolean supportsWifiChange() {
        return hasFeature(FEATURE_WIFI_CHANGE);
    }

    /** Face detection needs a service the camera's plan lacks. */
    public boolean needsFaceService() {
        return !hasFeature(FEATURE_FACE_SERVICE);
    }

    public boolean isHemuDevice() {
        return hasFeature(FEATURE_HEMU);
    }

    /** A camera reached over the LAN only, not through the P2P service. */
    public boolean isLocalCamera() {
        return hasFeature(FEATURE_LAN_ONLY);
    }

    /** A camera whose commands go over P2P only, never through the cloud. */
    public boolean isP2pOnly() {
        return hasFeature(FEATURE_P2P_ONLY);
    }

    public boolean isDemoCamera() {
        return hasFeature(FEATURE_DEMO);
    }

    /** A shared camera whose owner also shares its recording history. */
    public boolean hasSharedHistory() {
        return hasFeature(FEATURE_SHARED_HISTORY);
    }

    public boolean hasBanner() {
        return hasFeature(FEATURE_BANNER);
    }

    /** The player shows the banner in place of the timeline. */
    public boolean isBannerMode() {
        return hasFeature(FEATURE_BANNER_MODE);
    }

    public boolean isCenterButtonsSupported() {
        return hasFeature(FEATURE_CENTER_BUTTONS);
    }

    public boolean isPtzFavoriteHidden() {
        return hasFeature(FEATURE_PTZ_FAVORITE_HIDDEN);
    }

    /** The camera's PTZ is locked, so sliding over the video does not turn it. */
    public boolean isPtzLocked() {
        return hasFeature(FEATURE_PTZ_LOCKED);
    }

    /** PTZ presets stored on the camera. */
    public int getPresetCount() {
        return getFeatureInt(FEATURE_PRESETS, 0);
    }

    public boolean hasLandscapeControls() {
        return hasFeature(FEATURE_LANDSCAPE_CONTROLS);
    }

    /** The player is kept between live view and playback for this camera. */
    public boolean supportsPlayerReuse() {
        return hasFeature(FEATURE_PLAYER_REUSE);
    }

    /** Clips of this camera may be deleted from the player. */
    public boolean isDeleteMode() {
        return hasFeature(FEATURE_CLIP_DELETE);
    }

    /** Whether the camera can be restarted from the player. */
    public boolean getRestartState() {
        return hasFeature(FEATURE_RESTART);
    }

    /** The camera records to its SD card. */
    public boolean isLocalStorage() {
        return hasFeature(FEATURE_SD_CARD);
    }

    /** The SD card recording mode: 0 continuous, other values event-based. */
    public int getStorageType() {
        return getFeatureInt(FEATURE_STORAGE, 0);
    }

    public boolean isContinuousRecording() {
        return getStorageType() == 0;
    }

    /** The status light setting of the camera. */
    public int getIndicatorState() {
        return getFeatureInt(FEATURE_INDICATOR, 0);
    }

    /** Where to rate the camera, or null. */
    public String getRateUrl() {
        String url = features.get(FEATURE_RATE);
        return TextUtils.isEmpty(url) ? null : url;
    }

    public boolean canRate() {
        return getRateUrl() != null;
    }

    // ---- sharing ----

    /** SHARE_OWN, SHARE_SHARED or SHARE_PUBLIC. */
    public int getShareType() {
        return shareType;
    }

    public void setShareType(int shareType) {
        this.shareType = shareType;
    }

    /** A camera another account shares with this one. */
    public boolean isSharedCamera() {
        return shareType == SHARE_SHARED;
    }

    public boolean isPublicCamera() {
        return shareType == SHARE_PUBLIC;
    }

    /** The account owns the camera, so it may change its settings, buy plans and update it. */
    public boolean canEdit() {
        return shareType == SHARE_OWN;
    }

    /** The key of the camera's public share (stopping the share names it). */
    public String getShareKey() {
        return shareKey;
    }

    /** Whether the camera is shared publicly by its owner. */
    public void setPublicShared(boolean publicShared) {
        this.publicShared = publicShared;
    }

    // ---- local settings ----

    /** The position in the camera list (lower first). */
    public int getDisplayOrder() {
        return displayOrder;
    }

    public void setDisplayOrder(int displayOrder) {
        this.displayOrder = displayOrder;
    }

    /** Settings kept only on this phone. */
    public String getLocalSetting() {
        return localSetting;
    }

    public void setLocalSetting(String localSetting) {
        this.localSetting = localSetting;
    }

    /** The live view quality: "On" (HD), "Off" (SD) or "Auto". */
    public String getVideoQuality() {
        return videoQuality;
    }

    public void setVideoQuality(String videoQuality) {
        this.videoQuality = videoQuality;
        notifyChanged(CameraBrief.EVENT_VIDEO_QUALITY, videoQuality);
    }

    /** Where recordings play from: PLAY_RECORD_CLOUD or PLAY_RECORD_SD_CARD. */
    public int getPlayRecordMode() {
        return playRecordMode;
    }

    public void setPlayRecordMode(int playRecordMode) {
        this.playRecordMode = playRecordMode;
    }

    public boolean isPlayWithSDCard() {
        return playRecordMode == PLAY_RECORD_SD_CARD;
    }

    /** How a fisheye camera is mounted ("2" = on the ceiling). */
    public String getFisheyeInstallPos() {
        return fisheyeInstallPos;
    }

    public void setFisheyeInstallPos(String fisheyeInstallPos) {
        this.fisheyeInstallPos = fisheyeInstallPos == null ? "" : fisheyeInstallPos;
    }

    /** How the account follows the camera (0 = not followed). */
    public void setFollowType(int followType) {
        this.followType = followType;
    }

    public boolean isFollowed() {
        return followType != 0;
    }

    /** The camera's offline alert setting, from its profile. */
    public void setOfflineConfig(int offlineConfig) {
        this.offlineConfig = offlineConfig;
    }

    // ---- live state ----

    /** STATUS_ON, STATUS_OFF, STATUS_DISARMED or another status the camera reports. */
    public int getDeviceStatus() {
        return deviceStatus;
    }

    public void setDeviceStatus(int deviceStatus) {
        boolean changed = this.deviceStatus != deviceStatus;
        this.deviceStatus = deviceStatus;
        if (changed) {
            notifyChanged(CameraBrief.EVENT_STATUS, deviceStatus);
        }
    }

    /** The camera's stream side (its stub) is on; a player that stops its stream reports it off. */
    public boolean isTurnedOn() {
        return turnedOn;
    }

    public void setTurnedOn(boolean turnedOn) {
        this.turnedOn = turnedOn;
    }

    /** The camera is turned on. */
    public boolean isScheduleOn() {
        return deviceStatus == STATUS_ON;
    }

    /** The camera was disabled by a failed update and waits to be enabled again. */
    public boolean isDisarmed() {
        return deviceStatus == STATUS_DISARMED;
    }

    public boolean isOnline() {
        return online;
    }

    public void setOnline(boolean online) {
        boolean changed = this.online != online;
        this.online = online;
        if (changed) {
            notifyChanged(CameraBrief.EVENT_ONLINE, online);
        }
    }

    /** The camera was added while offline and its first online message is still due. */
    public boolean isWaitingOnline() {
        return waitingOnline;
    }

    public void setWaitingOnline(boolean waitingOnline) {
        this.waitingOnline = waitingOnline;
    }

    /**
     * Streams go through the relay server rather than P2P (the camera asks for it, or the player
     * forced it after P2P failed); online state then comes from this record.
     */
    public boolean isFullRelay() {
        return forceFullRelay || hasFeature(FEATURE_RELAY);
    }

    public void setForceFullRelay(boolean forceFullRelay) {
        this.forceFullRelay = forceFullRelay;
    }

    /** The last magic zoom state (1 on, 0 off) the camera's stream reported (-1 = none yet). */
    public int getCameraState() {
        return cameraState;
    }

    public void setCameraState(int cameraState) {
        this.cameraState = cameraState;
    }

    /** Re-reads the online state from P2P and, without a thumbnail yet, loads the cached one. */
    public void refreshStatus(Context context) {
        if (!isFullRelay() && !TextUtils.isEmpty(srcId)) {
            setOnline(P2pManager.isOnline(srcId));
        }
        if (thumbnail == null && context != null && !TextUtils.isEmpty(srcId)) {
            File file = new File(DeviceUtils.getPreviewFilePath(context, srcId));
            if (file.isFile()) {
                thumbnail = BitmapFactory.decodeFile(file.getPath());
            }
        }
    }

    /** The URL of the camera's last preview picture in the cloud. */
    public String getPreviewUrl() {
        return previewUrl;
    }

    public boolean hasPreview() {
        return !TextUtils.isEmpty(previewUrl);
    }

    /** The aspect ratio of the camera's preview as it pushes it. */
    public void setPreviewRatio(int previewRatio) {
        this.previewRatio = previewRatio;
    }

    public Bitmap getThumbnail() {
        return thumbnail;
    }

    public void setThumbnail(Bitmap thumbnail) {
        this.thumbnail = thumbnail;
    }

    /** Whether the thumbnail was just downloaded rather than taken from the cache. */
    public void setThumbnailUpdated(boolean thumbnailUpdated) {
        this.thumbnailUpdated = thumbnailUpdated;
    }

    public boolean hasMotionAlert() {
        return motionAlert;
    }

    public void setMotionAlert(boolean motionAlert) {
        this.motionAlert = motionAlert;
    }

    public boolean hasSoundAlert() {
        return soundAlert;
    }

    public void setSoundAlert(boolean soundAlert) {
        this.soundAlert = soundAlert;
    }

    /** An alert of this camera is still unseen. */
    public boolean hasPendingEvent() {
        return motionAlert || soundAlert;
    }

    /** Drops the thumbnail and the listeners when the page that showed the camera goes. */
    public void release() {
        thumbnail = null;
        updateListener = null;
        synchronized (listeners) {
            listeners.clear();
        }
    }

    // ---- recording plan (DVR) ----

    public void setDvrServiceId(int dvrServiceId) {
        this.dvrServiceId = dvrServiceId;
    }

    /** The plan's service id (0 = no plan). */
    public int getDvrServiceId() {
        return dvrServiceId;
    }

    public void setDvrServiceName(String dvrServiceName) {
        this.dvrServiceName = dvrServiceName;
    }

    public void setDvrStatus(int dvrStatus) {
        this.dvrStatus = dvrStatus;
    }

    /** Days the plan keeps recordings (0 = no plan). */
    public int getDvrDays() {
        return dvrDays;
    }

    /** 1 when a renewed plan is waiting to start. */
    public int getDvrStandby() {
        return dvrStandby;
    }

    /** The camera had a plan and it has ended. */
    public boolean isDvrExpired() {
        return dvrServiceId > 0 && dvrEndTime > 0 && System.currentTimeMillis() > dvrEndTime;
    }

    /** Recordings are kept in the cloud under a running plan. */
    public boolean isCloudStorage() {
        return dvrDays > 0 && !isDvrExpired();
    }

    /** The camera has no running plan, so recorded videos need a subscription. */
    public boolean needsSubscription() {
        return !isCloudStorage();
    }

    // ---- firmware update ----

    /** What the last update check said, or null before any check. */
    public CameraUpdateInfo getUpdateInfo() {
        return updateInfo;
    }

    /**
     * Takes the result of an update check. An update in progress ends as completed once the
     * camera reports that it is up to date.
     */
    public void setCheckResult(CheckCameraRet ret) {
        if (ret == null || ret.iFailFlag != 0) {
            return;
        }
        updateInfo = new CameraUpdateInfo(ret.iUpdateType, ret.sCurrentVersion, ret.sAppVersion,
                ret.sVersion, ret.bForceUpdate);
        notifyChanged(CameraBrief.EVENT_FIRMWARE, updateInfo);
        if (updateState != UPDATE_NONE && updateState != UPDATE_FAILED && ret.iUpdateType == 0) {
            setUpdateState(UPDATE_NONE, 0);
            if (updateListener != null) {
                updateListener.onUpdateCompleted(srcId);
            }
        }
    }

    /** A newer firmware or embedded app is offered. */
    public boolean hasNewFirmware() {
        return updateInfo != null && updateInfo.getStatus() != 0;
    }

    /** The offered update must be installed before the camera can be used. */
    public boolean isMandatoryUpgrade() {
        return hasNewFirmware() && updateInfo.isForced();
    }

    /** The account may start the offered update now. */
    public boolean isUpdatable() {
        return hasNewFirmware() && canEdit() && !isUpdating();
    }

    /** Receives progress and the end of an update this camera runs. */
    public void setUpdateListener(DownloadStatusListener updateListener) {
        this.updateListener = updateListener;
    }

    /** Asks the camera to download and install the offered firmware. */
    public void startUpdate() {
        setUpdateState(UPDATE_PENDING, 0);
        String version = updateInfo == null ? null : updateInfo.getNewVersion();
        PurchaseManager.sendCommand(srcId, CMD_FIRMWARE_UPDATE, -1, version, new PurchaseCallback() {
            @Override
            public void onResult(String id, int command, int subCommand, Object value, int errorCode) {
                if (updateState != UPDATE_PENDING) {
                    return;
                }
                if (errorCode == 0) {
                    setUpdateState(UPDATE_DOWNLOADING, 0);
                    if (updateListener != null) {
                        updateListener.onDownloadProgress(srcId, 0);
                    }
                } else {
                    failUpdate(errorCode);
                }
            }
        });
    }

    /** The camera's answer to the update request: it has the firmware and installs it. */
    public void setUpdateResponse(XmppResultPacket updateResponse) {
        this.updateResponse = updateResponse;
        if (updateState == UPDATE_PENDING || updateState == UPDATE_DOWNLOADING) {
            setUpdateState(UPDATE_INSTALLING, 0);
            if (updateListener != null) {
                updateListener.onDownloadProgress(srcId, 0);
            }
        }
    }

    public XmppResultPacket getUpdateResponse() {
        return updateResponse;
    }

    /** Percent done of the current phase (download or install). */
    public int getUpdateProgress() {
        return updateProgress;
    }

    public boolean isUpdatePending() {
        return updateState == UPDATE_PENDING;
    }

    public boolean isDownloading() {
        return updateState == UPDATE_DOWNLOADING;
    }

    public boolean isInstalling() {
        return updateState == UPDATE_INSTALLING;
    }

    /** An update was asked for and has not ended. */
    public boolean isUpdating() {
        return updateState == UPDATE_PENDING || updateState == UPDATE_DOWNLOADING
                || updateState == UPDATE_INSTALLING;
    }

    /** The camera reported that the update failed. */
    public void markUpdateFailed() {
        failUpdate(-1);
    }

    private void failUpdate(int errorCode) {
        setUpdateState(UPDATE_FAILED, 0);
        if (updateListener != null) {
            updateListener.onUpdateFailed(srcId, errorCode);
        }
    }

    /** Forgets the update state (after it ended, failed, or to offer it again). */
    public void clearUpdateState() {
        updateResponse = null;
        setUpdateState(UPDATE_NONE, 0);
    }

    private void setUpdateState(int state, int progress) {
        boolean changed = updateState != state;
        updateState = state;
        updateProgress = progress;
        if (changed) {
            notifyChanged(CameraBrief.EVENT_UPDATE_STATE, state);
        }
    }

    // ---- listeners ----

    public void addListener(CameraBrief listener) {
        synchronized (listeners) {
            if (listener != null && !listeners.contains(listener)) {
                listeners.add(listener);
            }
        }
    }

    public void removeListener(CameraBrief listener) {
        synchronized (listeners) {
            listeners.remove(listener);
        }
    }

    /** Tells the listeners on the main thread. */
    private void notifyChanged(final int event, final Object data) {
        final List<CameraBrief> targets;
        synchronized (listeners) {
            if (listeners.isEmpty()) {
                return;
            }
            targets = new ArrayList<>(listeners);
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                for (CameraBrief listener : targets) {
                    listener.onCameraChanged(CameraInfo.this, event, data);
                }
            }
        });
    }
}
