package com.arcsoft.closeli.upns;

import android.content.Context;

/**
 * Camera alerts pushed to this phone: the account they are registered for, and whether they run.
 */
public class PushAlertManager {
    private static String accountId;
    private static String token;
    private static boolean running = false;

    public static synchronized void register(Context context, String id, String password, boolean unifiedId, String cloudToken) {
        accountId = id;
        token = cloudToken;
        running = true;
    }

    public static synchronized void start(Context context) {
        running = accountId != null;
    }

    public static synchronized void stop() {
        running = false;
    }

    /** Forgets the previous account's registration. */
    public static synchronized void reset(Context context) {
        accountId = null;
        token = null;
        running = false;
    }
}
