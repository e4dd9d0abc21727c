/*
 * Exercises the live view's control bar. Each test first gets a playing Player1Activity through
 * LiveViewTest's helpers and waits on controlPanel.isPlaying. It then clicks a control and checks
 * the result where it lands: the player's volume, a saved preference, files under external
 * storage, started intents, dialogs, or the settings the app sends to the camera in CloudState.
 * Camera capabilities are picked per test by setting model and comment on the seeded camera before
 * the player opens. Some tests add landscape qualifiers because those controls only show there.
 * Asynchronous effects are awaited with runner.until, and runner.idle advances the clock by a
 * fixed time.
 */
package com.arcsoft.closeli;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.arcsoft.closeli.utils.CameraFeatures;
import com.arcsoft.closeli.utils.PreferenceStore;
import com.arcsoft.closeli.utils.TimeFormatter;
import com.privarex.ipc.R;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSystem;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.Arrays;

import standin.CloudState;

/** The controls of the live view, from the start's live view on the stand-in camera and player. */
@RunWith(RobolectricTestRunner.class)
public class PlayerControlsTest {
    private Application app;
    private AppRunner runner;
    private CloudState.Account account;
    /**
     * The first camera is kept so tests can change its model and comment before opening it, and
     * can read the settings and voice the app sent to it.
     */
    private CloudState.Camera camera;

    @Before
    public void seedAccount() {
        app = RuntimeEnvironment.getApplication();
        runner = new AppRunner(app);
        account = CloudState.get().addAccount("fred@example.com", "", "secret1");
        camera = CloudState.get().addCamera(account, "xxxxS_000000000001", "000000000001", "Front door");
        CloudState.get().addCamera(account, "xxxxS_000000000002", "000000000002", "Garden");
    }

    /** From the start: signs in, opens the first camera and waits for its live view to play. */
    private Player1Activity play() throws Exception {
        return playing((Player1Activity) LiveViewTest.openCamera(runner, "Front door"));
    }

    /**
     * Waits on the control panel's flag rather than on the player, then returns the same activity
     * so calls can be chained.
     */
    private Player1Activity playing(Player1Activity player) {
        runner.until(() -> player.controlPanel.isPlaying);
        return player;
    }

    private static boolean muted(Player1Activity player) {
        // Reads the persisted mute choice; it is false when it was never written, so a fresh
        // install starts with sound.
        return PreferenceStore.getInstance(player, "GeneralInfo").getBoolean("LivePreviewMute", false);
    }

    @Test
    public void theVolumeButtonMutesAndUnmutesAndTheChoiceIsKept() throws Exception {
        Player1Activity player = play();
        player.controlPanel.rootView.findViewById(R.id.player1bar_bottom_iv_volume).performClick();
        // A single click both stores the choice and silences the running player.
        assertTrue(muted(player));
        assertEquals(0f, player.player.getVolume(), 0f);

        // the next live view starts muted
        Player1Activity again = playing((Player1Activity) LiveViewTest.tapCamera(runner, runner.back(), "Front door"));
        // The reopened player reads the stored choice, so it starts at volume 0 with no click.
        assertEquals(0f, again.player.getVolume(), 0f);
        again.controlPanel.rootView.findViewById(R.id.player1bar_bottom_iv_volume).performClick();
        assertFalse(muted(again));
        // Unmuting restores full volume, 1, and clears the stored choice.
        assertEquals(1f, again.player.getVolume(), 0f);
    }

    @Test
    public void aSnapshotLandsInTheSnapshotFolder() throws Exception {
        // Without the storage permission the snapshot would not be written to the external folder.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Player1Activity player = play();
        player.controlPanel.rootView.findViewById(R.id.player1bar_bottom_iv_snapshot).performClick();
        // String.valueOf turns the null of "no toast yet" into "null", so the wait keeps polling
        // instead of throwing.
        runner.until(() -> app.getString(R.string.tips_snapshot_succeeded).equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        File[] pictures = new File(Environment.getExternalStorageDirectory(), "Privarex/Snapshot").listFiles();
        // Exactly one picture must exist, so each snapshot writes one PNG file.
        assertEquals(1, pictures.length);
        assertTrue(pictures[0].getName().endsWith(".png"));
    }

    @Test
    public void theRecordToggleRecordsTheLiveVideoIntoAFileThatIsKept() throws Exception {
        Player1Activity player = play();
        android.widget.ToggleButton record = player.controlPanel.rootView.findViewById(R.id.record);
        // isShown is true only when the view and all its ancestors are visible, so the toggle must
        // really be on screen in this layout.
        assertTrue(record.isShown());
        record.performClick();
        // The recorder is reached through LivePlayer, so this cast assumes the live view uses that
        // player type.
        assertTrue(((LivePlayer) player.player).getRecorder().isRecording());
        runner.idle(1500);
        File[] videos = new File(Environment.getExternalStorageDirectory(), "Privarex/Record").listFiles();
        assertEquals(1, videos.length);
        // The size is sampled between two 1.5 s waits; growth shows the file is being written
        // during playback, not only when recording stops.
        long early = videos[0].length();
        runner.idle(1500);
        assertTrue(videos[0].length() > early); // the player writes the stream while it plays
        record.performClick();
        assertFalse(((LivePlayer) player.player).getRecorder().isRecording());
        assertTrue(videos[0].getName().endsWith(".mp4"));
        // The MP4 format starts with an ftyp box, so bytes 4 to 11 hold the box type and the major
        // brand. Reading 8 bytes from offset 4 checks that the file is a finished MP4.
        assertEquals("ftypisom", new String(java.nio.file.Files.readAllBytes(videos[0].toPath()), 4, 8, "US-ASCII"));
        // The saved-path tip appears on the bar's tip text after stopping; the short idle lets it
        // be posted.
        runner.idle(100);
        assertEquals(app.getString(R.string.capture_saved, videos[0].getAbsolutePath()),
                String.valueOf(((android.widget.TextView) player.findViewById(R.id.player1bar_tv_tips)).getText()));
        // Samples the size once recording has stopped; the later equal size shows nothing more is
        // appended.
        long kept = videos[0].length();
        runner.idle(1500);
        assertEquals(kept, videos[0].length()); // and stops on stop
    }

    @Test
    public void theDialButtonListsTheAccountsEmergencyContactsAndDialsOne() throws Exception {
        // Each contact is a JSON object with name, number and a default flag, stored on the
        // account for the app to fetch.
        account.contacts.add(new JSONObject().put("name", "Mum").put("number", "5550100").put("default", true));
        Player1Activity player = play();
        View dialButton = player.controlPanel.rootView.findViewById(R.id.player1bar_ib_dial);
        assertTrue(dialButton.isShown());
        dialButton.performClick();
        // The dialog opens asynchronously after the contacts load, so the test waits for the
        // latest dialog to be of that type.
        runner.until(() -> ShadowDialog.getLatestDialog() instanceof com.arcsoft.closeli.widget.EmergencyCallDialog);
        ViewGroup rows = (ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content);
        View mum = ((ViewGroup) rows.getChildAt(0)).getChildAt(0);
        // The row text joins the name and the number with two spaces.
        assertEquals("Mum  5550100", String.valueOf(((android.widget.TextView) mum).getText()));
        mum.performClick();
        // getNextStartedActivity removes and returns the oldest intent started through the
        // application.
        android.content.Intent dial = shadowOf(app).getNextStartedActivity();
        assertEquals(android.content.Intent.ACTION_DIAL, dial.getAction());
        // ACTION_DIAL only opens the dialer with the number filled in; no call is placed.
        assertEquals("tel:5550100", dial.getDataString());
    }

    @Test
    public void thePtzPanelsArrowsAndFavouritesTurnTheCamera() throws Exception {
        camera.model = "P1"; // a pan/tilt camera
        // The comment declares three presets, which shows up as three favourites further down.
        camera.comment = "presets=3";
        Activity main = runner.signIn("fred@example.com", "secret1");
        // The qualifier is added after sign-in but before the player is created, so the player
        // inflates its landscape layout.
        RuntimeEnvironment.setQualifiers("+land"); // the bar's actions show in landscape
        Player1Activity player = playing((Player1Activity) LiveViewTest.tapCamera(runner, main, "Front door"));
        View bar = player.controlPanel.rootView;
        bar.findViewById(R.id.player1bar_bottom_iv_ptz).performClick();
        View right = bar.findViewById(R.id.player1bar_ib_ptz_right);
        assertTrue(right.isShown());
        right.performClick();
        // The move command arrives asynchronously; the camera stores it as a JSON string whose
        // value gives the direction.
        runner.until(() -> camera.settings.get(CameraFeatures.CMD_MOVE) != null);
        assertEquals(1, new JSONObject(String.valueOf(camera.settings.get(CameraFeatures.CMD_MOVE))).getInt("value")); // right

        bar.findViewById(R.id.tv_ptz_favorite).performClick();
        ViewGroup favourites = bar.findViewById(R.id.prl_favorite_list);
        // One favourite per declared preset.
        assertEquals(3, favourites.getChildCount());
        favourites.getChildAt(1).performClick();
        // Clicking the child at index 1 sends preset 2, so the presets are numbered from 1.
        runner.until(() -> Integer.valueOf(2).equals(camera.settings.get(CameraFeatures.CMD_GOTO_PRESET)));
    }

    @Test
    public void thePtzPanelsZoomButtonsZoomTheTimelineAndTheCamera() throws Exception {
        camera.model = "PZ1"; // a pan/tilt/zoom camera
        Activity main = runner.signIn("fred@example.com", "secret1");
        RuntimeEnvironment.setQualifiers("+land");
        Player1Activity player = playing((Player1Activity) LiveViewTest.tapCamera(runner, main, "Front door"));
        View bar = player.controlPanel.rootView;
        bar.findViewById(R.id.player1bar_bottom_iv_ptz).performClick();
        // zoom in steps the timeline's zoom bar up a fifth
        float scale = player.controlPanel.timeline.getScaleFactor();
        View zoomIn = bar.findViewById(R.id.player1bar_ib_ptz_zoom_in);
        assertTrue(zoomIn.isShown());
        zoomIn.performClick();
        // Zoom in must raise the timeline's scale factor above its value before the click.
        assertTrue(player.controlPanel.timeline.getScaleFactor() > scale);
        // zoom out reaches the camera
        bar.findViewById(R.id.player1bar_ib_ptz_zoom_out).performClick();
        // Zoom out is sent to the camera as -1 under the zoom-out command.
        runner.until(() -> Integer.valueOf(-1).equals(camera.settings.get(CameraFeatures.CMD_ZOOM_OUT)));
    }

    /**
     * Sends two taps at the centre of the video, 150 ms apart, to the control bar's view
     * container, which receives the touches over the video.
     */
    private void doubleTap(Player1Activity player) {
        int[] at = new int[2];
        player.videoContainer.getLocationOnScreen(at);
        // The centre is the container's position on screen plus half of the player's view size.
        float x = at[0] + player.viewWidth / 2f, y = at[1] + player.viewHeight / 2f;
        View touch = player.controlPanel.rootView.findViewById(R.id.player1bar_viewcontainer);
        long t = android.os.SystemClock.uptimeMillis();
        // Each pair is an action and a time offset: action 0 is ACTION_DOWN and 1 is ACTION_UP,
        // giving down at 0 ms, up at 50, down at 150 and up at 200.
        for (int[] e : new int[][] {{0, 0}, {1, 50}, {0, 150}, {1, 200}}) {
            // Every event shares the same down time; only the event time and action change.
            touch.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + e[1], e[0], x, y, 0));
        }
        // Gives the gesture handler time to act on the second tap.
        runner.idle(100);
    }

    @Test
    public void aDoubleTapOnTheVideoZoomsItFourTimesAndShowsTheZoom() throws Exception {
        Player1Activity player = play();
        doubleTap(player);
        // A double tap makes the video view four times as tall as the player's view.
        assertEquals(4 * player.viewHeight, player.videoView.getLayoutParams().height);
        assertEquals("4.0x", String.valueOf(((android.widget.TextView) player.controlPanel.rootView.findViewById(R.id.tv_surface_zoom)).getText()));
    }

    @Test
    public void magicZoomAsksTheCameraForTheZoomedPartAndShowsWhatTheCameraReports() throws Exception {
        // The "magic_zoom" comment turns the feature on for this camera, so its row appears.
        camera.comment = "magic_zoom";
        Player1Activity player = play();
        View magicZoom = player.controlPanel.rootView.findViewById(R.id.player1bar_rl_magic_zoom);
        assertTrue(magicZoom.isShown()); // the tool row shows in portrait
        doubleTap(player);
        magicZoom.performClick();
        // The app sends this request under setting 68; the wait lasts until that entry is present.
        runner.until(() -> camera.settings.get(68) != null);
        // The ratio is the zoom times 1000: the double tap's 4.0x gives 4000.
        assertEquals(4000, new JSONObject(String.valueOf(camera.settings.get(68))).getInt("ratio"));
        // the camera streams the zoomed part: the view shows the whole frame again, the toggle the camera's state
        runner.until(() -> player.videoView.getLayoutParams().height == player.viewHeight && player.camera.getMagicZoomState() == 1);
        runner.idle(100);
        // The toggle follows the camera's reported state, which is applied after a short delay.
        assertTrue(player.controlPanel.magicZoomToggle.isChecked());

        magicZoom.performClick(); // back to the whole picture
        runner.until(() -> player.camera.getMagicZoomState() == 0);
        // Back to the whole picture is 1.0x, which gives 1000.
        assertEquals(1000, new JSONObject(String.valueOf(camera.settings.get(68))).getInt("ratio"));
        runner.idle(100);
        assertFalse(player.controlPanel.magicZoomToggle.isChecked());
    }

    @Test
    public void theQualityPickedOverTheVideoReachesTheCameraAndShowsOnTheNextLiveView() throws Exception {
        Player1Activity player = play();
        View bar = player.controlPanel.rootView;
        View current = bar.findViewById(R.id.player1_tv_current_biterate);
        assertTrue(current.isShown());
        // Clicking the current quality label opens the mask that holds the choices.
        current.performClick(); // the choices open
        assertTrue(bar.findViewById(R.id.player1_rl_hd_mask).isShown());
        bar.findViewById(R.id.player1_tv_sd).performClick();
        // Picking SD sends 0 under the quality command.
        runner.until(() -> Integer.valueOf(0).equals(camera.settings.get(CameraFeatures.CMD_QUALITY)));
        // The player's camera object is updated from the camera's answer, which is reported as
        // "Off" here.
        runner.until(() -> "Off".equals(player.camera.getVideoQuality()));

        Player1Activity again = playing((Player1Activity) LiveViewTest.tapCamera(runner, runner.back(), "Front door"));
        View shown = again.controlPanel.rootView.findViewById(R.id.player1_tv_current_biterate);
        assertTrue(shown.isShown());
        // The next live view labels the quality from the camera's setting and selects the SD
        // choice.
        assertEquals(app.getString(R.string.setting_video_format_sd), String.valueOf(((android.widget.TextView) shown).getText()));
        assertTrue(again.controlPanel.rootView.findViewById(R.id.player1_tv_sd).isSelected());
    }

    @Test
    public void talkAsksForTheMicrophoneThenTalksToTheCameraUntilBack() throws Exception {
        // The second camera is turned into a gateway with audio so that the talk button is
        // offered.
        CloudState.Camera gateway = CloudState.get().camera("xxxxS_000000000002");
        gateway.model = "Gateway G1"; // the layouts that offer talk: a gateway's (or a fisheye camera's)
        gateway.comment = "audio";
        Activity main = runner.signIn("fred@example.com", "secret1");
        RuntimeEnvironment.setQualifiers("+land");
        Player1Activity player = playing((Player1Activity) LiveViewTest.tapCamera(runner, main, "Garden"));
        player.controlPanel.rootView.findViewById(R.id.public_player_tbtn_talk).performClick();
        // Robolectric records the permission request without showing any dialog, so talk cannot
        // begin yet.
        ShadowActivity.PermissionsRequest asked = shadowOf(player).getLastRequestedPermission();
        assertEquals(Arrays.asList(Manifest.permission.RECORD_AUDIO), Arrays.asList(asked.requestedPermissions));
        assertFalse(player.controlPanel.isTalking);

        // the user allows it; the microphone hears a loud voice, then silence
        java.io.ByteArrayOutputStream heard = new java.io.ByteArrayOutputStream();
        boolean[] loud = {true};
        // Replaces what AudioRecord reads. Every byte handed out is also kept in heard, so it can
        // be compared with what the camera received.
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInByteArray(byte[] buffer, int offset, int size, boolean blocking) {
                // Without the pause the loop would produce audio as fast as it is read.
                java.util.concurrent.locks.LockSupport.parkNanos(20_000_000L); // as a microphone, in time
                for (int i = 0; i < size; i++) {
                    buffer[offset + i] = loud[0] ? (byte) (i % 2 == 0 ? 0xff : 0x7f) : 0; // samples 32767 or 0
                }
                heard.write(buffer, offset, size);
                return size;
            }
        });
        // The permission must be granted before the callback runs, so the app's own permission
        // check passes.
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO);
        // Delivers the user's answer directly, since no system dialog exists under Robolectric.
        player.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        runner.until(() -> player.controlPanel.isTalking);
        android.widget.TextView level = player.controlPanel.rootView.findViewById(R.id.player1bar_tv_talk_level);
        // Full-scale samples fill all ten bars of the level text.
        runner.until(() -> "||||||||||".equals(String.valueOf(level.getText()))); // full level
        loud[0] = false;
        // Silent input clears the level text.
        runner.until(() -> "".equals(String.valueOf(level.getText())));

        // back ends the talk first, and the live view stays; the camera got all the microphone heard
        assertEquals(player, runner.back());
        assertFalse(player.controlPanel.isTalking);
        // Clears the source so it does not carry over into later tests.
        ShadowAudioRecord.clearSource();
        assertTrue(heard.size() > 0);
        // Equal bytes show every recorded chunk was sent, in order, with nothing dropped or added.
        assertTrue(Arrays.equals(heard.toByteArray(), gateway.voice.toByteArray()));
    }

    /** Opens the day picker from the day label: its list of days. */
    private static ListView openDayPicker(TextView dayLabel) {
        // Clicking the day label opens a dialog whose custom container holds the list of days as
        // its first child.
        dayLabel.performClick();
        return (ListView) ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.custom)).getChildAt(0);
    }

    @Test
    public void theDayPickerListsThePlansDaysAndPlaysThePickedOne() throws Exception {
        SystemClock.setCurrentTimeMillis(System.currentTimeMillis());
        // The recording spans one hour either side of this moment four days back.
        long day = System.currentTimeMillis() - 4 * 86400000L;
        // test code gives the camera a recording plan (billing answers unpaid otherwise), and a recording four days back, before the three days the player loads at its start
        AppRunner.givePlan(camera, 10);
        camera.sections.add(new CloudState.Section(day - 3600000L, day + 3600000L));
        Player1Activity player = play();
        TextView dayLabel = player.controlPanel.rootView.findViewById(R.id.current_day);
        ListView days = openDayPicker(dayLabel);
        assertTrue(days.getCount() >= 10); // today and the days before it that the plan keeps

        // a day with nothing recorded on or after it (in the days loaded for it) leaves the player live
        days.performItemClick(days.getChildAt(8), 8, 8);
        // Waits long enough for any switch to playback to happen, before checking that none did.
        runner.idle(3000);
        assertTrue(player.liveMode);
        // The timeline stays on the present, within 2 s of the app's clock.
        assertEquals(ShadowSystem.currentTimeMillis(), player.controlPanel.timeline.getCurrentTimestamp(), 2000);
        // Picking a day closes the dialog, so it is opened again for the next pick.
        days = openDayPicker(dayLabel);

        // Each item of the day list is that day's timestamp as a Long.
        long picked = (Long) days.getItemAtPosition(4);
        // four days before the app's clock, which runs ahead of the host's while the test waits for the app
        assertEquals(ShadowSystem.currentTimeMillis() - 4 * 86400000L, picked, 10000);
        days.performItemClick(days.getChildAt(4), 4, 4);
        // The pick closes the dialog at once.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        runner.idle(3000); // past the timeline's follow delay
        assertFalse(player.liveMode);
        assertTrue(player.player.isPlaying());
        // Playback starts at the picked time and runs for the 3 s idle, so the player's time is
        // about picked plus 3000, give or take 1.5 s.
        assertEquals(picked + 3000, player.controlPanel.getCurrentTime(), 1500);
        assertEquals(player.controlPanel.getCurrentTime(), player.controlPanel.timeline.getCurrentTimestamp(), 1500);
        // The day label changes to the picked date.
        assertEquals(TimeFormatter.formatDate(player, picked), dayLabel.getText().toString());
    }
}
