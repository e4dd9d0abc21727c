/*
 * STAND-IN for JsBridge (com.github.lzyzsd:jsbridge): a WebView whose page sends messages to the
 * app by loading "yy://message/<url-encoded text>"; BridgeWebViewClient hands them to the default
 * handler, and answers go back through WebViewJavascriptBridge._handleMessageFromNative.
 */
package com.github.lzyzsd.jsbridge;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

import org.json.JSONObject;

public class BridgeWebView extends WebView {
    static final String SCHEME = "yy://message/";

    private BridgeHandler defaultHandler = new DefaultHandler();

    public BridgeWebView(Context context) {
        super(context);
        setWebViewClient(new BridgeWebViewClient(this));
    }

    public BridgeWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWebViewClient(new BridgeWebViewClient(this));
    }

    public void setDefaultHandler(BridgeHandler handler) {
        defaultHandler = handler;
    }

    /** Passes one message of the page to the default handler; its answer goes back to the page. */
    void handleMessage(String data) {
        defaultHandler.handler(data, new CallBackFunction() {
            @Override
            public void onCallBack(String answer) {
                loadUrl("javascript:WebViewJavascriptBridge._handleMessageFromNative("
                        + JSONObject.quote(answer == null ? "" : answer) + ");");
            }
        });
    }
}
