/*
 * Tests the screens reached from a camera's settings: name, time zone, alerts with camera sound,
 * details with anti-flicker and Wi-Fi, and the lens monitor. It reuses the seed and the
 * openSettings, reopen, toggle and press helpers of CameraSettingsTest, along with
 * AlertSettingsTest's next and returnTo. Each test opens a child screen, acts on it, returns, and
 * waits until the CloudState camera holds the new value. Several tests then reopen the settings to
 * check that the value reads back.
 */
package com.arcsoft.closeli.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.view.inputmethod.EditorInfo;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.arcsoft.closeli.AppRunner;
import com.arcsoft.closeli.camera.CameraManager;
import com.arcsoft.closeli.database.CameraDatabase;
import com.arcsoft.closeli.discovery.DeviceSetupActivity;
import com.arcsoft.esd.DeviceLensPTZ;
import com.privarex.ipc.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import standin.CloudState;

/** The screens that open from a camera's settings: name, time zone, details and the others. */
@RunWith(RobolectricTestRunner.class)
public class SettingScreensTest {
    private Application app;
    private AppRunner runner;
    private CloudState.Camera camera;

    @Before
    public void seed() {
        app = RuntimeEnvironment.getApplication();
        runner = new AppRunner(app);
        CloudState.Account account = CloudState.get().addAccount("fred@example.com", "", "secret1");
        // Uses the same source id and name as CameraSettingsTest, because its openSettings taps
        // the camera named Front door and the settings must open on this record.
        camera = CloudState.get().addCamera(account, CameraSettingsTest.SRC, "000000000001", "Front door");
        CloudState.get().addCamera(account, "xxxxS_000000000002", "000000000002", "Garden");
    }

    @Test
    public void aNewNameAndTimeZoneReachTheCameraAndReadBack() throws Exception {
        CameraSettingActivity settings = CameraSettingsTest.openSettings(runner, app);
        settings.deviceNameItem.performClick();
        Activity name = AlertSettingsTest.next(runner, app);
        EditText field = name.findViewById(R.id.device_name_edit_etwbl_new_name);
        field.setText("Porch");
        // The new name is submitted through the editor's done action, not a button. The waits then
        // check three places in turn: the cloud record, the CameraManager entry and the local
        // camera database.
        field.onEditorAction(EditorInfo.IME_ACTION_DONE);
        runner.until(() -> "Porch".equals(camera.name));
        runner.until(() -> "Porch".equals(CameraManager.getInstance().getCamera(CameraSettingsTest.SRC).getName()));
        runner.until(() -> CameraDatabase.getCameras(app.getContentResolver(), "fred@example.com").stream()
                .anyMatch(c -> "Porch".equals(c.getName())));
        // returnTo brings the settings back in front of the name screen before the next row is
        // tapped.
        AlertSettingsTest.returnTo(settings, name);

        settings.timeZoneBlock.performClick();
        Activity zones = AlertSettingsTest.next(runner, app);
        ListView list = zones.findViewById(R.id.timezone_edit_lv_zones);
        // Position 3 of the zone list is clicked with a null view. Only the presence of a value
        // under key 18 is checked, not which zone it names.
        list.performItemClick(null, 3, 3);
        AlertSettingsTest.returnTo(settings, zones);
        runner.until(() -> camera.settings.get(18) != null);

        CameraSettingActivity again = CameraSettingsTest.reopen(runner, settings.getIntent());
        assertEquals("Porch", again.cameraNameText.getText().toString());
        assertTrue(again.timezonePlaceText.getText().length() > 0);
    }

    @Test
    public void soundAlertsTurnTheCameraSoundOnFirst() throws Exception {
        // The comment lists audio and sound_detection, so the alerts screen offers the sound
        // switch used below.
        camera.comment = "audio,sound_detection";
        CameraSettingActivity settings = CameraSettingsTest.openSettings(runner, app);
        settings.alertsItem.performClick();
        Activity alerts = AlertSettingsTest.next(runner, app);
        alerts.findViewById(R.id.alerts_ss_sound_switcher).performClick();
        // Turning sound alerts on raises a dialog, and confirming it opens the camera sound screen
        // rather than switching the alerts on directly.
        CameraSettingsTest.press(AlertDialog.BUTTON_POSITIVE);
        Activity sound = AlertSettingsTest.next(runner, app);
        CameraSettingsTest.toggle(sound.findViewById(R.id.camera_sound_siv_sound));
        runner.until(() -> Integer.valueOf(1).equals(camera.settings.get(37)));
        // The idle lets the sound change settle before the title tap leaves the screen. Only after
        // the return is key 28 expected to hold true.
        runner.idle(200);
        sound.findViewById(R.id.camera_sound_tv_title).performClick();
        AlertSettingsTest.returnTo(alerts, sound);
        runner.until(() -> Boolean.TRUE.equals(camera.settings.get(28)));
    }

    @Test
    public void detailsChangeTheAntiFlickerAndWifiLeadsToSetup() throws Exception {
        CameraSettingActivity settings = CameraSettingsTest.openSettings(runner, app);
        settings.cameraDetailsItem.performClick();
        Activity details = AlertSettingsTest.next(runner, app);
        details.findViewById(R.id.camera_details_siv_anti_flicker).performClick();
        // Item 0 of the anti-flicker choices is stored as 60 and reads back as 60HZ on the
        // reopened details screen.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        CameraSettingsTest.press(AlertDialog.BUTTON_POSITIVE);
        runner.until(() -> Integer.valueOf(60).equals(camera.settings.get(36)));
        details.findViewById(R.id.camera_details_siv_time_zone).performClick();
        Activity zones = AlertSettingsTest.next(runner, app);
        ((ListView) zones.findViewById(R.id.timezone_edit_lv_zones)).performItemClick(null, 2, 2);
        AlertSettingsTest.returnTo(details, zones);
        runner.until(() -> camera.settings.get(18) != null);
        runner.idle(200);
        details.findViewById(R.id.camera_details_tv_title).performClick();
        AlertSettingsTest.returnTo(settings, details);
        // Back on the settings, the screen's own profile must already carry both changes made in
        // the details screen, without a reopen.
        assertEquals(60, settings.profile.iAntiFlicker);
        assertEquals(camera.settings.get(18), settings.profile.sTimeZone);

        settings.wifiItem.performClick();
        Activity wifi = AlertSettingsTest.next(runner, app);
        wifi.findViewById(R.id.change_wifi_btn_start).performClick();
        // The Wi-Fi screen's start button hands over to device setup instead of changing anything
        // itself.
        assertEquals(DeviceSetupActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        CameraSettingsTest.reopen(runner, settings.getIntent()).cameraDetailsItem.performClick();
        assertTrue(AppRunner.visibleTexts(AlertSettingsTest.next(runner, app).findViewById(R.id.camera_details_siv_anti_flicker)).contains("60HZ"));
    }

    @Test
    public void theMonitorTurnsTheLensAndSavesTheRecoverTime() throws Exception {
        // The comment and model are set before opening so the monitor row is present for this
        // camera.
        camera.comment = "presets=2";
        camera.model = "P1";
        CameraSettingActivity settings = CameraSettingsTest.openSettings(runner, app);
        settings.findViewById(R.id.camera_setting_siv_monitor).performClick();
        CameraSettingMonitorActivity monitor = (CameraSettingMonitorActivity) AlertSettingsTest.next(runner, app);
        monitor.findViewById(R.id.ib_ptz_right).performClick();
        // One tap on the right button must leave a DeviceLensPTZ value whose pan is 10.
        runner.until(() -> camera.settings.get(68) instanceof DeviceLensPTZ && ((DeviceLensPTZ) camera.settings.get(68)).pan == 10);
        monitor.recoverTimeView.performClick();
        // Wheel value 2, confirmed through the picker's tv_confirm, is saved as a recover time of
        // 60. The reopened monitor shows it as text ending in 60s.
        monitor.timeWheel.setValue(2);
        ((View) monitor.timeWheel.getParent()).findViewById(R.id.tv_confirm).performClick();
        runner.idle(500);
        monitor.findViewById(R.id.tv_save_monitor_setting).performClick();
        runner.until(() -> ((DeviceLensPTZ) camera.settings.get(68)).time == 60);
        runner.back();

        CameraSettingsTest.reopen(runner, settings.getIntent()).findViewById(R.id.camera_setting_siv_monitor).performClick();
        CameraSettingMonitorActivity again = (CameraSettingMonitorActivity) AlertSettingsTest.next(runner, app);
        runner.until(() -> again.recoverTimeView.getText().toString().endsWith(" 60s"));
        runner.back();
    }
}
