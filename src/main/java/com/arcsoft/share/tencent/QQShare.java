/*
 * Shares to QQ through the Tencent SDK for one Activity. Each share method hands its arguments to
 * the base class, then builds a Bundle with title, summary, an optional target URL, the app's
 * label, req_type and cflag. startShareThread then calls shareToQQ on a new thread, and results
 * are reported on the QQ channel. getInstance keeps one shared instance and rebuilds it whenever a
 * different Activity is passed.
 */
package com.arcsoft.share.tencent;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;

import com.arcsoft.share.ShareBase;
import com.arcsoft.share.ShareChannel;
import com.arcsoft.share.ShareListener;
import com.arcsoft.share.platform.config.AppInfo;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

/**
 * setAppInfo must be called before the first getInstance, because the constructor reads appInfo.
 * There is no release here, so the most recent Activity stays held.
 */
public class QQShare extends ShareBase {

    public Tencent mTencent;
    private static QQShare instance;
    private static AppInfo appInfo;
    /**
     * Sent as req_type. Nothing in this class assigns it, so it stays 1 and the != 5 branch in
     * every share method always adds title and summary.
     */
    private int shareType = 1;
    /**
     * Sent as cflag; it stays 0.
     */
    private int flags = 0;

    com.tencent.connect.share.QQShare qqApi = null;
    public QQShare(Activity activity){
        super(activity) ;
        // The Tencent instance and the QQ share API are both built from this Activity, so an
        // instance is tied to it.
        mTencent = Tencent.createInstance(appInfo.getAppId(), activity);
        Log.i("QZone", "activity = null ? " + (activity == null) + " mTencent == null ? " + ( mTencent == null ));
        Log.i("QZone", "token = null ? " + ( mTencent.getQQToken() == null ));
        qqApi = new com.tencent.connect.share.QQShare(activity, mTencent.getQQToken());
    }

    public static QQShare getInstance(Activity activity) {
        // The Activity is compared by reference: a different Activity gets a fresh Tencent
        // instance and share API, and the old instance is dropped.
        if(instance == null || instance.activity != activity){
            instance = new QQShare(activity);
        }
        return instance;
    }

    public static void setAppInfo(AppInfo appInfo) {
        QQShare.appInfo = appInfo;
    }

    @Override
    public void share(String title, String text, ShareListener mListener_){
        super.share(title,mListener_);
        final Bundle params = new Bundle();
        if (shareType != 5) {
            params.putString("title", title);
            // In this overload both title and summary carry the title, and text is sent as the
            // target URL; a null text simply leaves targetUrl out.
            params.putString("summary", title);
            if (text != null){
                params.putString("targetUrl", text);
            }
        }
        // If the package lookup fails, the exception is swallowed and the Bundle goes out without
        // appName.
        try{
            PackageInfo packageinfo = activity.getPackageManager().getPackageInfo(activity.getPackageName(), PackageManager.GET_CONFIGURATIONS);
            params.putString("appName", activity.getPackageManager().getApplicationLabel(packageinfo.applicationInfo).toString());
        }catch (Exception ex){

        }
        // req_type and cflag are added after the optional keys, so they are present in every
        // request.
        params.putInt("req_type", shareType);
        params.putInt("cflag", flags);

        startShareThread(params);
    }

    /**
     * The request runs on a new thread. Errors and completions reach the base class as failure or
     * success; a cancel is only logged.
     */
    private void startShareThread(Bundle params){
        // The Activity is read once, when the thread is set up, and the Runnable uses that copy.
        final Activity activity = this.activity;
        final Bundle bundle = params;
        new Thread(
                new Runnable(){
                    public void run()
                    {
                        Log.i("QQ", "doShareToQQ!!!!!!!!!!!!!");
                        qqApi.shareToQQ(activity, bundle, new IUiListener() {
                            @Override
                            public void onCancel() {
                                Log.i("QQ", "doShareToQQ!!!!!!!!!!!!! onCancel");
                            }

                            @Override
                            public void onError(UiError uiError) {
                                Log.i("QQ", "doShareToQQ!!!!!!!!!!!!! onError : " + uiError.errorCode+ " " + uiError.errorMessage + " " + uiError.errorDetail);
                                onShareFailed(ShareChannel.QQ);
                            }

                            @Override
                            public void onComplete(Object o) {
                                Log.i("QQ", "doShareToQQ!!!!!!!!!!!!! onComplete");
                                onShareSuccess(ShareChannel.QQ);
                            }
                        });
                    };
                }
        ).start();
    }

    @Override
    public void share(String title, String text, String url, ShareListener mListener_){
        // Unlike the two-string overload, text goes into summary and url into targetUrl.
        super.share(title, text, mListener_);

        final Bundle params = new Bundle();
        if (shareType != 5) {
            params.putString("title", title);
            params.putString("summary", text);
            if (url != null){
                params.putString("targetUrl", url);
            }
        }
        try{
            PackageInfo packageinfo = activity.getPackageManager().getPackageInfo(activity.getPackageName(), PackageManager.GET_CONFIGURATIONS);
            params.putString("appName", activity.getPackageManager().getApplicationLabel(packageinfo.applicationInfo).toString());
        }catch (Exception ex){

        }
        params.putInt("req_type", shareType);
        params.putInt("cflag", flags);

        startShareThread(params);
    }

    public void shareImage(String title, String text, String urlPath, String url, ShareListener mListener_){
        // Builds the same Bundle as the three-string share, plus imageUrl as a single string when
        // urlPath is not null; urlPath is also handed to the base class.
        super.share(title, text, urlPath, mListener_);

        final Bundle params = new Bundle();
        if (shareType != 5) {
            params.putString("title", title);
            params.putString("summary", text);
            if (url != null){
                params.putString("targetUrl", url);
            }
        }
        if (urlPath != null){
            params.putString("imageUrl", urlPath);
        }
        try{
            PackageInfo packageinfo = activity.getPackageManager().getPackageInfo(activity.getPackageName(), PackageManager.GET_CONFIGURATIONS);
            params.putString("appName", activity.getPackageManager().getApplicationLabel(packageinfo.applicationInfo).toString());
        }catch (Exception ex){

        }
        params.putInt("req_type", shareType);
        params.putInt("cflag", flags);

        startShareThread(params);
    }
}
