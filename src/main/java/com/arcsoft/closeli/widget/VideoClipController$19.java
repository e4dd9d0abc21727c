/*
 * Confirm handler of the rename dialog. It reads the trimmed new name into controller.newName and
 * rejects an empty name while keeping the dialog open. It also rejects a name already in
 * clipTitles. Otherwise it updates the cached title list and calls renameClip.
 */
package com.arcsoft.closeli.widget;

import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;

import com.arcsoft.closeli.utils.DeviceUtils;
import com.arcsoft.closeli.utils.DialogBuilder;
import com.arcsoft.homelink.entity.RecordVideoInfo;
import com.privarex.ipc.R;

class VideoClipController$19 implements DialogInterface.OnClickListener {
    final VideoClipController controller;
    final EditText text;
    final RecordVideoInfo info;
    final View view;

    VideoClipController$19(VideoClipController controller, EditText editText, RecordVideoInfo recordVideoInfo, View view) {
        this.controller = controller;
        this.text = editText;
        this.info = recordVideoInfo;
        this.view = view;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Dismissal is blocked first and re-enabled only once the name is non-empty, so the user
        // can correct an empty entry.
        DialogBuilder.setCanDismiss(dialog, false);
        this.controller.newName = this.text.getText().toString().trim();
        // Only the empty case returns early, and the dialog stays open because dismissal is still
        // off.
        if (this.controller.newName == null || this.controller.newName.trim().equals("")) {
            DeviceUtils.showToast(this.controller.activity, this.controller.activity.getResources().getString(R.string.clip_name_empty));
            return;
        }
        DialogBuilder.setCanDismiss(dialog, true);
        boolean equalName = false;
        int total = 0;
        if (this.controller.clipTitles != null) {
            int len = this.controller.clipTitles.size();
            total = len;
            for (int i = 0; i < len; i++) {
                String title = this.controller.clipTitles.get(i);
                if (this.controller.newName.equals(title)) {
                    equalName = true;
                    break;
                }
            }
        }
        // A duplicate name, or a null title list, shows rename_failed and renames nothing.
        if (equalName || this.controller.clipTitles == null) {
            DeviceUtils.showToast(this.controller.activity, this.controller.activity.getResources().getString(R.string.rename_failed));
        } else if (!this.controller.newName.equals(this.controller.renameText)) {
            int i2 = 0;
            // The first entry equal to the old name is replaced in the local list, so a later
            // rename in this session checks against the new title. Null entries are skipped.
            while (i2 < total) {
                String title2 = this.controller.clipTitles.get(i2);
                if (title2 == null || !title2.equals(this.controller.renameText)) {
                    i2++;
                } else {
                    this.controller.clipTitles.set(i2, this.controller.newName);
                    break;
                }
            }
            this.controller.renameClip(this.info, this.controller.newName);
        }
        // In every case except the empty name, the keyboard hides and the dialog closes.
        DeviceUtils.hideKeyboard(this.controller.activity, this.view);
        dialog.dismiss();
    }
}
