/*
 * Keeps a CameraSoundInfo and the mute schedule list in fields for the whole visit, and hands both
 * back together when the screen is left by its title or the back key. The microphone switch sends
 * setting 37 to the camera through PurchaseManager and updates the stored state only after the
 * camera answers 0. The background audio switch writes its value to the app's GeneralInfo
 * preferences at once. The schedule row opens the schedule list screen, and the list it returns
 * replaces the current one.
 */
package com.arcsoft.closeli.setting;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CompoundButton;

import com.arcsoft.closeli.purchase.PurchaseCallback;
import com.arcsoft.closeli.purchase.PurchaseManager;
import com.arcsoft.closeli.utils.BaseActivity;
import com.arcsoft.closeli.utils.DeviceUtils;
import com.arcsoft.closeli.utils.PreferenceStore;
import com.arcsoft.closeli.widget.SettingItemView;
import com.arcsoft.closeli.xmpp.ScheduleInfo;
import com.privarex.ipc.R;

import java.util.ArrayList;

/**
 * The camera's sound: its microphone on or off (setting 37), the mute schedule, and whether the
 * app keeps playing the camera's audio in the background. Gets "src", "CameraSoundInfo" and the
 * mute "ScheduleList"; gives them back with the action ResultActionCameraSound.
 */
public class CameraSettingSoundActivity extends BaseActivity {
    private String srcId;
    private CameraSoundInfo soundInfo;
    private ArrayList<ScheduleInfo> scheduleList;
    private SettingItemView soundItem;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.camera_setting_sound);
        srcId = getIntent().getStringExtra("com.privarex.ipc.src");
        soundInfo = getIntent().getParcelableExtra("com.privarex.ipc.CameraSoundInfo");
        // A missing extra gives a default info: sound off (volumeMute 0), background audio
        // unsupported and unset (-1).
        if (soundInfo == null) {
            soundInfo = new CameraSoundInfo();
        }
        scheduleList = getIntent().getParcelableArrayListExtra("com.privarex.ipc.ScheduleList");
        // A missing list becomes an empty one, so returnResult and the schedule screen never pass
        // null.
        if (scheduleList == null) {
            scheduleList = new ArrayList<ScheduleInfo>();
        }
        // The title acts as a back button and returns the same result as the back key.
        findViewById(R.id.camera_sound_tv_title).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                returnResult();
                finish();
            }
        });
        soundItem = (SettingItemView) findViewById(R.id.camera_sound_siv_sound);
        // Only volumeMute 1 shows the switch on.
        soundItem.setChecked(soundInfo.isSoundOn(), false);
        soundItem.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton button, boolean isChecked) {
                setSound(isChecked);
            }
        });
        SettingItemView backgroundItem = (SettingItemView) findViewById(R.id.camera_sound_siv_background);
        backgroundItem.setVisibility(soundInfo.backgroundAudioSupported ? View.VISIBLE : View.GONE);
        // An unset value (-1) shows the switch off, the same as 0.
        backgroundItem.setChecked(soundInfo.backgroundAudio == 1, false);
        backgroundItem.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton button, boolean isChecked) {
                soundInfo.setBackgroundAudio(isChecked ? 1 : 0);
                // The choice is saved as "BackgroundAudio" right away, whether or not the caller
                // later reads this screen's result.
                PreferenceStore store = PreferenceStore.getInstance(getApplicationContext(), "GeneralInfo");
                store.putInt("BackgroundAudio", soundInfo.backgroundAudio);
                store.commit();
            }
        });
        findViewById(R.id.camera_sound_siv_schedule).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(CameraSettingSoundActivity.this, CameraSettingScheduleActivity.class);
                intent.putExtra("com.privarex.ipc.src", srcId);
                intent.putExtra("com.privarex.ipc.ScheduleType", "com.privarex.ipc.ScheduleMute");
                intent.putExtra("com.privarex.ipc.ScheduleList", scheduleList);
                // This is the only request the screen makes; onActivityResult tells the answer
                // apart by its action, not by the request code.
                startActivityForResult(intent, 0);
            }
        });
    }

    /** Turns the camera's microphone on or off; the switch goes back when the camera refuses. */
    private void setSound(final boolean on) {
        // The progress dialog stays up until the camera answers; the command carries 1 for sound
        // on and 0 for off.
        DeviceUtils.showProgressDialog(this);
        PurchaseManager.sendCommand(srcId, 37, on ? 1 : 0, new PurchaseCallback() {
            @Override
            public void onResult(String src, int command, int subCommand, Object value, int result) {
                DeviceUtils.dismissProgressDialog();
                // Only result 0 counts as success; soundInfo then follows the switch, so
                // returnResult reports the new state.
                if (result == 0) {
                    soundInfo.setVolumeMute(on ? 1 : 0);
                } else {
                    // On failure the switch goes back to its old position, so the screen and
                    // soundInfo again agree with the camera.
                    soundItem.setChecked(!on, false);
                    DeviceUtils.showToast(CameraSettingSoundActivity.this, R.string.setting_failed);
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // An answer from the schedule screen is taken only with RESULT_OK and the mute schedule
        // action; any other result keeps the current list.
        if (resultCode == RESULT_OK && data != null
                && "com.privarex.ipc.ResultActionMuteSchedule".equals(data.getAction())) {
            ArrayList<ScheduleInfo> list = data.getParcelableArrayListExtra("com.privarex.ipc.ScheduleList");
            // A result without a list keeps the old one.
            if (list != null) {
                scheduleList = list;
            }
        }
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Back is handled on key up: the result is set before finishing, and returning true marks
        // the key as handled so the base class does not act on it.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            returnResult();
            finish();
            return true;
        }
        return super.onKeyUp(keyCode, event);
    }

    private void returnResult() {
        // Both soundInfo and the list go back even when nothing changed, and the action lets the
        // caller recognize this result.
        Intent intent = new Intent("com.privarex.ipc.ResultActionCameraSound");
        intent.putExtra("com.privarex.ipc.CameraSoundInfo", soundInfo);
        intent.putExtra("com.privarex.ipc.ScheduleList", scheduleList);
        setResult(RESULT_OK, intent);
    }

    /** The camera's sound as the settings screens pass it on (setting 37: 1 = sound on). */
    public static class CameraSoundInfo implements Parcelable {
        /**
         * Only 1 means sound on for isSoundOn; any other value reads as off.
         */
        int volumeMute;
        boolean backgroundAudioSupported;
        /**
         * Stays -1 until the caller or the background switch sets it.
         */
        int backgroundAudio = -1;

        public CameraSoundInfo() {
        }

        public boolean isSoundOn() {
            return volumeMute == 1;
        }

        public void setVolumeMute(int volumeMute) {
            this.volumeMute = volumeMute;
        }

        public void setBackgroundAudioSupported(boolean supported) {
            backgroundAudioSupported = supported;
        }

        /** Background audio: 1 on, 0 off, -1 never set. */
        public void setBackgroundAudio(int backgroundAudio) {
            this.backgroundAudio = backgroundAudio;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel out, int flags) {
            // The write order must match the read order in CREATOR: volumeMute, then the supported
            // flag as 1 or 0, then backgroundAudio.
            out.writeInt(volumeMute);
            out.writeInt(backgroundAudioSupported ? 1 : 0);
            out.writeInt(backgroundAudio);
        }

        public static final Parcelable.Creator<CameraSoundInfo> CREATOR = new Parcelable.Creator<CameraSoundInfo>() {
            @Override
            public CameraSoundInfo createFromParcel(Parcel in) {
                CameraSoundInfo info = new CameraSoundInfo();
                info.volumeMute = in.readInt();
                // Only 1 reads back as supported, matching the 1 or 0 written in writeToParcel.
                info.backgroundAudioSupported = in.readInt() == 1;
                info.backgroundAudio = in.readInt();
                return info;
            }

            @Override
            public CameraSoundInfo[] newArray(int size) {
                return new CameraSoundInfo[size];
            }
        };
    }
}
