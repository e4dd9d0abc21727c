package com.arcsoft.share;

import android.app.Activity;

/**
 * One share channel: it keeps the listener of the share in progress and tells it, on the main
 * thread, how the share ended.
 */
public abstract class ShareBase {
    protected Activity activity;
    protected ShareListener listener;

    protected ShareBase(Activity activity) {
        this.activity = activity;
    }

    public void share(String title, ShareListener listener) {
        this.listener = listener;
    }

    public void share(String title, String text, ShareListener listener) {
        this.listener = listener;
    }

    public void share(String title, String text, String url, ShareListener listener) {
        this.listener = listener;
    }

    public void onShareSuccess(final ShareChannel channel) {
        final ShareListener l = listener;
        if (l != null && activity != null) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    l.onShareSucceed(channel);
                }
            });
        }
    }

    public void onShareFailed(final ShareChannel channel) {
        final ShareListener l = listener;
        if (l != null && activity != null) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    l.onShareFailed(channel);
                }
            });
        }
    }

    /** Forgets the listener and the screen. */
    public void dispose() {
        listener = null;
        activity = null;
    }
}
