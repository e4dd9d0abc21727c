/*
 * Runs on the UI side after a video save. It hides the second date text, puts a saved-path or
 * failure message into the second hint, and then shows the hint.
 */
package com.arcsoft.closeli;

import android.app.DownloadManager;
import android.view.View;

import com.arcsoft.closeli.utils.DownloadUtils;
import com.privarex.ipc.R;

import java.io.File;

class SaveResultRunnable implements Runnable {
  final MediaPlayerController$37$1 outer;
  final boolean success;
  final String path;

  SaveResultRunnable(MediaPlayerController$37$1 o, boolean paramBoolean, String paramString) {
    this.outer = o;
    this.success = paramBoolean;
    this.path = paramString;
  }

  @Override
  public void run() {
    this.outer.listener.controller.dateText2.setVisibility(View.GONE);
    String format;
    if (this.success) {
      // The saved path fills the capture-saved format string, so the message names where the file
      // went.
      format = String.format(this.outer.listener.controller.activity.getString(R.string.capture_saved), new Object[] { this.path });
      this.outer.listener.controller.hintText2.setText(format);
      File localFile = new File(this.path);
      // The file is registered with the system DownloadManager only when DownloadUtils reports
      // support for completed downloads.
      if (DownloadUtils.supportsCompletedDownload){
          DownloadManager localDownloadManager = (DownloadManager)this.outer.listener.controller.activity.getSystemService("download");
          // The file name is used as both title and description, and the MIME type is fixed as
          // video/mp4. true lets the media scanner index the file, and the final false hides the
          // download notification.
          localDownloadManager.addCompletedDownload(localFile.getName(), localFile.getName(), true, "video/mp4", localFile.getAbsolutePath(), localFile.length(), false);
      }

    } else {
      format = this.outer.listener.controller.activity.getString(R.string.msg_18);
      this.outer.listener.controller.hintText2.setText(format);
    }
    this.outer.listener.controller.showHint();
  }
}
