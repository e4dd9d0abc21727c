/*
 * Handles messages the web page sends over the JS bridge. After the default handling, a non-empty
 * message is parsed as JSON and its action chosen: "record:click" passes startTime to the media
 * controller's updateTimeDisplay, and "detail:click" opens SmartSuiteSettingsActivity with the
 * device detail URL, MAC and name. Malformed JSON is printed and otherwise ignored.
 */
package com.arcsoft.closeli.suite;

import android.content.Intent;
import android.text.TextUtils;

import com.arcsoft.closeli.Logger;
import com.arcsoft.closeli.SmartSuiteSettingsActivity;
import com.arcsoft.closeli.iot.IOTDomainManager;
import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.github.lzyzsd.jsbridge.DefaultHandler;

import org.json.JSONException;
import org.json.JSONObject;

class H5JsHandler extends DefaultHandler {
    final H5PagerAdapter pager;

    H5JsHandler(H5PagerAdapter adapter) {
        pager = adapter;
    }

    @Override
    public void handler(String data, CallBackFunction callback) {
        super.handler(data, callback);
        Logger.log(H5PagerAdapter.TAG, "the data = " + data);

        try {
            if (!TextUtils.isEmpty(data)) {
                JSONObject msg = new JSONObject(data);
                String action = msg.optString("action");

                // optString gives an empty string when action is missing, so such messages match
                // no branch; optLong gives 0 for a missing startTime.
                if (action.equals("record:click")) {
                    long startTime = msg.optLong("startTime");

                    pager.callback.updateTimeDisplay(startTime);
                } else if (action.equals("detail:click")) {
                    String deviceMac = msg.optString("deviceMac");
                    String deviceName = msg.optString("deviceName");

                    // The settings screen is started from the pager's context with the detail URL,
                    // MAC and device name as extras.
                    Intent intent = new Intent(pager.context, SmartSuiteSettingsActivity.class);
                    intent.putExtra("com.privarex.ipc..url", IOTDomainManager.iotDeviceDetailUrl);
                    intent.putExtra("com.privarex.ipc.macid", deviceMac);
                    intent.putExtra("com.privarex.ipc.devicename", deviceName);
                    pager.context.startActivity(intent);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
