/*
 * Keeps the update bar's visibility and text in step with the camera. It tells the ControlListener
 * when the user starts or closes the update and when a running update ends. The constructor wires
 * both buttons and registers with the camera, so release must be called to unregister. show()
 * picks one of three states: updating, update available, or hidden.
 */
package com.arcsoft.closeli.ui;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.arcsoft.closeli.data.CameraBrief;
import com.arcsoft.closeli.data.CameraInfo;
import com.privarex.ipc.R;

/**
 * The player's firmware-update bar: shown while the camera's owner can update it, with "update"
 * and close; it follows the camera's update until it is done or fails.
 */
public class UpdateBarController implements CameraBrief {
    private final Activity activity;
    private final View bar;
    private final CameraInfo camera;
    private final ControlListener listener;
    /**
     * Set by the close button; it hides the "available" state for good but not the "updating"
     * state.
     */
    private boolean dismissed;

    public UpdateBarController(Activity activity, View bar, CameraInfo camera, ControlListener listener) {
        this.activity = activity;
        this.bar = bar;
        this.camera = camera;
        this.listener = listener;
        bar.findViewById(R.id.player1bar_tv_update_now).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UpdateBarController.this.listener.onItemSelected(1);
                // Re-reads the camera's state at once, so the bar shows the updating text if the
                // camera already reports an update.
                show();
            }
        });
        bar.findViewById(R.id.player1bar_iv_update_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissed = true;
                UpdateBarController.this.bar.setVisibility(View.GONE);
                UpdateBarController.this.listener.onDismissed();
            }
        });
        camera.addListener(this);
    }

    /** Shows the bar when there is an update to offer or one running. */
    public void show() {
        TextView text = (TextView) bar.findViewById(R.id.player1bar_tv_update_msg);
        View updateNow = bar.findViewById(R.id.player1bar_tv_update_now);
        if (camera.isUpdating()) {
            text.setText(R.string.camera_updating);
            updateNow.setVisibility(View.GONE);
            bar.setVisibility(View.VISIBLE);
        } else if (camera.isUpdatable() && !dismissed) {
            text.setText(R.string.camera_update_available);
            updateNow.setVisibility(View.VISIBLE);
            bar.setVisibility(View.VISIBLE);
        } else {
            bar.setVisibility(View.GONE);
        }
    }

    @Override
    public void onCameraChanged(CameraInfo info, int event, Object data) {
        if (event != EVENT_FIRMWARE && event != EVENT_UPDATE_STATE) {
            return;
        }
        // Read before show(), which may hide the bar. "Update available" needs an updatable
        // camera, so a visible, undismissed bar on a camera that is not updatable was showing the
        // updating state.
        boolean wasUpdating = bar.getVisibility() == View.VISIBLE && !camera.isUpdatable() && !dismissed;
        show();
        listener.updateButtonIcon();
        // An update that was showing and has now stopped has ended; isDisarmed picks between
        // reporting failure and reporting finish.
        if (!camera.isUpdating() && wasUpdating) {
            if (camera.isDisarmed()) {
                listener.onUpgradeFailed();
            } else {
                listener.onFinished(false);
            }
        }
    }

    /**
     * Undoes the registration made in the constructor.
     */
    public void release() {
        camera.removeListener(this);
    }
}
