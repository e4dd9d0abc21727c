package com.arcsoft.closeli.ui.login;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.style.ClickableSpan;
import android.view.View;

/**
 * A link in a text that opens its page in the browser.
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
        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }
}
