/*
 * Checks the clip player reached from the recorded videos: play and pause, seeking with the bar,
 * forward in a long clip, going on to the next clip, saving to Downloads, and opening from the
 * long-tap menu. seedCamera gives the account two cameras and a running plan on Front door, and
 * each test adds its clips with clip(). play walks the user's path from sign-in through the camera
 * row, the live player and the recorded-videos list to the chosen clip. It returns the
 * VideoViewActivity whose mediaControl, clipController, playIndex and videoUrl the tests read.
 */
package com.arcsoft.closeli;

import static com.arcsoft.closeli.AppRunner.texts;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.os.Environment;
import android.os.SystemClock;
import android.view.View;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;
import com.arcsoft.closeli.widget.VideoClipController;
import static org.robolectric.Shadows.shadowOf;

import com.privarex.ipc.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;

import standin.CloudState;
import standin.PictureServer;

/** The clip player (VideoViewActivity with its VideoClipController), opened from the recorded videos. */
@RunWith(RobolectricTestRunner.class)
public class ClipPlayerTest {
    private static final String FRONT = "xxxxS_000000000001";
    private Application app;
    private AppRunner runner;
    private CloudState.Account account;
    private CloudState.Camera front;

    @Before
    public void seedCamera() {
        app = RuntimeEnvironment.getApplication();
        runner = new AppRunner(app);
        // Sets the Robolectric clock to the host's wall time, so clip start times the tests derive
        // from System.currentTimeMillis line up with the clock the app reads.
        SystemClock.setCurrentTimeMillis(System.currentTimeMillis());
        androidx.test.platform.app.InstrumentationRegistry.getInstrumentation().setInTouchMode(true);
        // the phone turns its screen with the device (else the clip player waits for landscape)
        android.provider.Settings.System.putInt(app.getContentResolver(), android.provider.Settings.System.ACCELEROMETER_ROTATION, 1);
        account = CloudState.get().addAccount("fred@example.com", "", "secret1");
        front = CloudState.get().addCamera(account, FRONT, "000000000001", "Front door");
        CloudState.get().addCamera(account, "xxxxS_000000000002", "000000000002", "Garden");
        // test code gives the camera a running plan (billing answers unpaid otherwise)
        AppRunner.givePlan(front, 30);
    }

    private CloudState.CloudFile clip(String name, long start) {
        // Adds a recording of Front door that starts at the given epoch millis; the tests treat
        // such a clip as 30 seconds long unless they move its end.
        return AppRunner.clip(account, front, name, start);
    }


    /** From the start: camera row, player, recorded videos, and a tap (or long tap) on the clip with this title. */
    private VideoViewActivity play(String title) throws Exception {
        return play(title, false);
    }

    private VideoViewActivity play(String title, boolean fromMenu) throws Exception {
        // fromMenu true opens the clip through the play entry of its long-tap menu instead of a
        // plain tap.
        Activity main = runner.signIn("fred@example.com", "secret1");
        ListView rows = main.findViewById(R.id.main_dslv_camera_list);
        runner.until(() -> texts(main).contains("Front door"));
        // Front door is the first camera row, so its position equals the header count.
        int at = rows.getHeaderViewsCount();
        rows.performItemClick(rows.getChildAt(at - rows.getFirstVisiblePosition()), at, rows.getItemIdAtPosition(at));
        Player1Activity player = (Player1Activity) runner.follow();
        // The favorites button on the live player's bar leads to the recorded videos, followed
        // with runner.follow.
        AppRunner.tap(player.controlPanel.rootView.findViewById(R.id.player1bar_favorites));
        Activity list = runner.follow();
        runner.until(() -> texts(list).contains(title));
        ArrayList<View> found = new ArrayList<>();
        list.getWindow().getDecorView().findViewsWithText(found, title, View.FIND_VIEWS_WITH_TEXT);
        View item = found.get(0);
        // The first view with the title text is walked up parent by parent to the first view that
        // has a tag, and that view is taken as the list item; a title with no match makes
        // found.get(0) throw.
        while (item.getTag() == null) {
            item = (View) item.getParent();
        }
        if (fromMenu) {
            item.performLongClick();
            org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.op_play).performClick();
        } else {
            item.performClick();
        }
        return (VideoViewActivity) runner.follow();
    }

    @Test
    public void aTappedClipPlaysPausesAndSeeks() throws Exception {
        clip("Porch", System.currentTimeMillis() - 3600000L);
        VideoViewActivity clip = play("Porch");
        runner.until(() -> clip.mediaControl.isPlaying());
        VideoClipController controls = clip.clipController;
        assertEquals("Porch", ((TextView) controls.controlsView.findViewById(R.id.player1bar_maintitle)).getText().toString());
        View pause = controls.controlsView.findViewById(R.id.pause);
        pause.performClick();
        if (clip.mediaControl.isPlaying()) {
            pause.performClick(); // the first tap only brought up the hidden controls
        }
        assertFalse(clip.mediaControl.isPlaying());
        pause.performClick();
        runner.until(() -> clip.mediaControl.isPlaying());

        // the user drags the thumb to the middle of the clip
        SeekBar seekBar = controls.controlsView.findViewById(R.id.mediacontroller_progress);
        SeekBar.OnSeekBarChangeListener drag = shadowOf(seekBar).getOnSeekBarChangeListener();
        drag.onStartTrackingTouch(seekBar);
        // 500 on the bar is halfway, so the position must land between 15 and 16 seconds of the 30
        // second clip.
        drag.onProgressChanged(seekBar, 500, true);
        drag.onStopTrackingTouch(seekBar);
        assertEquals("-00:30", ((TextView) controls.controlsView.findViewById(R.id.time)).getText().toString());
        assertTrue(clip.mediaControl.getCurrentPosition() >= 15000 && clip.mediaControl.getCurrentPosition() < 16000);
    }

    @Test
    public void forwardInALongClipMovesTheSeekBarOn() throws Exception {
        CloudState.CloudFile porch = clip("Porch", System.currentTimeMillis() - 7200000L);
        // A 2400 second clip, so one step of the bar, out of 1000, is 2.4 seconds.
        porch.end = porch.start + 40 * 60000L; // a 40 minute clip
        VideoViewActivity clip = play("Porch");
        runner.until(() -> clip.mediaControl.isPlaying());
        VideoClipController controls = clip.clipController;
        SeekBar seekBar = controls.controlsView.findViewById(R.id.mediacontroller_progress);
        SeekBar.OnSeekBarChangeListener drag = shadowOf(seekBar).getOnSeekBarChangeListener();
        drag.onStartTrackingTouch(seekBar);
        drag.onProgressChanged(seekBar, 950, true); // 38:00
        drag.onStopTrackingTouch(seekBar);
        // After the seek to 950 (38:00), forward lands at 38:05, which is 2285 of 2400 seconds, or
        // 952.08 on the bar, so the bar must read 952 to 954.
        controls.controlsView.findViewById(R.id.ffwd).performClick();
        // 38:05 of 40:00
        assertTrue(String.valueOf(seekBar.getProgress()), seekBar.getProgress() >= 952 && seekBar.getProgress() < 955);
    }

    @Test
    public void whenAClipEndsTheNextOneInTheListPlays() throws Exception {
        long now = System.currentTimeMillis();
        clip("Porch", now - 3600000L);
        // Porch, one hour ago, is newer than Gate, two hours ago; Porch plays at index 0, and Gate
        // must follow at index 1.
        CloudState.CloudFile gate = clip("Gate", now - 7200000L);
        VideoViewActivity clip = play("Porch");
        runner.until(() -> clip.mediaControl.isPlaying());
        // 20 seconds is still short of Porch's 30, so the player must still be on index 0.
        runner.idle(20000);
        assertEquals(0, clip.playIndex); // the 30 s clip still plays after 20 s
        runner.until(() -> clip.playIndex == 1 && clip.mediaControl.isPlaying());
        // The next clip's URL must carry Gate's file id in its /file/ path, followed by a query,
        // and the controller's current clip must have the same id.
        assertTrue(clip.videoUrl, clip.videoUrl.contains("/file/" + gate.id + "?"));
        assertEquals(Long.parseLong(gate.id), clip.clipController.currentClip.getFileId());
    }

    @Test
    public void theSaveButtonSavesTheClipToTheDownloadsFolder() throws Exception {
        clip("Porch", System.currentTimeMillis() - 3600000L);
        VideoViewActivity clip = play("Porch");
        runner.until(() -> clip.mediaControl.isPlaying());
        // The clip is expected in Downloads under its title with the .mp4 ending.
        File saved = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "Porch.mp4");
        saved.getParentFile().mkdirs(); // the phone's Downloads folder
        VideoClipController controls = clip.clipController;
        controls.controlsView.findViewById(R.id.action_save).performClick();
        TextView done = controls.controlsView.findViewById(R.id.favorites_download_success);
        runner.until(() -> done.isShown());
        assertEquals(app.getString(R.string.clip_downloaded), done.getText().toString());
        // Only the saved file's length is compared here; the next test compares the bytes
        // themselves.
        assertEquals(30 * 1024 + 32, saved.length());
    }

    @Test
    public void aClipSavedWhereAFileOfItsNameIsKeepsBoth() throws Exception {
        CloudState.CloudFile porch = clip("Porch", System.currentTimeMillis() - 3600000L);
        VideoViewActivity clip = play("Porch");
        runner.until(() -> clip.mediaControl.isPlaying());
        File downloads = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
        downloads.mkdirs();
        File other = new File(downloads, "Porch.mp4");
        // A different file already named Porch.mp4 must keep its content, while the clip goes to
        // Porch(1).mp4 with exactly the bytes PictureServer serves for it.
        Files.write(other.toPath(), "another video".getBytes());
        clip.clipController.controlsView.findViewById(R.id.action_save).performClick();
        TextView done = clip.clipController.controlsView.findViewById(R.id.favorites_download_success);
        runner.until(() -> done.isShown());
        assertEquals("another video".length(), other.length());
        assertArrayEquals(PictureServer.clipBytes(porch),
                Files.readAllBytes(new File(downloads, "Porch(1).mp4").toPath()));
    }

    @Test
    public void theLongTapMenuPlaysAClip() throws Exception {
        long start = System.currentTimeMillis() - 3600000L;
        clip("Porch", start);
        VideoViewActivity clip = play("Porch", true);
        runner.until(() -> clip.mediaControl.isPlaying());
        // the menu's player is titled with the time of the recording
        java.text.SimpleDateFormat time = new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss", java.util.Locale.getDefault());
        time.setTimeZone(java.util.TimeZone.getTimeZone("GMT+0"));
        // The start is cut to whole seconds by integer division before formatting in GMT, e.g.
        // 1234567 ms becomes 1234000.
        assertEquals(time.format(start / 1000 * 1000), ((TextView) clip.clipController.controlsView.findViewById(R.id.player1bar_maintitle)).getText().toString());
    }
}
