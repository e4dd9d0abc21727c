/*
 * Plays the front camera's event in the player and drives the timeline by touch to check where
 * playback goes. The setup gives a week's plan, two recorded sections (from 2 h 1 min to 1 h 58
 * min ago and from 1 h 5 min to 55 min ago) and a motion event two hours ago. playEvent reaches
 * the playing player through the camera row's clips, and ShareTest reuses it. dragTo works out the
 * timeline's scale from a 10-pixel move before the real drag, and each test then checks playback,
 * the return to live, the no-video text, or what a marked range does to the cloud.
 */
package com.arcsoft.closeli;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import org.robolectric.shadows.ShadowDialog;
import static org.junit.Assert.assertEquals;
import android.view.View;
import android.widget.ListView;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.arcsoft.closeli.widget.Timeline;
import com.privarex.ipc.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.CloudState;

/** The player's timeline: the camera's recorded sections from the cloud, played where the user drags it. */
@RunWith(RobolectricTestRunner.class)
public class TimelineTest {
    private Application app;
    private AppRunner runner;
    private CloudState.Camera front;
    private long now;

    @Before
    public void seedCamera() {
        app = RuntimeEnvironment.getApplication();
        runner = new AppRunner(app);
        SystemClock.setCurrentTimeMillis(System.currentTimeMillis());
        now = System.currentTimeMillis();
        CloudState.Account account = CloudState.get().addAccount("fred@example.com", "", "secret1");
        front = CloudState.get().addCamera(account, "xxxxS_000000000001", "000000000001", "Front door");
        CloudState.get().addCamera(account, "xxxxS_000000000002", "000000000002", "Garden");
        // test code gives the camera a week's plan (billing answers unpaid otherwise)
        AppRunner.givePlan(front, 7);
        front.sections.add(new CloudState.Section(now - 7200000L - 60000L, now - 7200000L + 120000L));
        front.sections.add(new CloudState.Section(now - 3600000L - 300000L, now - 3600000L + 300000L));
        AppRunner.event(front, "ev1", "motion", now - 7200000L);
    }

    /** From the start: the camera row's events, and a tap on the event: the player plays it from the timeline. */
    static Player1Activity playEvent(AppRunner runner) throws Exception {
        Activity main = runner.signIn("fred@example.com", "secret1");
        RuntimeEnvironment.setQualifiers("+land"); // the player's clip button stands in the landscape bar
        ListView rows = main.findViewById(R.id.main_dslv_camera_list);
        runner.until(() -> AppRunner.visibleTexts(rows).contains("Front door"));
        // Takes the first row after any headers as the camera's row.
        View row = rows.getChildAt(rows.getHeaderViewsCount());
        row.findViewById(R.id.camera_item_ll_my_clips).performClick();
        EventsActivity events = (EventsActivity) runner.follow();
        runner.until(() -> events.groupManager.eventGroups.size() == 1 && events.groupManager.getGroup(0).recyclerView != null
                && events.groupManager.getGroup(0).recyclerView.getChildCount() == 1);
        events.groupManager.getGroup(0).recyclerView.getChildAt(0).performClick();
        Player1Activity player = (Player1Activity) runner.follow();
        runner.until(() -> !player.liveMode && player.player != null && player.player.isPlaying());
        return player;
    }

    /** The user drags the timeline until {@code time} is under its centre line, and lifts the finger. */
    private static void dragTo(Timeline timeline, long time) {
        long t = SystemClock.uptimeMillis();
        float x = timeline.getWidth() / 2f;
        // A first 10-pixel move measures milliseconds per pixel from the change in centre time,
        // with the sign holding the direction. Example: if the centre drops by 60000 ms,
        // msPerPixel is 6000, and a target one hour before the centre puts the finger 600 pixels
        // further right.
        timeline.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, 10, 0));
        long before = timeline.getCenterTime();
        timeline.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, x + 10, 10, 0));
        double msPerPixel = (before - timeline.getCenterTime()) / 10.0;
        float to = x + 10 + (float) ((timeline.getCenterTime() - time) / msPerPixel);
        timeline.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_MOVE, to, 10, 0));
        timeline.dispatchTouchEvent(MotionEvent.obtain(t, t + 60, MotionEvent.ACTION_UP, to, 10, 0));
    }

    @Test
    public void aRecordedPointDraggedToPlaysFromThere() throws Exception {
        Player1Activity player = playEvent(runner);
        Timeline timeline = player.controlPanel.rootView.findViewById(R.id.timeline);
        // The target is the middle of the second section; the wait needs playback past that
        // section's start, and the time must then fall between 1 s before and 10 s after the
        // target.
        long target = now - 3600000L;
        dragTo(timeline, target);
        runner.until(() -> player.player != null && player.player.isPlaying() && player.controlPanel.getCurrentTime() > now - 3600000L - 300000L);
        assertTrue(player.player.isPlaying());
        long at = player.controlPanel.getCurrentTime();
        assertTrue(at + " " + target, at >= target - 1000 && at < target + 10000);
    }

    @Test
    public void theEndOfTheRecordingsGoesBackToLive() throws Exception {
        Player1Activity player = playEvent(runner);
        Timeline timeline = player.controlPanel.rootView.findViewById(R.id.timeline);
        // Lands 15 s before the second section ends, so after 20 s of idling the recordings have
        // run out and the player must return to live.
        dragTo(timeline, now - 3600000L + 300000L - 15000L);
        runner.until(() -> player.player != null && player.player.isPlaying() && player.controlPanel.getCurrentTime() > now - 3600000L);
        runner.idle(20000);
        runner.until(() -> player.liveMode && player.player != null && player.player.isPlaying());
    }

    @Test
    public void aPointWithoutRecordingSaysNoVideo() throws Exception {
        Player1Activity player = playEvent(runner);
        Timeline timeline = player.controlPanel.rootView.findViewById(R.id.timeline);
        // Three hours ago has no section, so the no-video text must show while the player stays
        // out of live mode.
        dragTo(timeline, now - 3 * 3600000L);
        runner.until(() -> AppRunner.visibleTexts(player.getWindow().getDecorView()).contains(app.getString(R.string.no_video_available)));
        assertFalse(player.liveMode);
    }

    @Test
    public void aRangeMarkedOnTheTimelineBecomesAClipInTheRecordedVideos() throws Exception {
        Player1Activity player = playEvent(runner);
        AppRunner.tap(player.controlPanel.rootView.findViewById(R.id.player1bar_bottom_iv_clip));
        Timeline timeline = player.controlPanel.rootView.findViewById(R.id.timeline);
        // The marked range is read before the favorite action, so the saved clip can be compared
        // to it exactly.
        long start = timeline.getSelectedStartTime();
        long end = timeline.getSelectedEndTime();
        player.controlPanel.rootView.findViewById(R.id.player1bar_tv_action_favorite).performClick();
        Activity list = runner.follow();
        assertTrue(list instanceof RecordedVideosWithModeActivity);
        CloudState.CloudFile clip = CloudState.get().files.get(0);
        assertEquals(start, clip.start);
        assertEquals(end, clip.end);
    }

    @Test
    public void aRangeMarkedOnTheTimelineIsDeletedFromTheCloud() throws Exception {
        Player1Activity player = playEvent(runner);
        AppRunner.tap(player.controlPanel.rootView.findViewById(R.id.player1bar_bottom_iv_clip));
        Timeline timeline = player.controlPanel.rootView.findViewById(R.id.timeline);
        long start = timeline.getSelectedStartTime();
        long end = timeline.getSelectedEndTime();
        player.controlPanel.rootView.findViewById(R.id.player1bar_btn_action_detele).performClick();
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The wait ends once no section overlaps the range, and a section must end exactly at
        // start, so the recording before the range is kept while the range itself is cut.
        runner.until(() -> front.sections.stream().noneMatch(s -> s.start < end && s.end > start));
        assertTrue(front.sections.stream().anyMatch(s -> s.end == start));
    }
}
