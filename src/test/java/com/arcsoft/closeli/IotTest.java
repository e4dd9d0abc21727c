/*
 * Tests the IoT gateway screens against an account seeded in CloudState with two cameras, where
 * Garden is a gateway model. The account's IoT device list holds the gateway record and two
 * sensors tied to the gateway's mac, and a test may add scenes. Tests sign in through AppRunner,
 * reach the device page from the first item of the title icon's popup menu or open Garden's
 * player, and act on the lists and dialogs. Results are read back from the account's iotDevices
 * and scenes lists in CloudState. The PostingWebView shadow is enabled only for the smart suite
 * test, which needs the web view's posted URL and body.
 */
package com.arcsoft.closeli;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.arcsoft.closeli.setting.CameraSettingActivity;
import com.privarex.ipc.iot.AddSensorActivity;
import com.arcsoft.closeli.task.CloudAccountManager;

import com.privarex.ipc.R;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowWebView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import standin.CloudState;

/** The IoT gateway's sensors: listed, added and deleted through the IoT cloud. */
@RunWith(RobolectricTestRunner.class)
public class IotTest {
    /**
     * Garden's camera id; its IoT records use the mac 000000000002 from the camera's second
     * argument.
     */
    private static final String GARDEN = "xxxxS_000000000002";
    private AppRunner runner;
    private CloudState.Account account;

    @Before
    public void seedGateway() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        runner = new AppRunner(app);
        account = CloudState.get().addAccount("fred@example.com", "", "secret1");
        // with one camera the list would open its player at once
        CloudState.get().addCamera(account, "xxxxS_000000000001", null, "Front door");
        // Giving Garden a gateway model is what leads the app to treat it as a gateway in the
        // device page and the player.
        CloudState.get().addCamera(account, GARDEN, "000000000002", "Garden").model = "Gateway G1";
        // The gateway record, found by mac, is what the removal test expects to disappear.
        account.iotDevices.add(new JSONObject().put("type", "gateway").put("mac", "000000000002").put("name", "Garden"));
        // Both sensors carry the gateway's mac as gwMac; the sensor list and the delete assertions
        // are keyed on their own macs.
        account.iotDevices.add(sensor("5d0000000001", "Back door", "3"));
        account.iotDevices.add(sensor("5d0000000002", "Cellar", "2"));
    }

    /**
     * Builds one sensor record linked to the Garden gateway, with the given mac, name and type
     * code.
     */
    private static JSONObject sensor(String mac, String name, String type) throws Exception {
        return new JSONObject().put("mac", mac).put("name", name).put("gwMac", "000000000002").put("deviceTypeCode", type);
    }

    /**
     * Collects the mac of every IoT record in the account, in list order; a record without a mac
     * adds an empty string.
     */
    private List<String> macs() {
        List<String> macs = new ArrayList<>();
        for (JSONObject d : account.iotDevices) {
            macs.add(d.optString("mac"));
        }
        return macs;
    }

    /** Records what the app's web views post (Robolectric's WebView drops posts). */
    @Implements(WebView.class)
    public static class PostingWebView extends ShadowWebView {
        /**
         * The list is static, so it outlives the test and keeps posts from any earlier test; the
         * smart suite test clears it first.
         */
        static final List<String> posts = new ArrayList<>();
        String post;

        @Implementation
        protected void postUrl(String url, byte[] body) {
            // A post is stored as the URL, one space, then the body decoded with the platform
            // charset.
            post = url + " " + new String(body);
            posts.add(post);
        }
    }

    /** Opens the device management page from the drawer, once its lists have loaded. */
    private Activity openDevicePage() throws Exception {
        Activity main = runner.signIn("fred@example.com", "secret1");
        main.findViewById(R.id.app_icon).performClick();
        PopupMenu drawer = ShadowPopupMenu.getLatestPopupMenu();
        // Taps the first popup item, then settles the runner so the page's lists are loaded before
        // anyone reads them.
        shadowOf(drawer).getOnMenuItemClickListener().onMenuItemClick(drawer.getMenu().getItem(0));
        runner.settle();
        return main;
    }

    @Test
    @Config(shadows = PostingWebView.class)
    public void aCameraOfTheDevicePageOpensItsSmartSuiteDetails() throws Exception {
        // Cleared first because the static list would otherwise still hold posts from an earlier
        // test.
        PostingWebView.posts.clear();
        Activity main = openDevicePage();
        ListView cameras = main.findViewById(R.id.device_manage_lv_camera);
        // Both cameras are listed, and the second row, index 1, is Garden.
        runner.until(() -> cameras.getChildCount() == 2);
        assertEquals("Garden", AppRunner.visibleTexts(cameras.getChildAt(1)).get(0));
        cameras.performItemClick(cameras.getChildAt(1), 1, 1);
        Activity details = runner.follow();
        assertTrue(details instanceof SmartSuiteSettingsActivity);
        String post = PostingWebView.posts.get(0);
        // The posted URL must name the detail page for Garden's id and carry a start time.
        assertTrue(post, post.contains("/iot/deviceDetail?typeCode=90000&deviceId=" + GARDEN + "&startTime="));
        // The token in the body must be the one CloudState issued to this account, and the body
        // must end with product key, token and a deviceMac of null.
        assertTrue(post, CloudState.get().findByToken(CloudAccountManager.getToken()) == account && post.endsWith(
                " productKey=" + AppConfig.productType.getProductKey() + "&token=" + CloudAccountManager.getToken() + "&deviceMac=null"));
        // the page's message is answered through the bridge
        WebView page = details.findViewById(R.id.suite_settings_wv_view);
        shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "yy://message/%7B%22action%22%3A%22ready%22%7D");
        // Handling the bridge message makes the page load a javascript: URL that hands a reply to
        // the bridge.
        assertTrue(shadowOf(page).getLastLoadedUrl().startsWith("javascript:WebViewJavascriptBridge._handleMessageFromNative("));
        details.findViewById(R.id.suite_settings).performClick();
        Intent settings = shadowOf(details).getNextStartedActivity();
        assertEquals(CameraSettingActivity.class.getName(), settings.getComponent().getClassName());
        assertEquals(GARDEN, settings.getStringExtra("com.privarex.ipc.src"));
    }

    @Test
    public void theGatewaysSensorsListOnTheDevicePageAndOneIsDeleted() throws Exception {
        Activity main = openDevicePage();
        RecyclerView devices = main.findViewById(R.id.rv_device);
        // Only the two sensors should appear as rows; the gateway record is not listed.
        runner.until(() -> devices.getChildCount() == 2);
        List<String> texts = AppRunner.visibleTexts(devices);
        assertTrue(texts.toString(), texts.contains("Back door") && texts.contains("Cellar"));

        // A long press on the second row, Cellar, asks for confirmation naming it.
        devices.getChildAt(1).performLongClick();
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Delete Cellar from this scene?", String.valueOf(shadowOf(confirm).getMessage()));
        confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Confirming removes the row; the account's list must then lack Cellar's mac but still
        // hold Back door's.
        runner.until(() -> devices.getChildCount() == 1);
        assertEquals("Back door", AppRunner.visibleTexts(devices).get(0));
        assertFalse(macs().contains("5d0000000002"));
        assertTrue(macs().contains("5d0000000001"));
    }

    @Test
    public void aDoorSensorIsAddedFromTheGatewaysPlayer() throws Exception {
        Player1Activity player = (Player1Activity) LiveViewTest.openCamera(runner, "Garden");
        // The config button opens the dialog whose add-guard-sensor entry starts
        // AddSensorActivity.
        player.controlPanel.changeConfigButton.performClick();
        player.controlPanel.addDeviceDialog.findViewById(R.id.dialog_tv_add_guard_sensor).performClick();
        Activity add = runner.follow();
        assertTrue(add instanceof AddSensorActivity);
        assertTrue(AppRunner.visibleTexts(add.getWindow().getDecorView()).contains(add.getString(R.string.add_iot_device_first_tips)));
        add.findViewById(R.id.add_sensor_btn_next_step).performClick();
        runner.until(() -> add.findViewById(R.id.rl_add_sensor_success).isShown());
        JSONObject added = account.iotDevices.get(account.iotDevices.size() - 1);
        // Four records are the gateway, the two seeded sensors and the new one, which is appended
        // last with type 3 and Garden's mac.
        assertEquals(4, account.iotDevices.size());
        assertEquals("3", added.getString("deviceTypeCode"));
        assertEquals("000000000002", added.getString("gwMac"));
        add.findViewById(R.id.btn_add_sensor_success).performClick();
        assertTrue(add.isFinishing());
    }

    @Test
    public void aSceneIsPickedFromTheTitleAndOneOfItsSensorsLeavesIt() throws Exception {
        // Home lists the other camera and the gateway; Shed lists the gateway and the Back door
        // sensor, so Shed's smart list holds one row.
        CloudState.Scene home = scene("s1", "Home", "xxxxS_000000000001", GARDEN);
        CloudState.Scene shed = scene("s2", "Shed", GARDEN, "5d0000000001");
        Activity main = openDevicePage();
        TextView title = main.findViewById(R.id.main_tv_title);
        runner.until(() -> "Home".equals(title.getText().toString()));
        title.performClick();
        ListView scenes = ShadowDialog.getLatestDialog().findViewById(R.id.dialog_scene_list);
        // Position 1 in the scene dialog is Shed, the second scene added to the account.
        scenes.performItemClick(scenes.getAdapter().getView(1, null, scenes), 1, 1);
        ListView smart = main.findViewById(R.id.device_manage_lv_smart_device);
        runner.until(() -> "Shed".equals(title.getText().toString()) && smart.getChildCount() == 1);
        assertEquals("Back door", AppRunner.visibleTexts(smart.getChildAt(0)).get(0));

        // The listener is called directly with row 0 and no adapter position or id.
        smart.getOnItemLongClickListener().onItemLongClick(smart, smart.getChildAt(0), 0, 0);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        runner.until(() -> smart.getChildCount() == 0);
        // Leaving Shed removes only the sensor from Shed's devices, and Home stays unchanged.
        assertEquals(Arrays.asList(GARDEN), shed.devices);
        assertEquals(Arrays.asList("xxxxS_000000000001", GARDEN), home.devices);

        // Back from a picked scene brings the title back to the app name rather than closing the
        // screen.
        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        runner.settle();
        assertEquals(main.getString(R.string.app_name), title.getText().toString());
    }

    @Test
    public void aSensorOfASceneWithoutCamerasIsTapped() throws Exception {
        // A scene that holds only a sensor has no camera to open when its row is tapped.
        scene("s1", "Shed", "5d0000000001");
        Activity main = openDevicePage();
        ListView smart = main.findViewById(R.id.device_manage_lv_smart_device);
        runner.until(() -> smart.getChildCount() == 1);
        smart.performItemClick(smart.getChildAt(0), 0, 0);
        runner.settle();
        // The tap must not leave the home screen or start any activity.
        assertEquals(main, runner.current());
        assertEquals(null, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void aGatewayRemovedFromItsSettingsLeavesTheIotCloud() throws Exception {
        Player1Activity player = (Player1Activity) LiveViewTest.openCamera(runner, "Garden");
        player.controlPanel.avatarView.performClick();
        CameraSettingActivity settings = (CameraSettingActivity) runner.follow();
        runner.settle();
        // Removal goes through a confirmation dialog; the settings screen finishes once the cloud
        // calls return.
        settings.findViewById(R.id.camera_setting_siv_remove_camera).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        runner.until(settings::isFinishing);
        // Removing the gateway takes away only its own IoT record, and the sensor paired with it
        // stays in the list.
        assertFalse(macs().contains("000000000002"));
        assertTrue(macs().contains("5d0000000001"));
    }

    /**
     * Adds a scene with the given ids to the account and returns it, so a test can read its
     * devices list after the app changes it.
     */
    private CloudState.Scene scene(String uuid, String name, String... devices) {
        CloudState.Scene scene = new CloudState.Scene();
        scene.uuid = uuid;
        scene.name = name;
        scene.devices.addAll(Arrays.asList(devices));
        account.scenes.add(scene);
        return scene;
    }
}
