/*
 * Wraps the native PrivarexCoreServiceBaseAPI for IoT cloud calls. getInstance creates the one
 * shared native object. parseDataFromServer turns a JSON request into post data and sends it with
 * the user agent and auth info from FlowStats, plus the certificate path and timeout read at
 * construction. It then turns the reply into an IOTHttpResponse. signatureWithMD5V1 signs a
 * request with the product secret key. The native library loads when the class is initialized,
 * before any of these calls reach native code.
 */
package com.arcsoft.closeli.iot;

import android.text.TextUtils;

import cn.privarex.sdk.PrivarexCoreServiceBaseAPI;

import com.arcsoft.closeli.AppConfig;
import com.arcsoft.closeli.ConfigPaths;
import com.arcsoft.closeli.Logger;
import com.arcsoft.closeli.SecurityConfig;
import com.arcsoft.closeli.iot.result.IOTSDKResult;
import com.arcsoft.closeli.stats.FlowStats;
import com.arcsoft.closeli.utils.JsonUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class CoreServiceBaseApi {

    private static final String TAG = "CoreServiceBaseApi";
    /**
     * Static and set only in getInstance, so every instance shares one native object and callers
     * must go through getInstance first.
     */
    private static PrivarexCoreServiceBaseAPI privarexCoreServiceBaseAPI;
    private long timeOut;
    private String certFilePath;

    private static CoreServiceBaseApi serviceBaseAPI;

    public CoreServiceBaseApi() {
        certFilePath = ConfigPaths.getCertFilePath(true);
        timeOut = SecurityConfig.getTimeout();
    }

    public static CoreServiceBaseApi getInstance() {
        if (serviceBaseAPI == null) {
            serviceBaseAPI = new CoreServiceBaseApi();
            privarexCoreServiceBaseAPI = new PrivarexCoreServiceBaseAPI();
            privarexCoreServiceBaseAPI.SetLogLevel(Logger.isDebug() ? 0 : 7);
        }
        return serviceBaseAPI;
    }

    public IOTHttpResponse parseDataFromServer(String url, final JSONObject params) {
        String jsonString = params.toString();
        jsonString = privarexCoreServiceBaseAPI.ConvertToPostData(jsonString);
        String postResult = privarexCoreServiceBaseAPI.Request(url, jsonString, FlowStats.userAgent,
                FlowStats.authInfo, certFilePath, timeOut);
        IOTSDKResult iotsdkResult = new IOTSDKResult();
        // An empty or null reply skips JSON decoding and marks sdkCode -1, but the response is
        // still built from whatever sdkData the fresh result holds.
        if (TextUtils.isEmpty(postResult)) {
            Logger.log(TAG, "the data from sdk is empty");
            iotsdkResult.setSdkCode(-1);
        } else {
            iotsdkResult = JsonUtils.fromJson(postResult, IOTSDKResult.class);
        }
        Logger.log(TAG, "User-Agent = " + FlowStats.userAgent);
        Logger.log(TAG, String.format("the IOTSDKResult.sdkCode=%s, sdkData=%s", iotsdkResult.getSdkCode(), iotsdkResult.getSdkData()));

        return parseIOTHttpResponse(iotsdkResult.getSdkData());
    }

    private IOTHttpResponse parseIOTHttpResponse(String sdkData) {
        IOTHttpResponse iotHttpResponse = new IOTHttpResponse();
        // A null payload yields a response with no fields set. Keys missing from a parsed payload
        // become empty strings through optString. Malformed JSON keeps only the fields set before
        // the failure.
        if (sdkData == null) {
            return iotHttpResponse;
        }
        try {
            JSONObject obj = new JSONObject(sdkData);
            iotHttpResponse.setCode(obj.optString("code"));
            iotHttpResponse.setMsg(obj.optString("msg"));
            iotHttpResponse.setData(obj.optString("data"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return iotHttpResponse;
    }

    static {
        System.loadLibrary("closelicoreservice");
    }

    /**
     * The signature covers the whole serialized params as they are now, so any field added to the
     * object after this call is not covered.
     */
    public String signatureWithMD5V1(JSONObject params) {
        return privarexCoreServiceBaseAPI.SignatureWithMD5V1(AppConfig.productType.getSecretKey(), params.toString());
    }

}
