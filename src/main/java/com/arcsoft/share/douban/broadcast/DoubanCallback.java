/*
 * Reports the outcome of a Douban broadcast HTTP request to its owning DoubanShare. On either
 * outcome it first calls dismissProgress, then reports failure or success on the Douban channel.
 * Neither override calls the superclass, so no JSON parsing happens here.
 */
package com.arcsoft.share.douban.broadcast;

import android.content.Context;
import android.util.Log;

import com.arcsoft.share.ShareChannel;
import com.arcsoft.share.douban.net.JsonResponseHandler;

class DoubanCallback extends JsonResponseHandler {

    final DoubanShare owner;

    public DoubanCallback(DoubanShare owner_, Context context) {
        super(context);
        owner = owner_;
    }

    @Override
    public void onFailure(Throwable error, String content) {
        Log.d("Broadcast", "Broadcast onFailure content : " + content);
        owner.dismissProgress();
        owner.onShareFailed(ShareChannel.Douban);
    }

    @Override
    public void onSuccess(String content) {
        Log.d("Broadcast", "Broadcast onSuccess content : " + content);
        owner.dismissProgress();

        // An exception from the owner's success handling is logged instead of escaping the
        // response callback.
        try {
            owner.onShareSuccess(ShareChannel.Douban);
        } catch (Exception e) {
            e.printStackTrace();
            logError(e.toString());
        }
    }
}
