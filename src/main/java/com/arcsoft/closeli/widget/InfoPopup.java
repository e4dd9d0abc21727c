/*
 * The popup fills its title from the clip and sends taps on three buttons to onClick. Rename and
 * delete are passed on with the clip to the controller's clipListener, and details opens a
 * RecordDetailsDialog on the activity. The popup closes itself before acting, so whatever opens
 * next is not covered by it.
 */
package com.arcsoft.closeli.widget;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.arcsoft.closeli.RecordDetailsDialog;
import com.arcsoft.homelink.entity.RecordVideoInfo;
import com.privarex.ipc.R;

/**
 * The clip player's More popup: the clip's title and its rename, delete and details actions.
 */
public class InfoPopup extends Dialog implements View.OnClickListener {
    /**
     * Package-private field; clipListener is read on each tap, so it is the listener current at
     * that moment that receives the action.
     */
    final VideoClipController controller;
    private final Activity activity;
    private final RecordVideoInfo clip;

    public InfoPopup(VideoClipController controller, Activity activity, int theme, RecordVideoInfo clip) {
        super(activity, theme);
        this.controller = controller;
        this.activity = activity;
        this.clip = clip;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.info_popup);
        // A touch outside the popup closes it and takes no action.
        setCanceledOnTouchOutside(true);
        ((TextView) findViewById(R.id.info_popup_tv_title)).setText(clip.getTitle());
        findViewById(R.id.info_popup_rename).setOnClickListener(this);
        findViewById(R.id.info_popup_delete).setOnClickListener(this);
        findViewById(R.id.info_popup_details).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Every tap closes the popup, including one on a view with none of the three IDs.
        dismiss();
        if (v.getId() == R.id.info_popup_rename) {
            controller.clipListener.onRename(clip);
        } else if (v.getId() == R.id.info_popup_delete) {
            controller.clipListener.onDelete(clip);
        } else if (v.getId() == R.id.info_popup_details) {
            // Uses the activity as context, not this dialog, because the dialog has just been
            // dismissed.
            new RecordDetailsDialog(activity, clip).show();
        }
    }
}
