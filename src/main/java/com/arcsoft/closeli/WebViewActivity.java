/*
 * Shows a web page from an intent URL with a title bar, and finishes at once when no URL is given.
 * initViews shows the given title, or a loading text when it is empty, and loads the page with
 * JavaScript on. Page events go to EulaWebViewClient and EulaChromeClient. The back logo and the
 * close button both exit, while the back key first steps back through the page history.
 */
package com.arcsoft.closeli;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;

import com.arcsoft.closeli.utils.BaseActivity;
import com.privarex.ipc.R;

public class WebViewActivity extends BaseActivity {

    private String title;
    private String url;
    private WebView webView;
    TextView backLogo;
    private TextView closeButton;
    View loadingView;
    boolean changeTitle;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        title = getIntent().getStringExtra("com.privarex.ipc..title");
        url = getIntent().getStringExtra("com.privarex.ipc..url");
        // The changetitle extra defaults to true when the caller does not set it.
        changeTitle = getIntent().getBooleanExtra("com.privarex.ipc..changetitle", true);
        if (TextUtils.isEmpty(url)) {
            // Finishing before setContentView leaves webView null; because the activity goes
            // straight to onDestroy, onBackPressed never reads it.
            finish();
        } else {
            setContentView(R.layout.webview_activity);
            initViews();
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void initViews() {
        backLogo = (TextView) findViewById(R.id.eula_tv_back_logo);

        if (!TextUtils.isEmpty(title)) {
			backLogo.setText(title);
		} else {
			backLogo.setText(R.string.loading);
		}

        backLogo.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
        webView = (WebView) findViewById(R.id.eula_wv_view);
        webView.setWebViewClient(new EulaWebViewClient(this));
        webView.setWebChromeClient(new EulaChromeClient(this));
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        webView.loadUrl(url);
        loadingView = findViewById(R.id.eula_ll_loading);
        closeButton = (TextView) findViewById(R.id.eula_tv_close);
		closeButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});

    }

    @Override
    public void onBackPressed() {
        // The back key steps back through page history first and closes the screen only when no
        // earlier page remains.
        if (webView.canGoBack()) {
			webView.goBack();
		} else {
			super.onBackPressed();
		}
    }
}
