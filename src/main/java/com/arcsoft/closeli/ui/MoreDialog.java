/*
 * Shows a two-option dialog for one recorded video and hands each choice back to the owning
 * VideoListPage. Rename asks the page for a title and passes it to renameVideo, and delete passes
 * the video to deleteVideos. Both options dismiss the dialog only after the page call returns.
 */
package com.arcsoft.closeli.ui;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.arcsoft.homelink.entity.RecordVideoInfo;
import com.privarex.ipc.R;

public class MoreDialog extends Dialog {

    final VideoListPage parent;
    final RecordVideoInfo videoInfo;
    
    /**
     * The page and the video are fixed when the dialog is built, and the theme goes unchanged to
     * Dialog, so each dialog instance acts on exactly one video.
     */
    @SuppressLint("NewApi")
    public MoreDialog(VideoListPage videoListPage, Context context, int theme, RecordVideoInfo videoInfo) {
        
        super(context,theme);
        this.parent = videoListPage;
        this.videoInfo = videoInfo;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.more_dialog);

        TextView dialogRename = (TextView) findViewById(R.id.more_dialog_rename);
        dialogRename.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                String title = MoreDialog.this.parent.getVideoTitle(MoreDialog.this.parent.activity, MoreDialog.this.videoInfo);

                // needMove is a one-shot flag. It is cleared here so that only this rename uses
                // the page's stored videoTitle instead of the freshly computed title; later
                // renames compute the title again.
                if (MoreDialog.this.parent.needMove) {
                    MoreDialog.this.parent.needMove = false;
                    title = MoreDialog.this.parent.videoTitle;
                }

                MoreDialog.this.parent.renameVideo(MoreDialog.this.videoInfo, title);
                MoreDialog.this.dismiss();
            }
        });

        TextView dialogDelete = (TextView) findViewById(R.id.more_dialog_delete);
        dialogDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MoreDialog.this.parent.deleteVideos(MoreDialog.this.videoInfo);
                MoreDialog.this.dismiss();
            }
        });
    }

}
