/*
 * Tests the LAN paths for adding and managing a camera: a search through PrepareSearchActivity to
 * the search screen, settings changed over the LAN, adding by ID and password, and the adhoc
 * wizard. seed registers the account and a camera that knows two networks, points the app's LAN
 * search at the loopback address and starts LanCamera, so the app's LAN traffic reaches it on this
 * machine. The helpers chain: openSearch signs in and opens the search screen, searchEnds waits
 * out the real-time search window, and joinHomeNet or openCameraSettings then act on the camera's
 * row. The dropping-rename test stops LanCamera and binds its port itself to reach the app's
 * failure path.
 */
package com.arcsoft.closeli.discovery;

import static com.arcsoft.closeli.AppRunner.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.widget.ListView;
import android.widget.ToggleButton;

import com.arcsoft.closeli.AppRunner;
import com.arcsoft.closeli.utils.PreferenceStore;
import com.arcsoft.ipcameratablet.SearchDeviceTabletActivity;
import com.privarex.ipc.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.net.BindException;
import java.net.ServerSocket;


import standin.CloudState;
import standin.LanCamera;

@RunWith(RobolectricTestRunner.class)
public class LanSetupTest {
    private Application app;
    private AppRunner runner;
    private CloudState.Camera camera;
    private Activity main;

    @Before
    public void seed() {
        app = RuntimeEnvironment.getApplication();
        runner = new AppRunner(app);
        CloudState.get().addAccount("fred@example.com", "", "secret1");
        camera = new CloudState.Camera();
        camera.deviceId = "a0b1c2d3e4f9";
        camera.srcId = "xxxxS_a0b1c2d3e4f9";
        camera.name = "New camera";
        camera.model = "C12";
        camera.lan = true;
        // The LAN key and the camera's own password; aCameraIsAddedByItsIdAndPassword expects that
        // password to be accepted and any other to be refused.
        camera.lanKey = "lan-a0b1c2";
        camera.password = "cam-pass";
        // The camera reports these two networks, which the search screen lists after its row is
        // clicked.
        camera.networks.put("HomeNet", 2);
        camera.networks.put("Guest", 0);
        CloudState.get().cameras.add(camera);
        // the LAN search asks this machine only
        PreferenceStore.open(app, "GeneralInfo").putString("com.privarex.ipc.LanSearchAddress", "127.0.0.1").commit();
        // LanCamera listens on LanCamera.PORT; the drop test later stops it and takes that port.
        LanCamera.start();
    }

    /** The found camera's network is picked, its password given: the camera joins it, and Next. */
    private void joinHomeNet(Activity search, ListView list) {
        // Position 1 is the HomeNet row once the camera's networks are listed, so this click opens
        // the password dialog.
        list.performItemClick(null, 1, 1);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // Password and confirmation get the same text; the positive button sends them on.
        AppRunner.type(dialog.getWindow().getDecorView(), R.id.wifi_security_et_password, "wifi-secret");
        AppRunner.type(dialog.getWindow().getDecorView(), R.id.wifi_security_et_confirm, "wifi-secret");
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Waits for both sides: the camera record names the joined network and the screen shows
        // the connected string.
        runner.until(() -> "HomeNet".equals(camera.wifiSsid) && texts(search).contains(search.getString(R.string.connected)));
        search.findViewById(R.id.search_device_btn_next).performClick();
    }

    /** A LAN search listens for answers for three seconds of the machine's time. */
    private void searchEnds() throws InterruptedException {
        // The short idle lets the search start; Thread.sleep then blocks for SEARCH_TIME plus a
        // 500 ms margin, and settle lets the app handle the answers that arrived.
        runner.idle(100);
        Thread.sleep(AdhocDiscoverer.SEARCH_TIME + 500);
        runner.settle();
    }


    /** Signed in, the LAN setup opened with the account as the add-camera screens hand it on. */
    private Activity openSearch() throws Exception {
        // The phone layout is expected to open SearchDeviceActivity.
        return openSearch(SearchDeviceActivity.class);
    }

    private Activity openSearch(Class<? extends Activity> screen) throws Exception {
        main = runner.signIn("fred@example.com", "secret1");
        // The extras carry the account the way the add-camera screens pass it, and
        // PrepareSearchActivity is opened directly with them.
        Intent intent = new Intent(app, PrepareSearchActivity.class);
        intent.putExtra("com.privarex.ipc.username", "fred@example.com");
        intent.putExtra("com.privarex.ipc.password", "secret1");
        Activity prepare = runner.open(PrepareSearchActivity.class, intent);
        prepare.findViewById(R.id.prepare_search_rl_next).performClick();
        Activity search = runner.follow();
        // Which search screen follows depends on the device configuration; the tablet test passes
        // SearchDeviceTabletActivity.
        assertEquals(screen, search.getClass());
        return search;
    }

    @Test
    public void aCameraFoundOnTheLanIsSetUpWithTheAccountAndListed() throws Exception {
        Activity search = openSearch();
        searchEnds();
        runner.until(() -> texts(search).contains("New camera"));
        ListView list = search.findViewById(R.id.search_device_lv_list);
        // Clicking the camera's row, position 1, loads its networks until HomeNet shows.
        list.performItemClick(null, 1, 1);
        runner.until(() -> texts(search).contains("HomeNet"));
        joinHomeNet(search, list);
        // The cloud icon chooses cloud recording: the choice is stored in the GeneralInfo
        // preferences and also set on the camera.
        search.findViewById(R.id.search_device_iv_cloud).performClick();
        runner.until(() -> "ArcSoftCloud".equals(PreferenceStore.open(app, "GeneralInfo").getString("com.privarex.ipc.StorageDestination", "")));
        assertEquals("ArcSoftCloud", camera.recordTo);
        // it had no time zone: it got the phone's
        assertTrue(String.valueOf(camera.settings.get(18)).startsWith(java.util.TimeZone.getDefault().getID() + " "));
        search.findViewById(R.id.search_device_btn_next).performClick();
        // Next leads to the home screen, which lists the camera by name.
        Activity home = runner.follow();
        runner.until(() -> texts(home).contains("New camera"));
    }

    /** The settings screen of the camera the search found, from its row's settings button. */
    private Activity openCameraSettings() throws Exception {
        Activity search = openSearch();
        searchEnds();
        runner.until(() -> texts(search).contains("New camera"));
        ListView list = search.findViewById(R.id.search_device_lv_list);
        // getChildAt indexes visible child views, so child 1 is the camera's row only while the
        // list shows from its top.
        list.getChildAt(1).findViewById(R.id.search_device_item_btn_settings).performClick();
        Activity settings = runner.follow();
        assertEquals(DeviceSettingActivity.class, settings.getClass());
        return settings;
    }

    private static void rename(Activity settings, String name) {
        settings.findViewById(R.id.device_setting_name_edit).performClick();
        AlertDialog rename = (AlertDialog) ShadowDialog.getLatestDialog();
        AppRunner.type(rename.getWindow().getDecorView(), R.id.renameview_te_name, name);
        rename.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    }

    @Test
    public void aLanCameraIsRenamedAndItsMotionDetectionAndTimeZoneSetOverTheLan() throws Exception {
        // The camera starts with setting 2 true, shown as the checked motion toggle, and a London
        // zone, so each change shows as a difference.
        camera.settings.put(2, true);
        camera.settings.put(18, "Europe/London GMT+00:00 offset 0");
        Activity settings = openCameraSettings();
        ToggleButton motion = settings.findViewById(R.id.device_setting_tbtn_motion_detect);
        runner.until(() -> motion.isChecked());
        motion.performClick();
        // Unchecking the toggle turns setting 2 false on the camera.
        runner.until(() -> Boolean.FALSE.equals(camera.settings.get(2)));
        rename(settings, "Porch");
        // The rename both updates the camera and shows on the settings screen.
        runner.until(() -> "Porch".equals(camera.name) && texts(settings).contains("Porch"));
        settings.findViewById(R.id.device_setting_ll_timezone).performClick();
        Activity zones = runner.follow();
        ListView zoneList = zones.findViewById(R.id.timezone_edit_lv_zones);
        for (int i = 0; i < zoneList.getAdapter().getCount(); i++) {
            if (String.valueOf(zoneList.getAdapter().getItem(i)).contains("Berlin")) {
                zoneList.performItemClick(null, i, i);
            }
        }
        // No result is passed back by hand here; the zone reaches the camera with only the zone
        // screen's click and the runner's waiting.
        runner.until(() -> String.valueOf(camera.settings.get(18)).startsWith("Europe/Berlin "));
    }

    /** The camera's port, once the stopped stand-in has let it go (its listener closes it on waking). */
    private static ServerSocket takeCameraPort() throws Exception {
        // Tries to bind the port up to 51 times, 100 ms apart, about five seconds in all; the
        // BindException from the last try is rethrown.
        for (int i = 0; ; i++) {
            try {
                return new ServerSocket(LanCamera.PORT);
            } catch (BindException e) {
                if (i >= 50) {
                    throw e;
                }
                Thread.sleep(100);
            }
        }
    }

    @Test
    public void aRenameThatTheCameraDropsUnansweredFails() throws Exception {
        Activity settings = openCameraSettings();
        // settle lets the screen's own LAN work finish before the camera stops answering.
        runner.settle();
        LanCamera.stop();
        // the camera takes the connection and closes it without an answer
        try (ServerSocket dropping = takeCameraPort()) {
            Thread dropper = new Thread(() -> {
                try {
                    while (true) {
                        dropping.accept().close();
                    }
                } catch (IOException e) {
                    // the test is over
                }
            });
            // Daemon, so a thread blocked in accept cannot keep the JVM running.
            dropper.setDaemon(true);
            dropper.start();
            rename(settings, "Porch");
            // The connection closes with no reply, and the app shows the rename-failed toast.
            runner.until(() -> settings.getString(R.string.rename_failed).equals(ShadowToast.getTextOfLatestToast()));
        }
    }

    @Test
    public void aCameraIsAddedByItsIdAndPassword() throws Exception {
        main = runner.signIn("fred@example.com", "secret1");
        runner.until(() -> main.findViewById(R.id.no_device_view).isShown());
        // AddNewDeviceActivity is opened directly rather than from the home screen.
        Activity add = runner.open(AddNewDeviceActivity.class, new Intent(app, AddNewDeviceActivity.class));
        AppRunner.type(add.getWindow().getDecorView(), R.id.add_new_device_etwc_device_id, "a0b1c2d3e4f9");
        AppRunner.type(add.getWindow().getDecorView(), R.id.add_new_device_etwc_password, "wrong-pass");
        AppRunner.tap(add.findViewById(R.id.add_new_camera_tv_add));
        // the camera refuses a wrong password: the screen tells it failed, and nothing is added
        runner.until(() -> AppRunner.visibleTexts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains(add.getString(R.string.add_camera_failed)));
        assertEquals("", camera.owner);
        // The failure dialog is dismissed before the second try.
        AppRunner.tap(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE));
        // With the camera's own password the add succeeds and the screen closes.
        AppRunner.type(add.getWindow().getDecorView(), R.id.add_new_device_etwc_password, "cam-pass");
        AppRunner.tap(add.findViewById(R.id.add_new_camera_tv_add));
        runner.until(() -> add.isFinishing());
        // online as the cloud has it
        runner.until(() -> texts(main).contains("New camera") && !texts(main).contains(main.getString(R.string.camera_offline)));
    }

    @Test
    public void theAdhocWizardFindsTheCameraAndGivesItTheNetworkAndTheAccount() throws Exception {
        main = runner.signIn("fred@example.com", "secret1");
        runner.until(() -> main.findViewById(R.id.no_device_view).isShown());
        Intent intent = new Intent(app, AdhocSearchActivity.class);
        intent.putExtra("com.privarex.ipc.username", "fred@example.com");
        intent.putExtra("com.privarex.ipc.password", "secret1");
        Activity wizard = runner.open(AdhocSearchActivity.class, intent);
        // The connect button starts the adhoc search; once searchEnds has waited it out, the
        // device list screen follows.
        wizard.findViewById(R.id.btn_conn_camera).performClick();
        searchEnds();
        Activity devices = runner.follow();
        assertEquals(AdhocDeviceListActivity.class, devices.getClass());
        assertTrue(texts(devices).contains("New camera"));
        // the first camera found got the phone's time zone
        assertTrue(String.valueOf(camera.settings.get(18)).startsWith(java.util.TimeZone.getDefault().getID() + " "));
        // The network and its password are typed, not picked, and connect sends them to the
        // camera.
        AppRunner.type(devices.getWindow().getDecorView(), R.id.adhoc_device_list_et_ssid, "HomeNet");
        AppRunner.type(devices.getWindow().getDecorView(), R.id.adhoc_device_list_et_password, "wifi-secret");
        devices.findViewById(R.id.adhoc_device_list_btn_connect).performClick();
        runner.until(() -> devices.isFinishing());
        assertEquals("HomeNet", camera.wifiSsid);
        // The device list's result goes back to the wizard by hand and settle lets it act, after
        // which the camera's owner reads 1000.
        shadowOf(wizard).receiveResult(devices.getIntent(), shadowOf(devices).getResultCode(), shadowOf(devices).getResultIntent());
        runner.settle();
        assertEquals("1000", camera.owner);
        wizard.findViewById(R.id.btn_camera_done).performClick();
        Activity home = runner.follow();
        runner.until(() -> texts(home).contains("New camera"));
    }

    @Test
    @Config(qualifiers = "sw600dp-land")
    public void onATabletTheLanSetupRunsOnItsOwnScreen() throws Exception {
        Activity search = openSearch(SearchDeviceTabletActivity.class);
        searchEnds();
        runner.until(() -> texts(search).contains("New camera"));
        ListView list = search.findViewById(R.id.search_device_lv_list);
        list.performItemClick(null, 1, 1);
        runner.until(() -> texts(search).contains("HomeNet"));
        // On the tablet the owner is already 1000 once the camera's networks show, before any
        // network is joined.
        assertEquals("1000", camera.owner);
        joinHomeNet(search, list);
        // recordTo is cleared so the following wait shows the cloud click sets it again.
        camera.recordTo = "";
        search.findViewById(R.id.search_device_iv_cloud).performClick();
        runner.until(() -> "ArcSoftCloud".equals(camera.recordTo));
        search.findViewById(R.id.search_device_btn_next).performClick();
        // On the tablet Next leads to DrawerMainActivity.
        assertEquals(com.arcsoft.ipcameratablet.DrawerMainActivity.class, runner.follow().getClass());
    }
}
