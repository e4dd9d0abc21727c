/*
 * Holds the app's build flags and shared run-time values as public static fields that other
 * classes read directly, with no instances or accessors; only PlayerSettings is an object, reached
 * through the final settings field. The flags are grouped by area: account, device cloud, main
 * page and camera list, plans, player, timeline, camera settings and setup, followed by states
 * that screens write while running. Every field but settings is non-final, so each initializer is
 * only a starting value that code can reassign at run time.
 */
package com.arcsoft.closeli;

/**
 * Build flags of the one product this build makes, Privarex, and a few run-time states that the
 * screens share. A branch that only another product's flags would take stays in the code.
 */
public class AppConfig {
    /**
     * Non-final like the flags below, so the product could be switched at run time; nothing in
     * this class does so.
     */
    public static ProductType productType = ProductType.Privarex;

    /**
     * Because these fields are not final, the compiler does not inline them, so a value changed at
     * run time is seen by every later read.
     */
    public static boolean supportTutorial = true;
    public static boolean supportAutoLogin = false;
    public static boolean isFisheye = false;

    public static boolean hideAutoLoginCheckbox = false;
    public static boolean disableLoginButton = false;
    public static boolean enableAccountHints = true;
    public static boolean experienceButtonEnabled = false;
    public static boolean showNewsletter = true;
    public static boolean showResetPasswordLink = true;
    public static boolean storageSelectable = false;
    public static boolean confirmEmailAfterRegister = false;
    public static boolean loginAfterRegister = true;
    public static boolean storePlainPassword = false;
    public static boolean keepPasswordWhenShortToken = false;
    public static boolean accountNotExistAsUserNotExist = false;
    public static boolean emailActivationRequired = false;
    public static boolean skipActivateEmail = false;
    public static boolean vipEnabled = false;
    public static boolean needVipCheck = false;
    public static boolean useV2Download = false;
    /**
     * Kept as the text "1", not a number, so it is compared or sent as a string.
     */
    public static String channelId = "1";

    // Camera commands and settings go through the device cloud (PurchaseManager), which checks the
    // camera's plan, rather than straight to the camera over XMPP.
    public static boolean usePurchaseService = true;
    // Settings screens wait for the server's answer before they show a change.
    public static boolean waitForServerResult = true;

    // Main page and camera list.
    public static boolean groupEnabled = false;
    public static boolean rateEnabled = false;
    public static boolean saveSortOrder = true;
    public static boolean syncLocalOrder = true;
    public static boolean showUpgradeComplete = true;
    public static boolean supportReceivedNotification = true;
    public static boolean runStartupTask = true;
    public static boolean enableStatusPoller = true;
    public static boolean showBuyEntry = false;
    public static boolean showExperienceVideo = false;
    public static boolean showHemuBanner = false;
    public static boolean keepLinkService = false;
    public static boolean addCameraEnabled = true;
    public static boolean useCameraTypeChooser = false;
    public static boolean useDeviceTypeChooser = false;
    public static boolean enableEvents = true;
    /**
     * A camera row on the main page shows the change-Wi-Fi entry of an offline camera only when
     * enableHub and enableChangeWifi are both true; with both false here, that entry stays hidden
     * for every camera.
     */
    public static boolean enableHub = false;
    public static boolean enableHubShare = false;
    public static boolean enableChangeWifi = false;
    public static boolean appWidgetEnabled = true;
    /**
     * 30 minutes, or 1,800,000 ms where milliseconds are needed.
     */
    public static int widgetUpdateIntervalMinutes = 30;
    public static boolean serverSyncEnabled = false;
    public static boolean reconnectAfterUpdate = true;

    // Plans and purchases.
    public static boolean dvrEnabled = true;
    public static boolean subscriptionEnabled = true;
    public static boolean dvrPromptEnabled = true;
    public static boolean dvrServiceEnabled = true;
    public static boolean useHemuPurchase = false;
    public static boolean privarexPlanEnabled = true;
    public static boolean cloudPurchaseEnabled = false;
    public static boolean enablePurchase = true;
    public static boolean adsEnabled = false;
    public static boolean bannerEnabled = false;
    public static boolean hideBanner = false;
    public static boolean useTimelineBanner = false;

    // Player.
    public static boolean enableVoice = true;
    public static boolean enableScreenshot = true;
    public static boolean enableAudioTalk = true;
    public static boolean talkAllowedByDefault = true;
    public static int audioTalkTimeout = 0;
    public static boolean enableFullscreen = true;
    public static boolean enableManualRecord = true;
    public static boolean enableDial = true;
    public static boolean enablePresets = false;
    public static boolean enableHelp = false;
    public static boolean enableEventSave = false;
    public static boolean enableBack15s = false;
    public static boolean enableTimeToggle = false;
    // The HD / SD / auto choice over the video: the camera's setting 30 (1 on, 0 off, 2 auto).
    public static boolean enableBitrateSwitch = true;
    public static boolean supportVideoQuality = false;
    public static boolean supportFaceRecognition = false;
    public static boolean showEventEntry = true;
    public static boolean showHighlights = false;
    public static boolean supportsClipActions = true;
    public static boolean useShareMenu = false;
    public static boolean hideActionsOnLive = false;
    public static boolean hasSecondControlBar = false;
    public static boolean disableBottomCenter = false;
    public static boolean heMuBarEnabled = false;
    public static boolean heMuBarPreferred = false;
    public static boolean supportHeMuPtz = false;
    public static boolean keepRotationInPtz = false;
    public static boolean suiteSpeakerEnabled = false;
    public static boolean openSettingsDirectly = true;
    public static boolean notifySettingsOpened = false;
    public static boolean showSettingsBadge = false;
    public static boolean supportFisheye = true;
    public static boolean supportFisheyeInstall = true;
    public static boolean fisheyeDewarpSupported = true;
    public static boolean isFisheyeModel = false;
    public static boolean isFisheyeProModel = false;
    public static boolean renderConfigEnabled = false;
    public static boolean playerDebugConfig = false;
    /**
     * The reference is final and shared by every reader; the two fields inside have no setters, so
     * isHardwareDecodeEnabled() always answers false and getConnectionType() always 0.
     */
    public static final PlayerSettings settings = new PlayerSettings();
    public static boolean supportRotation = true;
    public static boolean alignVideoSize = false;
    public static boolean stretchToScreen = false;
    public static boolean showThumbnailPreview = true;
    public static boolean showLoadingProgress = true;
    public static boolean firstShowImageEnabled = false;
    public static boolean showTimelineIntroduce = false;
    public static boolean supportManyAlert = false;
    public static boolean unionPlatform = false;
    public static boolean reusePlayerForDvr = false;
    public static boolean disableStreamListener = false;
    public static boolean skipRestartDialog = false;
    public static boolean allowNearestPlayback = false;
    public static boolean singleClipOnRecordingDevice = false;
    public static boolean singleClipTimeline = false;
    /** Ms without a touch before the player's flow saver (message 10013) stops the stream; 0 turns it off. */
    public static int touchHideDelay = 300000;
    /** Ms a player waits for the first callback before it reports a timeout; 0 turns it off. */
    public static int playerTimeout = 30000;

    // Timeline and recorded videos.
    public static boolean supportLocalStorageTimeline = true;
    public static boolean loadOneDayTimeline = false;
    public static boolean forceLoad = false;
    public static boolean useAltTimeFormat = false;
    public static long timelineChannelId = 0L;
    public static boolean timelineSynchronized = false;
    public static long previewRefreshInterval = 10000L;
    public static boolean hasCloudTab = false;
    public static boolean hasLocalTab = false;
    public static boolean showTimelapseTab = false;
    public static boolean scheduleRecordEnabled = false;
    public static boolean manualRecordEnabled = false;
    public static boolean useDayTitle = true;
    public static boolean loadEditModeEvents = false;
    public static boolean editEnabled = false;
    public static boolean fastPlayEnabled = false;
    public static boolean shareEnabled = false;
    public static boolean shareEmailEnabled = true;
    public static boolean shareFacebookEnabled = false;
    public static boolean shareYouTubeEnabled = false;
    public static boolean shareWeiXinEnabled = false;
    public static boolean shareWeiXinTimelineEnabled = false;
    public static boolean shareWeiboEnabled = false;
    // The QQ channels (the QQ SDK that the share code uses) of this Chinese-market product.
    public static boolean shareQQEnabled = true;
    public static boolean shareQZoneEnabled = true;
    public static boolean shareDoubanEnabled = false;
    public static boolean shareTwitterEnabled = false;

    // Camera settings.
    public static boolean supportMotionDetection = true;
    public static boolean supportSoundDetection = true;
    public static boolean supportFaceDetection = true;
    public static boolean enableMotionRegions = true;
    public static boolean showMotionRegionOnToggle = true;
    public static boolean supportPhoneNotification = true;
    public static boolean useNotificationActivity = false;
    public static boolean useNotificationStopTitle = false;
    public static boolean scheduleSwitchEnabled = true;
    public static boolean supportAutoTurnSchedule = false;
    public static boolean supportLocationSchedule = false;
    public static boolean hidePhoneScheduleSummary = false;
    public static boolean showScheduleTurnOffHint = true;
    public static boolean showDisabledAsSelected = false;
    public static boolean customSettingLayout = false;
    public static boolean useBlockCameraTitle = false;
    public static boolean cameraSwitchOnOffTitle = false;
    public static boolean isNameCheckDisabled = false;
    public static boolean showProgressDialog = true;
    public static boolean showConnectingDialog = true;
    public static boolean showTimeZone = true;
    public static boolean showAntiFlicker = true;
    public static boolean showDeviceId = true;
    public static boolean supportsMacCopy = false;
    public static boolean supportsUpdate = true;
    public static boolean supportsWifi = true;

    // Camera setup.
    public static boolean showSetupAnimation = true;
    public static boolean wifiListEnabled = true;
    public static boolean hideWifiNameListOnPageChange = false;
    public static boolean timeZoneSyncEnabled = true;
    public static boolean useSupportedTimeZones = true;
    public static boolean isDomesticBuild = false;
    public static boolean useLightStyle = false;
    public static boolean localMode = false;
    public static boolean offlineMode = false;

    // Run-time states shared by the screens.
    public static boolean mainPageEntered = false;
    public static boolean mainPagePaused = false;
    public static boolean mainPageResumed = false;
    /**
     * Null until a screen sets it, so a reader must allow for null.
     */
    public static String playingSrcId = null;
    /** Ms between camera-list status polls: 15 s after a touch, 60 s once the page idles. */
    public static int refreshInterval = 15000;
    public static boolean playerInBackground = false;
    public static boolean keyguardLocked = false;
    public static boolean publicPlayerFlag = false;
    public static boolean limitTextureSize = true;
    public static boolean showToolButtons = true;
    public static boolean wifiChangePending = false;
    public static boolean searchInProgress = false;

    /**
     * The player's decoding and connection settings.
     */
    public static class PlayerSettings {
        /**
         * No code in AppConfig writes this, so it stays false.
         */
        private boolean hardwareDecode = false;
        /**
         * Stays 0, not 2, so the larger play buffer that type 2 gets is never chosen.
         */
        private int connectionType = 0;

        public boolean isHardwareDecodeEnabled() {
            return hardwareDecode;
        }

        /** The player gives connection type 2 a larger play buffer. */
        public int getConnectionType() {
            return connectionType;
        }
    }
}
