/*
 * Receives the result of a ShareFileTask. It first dismisses the controller's progress dialog,
 * then either reports a failure as a toast or offers the returned URL to other apps.
 */
package com.arcsoft.closeli.widget;

import android.content.Intent;
import android.text.TextUtils;

import com.arcsoft.closeli.Logger;
import com.arcsoft.closeli.network.NetworkUtils;
import com.arcsoft.closeli.task.ShareFileCallback;
import com.arcsoft.closeli.task.ShareFileTask;
import com.arcsoft.closeli.utils.DeviceUtils;
import com.privarex.ipc.R;

class VideoClipController$16 implements ShareFileCallback {
    final VideoClipController controller;

    VideoClipController$16(VideoClipController controller) {
        this.controller = controller;
    }

    @Override
    public void onGetShareFileUrlCompleted(ShareFileTask task, String url) {
        this.controller.dismissProgressDialog();
        // A null or empty URL counts as failure. The message gets a check-your-network hint only
        // when NetworkUtils reports no network available.
        if (TextUtils.isEmpty(url)) {
            StringBuilder sb = new StringBuilder();
            sb.append(this.controller.activity.getString(R.string.share_failed));
            if (!NetworkUtils.isNetworkAvailable()) {
                sb.append(" ").append(this.controller.activity.getString(R.string.please_check_network_connection));
            }
            DeviceUtils.showToast(this.controller.activity, sb.toString());
            return;
        }
        Logger.log("MediaControllerFix", "the share url = " + url);
        // The link is sent as plain text through ACTION_SEND, and wrapping it in a chooser makes
        // the user pick the target app each time.
        Intent intent = new Intent("android.intent.action.SEND");
        intent.setType("text/plain");
        intent.putExtra("android.intent.extra.TEXT", url);
        this.controller.activity.startActivity(Intent.createChooser(intent, "share the video to"));
    }
}
