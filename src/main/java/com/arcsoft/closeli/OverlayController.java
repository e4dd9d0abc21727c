/*
 * Builds a fresh drop-down menu each time show is called. It holds two text items, for camera
 * settings and recorded videos, plus an HD switch in live preview when that option is visible.
 * Every choice dismisses the menu before calling the matching OverlayMenuListener method. The
 * listener also hears when the menu shows and when it is dismissed by any means.
 */
package com.arcsoft.closeli;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.Switch;
import android.widget.TextView;

import com.privarex.ipc.R;

/**
 * The player's overlay menu, opened from its settings button: camera settings, recorded videos and
 * (when offered) the HD switch.
 */
class OverlayController {
    private final Activity activity;
    /**
     * Kept across menus: each switch starts from this value, and a toggle updates it.
     */
    private boolean hdEnabled;
    private boolean hdOptionVisible = true;
    private PopupWindow popup;
    private OverlayMenuListener listener;

    OverlayController(Activity activity) {
        this.activity = activity;
    }

    void setHdEnabled(boolean enabled) {
        hdEnabled = enabled;
    }

    void setHdOptionVisible(boolean visible) {
        hdOptionVisible = visible;
    }

    boolean isShowing() {
        return popup != null && popup.isShowing();
    }

    void show(View anchor, OverlayMenuListener menuListener, OverlayMode mode) {
        // Any menu already open is dismissed first, which reports onMenuDismissed to the previous
        // listener before the new one is stored.
        dismiss();
        listener = menuListener;
        LinearLayout menu = new LinearLayout(activity);
        menu.setOrientation(LinearLayout.VERTICAL);
        menu.setBackgroundColor(activity.getResources().getColor(R.color.clr_white));
        // Padding is 12 density-independent pixels; at density 2.0 that is 24 pixels, truncated to
        // an int.
        int pad = (int) (12 * activity.getResources().getDisplayMetrics().density);
        addItem(menu, R.string.menu_camera_settings, pad, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                listener.onCameraSettings();
            }
        });
        addItem(menu, R.string.menu_recorded_videos, pad, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                listener.onRecordedVideos();
            }
        });
        if (hdOptionVisible && mode == OverlayMode.LivePreview) {
            Switch hd = new Switch(activity);
            hd.setText(R.string.setting_video_format_hd);
            hd.setPadding(pad, pad, pad, pad);
            hd.setChecked(hdEnabled);
            hd.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton button, boolean checked) {
                    // A toggle stores the new choice, closes the menu and reports the change, so
                    // the next menu shows the switch in that state.
                    hdEnabled = checked;
                    dismiss();
                    listener.onHdChanged(checked);
                }
            });
            menu.addView(hd, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        // The last argument makes the popup focusable. With the transparent background and outside
        // touches allowed, a tap outside closes it.
        popup = new PopupWindow(menu, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popup.setBackgroundDrawable(new ColorDrawable(0));
        popup.setOutsideTouchable(true);
        popup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Runs on every dismissal: from an item, a toggle, an outside tap or dismiss()
                // itself.
                if (listener != null) {
                    listener.onMenuDismissed();
                }
            }
        });
        popup.showAsDropDown(anchor, 0, 0, Gravity.END);
        listener.onMenuShown();
    }

    private void addItem(LinearLayout menu, int text, int pad, View.OnClickListener click) {
        TextView item = new TextView(activity);
        item.setText(text);
        item.setTextSize(16);
        item.setTextColor(activity.getResources().getColor(R.color.clr_black));
        item.setPadding(pad, pad, pad, pad);
        item.setOnClickListener(click);
        menu.addView(item, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    void dismiss() {
        if (popup != null) {
            PopupWindow shown = popup;
            // The field is cleared before dismissing, so isShowing is already false when
            // onMenuDismissed runs and a nested dismiss call does nothing.
            popup = null;
            shown.dismiss();
        }
    }
}
