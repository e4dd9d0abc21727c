package com.arcsoft.closeli;

/**
 * The cloud servers the app talks to. {@link #server} points them all at one host.
 */
public class SecurityConfig {
    public static String server = "localhost";

    public static String getAuthServer() {
        return "https://" + server + "/auth";
    }

    public static String getOauthServer() {
        return "https://" + server + "/oauth";
    }

    public static String getCdsServer() {
        return server;
    }

    /** True when the app talks to the staging servers (never for this build). */
    public static boolean isStaging() {
        return false;
    }

    /** Base URL of the web API the app's H5 pages post to. */
    public static String getApiBaseUrl() {
        return "https://" + server + "/api";
    }

    /** True when the cloud's streams and files come over HTTPS (the players then check its certificate). */
    public static boolean isHttpsEnabled() {
        return getApiBaseUrl().startsWith("https:");
    }

    /** Time-out of one request to the IoT cloud, in ms. */
    public static long getTimeout() {
        return 30000L;
    }
}
