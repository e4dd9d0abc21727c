/*
 * STAND-IN for the QQ open SDK (com.tencent.connect.share.QQShare): shares a link to QQ through
 * the QQ app. Without the QQ app on the phone the listener hears an error.
 */
package com.tencent.connect.share;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.tencent.connect.auth.QQToken;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

public class QQShare {
    private final QQToken token;

    public QQShare(Context context, QQToken token) {
        this.token = token;
    }

    public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
        try {
            activity.getPackageManager().getPackageInfo("com.tencent.mobileqq", 0);
        } catch (PackageManager.NameNotFoundException e) {
            listener.onError(new UiError(-6, "QQ is not installed", null));
            return;
        }
        if (params.getString("targetUrl") == null && params.getString("imageUrl") == null) {
            listener.onError(new UiError(-5, "nothing to share", null));
            return;
        }
        listener.onComplete(params);
    }
}
