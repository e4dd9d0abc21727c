package com.arcsoft.closeli;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.PopupMenu;

import com.privarex.ipc.R;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPopupMenu;

import java.util.ArrayList;
import java.util.List;

import standin.CloudState;

/** The IoT gateway's sensors: listed, added and deleted through the IoT cloud. */
@RunWith(RobolectricTestRunner.class)
public class IotTest {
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
        CloudState.get().addCamera(account, GARDEN, null, "Garden").model = "Gateway G1";
        account.iotDevices.add(new JSONObject().put("type", "gateway").put("mac", "000000000002").put("name", "Garden"));
        account.iotDevices.add(sensor("5d0000000001", "Back door", "3"));
        account.iotDevices.add(sensor("5d0000000002", "Cellar", "2"));
    }

    private static JSONObject sensor(String mac, String name, String type) throws Exception {
        return new JSONObject().put("mac", mac).put("name", name).put("gwMac", "000000000002").put("deviceTypeCode", type);
    }

    private List<String> macs() {
        List<String> macs = new ArrayList<>();
        for (JSONObject d : account.iotDevices) {
            macs.add(d.optString("mac"));
        }
        return macs;
    }

    @Test
    public void theGatewaysSensorsListOnTheDevicePageAndOneIsDeleted() throws Exception {
        Activity main = runner.signIn("fred@example.com", "secret1");
        main.findViewById(R.id.app_icon).performClick();
        PopupMenu drawer = ShadowPopupMenu.getLatestPopupMenu();
        shadowOf(drawer).getOnMenuItemClickListener().onMenuItemClick(drawer.getMenu().getItem(0));
        runner.settle();
        RecyclerView devices = main.findViewById(R.id.rv_device);
        runner.until(() -> devices.getChildCount() == 2);
        List<String> texts = AppRunner.visibleTexts(devices);
        assertTrue(texts.toString(), texts.contains("Back door") && texts.contains("Cellar"));

        devices.getChildAt(1).performLongClick();
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Delete Cellar from this scene?", String.valueOf(shadowOf(confirm).getMessage()));
        confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        runner.until(() -> devices.getChildCount() == 1);
        assertEquals("Back door", AppRunner.visibleTexts(devices).get(0));
        assertFalse(macs().contains("5d0000000002"));
        assertTrue(macs().contains("5d0000000001"));
    }
}
