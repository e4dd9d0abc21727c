/*
 * Grid item handler that passes the tapped position straight to mediaPlayer.playClip. When the
 * player is null, the tap only logs.
 */
package com.arcsoft.closeli.widget;

import android.view.View;
import android.widget.AdapterView;

import com.arcsoft.closeli.Logger;

class VideoClipController$33 implements GridItemClickListener {
    final VideoClipController controller;

    VideoClipController$33(VideoClipController controller) {
        this.controller = controller;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Logger.log("View", "clipsGridView onItemClick!!!!!");
        if (this.controller.mediaPlayer != null) {
            this.controller.mediaPlayer.playClip(position);
        }
    }
}
