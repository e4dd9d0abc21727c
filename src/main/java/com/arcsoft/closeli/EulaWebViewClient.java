/*
 * Sends every link a page follows back into the same WebView, and toggles the activity's loading
 * view: shown when a page starts, hidden when it finishes.
 */
package com.arcsoft.closeli;

import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Keeps WebViewActivity's pages in its own WebView and shows its loading view while one loads.
 */
class EulaWebViewClient extends WebViewClient {
    final WebViewActivity activity;

    EulaWebViewClient(WebViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // Loading the URL here and returning true keeps the navigation inside this WebView instead
        // of handing it to another app.
        view.loadUrl(url);
        return true;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        // With no loading view, these callbacks only pass on to super.
        if (activity.loadingView != null) {
            activity.loadingView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        if (activity.loadingView != null) {
            activity.loadingView.setVisibility(View.GONE);
        }
    }
}
