/*
 * Builds the recognized-people dialog from FaceManager's lists when it is created. Every known
 * face becomes one row, ticked when the camera's list contains it. The multi-choice listener is
 * null and OK delivers an empty Bundle without reading the ticks, so changing a tick changes
 * nothing. handleKeyUp lets the hosting screen send Back here.
 */
package com.arcsoft.closeli.setting;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.KeyEvent;

import com.arcsoft.closeli.data.FaceInfo;
import com.arcsoft.closeli.face.FaceManager;
import com.arcsoft.closeli.utils.DialogBuilder;
import com.privarex.ipc.R;

import java.util.ArrayList;

/**
 * The recognized people of a camera (argument "com.privarex.ipc.src"): the faces known to the
 * account, ticked where this camera recognizes them. Closing it hands an empty result back.
 */
public class SettingsDialogFragment extends BaseSettingDialog {

    public SettingsDialogFragment(ResultCallback callback, Activity activity) {
        super(callback, activity);
    }

    @Override
    AlertDialog createDialog() {
        String src = arguments.getString("com.privarex.ipc.src");
        ArrayList<FaceInfo> faces = FaceManager.getInstance().getFaces();
        ArrayList<FaceInfo> recognized = FaceManager.getInstance().getCameraFaces(src);
        String[] names = new String[faces.size()];
        boolean[] ticked = new boolean[faces.size()];
        for (int i = 0; i < names.length; i++) {
            names[i] = faces.get(i).getName();
            // contains compares with FaceInfo's equals, so a tick depends on how two face objects
            // compare.
            ticked[i] = recognized.contains(faces.get(i));
        }
        AlertDialog.Builder builder = DialogBuilder.newBuilder(activity).setTitle(R.string.setting_face_recognized_people)
                .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        deliver(new Bundle());
                    }
                });
        // With no known faces, the dialog shows a message instead of an empty list.
        if (names.length == 0) {
            builder.setMessage(R.string.setting_face_no_faces);
        } else {
            builder.setMultiChoiceItems(names, ticked, null);
        }
        return builder.create();
    }

    /** Back closes the dialog while it shows. */
    public boolean handleKeyUp(int keyCode, KeyEvent event) {
        // Consumes Back only while a dialog exists; otherwise it returns false, so the caller
        // handles the key itself.
        if (keyCode == KeyEvent.KEYCODE_BACK && dialog != null) {
            deliver(new Bundle());
            return true;
        }
        return false;
    }
}
