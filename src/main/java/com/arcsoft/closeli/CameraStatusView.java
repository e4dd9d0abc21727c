package com.arcsoft.closeli;

import android.widget.TextView;

import com.privarex.ipc.R;

/**
 * The talk tips' level line: shows how loud the voice sent to the camera is, as bars.
 */
class CameraStatusView {
    final MediaPlayerController owner;
    private int level;

    CameraStatusView(MediaPlayerController owner) {
        this.owner = owner;
    }

    /** A new voice level (0..100); shown on the next refresh. */
    void update(int level) {
        this.level = Math.max(0, Math.min(100, level));
        owner.uiHandler.sendEmptyMessage(0);
    }

    void refresh() {
        TextView text = (TextView) owner.rootView.findViewById(R.id.player1bar_tv_talk_level);
        if (text != null) {
            StringBuilder bars = new StringBuilder();
            for (int i = 0; i < level / 10; i++) {
                bars.append('|');
            }
            text.setText(bars.toString());
        }
    }
}
