package com.arcsoft.share.douban.broadcast;

import android.app.Activity;
import android.app.ProgressDialog;
import android.text.TextUtils;

import com.arcsoft.share.ShareBase;
import com.arcsoft.share.ShareChannel;
import com.arcsoft.share.ShareListener;
import com.arcsoft.share.douban.net.NetworkClient;
import com.loopj.android.http.RequestParams;

/**
 * Shares a clip's link as a Douban broadcast (status) of the signed-in Douban user.
 */
public class DoubanShare extends ShareBase {
    private static final String BROADCAST_URL = "https://api.douban.com/shuo/v2/statuses/";
    private static DoubanShare instance;
    /** The Douban sign-in of this app; null until the user signs in. */
    private String accessToken;
    private ProgressDialog progress;

    private DoubanShare(Activity activity) {
        super(activity);
    }

    public static DoubanShare getInstance(Activity activity) {
        if (instance == null || instance.activity != activity) {
            instance = new DoubanShare(activity);
        }
        return instance;
    }

    public boolean isLoggedIn() {
        return !TextUtils.isEmpty(accessToken);
    }

    public void logout() {
        accessToken = null;
    }

    /** Posts the text, the link and the picture (a local file) as one broadcast. */
    public void shareImage(String title, String text, String imagePath, String url, ShareListener listener) {
        super.share(title, text, url, listener);
        if (listener != null) {
            listener.onShareStart(ShareChannel.Douban);
        }
        if (!isLoggedIn()) {
            onShareFailed(ShareChannel.Douban);
            return;
        }
        RequestParams params = new RequestParams();
        params.put("text", title + "\n" + text);
        params.put("rec_url", url);
        params.put("source", accessToken);
        try {
            if (!TextUtils.isEmpty(imagePath)) {
                params.put("image", new java.io.File(imagePath));
            }
        } catch (java.io.FileNotFoundException e) {
            // without its picture the broadcast still carries the link
        }
        progress = ProgressDialog.show(activity, null, title, true, false);
        NetworkClient.getInstance(activity).sendWithCallback(BROADCAST_URL, params, new DoubanCallback(this, activity));
    }

    public void dismissProgress() {
        if (progress != null) {
            progress.dismiss();
            progress = null;
        }
    }
}
