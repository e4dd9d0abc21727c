/*
 * Builds a dialog in code on the given screen: the message sits above an OK and a Cancel button in
 * a vertical box, and the title is set on the dialog. The dialog from the latest show is kept so
 * that dismiss can close it.
 */
package com.arcsoft.closeli.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A dialog promoting a campaign of the operator: title, message and one or two buttons.
 */
public class ActivityPromoDialog {
    private final Activity activity;
    private Dialog dialog;

    public ActivityPromoDialog(Context appContext, Activity activity) {
        this.activity = activity;
    }

    public void show(String title, String message, View.OnClickListener ok, View.OnClickListener cancel, String okText, String cancelText) {
        // Nothing is built once the screen is finishing, because its window is going away.
        if (activity.isFinishing()) {
            return;
        }
        LinearLayout box = new LinearLayout(activity);
        box.setOrientation(LinearLayout.VERTICAL);
        // Converts 16 dp to pixels; at density 2.0 this gives 32 px of padding on each side.
        int pad = (int) (16 * activity.getResources().getDisplayMetrics().density);
        box.setPadding(pad, pad, pad, pad);
        TextView text = new TextView(activity);
        text.setText(message);
        box.addView(text);
        Button okButton = new Button(activity);
        // A null label falls back to the platform's OK text. The Cancel button below does the
        // same.
        okButton.setText(okText != null ? okText : activity.getString(android.R.string.ok));
        // A click only runs the given listener, so closing the dialog on a click is up to that
        // listener calling dismiss.
        okButton.setOnClickListener(ok);
        box.addView(okButton, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        Button cancelButton = new Button(activity);
        cancelButton.setText(cancelText != null ? cancelText : activity.getString(android.R.string.cancel));
        cancelButton.setOnClickListener(cancel);
        box.addView(cancelButton, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        dialog = new Dialog(activity);
        dialog.setTitle(title);
        dialog.setContentView(box);
        dialog.show();
    }

    public void dismiss() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
