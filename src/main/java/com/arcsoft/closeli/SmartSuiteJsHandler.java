package com.arcsoft.closeli;

import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.github.lzyzsd.jsbridge.DefaultHandler;

/**
 * Receives the messages of the smart-suite settings page; they are logged and acknowledged.
 */
class SmartSuiteJsHandler extends DefaultHandler {
    final SmartSuiteSettingsActivity activity;

    SmartSuiteJsHandler(SmartSuiteSettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handler(String data, CallBackFunction callback) {
        Logger.log("SmartSuiteSettingsActiv", "src = " + activity.src + ", data = " + data);
        super.handler(data, callback);
    }
}
