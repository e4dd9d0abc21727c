package com.arcsoft.closeli;

import android.text.TextUtils;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

/**
 * Puts the page's own title in WebViewActivity's title bar when the caller allowed it.
 */
class EulaChromeClient extends WebChromeClient {
    final WebViewActivity activity;

    EulaChromeClient(WebViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
        super.onReceivedTitle(view, title);
        if (activity.changeTitle && !TextUtils.isEmpty(title)) {
            activity.backLogo.setText(title);
        }
    }
}
