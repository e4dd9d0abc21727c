/*
 * Checks the two web pages a gateway camera's player shows in a ViewPager, with
 * IotTest.PostingWebView as the WebView shadow so each page's posted address and form can be read.
 * The setup marks Garden as a gateway model and lists it among the account's IoT devices as a
 * gateway. The test opens its player, finds each page by the path it posted to, and sends messages
 * from a page into the app through send. It then checks the timeline jump, the tip view, the
 * device details screen, and that the player reopens on the page shown last.
 */
package com.arcsoft.closeli;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.app.Activity;
import android.net.Uri;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;

import com.arcsoft.closeli.suite.H5PagerAdapter;
import com.arcsoft.closeli.task.CloudAccountManager;

import com.privarex.ipc.R;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;

import standin.CloudState;

/** The smart-suite pages of a gateway camera's player. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = IotTest.PostingWebView.class)
public class SmartSuiteTest {
    private AppRunner runner;

    @Before
    public void seedGateway() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        runner = new AppRunner(app);
        CloudState.Account account = CloudState.get().addAccount("fred@example.com", "", "secret1");
        CloudState.get().addCamera(account, "xxxxS_000000000001", "000000000001", "Front door");
        CloudState.get().addCamera(account, "xxxxS_000000000002", "000000000002", "Garden").model = "Gateway G1";
        account.iotDevices.add(new JSONObject().put("type", "gateway").put("mac", "000000000002").put("name", "Garden"));
        // posts is shared across tests, so it is emptied here and the last-post check sees only
        // this test's posts.
        IotTest.PostingWebView.posts.clear();
    }


    /** The web view of the smart-suite page that posted to this address. */
    private static WebView page(ViewPager pages, String path) {
        // Looks only at the pager's attached children and throws AssertionError naming the path
        // when none of them posted to it.
        for (int i = 0; i < pages.getChildCount(); i++) {
            WebView web = pages.getChildAt(i).findViewById(R.id.suite_h5_page_webview);
            IotTest.PostingWebView shadow = Shadow.extract(web);
            if (shadow.post.contains(path)) {
                return web;
            }
        }
        throw new AssertionError(path);
    }

    /** The page sends the app a message through the bridge. */
    private static void send(WebView web, String message) {
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "yy://message/" + Uri.encode(message));
    }

    @Test
    public void theGatewaysPlayerShowsItsMessageAndDevicePages() throws Exception {
        Player1Activity player = (Player1Activity) LiveViewTest.openCamera(runner, "Garden");
        ViewPager pages = player.controlPanel.viewPager;
        assertTrue(pages.isShown());
        // Exactly two pages are expected: messages and devices.
        assertEquals(2, pages.getAdapter().getCount());
        // The expected form tail: a space, then productKey, gatewayMac and token, with the mac the
        // setup gave the gateway device.
        String form = " productKey=" + AppConfig.productType.getProductKey() + "&gatewayMac=000000000002&token=" + CloudAccountManager.getToken();
        WebView messages = page(pages, "/iot/allMessage");
        assertTrue(Shadow.<IotTest.PostingWebView>extract(messages).post.endsWith("/iot/allMessage" + form));
        WebView devices = page(pages, "/iot/allDevice");
        assertTrue(Shadow.<IotTest.PostingWebView>extract(devices).post.endsWith("/iot/allDevice" + form));

        // a record of the message page moves the player's time there
        long at = player.controlPanel.timeline.getCameraTime() - 3_000L;
        send(messages, "{\"action\":\"record:click\",\"startTime\":" + at + "}");
        assertEquals(at, player.controlPanel.timeline.getCenterTime());

        // the tip leaves once the user turns the page; the page is kept for the next time
        View tips = pages.findViewWithTag(H5PagerAdapter.TIPS_KEY);
        assertTrue(tips.isShown());
        pages.setCurrentItem(1);
        assertFalse(tips.isShown());

        // a device of the device page opens its details
        send(devices, "{\"action\":\"detail:click\",\"deviceMac\":\"5d0000000001\",\"deviceName\":\"Back door\"}");
        Activity details = runner.follow();
        assertTrue(details instanceof SmartSuiteSettingsActivity);
        assertTrue(AppRunner.visibleTexts(details.getWindow().getDecorView()).contains("Back door"));
        assertTrue(IotTest.PostingWebView.posts.get(IotTest.PostingWebView.posts.size() - 1).endsWith("/iot/deviceDetail productKey="
                + AppConfig.productType.getProductKey() + "&token=" + CloudAccountManager.getToken() + "&deviceMac=5d0000000001"));

        // Two backs: from the details to the player, and from the player to the camera list.
        runner.back();
        runner.back();
        ListView list = runner.current().findViewById(R.id.main_dslv_camera_list);
        // Clicks each visible row that shows Garden, passing 0 as the item id.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (AppRunner.visibleTexts(list.getChildAt(i)).contains("Garden")) {
                list.performItemClick(list.getChildAt(i), list.getFirstVisiblePosition() + i, 0);
            }
        }
        Player1Activity again = (Player1Activity) runner.follow();
        // The reopened player must start on page 1, the page that was shown when the first player
        // was left.
        assertEquals(1, again.controlPanel.viewPager.getCurrentItem());
    }
}
