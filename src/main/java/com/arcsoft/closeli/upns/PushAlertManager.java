package com.arcsoft.closeli.upns;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.arcsoft.closeli.task.CloudAccountManager;
import com.arcsoft.esd.EsdCloud;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Camera alerts pushed to this phone: the account they are registered for, and whether they run.
 * Also a camera's alert settings kept by the cloud (alert mails and their addresses, the alert
 * count): those calls run in the background and answer on the main thread with code 0 when done,
 * 201 when the sign-in is no longer valid, -1 for a camera unknown to the account.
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

    private static void answer(final PushAlertCallback callback, final int code, final Object data) {
        if (callback != null) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    callback.onResult(code, data);
                }
            });
        }
    }

    private static void background(Runnable job) {
        new Thread(job, "PushAlertManager").start();
    }

    /** The camera's subscription bits, as a SubscribeStatus. */
    public static void getStatus(final String srcId, final PushAlertCallback callback) {
        final String cloudToken = CloudAccountManager.getToken();
        background(new Runnable() {
            @Override
            public void run() {
                int flags = EsdCloud.getInstance().getSubscribeFlags(cloudToken, srcId);
                answer(callback, flags < 0 ? -1 : 0, flags < 0 ? null : new SubscribeStatus(flags));
            }
        });
    }

    /** Whether alert mails are on for the camera, as a Boolean. */
    public static void getEmailAlert(final String srcId, final PushAlertCallback callback) {
        final String cloudToken = CloudAccountManager.getToken();
        background(new Runnable() {
            @Override
            public void run() {
                int on = EsdCloud.getInstance().getEmailAlert(cloudToken, srcId);
                answer(callback, on < 0 ? -1 : 0, on < 0 ? null : Boolean.valueOf(on == 1));
            }
        });
    }

    /** Turns the camera's alert mails on or off. */
    public static void setEmailAlert(final String srcId, final boolean enabled, final PushAlertCallback callback) {
        final String cloudToken = CloudAccountManager.getToken();
        background(new Runnable() {
            @Override
            public void run() {
                answer(callback, EsdCloud.getInstance().setEmailAlert(cloudToken, srcId, enabled), Boolean.valueOf(enabled));
            }
        });
    }

    /** The addresses the camera's alert mails go to, as an ArrayList of String. */
    public static void getEmails(final String srcId, final PushAlertCallback callback) {
        final String cloudToken = CloudAccountManager.getToken();
        background(new Runnable() {
            @Override
            public void run() {
                String[] emails = EsdCloud.getInstance().getEmails(cloudToken, srcId);
                answer(callback, emails == null ? -1 : 0, emails == null ? null : new ArrayList<String>(Arrays.asList(emails)));
            }
        });
    }

    /** How many alerts the camera has, as an Integer. */
    public static void requestMultiAlert(final String srcId, final PushAlertCallback callback) {
        final String cloudToken = CloudAccountManager.getToken();
        background(new Runnable() {
            @Override
            public void run() {
                int count = EsdCloud.getInstance().getAlertCount(cloudToken, srcId);
                answer(callback, count < 0 ? -1 : 0, count < 0 ? null : Integer.valueOf(count));
            }
        });
    }
}
