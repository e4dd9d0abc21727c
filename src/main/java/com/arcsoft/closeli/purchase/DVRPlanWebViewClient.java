package com.arcsoft.closeli.purchase;

import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Keeps the plan pages in the purchase screen. Once the page leaves the start URL (the payment
 * steps), the refresh button shows so the user can check whether the plan is in place.
 */
class DVRPlanWebViewClient extends WebViewClient {
    final DVRPlanPurchaseActivity activity;

    DVRPlanWebViewClient(DVRPlanPurchaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        view.loadUrl(url);
        return true;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        activity.refreshView.setVisibility(TextUtils.equals(url, activity.purchaseUrl) ? View.GONE : View.VISIBLE);
    }
}
