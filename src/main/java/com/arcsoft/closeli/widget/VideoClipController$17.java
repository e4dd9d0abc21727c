/*
 * Media scan completion listener. Once the scanner has indexed the file, it passes the content Uri
 * it returns, together with the saved context and file path, to sendShareIntent.
 */
package com.arcsoft.closeli.widget;

import android.content.Context;
import android.media.MediaScannerConnection;
import android.net.Uri;

class VideoClipController$17 implements MediaScannerConnection.OnScanCompletedListener {
    final VideoClipController controller;
    /**
     * The context and path are captured at construction, because the scan callback supplies only
     * the scanned path and Uri.
     */
    final Context context;
    final String filePath;

    VideoClipController$17(VideoClipController controller, Context context, String str) {
        this.controller = controller;
        this.context = context;
        this.filePath = str;
    }

    @Override
    public void onScanCompleted(String path, Uri uri) {
        this.controller.sendShareIntent(this.context, this.filePath, uri);
    }
}
