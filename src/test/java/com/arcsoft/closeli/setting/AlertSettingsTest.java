/*
 * Checks the alert and schedule screens reached from a camera's settings. Switch changes must
 * reach the camera's settings map and read back when the screens open again, schedules are added
 * and deleted, and the face and sound alerts stay off behind their dialogs. seed registers an
 * account with two cameras and keeps the one under CameraSettingsTest.SRC. next and returnTo do by
 * hand what the system would: open the activity the app last asked for, and hand a finished
 * screen's result back to its caller. Settings are opened and reopened through
 * CameraSettingsTest's helpers.
 */
package com.arcsoft.closeli.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.widget.ListView;

import com.arcsoft.closeli.AppRunner;
import com.arcsoft.closeli.purchase.PrivarexServiceActivity;
import com.arcsoft.closeli.widget.SettingsSwitch;
import com.arcsoft.esd.ValueInfo;
import com.privarex.ipc.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.CloudState;

/** The alert and schedule screens that open from a camera's settings. */
@RunWith(RobolectricTestRunner.class)
public class AlertSettingsTest {
    private Application app;
    private AppRunner runner;
    private CloudState.Camera camera;

    @Before
    public void seed() {
        app = RuntimeEnvironment.getApplication();
        runner = new AppRunner(app);
        CloudState.Account account = CloudState.get().addAccount("fred@example.com", "", "secret1");
        // The checked camera uses the source ID that CameraSettingsTest opens settings for; the
        // second camera is added alongside it.
        camera = CloudState.get().addCamera(account, CameraSettingsTest.SRC, "000000000001", "Front door");
        CloudState.get().addCamera(account, "xxxxS_000000000002", "000000000002", "Garden");
    }

    /** Opens the screen that the app started last, as the system would. */
    static Activity next(AppRunner runner, Application app) throws Exception {
        runner.idle(100);
        // Robolectric records started intents instead of launching them; if none was started this
        // is null and the next line throws NullPointerException.
        Intent intent = shadowOf(app).getNextStartedActivity();
        @SuppressWarnings("unchecked")
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        // The recorded class is loaded by name and opened through the runner with the same intent.
        Activity activity = runner.open(cls, intent);
        runner.settle();
        return activity;
    }

    /** The screen finished: its result goes back to the one that started it. */
    static void returnTo(Activity caller, Activity finished) {
        // The screen must already be finishing; its result code and data go to the caller's
        // onActivityResult.
        assertTrue(finished.isFinishing());
        shadowOf(caller).receiveResult(finished.getIntent(), shadowOf(finished).getResultCode(), shadowOf(finished).getResultIntent());
    }

    @Test
    public void alertSwitchesReachTheCameraAndReadBack() throws Exception {
        CameraSettingActivity settings = CameraSettingsTest.openSettings(runner, app);
        settings.alertsItem.performClick();
        Activity alerts = next(runner, app);
        alerts.findViewById(R.id.alerts_ss_motion_switcher).performClick();
        // One click of the motion switch leads to setting 2 being false on the camera.
        runner.until(() -> Boolean.FALSE.equals(camera.settings.get(2)));
        alerts.findViewById(R.id.alerts_ss_email_switcher).performClick();
        runner.until(() -> camera.emailAlert);
        // The address is added to the camera after the email switch, and the email screen still
        // shows it, so that screen reads from the camera when it opens.
        camera.emails.add("fred@example.com");
        alerts.findViewById(R.id.alerts_ll_email).performClick();
        Activity emails = next(runner, app);
        runner.until(() -> AppRunner.visibleTexts(emails.getWindow().getDecorView()).contains("fred@example.com"));

        // Settings are reopened with the same intent so the alert screen loads again, and its
        // switches show what the camera now holds.
        CameraSettingsTest.reopen(runner, settings.getIntent()).alertsItem.performClick();
        Activity again = next(runner, app);
        assertFalse(((SettingsSwitch) again.findViewById(R.id.alerts_ss_motion_switcher)).isChecked());
        assertTrue(((SettingsSwitch) again.findViewById(R.id.alerts_ss_email_switcher)).isChecked());
    }

    @Test
    public void aScheduleIsAddedAndDeletedOnTheCamera() throws Exception {
        CameraSettingActivity settings = CameraSettingsTest.openSettings(runner, app);
        settings.offScheduleItem.performClick();
        Activity schedules = next(runner, app);
        schedules.findViewById(R.id.schedule_rl_add).performClick();
        Activity edit = next(runner, app);
        // Saving the editor unchanged adds one schedule, whose start time is 22 * 60 = 1320.
        edit.findViewById(R.id.schedule_edit_tv_save).performClick();
        returnTo(schedules, edit);
        runner.until(() -> camera.settings.get(26) instanceof ValueInfo[] && ((ValueInfo[]) camera.settings.get(26)).length == 1);
        assertEquals(22 * 60, ((ValueInfo[]) camera.settings.get(26))[0].iStartTime);
        CameraSettingActivity again = CameraSettingsTest.reopen(runner, settings.getIntent());
        // The reopened settings summary shows setting_schedule_count formatted with 1 and 1.
        assertTrue(AppRunner.visibleTexts(again.offScheduleItem).contains(again.getString(R.string.setting_schedule_count, 1, 1)));

        ListView list = schedules.findViewById(R.id.schedule_lv_schedule_list);
        // The first row on the still-open schedules screen is clicked, which opens an editor with
        // a delete action.
        list.performItemClick(list.getChildAt(0), 0, 0);
        Activity delete = next(runner, app);
        delete.findViewById(R.id.schedule_edit_tv_delete).performClick();
        returnTo(schedules, delete);
        // Deleting leaves setting 26 as an empty array, not null.
        runner.until(() -> ((ValueInfo[]) camera.settings.get(26)).length == 0);
    }

    @Test
    public void theFaceAlertStaysBehindTheFaceService() throws Exception {
        CameraSettingActivity settings = CameraSettingsTest.openSettings(runner, app);
        settings.alertsItem.performClick();
        Activity alerts = next(runner, app);
        alerts.findViewById(R.id.alerts_ss_face_switcher).performClick();
        // Pressing the positive button of the face dialog starts PrivarexServiceActivity, while
        // the switch stays off and setting 66 stays unset.
        CameraSettingsTest.press(AlertDialog.BUTTON_POSITIVE);
        runner.idle(100);
        assertEquals(PrivarexServiceActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertFalse(((SettingsSwitch) alerts.findViewById(R.id.alerts_ss_face_switcher)).isChecked());
        assertNull(camera.settings.get(66));
    }

    @Test
    public void cancellingTheFaceServiceOrCameraSoundDialogLeavesTheSwitchOff() throws Exception {
        camera.comment = "audio,sound_detection";
        CameraSettingActivity settings = CameraSettingsTest.openSettings(runner, app);
        settings.alertsItem.performClick();
        Activity alerts = next(runner, app);
        alerts.findViewById(R.id.alerts_ss_face_switcher).performClick();
        // Cancelling the face dialog leaves its switch off.
        CameraSettingsTest.press(AlertDialog.BUTTON_NEGATIVE);
        runner.idle(100);
        assertFalse(((SettingsSwitch) alerts.findViewById(R.id.alerts_ss_face_switcher)).isChecked());
        // the camera's sound is off: the sound alert asks to turn it on first
        alerts.findViewById(R.id.alerts_ss_sound_switcher).performClick();
        CameraSettingsTest.press(AlertDialog.BUTTON_NEGATIVE);
        runner.idle(100);
        assertFalse(((SettingsSwitch) alerts.findViewById(R.id.alerts_ss_sound_switcher)).isChecked());
        // Neither cancelled dialog wrote to the camera, so settings 66 and 28 stay unset.
        assertNull(camera.settings.get(66));
        assertNull(camera.settings.get(28));
    }
}
