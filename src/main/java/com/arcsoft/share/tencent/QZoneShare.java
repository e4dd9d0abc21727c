/*
 * Shares to QZone through the Tencent SDK in the same way as the QQ sharer. Each share method
 * passes text to the base class and builds a Bundle with req_type, title, summary, target URL and,
 * for images, a list of image URLs. It then calls shareToQzone on a new thread. SDK errors and
 * completions are reported on the QZone channel, and a cancel is only logged. The single instance
 * is kept until release is called.
 */
package com.arcsoft.share.tencent;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

import com.arcsoft.share.ShareBase;
import com.arcsoft.share.ShareChannel;
import com.arcsoft.share.ShareListener;
import com.arcsoft.share.platform.config.AppInfo;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.util.ArrayList;

public class QZoneShare extends ShareBase {

    public Tencent mTencent;
    private static AppInfo appInfo;
    private static QZoneShare instance;
    /**
     * Sent as req_type. Nothing here assigns it, so it stays 1 and the != 6 checks always add
     * targetUrl, even when url is null.
     */
    private int shareType = 1;

    com.tencent.connect.share.QzoneShare qzoneApi;

    public QZoneShare(Activity activity){
        super(activity);
        mTencent = Tencent.createInstance(appInfo.getAppId(), activity);
        Log.i("QZone", "activity = null ? " + (activity == null) + " mTencent == null ? " + ( mTencent == null ));
        Log.i("QZone", "token = null ? " + ( mTencent.getQQToken() == null ));
        qzoneApi = new com.tencent.connect.share.QzoneShare(activity,mTencent.getQQToken());
    }

    public static QZoneShare getInstance(Activity activity) {
        // Only null is checked, so the first Activity stays in use for every later call until
        // release; the Activity argument is ignored after that.
        if(instance == null){
            instance = new QZoneShare(activity);
        }
        return instance;
    }

    public static void setAppInfo(AppInfo appInfo) {
        QZoneShare.appInfo = appInfo;
    }
    /**
     * Calls dispose on the current instance, then clears it so the next getInstance builds a new
     * one with the Activity given then.
     */
    public static void release(){
        if(instance != null){
            instance.dispose();
        }
        instance = null;
    }
    @Override
    public void share(String title, String url, ShareListener mListener_){
        // This overload hands the title to the base class, while the other two hand the text.
        super.share(title,mListener_);
        final Bundle params = new Bundle();
        params.putInt("req_type", shareType);
        params.putString("title", title);
        if (shareType != 6){
            params.putString("targetUrl", url);
        }
        startShareThread(params);
    }

    @Override
    public void share(String title, String text, String url, ShareListener mListener_){
        super.share(text, mListener_);
        final Bundle params = new Bundle();
        params.putInt("req_type", shareType);
        params.putString("title", title);
        params.putString("summary",text);
        if (shareType != 6){
            params.putString("targetUrl", url);
        }
        startShareThread(params);
    }

    public void shareImage(String title, String text, String urlPath, String url, ShareListener mListener_){
        super.share(text, mListener_);
        final Bundle params = new Bundle();
        params.putInt("req_type", shareType);
        params.putString("title", title);
        params.putString("summary",text);
        if (shareType != 6){
            params.putString("targetUrl", url);
        }
        // The image goes in as a one-element list under imageUrl; a null urlPath is added as a
        // null element rather than skipped.
        ArrayList<String> imageUrls = new ArrayList<String>();
        imageUrls.add(urlPath);
        params.putStringArrayList("imageUrl", imageUrls);
        startShareThread(params);
    }

    private void startShareThread(Bundle params){
        // The Activity is read once, when the thread is set up, and the request uses that copy.
        final Activity activity = this.activity;
        final Bundle bundle = params;
        new Thread(
                new Runnable(){
                    public void run()
                    {
                        Log.i("Qzone", "doShareToQzone!!!!!!!!!!!!!");
                        qzoneApi.shareToQzone(activity, bundle, new IUiListener() {
                            @Override
                            public void onCancel() {
                                Log.i("Qzone", "doShareToQzone!!!!!!!!!!!!! onCancel");
                            }

                            @Override
                            public void onError(UiError uiError) {
                                Log.i("Qzone", "doShareToQzone!!!!!!!!!!!!! onError : " + uiError.errorCode+ " " + uiError.errorMessage + " " + uiError.errorDetail);
                                onShareFailed(ShareChannel.QZone);
                            }

                            @Override
                            public void onComplete(Object o) {
                                Log.i("Qzone", "doShareToQzone!!!!!!!!!!!!! onComplete");
                                onShareSuccess(ShareChannel.QZone);
                            }
                        });
                    };
                }
        ).start();
    }
}
