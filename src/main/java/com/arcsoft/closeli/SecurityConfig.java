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
}
