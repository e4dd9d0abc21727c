/*
 * Builds a two-group choice dialog, sends the chosen levels to the camera off the UI thread and
 * hands back a result bundle. createDialog reads the starting levels from arguments, keeps both
 * groups in fields and wires the OK button. The OK handler reads those fields, so arguments must
 * be set and createDialog must run before OK is pressed. The handler fills a result bundle and a
 * Profile with the same four numbers, then a background task sends the Profile and, back on the UI
 * thread, delivers either the result or the arguments with the old levels.
 */
package com.arcsoft.closeli.setting;

import java.util.ArrayList;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.arcsoft.closeli.purchase.PurchaseManager;
import com.arcsoft.closeli.utils.BaseAsyncTask;
import com.arcsoft.closeli.utils.DeviceUtils;
import com.arcsoft.closeli.utils.DialogBuilder;
import com.arcsoft.esd.Profile;
import com.privarex.ipc.R;

/**
 * Motion and sound sensitivity of a camera (argument "com.privarex.ipc.src"), each low, medium or
 * high. OK sends them to the camera; the result gives each as a level (1..3) and as a value (33,
 * 67, 100) and passes the motion regions through. If the camera refuses, the failure is shown and
 * the result holds the old values.
 */
public class CameraSensitivityDialog extends BaseSettingDialog {
    /**
     * Set by createDialog and read by the OK handler; the button ids checked in them are the
     * levels 1..3.
     */
    private RadioGroup motionGroup;
    private RadioGroup soundGroup;

    public CameraSensitivityDialog(ResultCallback callback, Activity activity) {
        super(callback, activity);
    }

    @Override
    AlertDialog createDialog() {
        LinearLayout content = new LinearLayout(activity);
        content.setOrientation(LinearLayout.VERTICAL);
        // 16 dp in pixels: at density 2.0 the padding is 32 px, and the bottom padding stays 0.
        int pad = (int) (16 * activity.getResources().getDisplayMetrics().density);
        content.setPadding(pad, pad, pad, 0);
        motionGroup = addLevels(content, R.string.setting_motion_sensitivity,
                arguments.getInt("com.privarex.ipc.AlertsMotionSensitivityLevel", 2));
        soundGroup = addLevels(content, R.string.setting_sound_sensitivity,
                arguments.getInt("com.privarex.ipc.AlertsSoundSensitivityLevel", 2));
        // Hidden only: the sound group's level (the argument, or 2) is still read on OK and sent
        // to the camera.
        if (!arguments.getBoolean("com.privarex.ipc.SupportSoundSensitivity", false)) {
            soundGroup.setVisibility(View.GONE);
        }
        return DialogBuilder.newBuilder(activity).setTitle(R.string.setting_sensitivity).setView(content)
                .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        final Bundle result = new Bundle();
                        // addLevels gives the buttons ids 1..3, so the checked id is the level
                        // itself.
                        int motion = motionGroup.getCheckedRadioButtonId();
                        int sound = soundGroup.getCheckedRadioButtonId();
                        result.putInt("com.privarex.ipc.AlertsMotionSensitivityLevel", motion);
                        result.putInt("com.privarex.ipc.AlertsMotionSensitive", toValue(motion));
                        result.putInt("com.privarex.ipc.AlertsSoundSensitivityLevel", sound);
                        result.putInt("com.privarex.ipc.AlertsSoundSensitive", toValue(sound));
                        // a copy: the screen clears its own region list before it refills it from the result
                        ArrayList<Parcelable> regions = arguments.getParcelableArrayList("com.privarex.ipc.MotionRegionList");
                        regions = regions == null ? null : new ArrayList<Parcelable>(regions);
                        result.putParcelableArrayList("com.privarex.ipc.MotionRegionList", regions);
                        // The arguments get the same copy, so the failure path below also delivers
                        // the copy and not the caller's original list.
                        arguments.putParcelableArrayList("com.privarex.ipc.MotionRegionList", regions);
                        // Only these four fields are set here; the rest keep the values a new
                        // Profile has.
                        final Profile sent = new Profile();
                        sent.iMotionSensitivity = toValue(motion);
                        sent.iMotionSensLevel = motion;
                        sent.iSoundSensitivity = toValue(sound);
                        sent.iSoundSensLevel = sound;
                        new BaseAsyncTask<Void, Void, Integer>() {
                            @Override
                            protected Integer doInBackground(Void... params) {
                                // profile fields 1004..1007: motion value and level, sound value and level
                                return PurchaseManager.updateProfile(arguments.getString("com.privarex.ipc.src"),
                                        sent, new int[] {1004, 1005, 1006, 1007});
                            }

                            @Override
                            protected void onPostExecute(Integer code) {
                                // Any nonzero code counts as a refusal: a toast is shown and the
                                // arguments go back instead of the result, so the screen keeps the
                                // old levels.
                                if (code != 0) {
                                    DeviceUtils.showToast(activity, R.string.setting_failed);
                                }
                                deliver(code == 0 ? result : arguments);
                            }
                        }.execute();
                    }
                })
                .setNegativeButton(R.string.cancel, null).create();
    }

    /** A titled group of low/medium/high; each button's id is its level. */
    private RadioGroup addLevels(LinearLayout content, int titleId, int level) {
        RadioGroup group = new RadioGroup(activity);
        TextView title = new TextView(activity);
        title.setText(titleId);
        group.addView(title);
        int[] names = {R.string.setting_low, R.string.setting_medium, R.string.setting_high};
        for (int i = 0; i < names.length; i++) {
            RadioButton button = new RadioButton(activity);
            // Ids start at 1, not 0, so the id equals the level and toValue can take it directly.
            button.setId(i + 1);
            button.setText(names[i]);
            group.addView(button);
        }
        // Out-of-range levels fall back to medium: a stored 0 or 4 checks button 2.
        group.check(level >= 1 && level <= 3 ? level : 2);
        content.addView(group);
        return group;
    }

    private static int toValue(int level) {
        // Integer division maps the levels to percents: 1 gives 101/3 = 33, 2 gives 201/3 = 67, 3
        // gives 301/3 = 100.
        return (level * 100 + 1) / 3;
    }
}
