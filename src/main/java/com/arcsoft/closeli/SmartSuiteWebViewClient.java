/*
 * Shows the settings screen's loading view while a page loads and hides it when loading finishes,
 * then hands each event on to the bridge client so its own page handling still runs.
 */
package com.arcsoft.closeli;

import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebView;

import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.github.lzyzsd.jsbridge.BridgeWebViewClient;

/**
 * Shows the smart-suite settings page's loading view while a page loads.
 */
class SmartSuiteWebViewClient extends BridgeWebViewClient {
    final SmartSuiteSettingsActivity activity;

    SmartSuiteWebViewClient(SmartSuiteSettingsActivity activity, BridgeWebView webView) {
        super(webView);
        this.activity = activity;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        // The null check lets page events arrive before the activity has set its loading view.
        if (activity.loadingView != null) {
            activity.loadingView.setVisibility(View.VISIBLE);
        }
        super.onPageStarted(view, url, favicon);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        if (activity.loadingView != null) {
            activity.loadingView.setVisibility(View.GONE);
        }
        super.onPageFinished(view, url);
    }
}
