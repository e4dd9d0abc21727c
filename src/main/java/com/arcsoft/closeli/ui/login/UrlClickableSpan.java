package com.arcsoft.closeli.ui.login;

import android.content.Context;
import android.content.Intent;
import android.text.style.ClickableSpan;
import android.view.View;

import com.arcsoft.closeli.WebViewActivity;

/**
 * A link in a text that opens its page in the app's web page screen (WebViewActivity).
 */
class UrlClickableSpan extends ClickableSpan {
    private final Context context;
    private final String url;

    UrlClickableSpan(Context context, String url) {
        this.context = context;
        this.url = url;
    }

    @Override
    public void onClick(View widget) {
        context.startActivity(new Intent(context, WebViewActivity.class).putExtra("com.privarex.ipc..url", url));
    }
}
