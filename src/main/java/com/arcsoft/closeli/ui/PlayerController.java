/*
 * Builds a tappable list of the camera's preset slots inside the PTZ panel and sends preset
 * commands through PurchaseManager, with this object as the result callback. A tap records the
 * slot in moving and sends a go-to command. onResult clears moving when a go-to answer arrives,
 * and any nonzero result shows an error toast. expand and collapse only toggle the list's
 * visibility and the expanded flag, which start out hidden and false together.
 */
package com.arcsoft.closeli.ui;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.arcsoft.closeli.VideoPlayer;
import com.arcsoft.closeli.data.CameraInfo;
import com.arcsoft.closeli.purchase.PurchaseCallback;
import com.arcsoft.closeli.purchase.PurchaseManager;
import com.arcsoft.closeli.utils.CameraFeatures;
import com.arcsoft.closeli.utils.DeviceUtils;
import com.privarex.ipc.R;

/**
 * The PTZ panel's favourite positions: a list of the camera's preset slots that opens and closes;
 * tapping a slot turns the camera to it, a long press stores the camera's present position there.
 */
public class PlayerController implements PurchaseCallback {
    private final Activity activity;
    private final View panel;
    private final CameraInfo camera;
    private VideoPlayer player;
    private boolean expanded;
    private int moving = -1;

    public PlayerController(Activity activity, View panel, CameraInfo camera) {
        this.activity = activity;
        this.panel = panel;
        this.camera = camera;
        ViewGroup list = (ViewGroup) panel.findViewById(R.id.prl_favorite_list);
        // A negative preset count is clamped to 0, so no items are added; slots are numbered from
        // 1 up to count.
        int count = Math.max(0, camera.getPresetCount());
        // 12 dp converted to pixels, e.g. 24 px at density 2.0.
        int pad = (int) (12 * activity.getResources().getDisplayMetrics().density);
        for (int i = 1; i <= count; i++) {
            // Copied into a final local so each listener captures its own slot number rather than
            // the loop variable.
            final int slot = i;
            TextView item = new TextView(activity);
            item.setText(activity.getString(R.string.ptz_favorite_n, slot));
            item.setPadding(pad, pad, pad, pad);
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    goTo(slot);
                }
            });
            item.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    // Stores the camera's present position in this slot; returning true consumes
                    // the long press so the tap listener does not also fire.
                    PurchaseManager.sendCommand(PlayerController.this.camera.getSrcId(), 1793, CameraFeatures.CMD_SAVE_PRESET,
                            Integer.valueOf(slot), PlayerController.this);
                    return true;
                }
            });
            list.addView(item, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        // Hidden to match expanded starting false; expand() shows it.
        list.setVisibility(View.GONE);
    }

    /** The player of the stream the panel steers. */
    public void setStreamType(VideoPlayer player) {
        this.player = player;
    }

    private void goTo(int slot) {
        // Set before sending so isPlaying() stays true until the answer comes back or stop() is
        // called.
        moving = slot;
        PurchaseManager.sendCommand(camera.getSrcId(), 1793, CameraFeatures.CMD_GOTO_PRESET, Integer.valueOf(slot), this);
    }

    @Override
    public void onResult(String srcId, int command, int sub, Object value, int result) {
        // Only a go-to answer ends the move, whether it succeeded or not; a save answer leaves
        // moving as it is.
        if (sub == CameraFeatures.CMD_GOTO_PRESET) {
            moving = -1;
        }
        if (result != 0) {
            DeviceUtils.showToast(activity, R.string.msg_18);
        }
    }

    public boolean isExpanded() {
        return expanded;
    }

    public void expand() {
        expanded = true;
        panel.findViewById(R.id.prl_favorite_list).setVisibility(View.VISIBLE);
    }

    public void collapse() {
        expanded = false;
        panel.findViewById(R.id.prl_favorite_list).setVisibility(View.GONE);
    }

    /** True while the camera turns to a favourite position. */
    public boolean isPlaying() {
        // -1 is the idle value; any slot number from 1 up means a move is pending.
        return moving >= 0;
    }

    /** Stops waiting for the camera to reach the position. */
    public void stop() {
        moving = -1;
    }

    public void release() {
        stop();
        player = null;
    }
}
