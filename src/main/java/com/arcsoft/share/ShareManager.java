package com.arcsoft.share;

import android.app.Activity;
import android.graphics.Bitmap;

import com.arcsoft.closeli.utils.DeviceUtils;
import com.arcsoft.share.douban.broadcast.DoubanShare;
import com.arcsoft.share.platform.config.AppInfo;
import com.arcsoft.share.tencent.QQShare;
import com.arcsoft.share.tencent.QZoneShare;
import com.privarex.ipc.R;

/**
 * Shares a clip's link to a social channel: QQ and QZone through the QQ app, Douban as a
 * broadcast. WeiXin and Weibo have no SDK in this build, so they are never available.
 */
public class ShareManager {
    private static ShareManager instance;
    private final Activity activity;

    private ShareManager(Activity activity) {
        this.activity = activity;
        AppInfo qq = new AppInfo(activity.getString(R.string.qq_app_id));
        QQShare.setAppInfo(qq);
        QZoneShare.setAppInfo(qq);
        // the QZone share of an earlier screen gives way to one on this screen
        QZoneShare.release();
    }

    public static synchronized ShareManager getInstance(Activity activity) {
        if (instance == null || instance.activity != activity) {
            instance = new ShareManager(activity);
        }
        return instance;
    }

    /** Forgets the screen; a share in progress still reports how it ended. */
    public static synchronized void release() {
        instance = null;
    }

    public boolean isChannelAvailable(ShareChannel channel) {
        switch (channel) {
            case QQ:
            case QZone:
                return DeviceUtils.isAppInstalled(activity, "com.tencent.mobileqq");
            case Douban:
                return true;
            default:
                return false;
        }
    }

    public boolean isLoggedIn(ShareChannel channel) {
        return channel == ShareChannel.Douban && DoubanShare.getInstance(activity).isLoggedIn();
    }

    public void logout(ShareChannel channel) {
        if (channel == ShareChannel.Douban) {
            DoubanShare.getInstance(activity).logout();
        }
    }

    /** Shares with a picture held in memory (the channels that take one). */
    public void shareWithBitmap(String title, String text, Bitmap thumb, String url, ShareListener listener, ShareChannel channel) {
        if (listener != null) {
            listener.onShareFailed(channel);
        }
    }

    /** Shares with a picture given by its path (a local file, or a URL for QQ and QZone). */
    public void shareWithImagePath(String title, String text, String imagePath, String url, ShareListener listener, ShareChannel channel) {
        if (!isChannelAvailable(channel)) {
            if (listener != null) {
                listener.onShareFailed(channel);
            }
            return;
        }
        if (channel == ShareChannel.QQ) {
            QQShare.getInstance(activity).shareImage(title, text, imagePath, url, listener);
        } else if (channel == ShareChannel.QZone) {
            QZoneShare.getInstance(activity).shareImage(title, text, imagePath, url, listener);
        } else if (channel == ShareChannel.Douban) {
            DoubanShare.getInstance(activity).shareImage(title, text, imagePath, url, listener);
        }
    }
}
