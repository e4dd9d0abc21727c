/*
 * Drives the camera settings screen end to end under Robolectric. Each test seeds CloudState with
 * one account and two cameras, signs in through AppRunner, opens the first camera's player and
 * then its settings, acts on rows and dialogs, and checks what the camera record in CloudState
 * received. Several tests then reopen the screen with the same intent, so the checks read values
 * loaded afresh rather than values left in the old activity. SettingScreensTest calls the static
 * helpers openSettings, reopen, toggle and press. Their steps, in order, are: sign in, wait for
 * the list, follow the player, then wait for a loaded profile.
 */
package com.arcsoft.closeli.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.arcsoft.closeli.AppRunner;
import com.arcsoft.closeli.DrawerMainActivity;
import com.arcsoft.closeli.Player1Activity;
import com.arcsoft.closeli.purchase.PrivarexServiceActivity;
import com.arcsoft.closeli.widget.SettingItemView;
import com.arcsoft.closeli.widget.SettingsSwitch;
import com.arcsoft.esd.SdCard;
import com.arcsoft.esd.ValueInfo;
import com.privarex.ipc.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;
import org.robolectric.shadow.api.Shadow;

import java.util.Arrays;

import standin.CloudState;

/** The settings screen of a camera: its rows, what they send to the camera, and what reads back. */
@RunWith(RobolectricTestRunner.class)
public class CameraSettingsTest {
    /**
     * Source id of the first camera. SettingScreensTest reuses it so both classes address the same
     * seeded record, and the camera removal test checks the delete broadcast against it.
     */
    static final String SRC = "xxxxS_000000000001";
    private Application app;
    private AppRunner runner;
    /**
     * Live CloudState record of the first camera. Tests set its fields before opening the screen
     * to shape what the app loads, and poll its settings map afterwards to see what the app wrote.
     */
    private CloudState.Camera camera;

    @Before
    public void seed() {
        app = RuntimeEnvironment.getApplication();
        runner = new AppRunner(app);
        // openSettings signs in with these same credentials, so the two must stay in step.
        CloudState.Account account = CloudState.get().addAccount("fred@example.com", "", "secret1");
        camera = CloudState.get().addCamera(account, SRC, "000000000001", "Front door");
        // a second camera keeps the list from opening the only one by itself
        CloudState.get().addCamera(account, "xxxxS_000000000002", "000000000002", "Garden");
    }

    /** From the start: signs in, taps the camera, and opens its settings with the player's gear. */
    public static CameraSettingActivity openSettings(AppRunner runner, Application app) throws Exception {
        Activity main = runner.signIn("fred@example.com", "secret1");
        // The camera list fills after sign-in, so the tap below must wait until the Front door row
        // is drawn.
        runner.until(() -> AppRunner.visibleTexts(main.getWindow().getDecorView()).contains("Front door"));
        ListView list = main.findViewById(R.id.main_dslv_camera_list);
        // The first data row sits after any header rows, so its adapter position equals the header
        // count. With no headers that is position 0.
        int row = list.getHeaderViewsCount();
        // performItemClick needs the child view, indexed from the first visible position, plus the
        // adapter position and id. For example, with one header and first visible 0, adapter row 1
        // is child 1.
        list.performItemClick(list.getChildAt(row - list.getFirstVisiblePosition()), row, list.getItemIdAtPosition(row));
        // The tap must have led to the player. The gear lookup below searches the player's
        // windows.
        Activity player = runner.follow();
        assertEquals(Player1Activity.class, player.getClass());
        // the player's bar is a window of its own
        clickInWindows(player, R.id.player1bar_ib_setting);
        CameraSettingActivity settings = (CameraSettingActivity) runner.follow();
        // Every caller reads settings.profile or rows filled from it, so the helper returns only
        // once the profile is non-null.
        runner.until(() -> settings.profile != null);
        return settings;
    }

    /** Taps a view of a window that the screen shows over itself (a bar, a popup). */
    static void clickInWindows(Activity activity, int id) {
        // Robolectric's window manager shadow lists the root view of every window added through
        // this activity's window manager, including bars and popups shown as windows of their own.
        ShadowWindowManagerImpl windows = Shadow.extract(activity.getWindowManager());
        // Every window that holds the id gets a click, so two matching windows mean two clicks. If
        // none matches, nothing happens and the test fails later on its wait.
        for (View window : windows.getViews()) {
            if (window.findViewById(id) != null) {
                window.findViewById(id).performClick();
            }
        }
    }

    /**
     * Starts a fresh settings activity from an earlier intent, so the new screen loads everything
     * again. Like openSettings, it waits for the profile before returning.
     */
    static CameraSettingActivity reopen(AppRunner runner, Intent intent) {
        CameraSettingActivity settings = (CameraSettingActivity) runner.open(CameraSettingActivity.class, intent);
        runner.until(() -> settings.profile != null);
        return settings;
    }

    /** Flips the switch of a row as a tap on it would. */
    static void toggle(SettingItemView row) {
        // Only direct children of the row are searched, and every SettingsSwitch among them is
        // clicked. A switch nested deeper is not reached.
        for (int i = 0; i < row.getChildCount(); i++) {
            if (row.getChildAt(i) instanceof SettingsSwitch) {
                row.getChildAt(i).performClick();
            }
        }
    }

    /** Presses a button of the dialog on top. */
    static void press(int button) {
        // Takes the most recently created alert dialog, so the caller must have opened the
        // intended dialog just before.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(button).performClick();
    }

    @Test
    public void switchRowsReachTheCameraAndReadBack() throws Exception {
        // A value under key 26 whose bStatus is true is seeded before opening, so the app starts
        // with a turn-off schedule on.
        ValueInfo offAtNight = new ValueInfo();
        offAtNight.bStatus = true;
        camera.settings.put(26, new ValueInfo[] {offAtNight});
        CameraSettingActivity settings = openSettings(runner, app);
        assertTrue(AppRunner.visibleTexts(settings.getWindow().getDecorView()).contains("Front door"));
        // a turn-off schedule is on: the switch warns first
        toggle(settings.cameraSwitchItem);
        assertEquals(settings.getString(R.string.setting_schedule_auto_turn_on_off_turn_off_camera_by_manual),
                String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage()));
        press(AlertDialog.BUTTON_POSITIVE);
        // Confirming the warning sends the turn-off. The camera's status becomes 4, which the
        // reopened screen shows as an unchecked switch.
        runner.until(() -> camera.status == 4);
        toggle(settings.ledItem);
        runner.until(() -> Integer.valueOf(1).equals(camera.settings.get(19)));
        // Video format and rotation need a confirmation dialog before they write. The other switch
        // rows write as soon as they are toggled.
        toggle(settings.videoFormatItem);
        press(AlertDialog.BUTTON_POSITIVE);
        runner.until(() -> Integer.valueOf(0).equals(camera.settings.get(30)));
        toggle(settings.cameraSoundItem);
        runner.until(() -> Integer.valueOf(1).equals(camera.settings.get(37)));
        toggle(settings.rotateCanvasItem);
        press(AlertDialog.BUTTON_POSITIVE);
        runner.until(() -> Integer.valueOf(180).equals(camera.settings.get(23)));
        toggle(settings.cloudRecordingItem);
        runner.until(() -> Integer.valueOf(0).equals(camera.settings.get(64)));

        // Each assertion below matches a value written above. For example, key 19 holding 1 reads
        // back as a checked status light, and key 64 holding 0 as cloud recording off.
        CameraSettingActivity again = reopen(runner, settings.getIntent());
        assertFalse(again.cameraSwitchItem.isChecked());
        assertTrue(again.ledItem.isChecked());
        assertFalse(again.videoFormatItem.isChecked());
        assertTrue(again.cameraSoundItem.isChecked());
        assertTrue(again.rotateCanvasItem.isChecked());
        assertFalse(again.cloudRecordingItem.isChecked());
    }

    @Test
    public void choiceRowsAndDialogsShowTheCamerasSettings() throws Exception {
        CameraSettingActivity settings = openSettings(runner, app);
        // The status light is turned on first, so the check after the sensitivity dialog shows
        // that closing the dialog leaves the light as stored.
        toggle(settings.ledItem);
        runner.until(() -> Integer.valueOf(1).equals(camera.settings.get(19)));
        settings.nightModeItem.performClick();
        // Item 1 of the night mode list is stored as 1 and later reads back as On.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        press(AlertDialog.BUTTON_POSITIVE);
        runner.until(() -> Integer.valueOf(1).equals(camera.settings.get(21)));
        // motion low, sound high
        AppRunner.tap(settings.sensitivityItem);
        // The view with id 1 in the sensitivity dialog is the motion row's low choice. Its
        // parent's parent holds both rows: child 1 is the sound row, and child 3 of that row is
        // its highest choice.
        View motionLow = ShadowAlertDialog.getLatestAlertDialog().findViewById(1);
        AppRunner.tap(motionLow);
        AppRunner.tap(((ViewGroup) ((ViewGroup) motionLow.getParent().getParent()).getChildAt(1)).getChildAt(3));
        press(AlertDialog.BUTTON_POSITIVE);
        // Waiting on the row's summary, not on the map, lets the screen finish its own refresh
        // before the stored values are read.
        runner.until(() -> AppRunner.visibleTexts(settings.sensitivityItem).contains("Motion 33, sound 100, 0 regions"));
        // The four sensitivity values sit under consecutive keys 1004 to 1007. Motion low is
        // stored as 33 and sound high as 100.
        assertEquals(Arrays.asList(33, 1, 100, 3), Arrays.asList(camera.settings.get(1004), camera.settings.get(1005),
                camera.settings.get(1006), camera.settings.get(1007)));
        // the status light stays as the camera took it after the dialog closed
        assertTrue(settings.ledItem.isChecked());
        assertEquals("Status light: on", settings.indicatorStateView.getText().toString());

        // With share state 1 and key k123 set on the record, the family row's dialog must report
        // the camera as shared with that key.
        camera.shareState = 1;
        camera.shareKey = "k123";
        settings.familyItem.performClick();
        runner.until(() -> settings.getString(R.string.setting_share_shared, "k123")
                .equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage())));

        CameraSettingActivity again = reopen(runner, settings.getIntent());
        assertTrue(AppRunner.visibleTexts(again.nightModeItem).contains("On"));
        assertTrue(AppRunner.visibleTexts(again.sensitivityItem).contains("Motion 33, sound 100, 0 regions"));
    }

    @Test
    public void aSensitivityTheCameraRefusesKeepsTheOldValues() throws Exception {
        CameraSettingActivity settings = openSettings(runner, app);
        AppRunner.tap(settings.sensitivityItem);
        // The same view with id 1 is picked, as in the previous test, so a change is pending when
        // OK is pressed.
        AppRunner.tap(ShadowAlertDialog.getLatestAlertDialog().findViewById(1));
        camera.online = false; // the camera drops off before OK: the cloud refuses the change
        press(AlertDialog.BUTTON_POSITIVE);
        runner.until(() -> settings.getString(R.string.setting_failed).equals(ShadowToast.getTextOfLatestToast()));
        // The row keeps the values it loaded, motion 100 and sound 50, and nothing was ever
        // written under key 1004.
        assertTrue(AppRunner.visibleTexts(settings.sensitivityItem).contains("Motion 100, sound 50, 0 regions"));
        assertFalse(camera.settings.containsKey(1004));
    }

    @Test
    public void restartDeleteRecordingsAndRemoveCamera() throws Exception {
        // One recorded section, spanning 1000 to 2000, gives the delete-recordings action
        // something to remove.
        camera.sections.add(new CloudState.Section(1000, 2000));
        CameraSettingActivity settings = openSettings(runner, app);
        settings.moreButton.performClick();
        // The reboot entry lives in the overflow popup, which is a window of its own, so a plain
        // findViewById on the activity would not reach it.
        clickInWindows(settings, R.id.camera_setting_more_reboot);
        press(AlertDialog.BUTTON_POSITIVE);
        runner.until(() -> "The camera is restarting.".equals(ShadowToast.getTextOfLatestToast()));
        settings.removeRecordedBlock.performClick();
        press(AlertDialog.BUTTON_POSITIVE);
        runner.until(() -> camera.sections.isEmpty());
        settings.removeCameraBlock.performClick();
        press(AlertDialog.BUTTON_POSITIVE);
        // Removing the camera finishes the settings screen, clears the record's owner to an empty
        // string, and sends a DeleteCamera broadcast carrying the source id.
        runner.until(settings::isFinishing);
        assertEquals("", camera.owner);
        // findFirst().get() throws if no DeleteCamera broadcast was sent, so a missing broadcast
        // fails the test here.
        assertEquals(SRC, shadowOf(app).getBroadcastIntents().stream()
                .filter(i -> "com.privarex.ipc.DeleteCamera".equals(i.getAction())).findFirst().get()
                .getStringExtra("com.privarex.ipc.src"));
        // the player of the removed camera closes too, and the list goes without it
        Activity main = runner.back();
        assertEquals(DrawerMainActivity.class, main.getClass());
        runner.until(() -> !AppRunner.visibleTexts(main.getWindow().getDecorView()).contains("Front door"));
        assertTrue(AppRunner.visibleTexts(main.getWindow().getDecorView()).contains("Garden"));
    }

    @Test
    public void thePlanRowStaysBehindThePurchase() throws Exception {
        CameraSettingActivity settings = openSettings(runner, app);
        // No plan is seeded, so the row reads No cloud recording plan, and a tap starts the
        // purchase screen.
        runner.until(() -> AppRunner.visibleTexts(settings.planItem).contains("No cloud recording plan"));
        settings.planItem.performClick();
        assertEquals(PrivarexServiceActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void sdCardAndInstallModesReadBackAndStorageSnapshotsAndMonitorOpen() throws Exception {
        // The comment string and the two seeded values set the rows and values the screen shows
        // before any tap. Install mode starts at 2.
        camera.comment = "sd,presets=2";
        camera.settings.put(1009, "5 min");
        camera.settings.put(59, 2);
        CameraSettingActivity settings = openSettings(runner, app);
        settings.findViewById(R.id.camera_setting_ll_install_mode).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        press(AlertDialog.BUTTON_POSITIVE);
        // Item 0 of the install mode list changes the stored value from the seeded 2 to 1, which
        // reads back as the top install mode.
        runner.until(() -> Integer.valueOf(1).equals(camera.settings.get(59)));
        settings.findViewById(R.id.camera_setting_ll_play_mode).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        press(AlertDialog.BUTTON_POSITIVE);
        runner.until(() -> Integer.valueOf(2).equals(camera.settings.get(84)));
        settings.findViewById(R.id.camera_setting_ll_record_mode).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2);
        press(AlertDialog.BUTTON_POSITIVE);
        // The record mode is stored as an SdCard object, so the wait checks the type before
        // reading recordModel. Item 2 of the list becomes recordModel 3.
        runner.until(() -> camera.settings.get(97) instanceof SdCard && ((SdCard) camera.settings.get(97)).recordModel == 3);
        // Rows and screens pair up by index. For example, rows[3], the monitor row, must open
        // CameraSettingMonitorActivity.
        String[] screens = {"EyePlusLocalStorageStatus", "ClipImagesSetting", "ClipImages", "Monitor"};
        int[] rows = {R.id.camera_setting_ll_sdcard_status, R.id.camera_setting_siv_clip_setting,
                R.id.camera_setting_siv_clip_images, R.id.camera_setting_siv_monitor};
        for (int i = 0; i < rows.length; i++) {
            settings.findViewById(rows[i]).performClick();
            // After each row's screen is checked, back returns to the settings before the next row
            // is tapped.
            Activity screen = AlertSettingsTest.next(runner, app);
            assertEquals("CameraSetting" + screens[i] + "Activity", screen.getClass().getSimpleName());
            runner.back();
        }

        CameraSettingActivity again = reopen(runner, settings.getIntent());
        // The wait on the record mode text gives the reopened screen time to fill its mode rows.
        // The install and play texts are then read once, without waiting.
        runner.until(() -> again.getString(R.string.setting_record_mode_continuous).equals(again.recordModeText.getText().toString()));
        assertEquals(again.getString(R.string.setting_install_mode_top), again.installModeText.getText().toString());
        assertEquals(again.getString(R.string.setting_block_eye_plus_sd_card_see_record_model_with_sd_card), again.recordPlayModeText.getText().toString());
    }

    @Test
    public void theRestartRowOffersTheNewFirmwareAndTheUpdateRuns() throws Exception {
        camera.model = "C1";
        camera.firmware = "1.0";
        // Version 1.2 is the newest for model C1 and is newer than the camera's 1.0, so the
        // restart row must announce an update.
        CloudState.get().newestFirmware.put("C1", "1.2");
        CameraSettingActivity settings = openSettings(runner, app);
        runner.until(() -> AppRunner.visibleTexts(settings.rebootBlock).contains(settings.getString(R.string.update_available)));
        settings.rebootBlock.performClick();
        press(AlertDialog.BUTTON_POSITIVE);
        // Confirming the update closes the settings screen, after which the cloud record must
        // report the new version.
        runner.until(settings::isFinishing);
        runner.until(() -> "1.2".equals(camera.firmware));
    }
}
