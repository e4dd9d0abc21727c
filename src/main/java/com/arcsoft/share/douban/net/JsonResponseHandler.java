/*
 * Base HTTP response handler for share requests. On success it logs the body, parses it with Gson
 * into ShareResponse and passes the result to onResult, which does nothing unless a subclass
 * overrides it. Parse errors are caught and logged, so onResult is skipped for a body that is not
 * valid JSON.
 */
package com.arcsoft.share.douban.net;

import android.content.Context;
import android.util.Log;

import com.arcsoft.share.douban.model.ShareResponse;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.google.gson.Gson;

public abstract class JsonResponseHandler extends AsyncHttpResponseHandler {

    private Context context;
    private Class<?> responseClass = ShareResponse.class;

    public JsonResponseHandler(Context context_){
        context = context_;
    }

    @Override
    public void onFailure(Throwable error, String content) {
        logError("onFailure" + content);
    }

    @Override
    public void onSuccess(String content) {
        Log.d("onSuccess",content);
        try {
            Gson gson = new Gson();
            ShareResponse responseObject = (ShareResponse) gson.fromJson(content, responseClass);
            onResult(responseObject);
        } catch (Exception e) {
            e.printStackTrace();
            logError(e.toString());
        }
    }

    protected void logError(String err){
        Log.d("net err",err);
    }

    public void onResult(ShareResponse responseObject){

    }

}
