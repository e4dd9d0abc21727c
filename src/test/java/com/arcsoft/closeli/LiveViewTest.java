/*
 * Drives the app under Robolectric from sign-in to the live player. Before each test it seeds the
 * shared CloudState with one account holding two cameras, the second of them offline. openCamera
 * and tapCamera, which PlayerControlsTest also calls, wait with runner.until for the named
 * camera's row, click it and return the activity that the click starts through runner.follow. The
 * tests check the player's state, the frame that reaches the surface, the timeline's time and back
 * navigation, and they check that an offline camera gets no player.
 */
package com.arcsoft.closeli;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.graphics.Bitmap;
import android.os.SystemClock;
import android.widget.ListView;

import com.arcsoft.closeli.utils.TimeFormatter;
import com.arcsoft.closeli.widget.Timeline;
import com.privarex.ipc.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;

import standin.CloudState;

/** Live view: a camera tapped on the home list plays in Player1Activity. */
@RunWith(RobolectricTestRunner.class)
public class LiveViewTest {
    private Application app;
    private AppRunner runner;
    private CloudState.Account account;

    @Before
    public void seedAccount() {
        app = RuntimeEnvironment.getApplication();
        runner = new AppRunner(app);
        account = CloudState.get().addAccount("fred@example.com", "", "secret1");
        CloudState.get().addCamera(account, "xxxxS_000000000001", "000000000001", "Front door");
        // Only this camera is marked offline, so tapping "Garden" leads to the offline message
        // test rather than to playback.
        CloudState.get().addCamera(account, "xxxxS_000000000002", "000000000002", "Garden").online = false;
    }

    /** Signs in, taps the camera with this name on the list and opens the player it starts. */
    static Activity openCamera(AppRunner runner, String name) throws Exception {
        return tapCamera(runner, runner.signIn("fred@example.com", "secret1"), name);
    }

    /** Taps the camera with this name on the list and opens the player it starts. */
    static Activity tapCamera(AppRunner runner, Activity main, String name) throws Exception {
        ListView list = main.findViewById(R.id.main_dslv_camera_list);
        // The list fills in asynchronously from the cloud data, so row returns -1 until the
        // camera's row has been laid out.
        runner.until(() -> row(list, name) >= 0);
        int position = row(list, name);
        // getChildAt takes an index among the laid-out children, while performItemClick takes an
        // adapter position. For example, position 3 with first visible position 1 clicks child 2.
        list.performItemClick(list.getChildAt(position - list.getFirstVisiblePosition()), position, list.getItemIdAtPosition(position));
        return runner.follow();
    }

    /**
     * Scans only the children currently laid out, so a row scrolled off screen counts as absent.
     * The child index is turned back into an adapter position: first visible 2 plus child 1 gives
     * 3.
     */
    private static int row(ListView list, String name) {
        for (int i = 0; i < list.getChildCount(); i++) {
            if (AppRunner.visibleTexts(list.getChildAt(i)).contains(name)) {
                return list.getFirstVisiblePosition() + i;
            }
        }
        return -1;
    }

    /** What the player's surface shows. */
    static Bitmap screen(Player1Activity player) {
        // Shadow.extract returns the Robolectric shadow attached to the video view; here it is a
        // HostSurfaceView, whose screen() gives the picture drawn on it.
        HostSurfaceView surface = Shadow.extract(player.findViewById(R.id.player1_videoview1));
        return surface.screen();
    }

    @Test
    public void aTappedCameraPlaysLiveAndBackReturnsToTheList() throws Exception {
        SystemClock.setCurrentTimeMillis(System.currentTimeMillis()); // the phone's and the camera's clock
        Player1Activity player = (Player1Activity) openCamera(runner, "Front door");
        runner.until(() -> player.controlPanel.isPlaying);
        assertTrue(player.player.isPlaying());
        // Compares the player's captured frame at its origin with the surface a little inside its
        // edge, so the decoded picture has really reached the view.
        assertEquals(player.player.captureFrame().getPixel(0, 0), screen(player).getPixel(2, 2));
        assertTrue(AppRunner.visibleTexts(player.controlPanel.rootView).contains("Front door"));
        // the time the camera pushed plus the time played: the present, on the timeline and in the time text
        runner.idle(1500);
        Timeline timeline = player.controlPanel.timeline;
        // After 1.5 s of playback the timeline's current time must stay within 2 s of the camera's
        // time.
        assertEquals(timeline.getCameraTime(), timeline.getCurrentTimestamp(), 2000);
        assertTrue(AppRunner.visibleTexts(player.controlPanel.rootView).contains(TimeFormatter.formatTime(player, timeline.getCurrentTimestamp())));

        // runner.back presses back and returns whichever activity is then on top; here that must
        // be the camera list again.
        assertEquals(DrawerMainActivity.class, runner.back().getClass());
        assertTrue(player.isDestroyed());
    }

    @Test
    public void anOfflineCameraShowsTheOfflineMessage() throws Exception {
        Player1Activity player = (Player1Activity) openCamera(runner, "Garden");
        assertTrue(AppRunner.visibleTexts(player.getWindow().getDecorView()).contains(player.getString(R.string.camera_list_tips_disconnect)));
        // An offline camera never gets a player object, only the disconnect tip.
        assertNull(player.player);
    }
}
