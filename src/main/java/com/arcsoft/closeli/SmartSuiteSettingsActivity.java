/*
 * Shows one device's smart-suite settings in a JavaScript-bridged WebView, loading the page by
 * POSTing the product key, account token and device MAC to the URL given in the launching intent.
 * onCreate reads the intent extras and either finishes at once when the URL is empty or inflates
 * the layout and runs initViews, which configures the WebView and sends the first POST. onResume
 * sends the same POST again, so the page is rebuilt each time the screen returns to the
 * foreground. EventBus registration lasts from onCreate to onDestroy, and the registered handler
 * does nothing.
 */
package com.arcsoft.closeli;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebSettings;
import android.widget.TextView;

import com.arcsoft.closeli.task.CloudAccountManager;
import com.arcsoft.closeli.event.BusEvent;
import com.arcsoft.closeli.setting.CameraSettingActivity;
import com.arcsoft.closeli.utils.BaseActivity;
import com.privarex.ipc.R;
import com.github.lzyzsd.jsbridge.BridgeWebView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SmartSuiteSettingsActivity extends BaseActivity {
    private String url;
    private String macId;

    private BridgeWebView webView;
    private TextView backLogo;
    private TextView settingsButton;
    String src;
    private String deviceName;
    View loadingView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The isRegistered check stops a second register call, which EventBus rejects for a
        // subscriber that is already registered.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        url = getIntent().getStringExtra("com.privarex.ipc..url");
        // Finishing inside onCreate sends the activity straight to onDestroy, so onResume never
        // runs with a null webView when the URL is missing.
        if (TextUtils.isEmpty(url)) {
            finish();
        } else {
            macId = getIntent().getStringExtra("com.privarex.ipc.macid");
            src = getIntent().getStringExtra("com.privarex.ipc.src");
            deviceName = getIntent().getStringExtra("com.privarex.ipc.devicename");
            setContentView(R.layout.activity_smartsuite_settings);
            initViews();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // This also runs right after onCreate, so the first start posts once from initViews and
        // once here; later resumes resend the current token.
        webView.postUrl(url, buildPostData());
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void initViews() {
        backLogo = (TextView) findViewById(R.id.suite_settings_back_logo);
        backLogo.setText(deviceName);
        backLogo.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });

        settingsButton = (TextView) findViewById(R.id.suite_settings);
        // The settings shortcut needs a source id to pass on, so it is shown only when src is
        // non-empty.
        if (!TextUtils.isEmpty(src)) {
            settingsButton.setVisibility(View.VISIBLE);
            settingsButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    IPCamApplication.getInstance().logEvent("1_Video_CameraSettings");

                    Intent intent = new Intent(SmartSuiteSettingsActivity.this, CameraSettingActivity.class);
                    intent.putExtra("com.privarex.ipc.src", src);
                    startActivity(intent);
                }
            });
        } else {
            settingsButton.setVisibility(View.GONE);
        }

        webView = (BridgeWebView) findViewById(R.id.suite_settings_wv_view);
        // Page loading is handled by the custom client, and pages call back into native code
        // through the default bridge handler below.
        webView.setWebViewClient(new SmartSuiteWebViewClient(this, webView));
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        // The web page may keep state in DOM storage and web databases, so both are switched on
        // along with JavaScript.
        settings.setDomStorageEnabled(true);
        settings.setDatabaseEnabled(true);
        webView.setDefaultHandler(new SmartSuiteJsHandler(this));
        Logger.log("SmartSuiteSettingsActiv", "url = " + url);
        webView.postUrl(url, buildPostData());

        loadingView = findViewById(R.id.suite_settings_ll_loading);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(BusEvent busEvent) {
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    private byte[] buildPostData() {
        // Builds a form-style body, for example productKey=K&token=T&deviceMac=M; the values are
        // joined without URL-encoding, and getBytes uses the platform default charset.
        String postData = "productKey=" + AppConfig.productType.getProductKey() + "&token=" + CloudAccountManager.getToken() + "&deviceMac=" + macId;
        // The token is left out of the log
        Logger.log("SmartSuiteSettingsActiv", "postDta deviceMac = " + macId);
        return postData.getBytes();
    }
}
