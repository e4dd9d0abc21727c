/*
 * Covers two screens reached from elsewhere: the in-app web page opened from the registration
 * terms link, and the GL view that plays a fisheye camera. The first test turns off the automatic
 * tutorial, follows the launch to the pager's Register page and calls the link's ClickableSpan
 * directly. The second signs in with a fisheye-model camera and reads the GL view's private state
 * through the reflective field helper to check rendering, dragging, mode switches and the auto
 * tour.
 */
package com.arcsoft.closeli;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.arcsoft.closeli.utils.PreferenceStore;
import com.arcsoft.closeli.widget.GL2JNIView;
import com.privarex.ipc.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.CloudState;

/** The screens reached from a few places: the in-app web page, ... */
@RunWith(RobolectricTestRunner.class)
public class RemainingScreensTest {
    private Application app;
    private AppRunner runner;

    @Before
    public void startApp() {
        app = RuntimeEnvironment.getApplication();
        runner = new AppRunner(app);
    }

    @Test
    public void theTermsOfServiceLinkOpensItsPageInTheApp() throws Exception {
        // With the tutorial flag off, the launch leads to the screen holding the pager rather than
        // to the tutorial.
        PreferenceStore.open(app, "GeneralInfo").putBoolean("com.privarex.ipc.ShowTutorialAuto", false).commit();
        runner.launch();
        ViewGroup pager = runner.follow().findViewById(R.id.pager);
        TextView policy = pager.findViewWithTag("Register").findViewById(R.id.tv_register_policy);
        Spanned text = (Spanned) policy.getText();
        // Finds the span over the first character of the words Terms of Service and calls its
        // onClick, as a tap on that text would.
        int at = text.toString().indexOf("Terms of Service");
        text.getSpans(at, at + 1, ClickableSpan.class)[0].onClick(policy);
        Activity page = runner.follow();
        assertTrue(page instanceof WebViewActivity);
        WebView web = page.findViewById(R.id.eula_wv_view);
        assertEquals("https://www.vendor.example/about-terms-of-service.html", shadowOf(web).getLastLoadedUrl());
        // the page's own title replaces "Loading"
        shadowOf(web).getWebChromeClient().onReceivedTitle(web, "Terms");
        assertEquals("Terms", ((TextView) page.findViewById(R.id.eula_tv_back_logo)).getText().toString());
        page.findViewById(R.id.eula_tv_close).performClick();
        assertTrue(page.isFinishing());
    }

    @Test
    public void aFisheyeCameraPlaysThroughItsGlViewAndSwitchesModes() throws Exception {
        CloudState.Account account = CloudState.get().addAccount("fred@example.com", "", "secret1");
        CloudState.get().addCamera(account, "xxxxS_000000000001", "000000000001", "Front door");
        // Model F1 makes the app treat Hall as a fisheye camera, as the fisheyeMode assertion
        // checks.
        CloudState.get().addCamera(account, "xxxxS_000000000003", "000000000003", "Hall").model = "F1";
        Activity main = runner.signIn("fred@example.com", "secret1");
        RuntimeEnvironment.setQualifiers("+land"); // the player's auto tour button stands in the landscape bar
        Player1Activity player = (Player1Activity) LiveViewTest.tapCamera(runner, main, "Hall");
        assertTrue(player.fisheyeMode);
        GL2JNIView view = (GL2JNIView) player.videoView;
        runner.until(() -> player.controlPanel.isPlaying);
        // the renderer draws the player's frames; a wall-mounted camera opens on the panorama
        assertSame(player.player, field(field(view, "mRenderer"), "player"));
        // The mode numbers are the view's own values; the test only checks which value each menu
        // item sets.
        assertEquals(8888, field(view, "currentMode"));
        // a drag turns the panorama's sphere
        Object sphere = field(field(view, "mRenderer"), "halfSphere");
        // Down at x 100, a move to x 160 after 50 ms, then up: a 60-pixel horizontal drag, after
        // which the sphere's yaw must no longer be zero.
        view.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100, 100, 0));
        view.onTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_MOVE, 160, 100, 0));
        view.onTouchEvent(MotionEvent.obtain(0, 100, MotionEvent.ACTION_UP, 160, 100, 0));
        assertNotEquals(0f, (float) field(sphere, "yawAngle"), 0f);

        // For this camera the shop button opens the mode popup, read back as the latest popup
        // window; each mode item must change currentMode.
        AppRunner.tap(player.controlPanel.shopButton);
        shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.fisheye_mode_split).performClick();
        assertEquals(8, field(view, "currentMode"));
        AppRunner.tap(player.controlPanel.shopButton);
        shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.fisheye_mode_rectangle).performClick();
        assertEquals(1, field(view, "currentMode"));

        // the auto tour
        AppRunner.tap(player.controlPanel.rootView.findViewById(R.id.player1bar_ib_cruise));
        Object tour = field(view, "autoTourController");
        assertEquals(true, field(tour, "running"));
        AppRunner.tap(player.controlPanel.rootView.findViewById(R.id.player1bar_ib_cruise));
        assertEquals(false, field(tour, "running"));
    }

    /** A field of a view that keeps it to its package. */
    private static Object field(Object owner, String name) throws ReflectiveOperationException {
        // getDeclaredField searches only the object's own class, so an inherited field throws
        // NoSuchFieldException; setAccessible lets a private field be read.
        java.lang.reflect.Field f = owner.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(owner);
    }
}
