package com.arcsoft.closeli.utils;

import android.content.Context;

/**
 * Rules and local data of a cloud account.
 */
public class AccountUtils {
    public static int getPasswordMinLength() {
        return 6;
    }

    public static int getPasswordMaxLength() {
        return 20;
    }

    /** Deletes what the previous account kept on this phone: its local databases. */
    public static void clearAccountData(Context context) {
        for (String name : context.databaseList()) {
            context.deleteDatabase(name);
        }
    }
}
