/*
 * Drives the phone app's QR-code camera setup end to end under Robolectric. seed puts an account
 * and one LAN camera into CloudState and gives the emulated phone two Wi-Fi networks. openWizard
 * walks from the home screen to the QR page, and addCamera has LanCamera accept the decoded code
 * so the wizard reaches its found page. Each test finishes from there and checks what reached the
 * camera record: its network, name, time zone text in setting 18, and firmware. openWizard sets
 * main, so any test that reads the home screen must go through it first.
 */
package com.arcsoft.closeli.discovery;

import static com.arcsoft.closeli.AppRunner.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.arcsoft.closeli.AppRunner;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.privarex.ipc.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.lang.reflect.Field;
import java.util.Arrays;

import standin.CloudState;
import standin.LanCamera;

@RunWith(RobolectricTestRunner.class)
public class AddCameraTest {
    private Application app;
    private AppRunner runner;
    /**
     * The one camera record the tests check; the app's actions change its fields through
     * CloudState, so assertions read it directly.
     */
    private CloudState.Camera camera;
    /**
     * The home screen returned by signing in; it is set only inside openWizard.
     */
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
        // Model C12 matches the camera type button pressed in openWizard.
        camera.model = "C12";
        camera.firmware = "1.3.0";
        camera.lan = true;
        CloudState.get().cameras.add(camera);
        // The newest firmware for C12 equals the camera's own, so by default no update follows
        // Done; the firmware test lowers the camera's version to force one.
        CloudState.get().newestFirmware.put("C12", "1.3.0");
        // the phone sees two networks and lets the app list them; the host plays voice prompts
        ScanResult home = new ScanResult();
        home.SSID = "HomeNet";
        home.capabilities = "[WPA2-PSK-CCMP]";
        ScanResult guest = new ScanResult();
        guest.SSID = "Guest";
        guest.capabilities = "[ESS]";
        // Robolectric's WifiManager shadow returns these two results, which the Wi-Fi page lists;
        // openWizard expects exactly two rows and picks position 0.
        shadowOf((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setScanResults(Arrays.asList(home, guest));
        // Fine location is granted before any screen opens.
        shadowOf(app).grantPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION);
        // Every media source reports a duration of 1000 ms and no preparation delay, so
        // ShadowMediaPlayer can play the prompts instead of failing on sources it doesn't know.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
    }


    /** What the camera reads from the QR code on the phone's screen. */
    private static String scan(View page) throws Exception {
        // Assumes the QR page's image view holds a BitmapDrawable; any other drawable throws
        // ClassCastException.
        Bitmap bitmap = ((BitmapDrawable) ((ImageView) page.findViewById(R.id.setup_scan_iv_qrcode)).getDrawable()).getBitmap();
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        // Copies the ARGB pixels, with a stride equal to the width, into one array that
        // RGBLuminanceSource turns into luminance.
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        RGBLuminanceSource source = new RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), pixels);
        // HybridBinarizer thresholds the image into black and white and QRCodeReader decodes it; a
        // missing or unreadable code throws a ReaderException and fails the test.
        return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(source))).getText();
    }

    /**
     * From the home screen's add entry through the camera type, the two prepare pages and the
     * Wi-Fi page (the network picked from those the phone sees): returns the wizard at its QR code.
     */
    private SetUpHorizontalPage openWizard() throws Exception {
        main = runner.signIn("fred@example.com", "secret1");
        // The add entry is pressed only once the no-device view shows.
        runner.until(() -> main.findViewById(R.id.no_device_view).isShown());
        main.findViewById(R.id.add_new_camera).performClick();
        runner.follow().findViewById(R.id.btn_hemu_add_camera_type_c12).performClick();
        Activity setup = runner.follow();
        setup.findViewById(R.id.setup_tip_btn_ok).performClick();
        // The wizard object is read from DeviceSetupActivity's private presenter field by
        // reflection, giving the test its pages, current step and time zone text.
        Field f = DeviceSetupActivity.class.getDeclaredField("presenter");
        f.setAccessible(true);
        SetUpHorizontalPage wizard = (SetUpHorizontalPage) f.get(setup);
        wizard.preparePageView.findViewById(R.id.setup_btn_next).performClick();
        runner.idle(500);
        // Every pager child other than the four pages the wizard names is treated as a further
        // prepare page, and its Next is pressed to move on toward the Wi-Fi page.
        for (int i = 0; i < wizard.viewPager.getChildCount(); i++) {
            View page = wizard.viewPager.getChildAt(i);
            if (page != wizard.preparePageView && page != wizard.wifiPageView && page != wizard.scanPageView && page != wizard.waitingPageView) {
                page.findViewById(R.id.setup_btn_next).performClick();
            }
        }
        runner.idle(500);
        View name = wizard.wifiPageView.findViewById(R.id.setup_wifi_et_name);
        // A raw ACTION_DOWN at point 5,5 is sent to the name field; that touch is what makes the
        // network list below show.
        name.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, 5, 5, 0));
        ListView networks = wizard.wifiPageView.findViewById(R.id.setup_wifi_lv_list);
        assertTrue(networks.isShown());
        assertEquals(2, networks.getAdapter().getCount());
        // Position 0 is HomeNet, which the success test later finds in camera.wifiSsid.
        networks.performItemClick(null, 0, 0);
        AppRunner.type(wizard.wifiPageView, R.id.setup_wifi_et_password, "wifi-secret");
        wizard.wifiPageView.findViewById(R.id.setup_btn_next).performClick();
        runner.idle(500);
        // The wizard must now be on the scan step before any camera reads the code.
        assertEquals(SetupStep.Step_ScanQR, wizard.currentStep);
        return wizard;
    }

    /** The camera reads the code and beeps; the user says so; the wizard shows the camera found. */
    private SetUpHorizontalPage addCamera() throws Exception {
        SetUpHorizontalPage wizard = openWizard();
        // LanCamera gets the text the app drew as a QR code and reports whether it accepted it; a
        // false result fails the test here.
        assertTrue(LanCamera.scanQrCode(scan(wizard.scanPageView)));
        // Next tells the wizard the camera has beeped; runner.until then polls until the found
        // result shows.
        wizard.scanPageView.findViewById(R.id.setup_btn_next).performClick();
        runner.until(() -> wizard.waitingPageView.findViewById(R.id.setup_found_ll_result).isShown());
        return wizard;
    }

    @Test
    public void theCameraThatReadsTheCodeJoinsTheAccountAndIsListed() throws Exception {
        SetUpHorizontalPage wizard = addCamera();
        // The network picked on the Wi-Fi page reached the camera through the QR code.
        assertEquals("HomeNet", camera.wifiSsid);
        wizard.waitingPageView.findViewById(R.id.setup_found_btn_done).performClick();
        runner.until(() -> runner.current().isFinishing());
        runner.until(() -> texts(main).contains("New camera"));
        // Done gave the camera the phone's time zone
        assertTrue(wizard.timeZoneInfo.contains(" offset "));
        // Setting 18 holds exactly the time zone text the wizard built.
        assertEquals(wizard.timeZoneInfo, camera.settings.get(18));
    }

    /** The screen opened for a result closes: its result goes back to the one that opened it. */
    private void giveResult(Activity opener, Activity opened) {
        // The opened screen must already be finishing; its result code and data are handed to the
        // opener by hand, as Robolectric doesn't deliver them between activities itself.
        assertTrue(opened.isFinishing());
        shadowOf(opener).receiveResult(opened.getIntent(), shadowOf(opened).getResultCode(), shadowOf(opened).getResultIntent());
    }

    @Test
    public void theNameAndTimeZoneChosenAfterSetupReachTheCamera() throws Exception {
        SetUpHorizontalPage wizard = addCamera();
        Activity setup = runner.current();
        wizard.waitingPageView.findViewById(R.id.setup_found_ll_name).performClick();
        Activity name = runner.follow();
        AppRunner.type(name.getWindow().getDecorView(), R.id.device_name_edit_etwbl_new_name, "Porch");
        // The name editor saves from its title view and closes; passing its result to setup is
        // what leaves the camera record named Porch.
        name.findViewById(R.id.device_name_edit_tv_title).performClick();
        runner.until(() -> name.isFinishing());
        giveResult(setup, name);
        assertEquals("Porch", camera.name);
        wizard.waitingPageView.findViewById(R.id.setup_found_ll_time_zone).performClick();
        Activity zones = runner.follow();
        ListView list = zones.findViewById(R.id.timezone_edit_lv_zones);
        // Every zone whose text contains Berlin is clicked; if there is one match, that single
        // click is what makes setting 18 begin with Europe/Berlin.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (String.valueOf(list.getAdapter().getItem(i)).contains("Berlin")) {
                list.performItemClick(null, i, i);
            }
        }
        giveResult(setup, zones);
        // The found page now shows both the new name and whatever text its current time zone view
        // holds.
        assertTrue(texts(setup).containsAll(Arrays.asList("Porch", String.valueOf(((android.widget.TextView) setup.findViewById(R.id.current_time_zone)).getText()))));
        wizard.waitingPageView.findViewById(R.id.setup_found_btn_done).performClick();
        runner.until(() -> setup.isFinishing());
        // After Done, setting 18 starts with the chosen zone ID followed by a space.
        assertTrue(String.valueOf(camera.settings.get(18)).startsWith("Europe/Berlin "));
        runner.until(() -> texts(main).contains("Porch"));
    }

    @Test
    public void aCameraWithOldFirmwareIsUpdatedAfterSetupAndShowsItsPicture() throws Exception {
        // 1.2.0 is older than the 1.3.0 listed as newest for C12, so Done opens the update screen.
        camera.firmware = "1.2.0";
        SetUpHorizontalPage wizard = addCamera();
        wizard.waitingPageView.findViewById(R.id.setup_found_btn_done).performClick();
        Activity update = runner.follow();
        assertEquals(SetupSimplicamUpdateActivity.class, update.getClass());
        // The first got-it press starts the update; the test waits for the success text and then
        // expects the record on 1.3.0.
        update.findViewById(R.id.setup_simplicam_prepare_to_update_btn_gotit).performClick();
        runner.until(() -> texts(update).contains(update.getString(R.string.update_success_desc)));
        assertEquals("1.3.0", camera.firmware);
        // the camera's live picture shows once its player is ready
        runner.until(() -> update.findViewById(R.id.setup_simplicam_prepare_to_update_sv_video).isShown()
                && !update.findViewById(R.id.setup_simplicam_prepare_to_update_pb_loading).isShown());
        // The second press closes the update screen, and the time zone reached the camera on this
        // path too.
        update.findViewById(R.id.setup_simplicam_prepare_to_update_btn_gotit).performClick();
        runner.until(() -> update.isFinishing());
        assertTrue(String.valueOf(camera.settings.get(18)).contains(" offset "));
    }

    @Test
    public void aCameraThatNeverComesOnlineEndsInTheTimeoutMessage() throws Exception {
        // e.g. a wrong Wi-Fi password: the camera reads the code but cannot join the network
        SetUpHorizontalPage wizard = openWizard();
        // Next is pressed without any camera reading the code, so nothing answers the wizard.
        wizard.scanPageView.findViewById(R.id.setup_btn_next).performClick();
        // 121000 is idled so the wizard's wait for the camera runs out and it shows its failure.
        runner.idle(121000);
        Activity setup = runner.current();
        assertTrue(texts(setup).contains(setup.getString(R.string.setup_tip_failed)));
        assertTrue(wizard.findView(R.id.scan_qrcode_timeout).isShown());
        // The camera's owner is still empty, so no account took it.
        assertEquals("", camera.owner);
    }
}
