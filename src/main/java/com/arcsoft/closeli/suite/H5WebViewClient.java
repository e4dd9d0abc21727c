/*
 * Drives the loading bar of one pager page and covers load errors. onPageStarted shows the
 * progress bar and onPageFinished hides it, each before passing to BridgeWebViewClient; URL
 * loading and SSL errors go straight to the base class.
 */
package com.arcsoft.closeli.suite;

import android.graphics.Bitmap;
import android.net.http.SslError;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.widget.ProgressBar;

import com.privarex.ipc.R;
import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.github.lzyzsd.jsbridge.BridgeWebViewClient;

class H5WebViewClient extends BridgeWebViewClient {
    final H5PagerAdapter pager;
    private ProgressBar loadingBar;

    H5WebViewClient(H5PagerAdapter adapter, BridgeWebView webView, ProgressBar loadingBar2) {
        super(webView);
        pager = adapter;
        loadingBar = loadingBar2;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        return super.shouldOverrideUrlLoading(view, url);
    }

    @Override
    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        super.onReceivedSslError(view, handler, error);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        loadingBar.setVisibility(View.GONE);
        super.onPageFinished(view, url);
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        loadingBar.setVisibility(View.VISIBLE);
        super.onPageStarted(view, url, favicon);
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        // Does not call super; replaces the page with the localized network-error string as HTML,
        // with no base URL.
        view.loadDataWithBaseURL(null, pager.context.getString(R.string.network_error_try_again), "text/html", "UTF-8", null);
    }
}
