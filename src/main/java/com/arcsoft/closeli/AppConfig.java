package com.arcsoft.closeli;

/**
 * Build flags of the one product this build makes, Privarex.
 */
public class AppConfig {
    public static ProductType productType = ProductType.Privarex;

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
    public static String channelId = "1";
}
