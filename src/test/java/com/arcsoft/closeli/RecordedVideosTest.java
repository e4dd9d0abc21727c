/*
 * Drives the app under Robolectric from sign-in to a camera's recorded-video screens, after each
 * test's setup seeds CloudState with a signed-up account and two cameras. The helpers chain:
 * openPlayer signs in and clicks the Front door row, openRecordedVideos taps the player's
 * favorites entry, and openFavorites takes the same entry with useRecordedVideosWithMode cleared,
 * which reaches the other list screen. Tests then act on a list through item, titled and alert,
 * and check both the texts on screen and the CloudState files. Tests that skip givePlan leave the
 * camera unpaid and check the subscribe dialog instead of the clips.
 */
package com.arcsoft.closeli;

import static com.arcsoft.closeli.AppRunner.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import com.arcsoft.closeli.purchase.PrivarexServiceActivity;
import org.robolectric.shadows.ShadowDialog;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import android.os.SystemClock;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;
import java.util.Calendar;

import com.privarex.ipc.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.CloudState;

/** The recorded videos of a camera, opened from its player, and the clip player. */
@RunWith(RobolectricTestRunner.class)
public class RecordedVideosTest {
    /**
     * Device id of the Front door camera; the unpaid-camera test expects it back in the plan
     * screen's src extra.
     */
    private static final String FRONT = "xxxxS_000000000001";
    private Application app;
    private AppRunner runner;
    private CloudState.Account account;
    private CloudState.Camera front;

    @Before
    public void seedCamera() {
        app = RuntimeEnvironment.getApplication();
        runner = new AppRunner(app);
        // Robolectric's clock is set to the wall clock, from which every clip time below is
        // derived, so the app's day grouping and calendar work from the same days as the test.
        SystemClock.setCurrentTimeMillis(System.currentTimeMillis());
        // a phone's screen is touched, not stepped through with keys: lists keep no selection
        androidx.test.platform.app.InstrumentationRegistry.getInstrumentation().setInTouchMode(true);
        account = CloudState.get().addAccount("fred@example.com", "", "secret1");
        front = CloudState.get().addCamera(account, FRONT, "000000000001", "Front door");
        // The second camera gives the last test another device to move a clip to, so it can check
        // the Front door list leaves that clip out.
        CloudState.get().addCamera(account, "xxxxS_000000000002", "000000000002", "Garden");
    }

    /**
     * Adds a clip of the front camera with this name and a start time in epoch milliseconds, and
     * returns the CloudFile so a test can check its later name or removal.
     */
    private CloudState.CloudFile clip(String name, long start) {
        return AppRunner.clip(account, front, name, start);
    }

    /** From the start: the camera's row opens its player; its Favorites entry opens the recorded videos. */
    private Activity openRecordedVideos() throws Exception {
        AppRunner.tap(openPlayer().rootView.findViewById(R.id.player1bar_favorites));
        return runner.follow();
    }

    /**
     * Signs in, waits until the camera list shows Front door, clicks the first row after the
     * headers and returns the player's control panel; it fails unless that click opens
     * Player1Activity.
     */
    private MediaPlayerController openPlayer() throws Exception {
        Activity main = runner.signIn("fred@example.com", "secret1");
        ListView rows = main.findViewById(R.id.main_dslv_camera_list);
        runner.until(() -> texts(main).contains("Front door"));
        // performItemClick takes the child by its index among the visible children but the
        // position and id by adapter position, which counts headers; with one header and nothing
        // scrolled, at is 1 and child 1 is clicked.
        int at = rows.getHeaderViewsCount();
        rows.performItemClick(rows.getChildAt(at - rows.getFirstVisiblePosition()), at, rows.getItemIdAtPosition(at));
        Activity player = runner.follow();
        assertEquals(Player1Activity.class, player.getClass());
        return ((Player1Activity) player).controlPanel;
    }

    /** The player's shown recorded-videos entry, on the branch that opens RecordedVideosWithModeActivityEx. */
    private Activity openFavorites() throws Exception {
        MediaPlayerController controls = openPlayer();
        // the branch the code names; no line of the app sets the flag false
        controls.useRecordedVideosWithMode = false;
        View entry = controls.rootView.findViewById(R.id.player1bar_favorites);
        // The entry must be shown on screen, so the test takes the path a user can tap rather than
        // a hidden view.
        assertTrue(entry.isShown());
        entry.performClick();
        Activity list = runner.follow();
        assertEquals(com.arcsoft.ipcameratablet.RecordedVideosWithModeActivityEx.class, list.getClass());
        return list;
    }

    /** Test code gives the camera a running recording plan (billing answers unpaid otherwise). */
    private void givePlan() {
        AppRunner.givePlan(front, 30);
    }


    /** The list item that shows this title. */
    private static View item(Activity list, String title) {
        // Collects every view whose text contains the title, ignoring case as FIND_VIEWS_WITH_TEXT
        // does, takes the first, then climbs parents until a view carries a tag, which is treated
        // as the row; it throws when no view shows the title.
        ArrayList<View> found = new ArrayList<>();
        list.getWindow().getDecorView().findViewsWithText(found, title, View.FIND_VIEWS_WITH_TEXT);
        View v = found.get(0);
        while (v.getTag() == null) {
            v = (View) v.getParent();
        }
        return v;
    }

    /** The shown dialog with this title, or null. */
    private static AlertDialog titled(String title) {
        // Looks through every dialog Robolectric recorded as shown, not just the latest, so a
        // later dialog cannot hide the one sought; a match must still be showing, be an
        // AlertDialog and have exactly this title, and String.valueOf keeps a dialog with no title
        // from throwing.
        for (android.app.Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.isShowing() && d instanceof AlertDialog && title.equals(String.valueOf(shadowOf((AlertDialog) d).getTitle()))) {
                return (AlertDialog) d;
            }
        }
        return null;
    }

    private static AlertDialog alert() {
        // The most recently shown dialog, cast to AlertDialog; callers use it right after a click
        // that opens a confirm or rename dialog.
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    @Test
    public void anUnpaidCameraGetsTheSubscribeDialogThatOpensThePlans() throws Exception {
        // A clip from an hour ago, with no plan given, so the camera is unpaid.
        clip("Porch", System.currentTimeMillis() - 3600000L);
        subscribe(openRecordedVideos());
    }

    /** The screen's subscribe dialog for an unpaid camera: OK opens the plan screen (its intent) and the screen closes. */
    private android.content.Intent subscribe(Activity list) {
        // getNextStartedActivity removes the intent it returns, so the intent is handed back to
        // callers that need to read its extras.
        runner.until(() -> titled(app.getString(R.string.bummer)) != null);
        titled(app.getString(R.string.bummer)).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        runner.idle(100);
        android.content.Intent plans = shadowOf(app).getNextStartedActivity();
        assertEquals(PrivarexServiceActivity.class.getName(), plans.getComponent().getClassName());
        assertTrue(list.isFinishing());
        return plans;
    }

    @Test
    public void thePlayerOpensTheCamerasClipsByDay() throws Exception {
        givePlan();
        long now = System.currentTimeMillis();
        // One clip an hour ago and one two days ago (2 × 86400000 ms), so they fall on different
        // days and the older day's date header must show.
        clip("Porch", now - 3600000L);
        clip("Gate", now - 86400000L * 2);
        Activity list = openRecordedVideos();
        assertEquals(RecordedVideosWithModeActivity.class, list.getClass());
        runner.until(() -> texts(list).contains("Porch") && texts(list).contains("Gate"));
        // The expected header is the older clip's time in the default locale's FULL date format.
        String before = DateFormat.getDateInstance(DateFormat.FULL).format(new Date(now - 86400000L * 2));
        assertTrue(texts(list).toString(), texts(list).containsAll(Arrays.asList("Porch", before, "Gate")));
        // Once a plan is given, no subscribe dialog may appear.
        assertEquals(null, titled(app.getString(R.string.bummer)));
    }

    @Test
    public void theMoreMenuRenamesAClip() throws Exception {
        givePlan();
        CloudState.CloudFile porch = clip("Porch", System.currentTimeMillis() - 3600000L);
        Activity list = openRecordedVideos();
        runner.until(() -> texts(list).contains("Porch"));
        // The Porch row's more button opens a menu dialog, and rename opens a second dialog with
        // the input, so alert() then returns the rename dialog.
        item(list, "Porch").findViewById(R.id.recorded_video_item_btn_more).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.more_dialog_rename).performClick();
        AppRunner.type(alert().getWindow().getDecorView(), R.id.rename_dlg_input_new_name, "Front porch");
        alert().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The app adds .mp4 to the typed name, and the CloudState file must carry the same name,
        // showing the rename reached the cloud records.
        runner.until(() -> texts(list).contains("Front porch.mp4"));
        assertEquals("Front porch.mp4", porch.name);
    }

    @Test
    public void theMoreMenuDeletesAClip() throws Exception {
        givePlan();
        CloudState.CloudFile porch = clip("Porch", System.currentTimeMillis() - 3600000L);
        // Gate must still show afterwards, so the delete takes only the chosen clip.
        clip("Gate", System.currentTimeMillis() - 7200000L);
        Activity list = openRecordedVideos();
        runner.until(() -> texts(list).contains("Porch"));
        item(list, "Porch").findViewById(R.id.recorded_video_item_btn_more).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.more_dialog_delete).performClick();
        alert().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        runner.until(() -> !texts(list).contains("Porch") && texts(list).contains("Gate"));
        assertFalse(CloudState.get().files.contains(porch));
    }

    @Test
    public void editModeDeletesThePickedClips() throws Exception {
        givePlan();
        CloudState.CloudFile porch = clip("Porch", System.currentTimeMillis() - 3600000L);
        CloudState.CloudFile gate = clip("Gate", System.currentTimeMillis() - 7200000L);
        clip("Drive", System.currentTimeMillis() - 9000000L);
        Activity list = openRecordedVideos();
        runner.until(() -> texts(list).contains("Porch"));
        // In edit mode a row tap picks the clip rather than playing it; picking two of three clips
        // and confirming must delete exactly those two.
        list.findViewById(R.id.recorded_video_edit).performClick();
        item(list, "Porch").performClick();
        item(list, "Gate").performClick();
        list.findViewById(R.id.video_list_btn_delete).performClick();
        alert().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        runner.until(() -> !texts(list).contains("Porch") && !texts(list).contains("Gate") && texts(list).contains("Drive"));
        assertFalse(CloudState.get().files.contains(porch) || CloudState.get().files.contains(gate));
    }

    @Test
    public void theCalendarMarksTheDaysWithClipsAndATapOnOneTakesTheListThere() throws Exception {
        givePlan();
        long now = System.currentTimeMillis();
        Calendar today = Calendar.getInstance();
        int marked = 0;
        // Clips today, yesterday and two days ago; marked counts only those in the current month,
        // the only ones the test expects to see marked. Example: on the 2nd the clip from two days
        // back falls in the previous month, so marked is 2.
        for (int day = 0; day < 3; day++) {
            Calendar at = Calendar.getInstance();
            at.setTimeInMillis(now - 86400000L * day);
            marked += at.get(Calendar.MONTH) == today.get(Calendar.MONTH) ? 1 : 0;
            clip("Clip " + day, now - 86400000L * day);
        }
        Activity list = openRecordedVideos();
        runner.until(() -> texts(list).contains("Clip 0"));
        list.findViewById(R.id.recorded_video_ib_calendar).performClick();
        Activity month = runner.follow();
        GridView days = month.findViewById(R.id.month_gv_days);
        int shown = 0;
        int todayCell = -1;
        int unmarkedCell = -1;
        // Each cell is built straight from the adapter, and white text is taken as a marked day;
        // todayCell ends as the last cell showing today's day number and unmarkedCell as the last
        // unmarked cell with text, so cells with empty text are skipped.
        for (int i = 0; i < days.getCount(); i++) {
            TextView cell = (TextView) days.getAdapter().getView(i, null, days);
            boolean isMarked = cell.getCurrentTextColor() == android.graphics.Color.WHITE;
            shown += isMarked ? 1 : 0;
            todayCell = cell.getText().toString().equals(String.valueOf(today.get(Calendar.DAY_OF_MONTH))) ? i : todayCell;
            unmarkedCell = !isMarked && cell.getText().length() > 0 ? i : unmarkedCell;
        }
        assertEquals(marked, shown);
        // A day without clips must leave the month screen open, while today, which holds Clip 0,
        // must close it and return to the same list activity.
        days.performItemClick(null, unmarkedCell, unmarkedCell);
        assertFalse(month.isFinishing());
        days.performItemClick(null, todayCell, todayCell);
        assertTrue(month.isFinishing());
        assertEquals(list, runner.back());
        assertTrue(texts(list).contains("Clip 0"));
    }

    @Test
    public void thePlayersOtherRecordedVideosScreenAsksAnUnpaidCameraToSubscribe() throws Exception {
        clip("Porch", System.currentTimeMillis() - 3600000L);
        // On the other list screen the plan intent must carry the camera's device id in its src
        // extra.
        assertEquals(FRONT, subscribe(openFavorites()).getStringExtra("com.privarex.ipc.src"));
    }

    @Test
    public void thePlayersOtherRecordedVideosScreenListsTheCamerasClipsAndPlaysOne() throws Exception {
        // the phone turns its screen with the device (else the clip player waits for landscape)
        android.provider.Settings.System.putInt(app.getContentResolver(), android.provider.Settings.System.ACCELEROMETER_ROTATION, 1);
        givePlan();
        clip("Porch", System.currentTimeMillis() - 3600000L);
        CloudState.CloudFile lawn = clip("Lawn", System.currentTimeMillis() - 7200000L);
        // Moving Lawn to the Garden camera checks that the list shows only the Front door camera's
        // clips.
        lawn.deviceId = "xxxxS_000000000002";
        Activity list = openFavorites();
        runner.until(() -> texts(list).contains("Porch"));
        assertFalse(texts(list).contains("Lawn"));
        assertEquals(null, titled(app.getString(R.string.bummer)));
        // A row tap here opens VideoViewActivity; the test waits until its media control plays,
        // then checks that the title bar shows the clip's name.
        item(list, "Porch").performClick();
        VideoViewActivity clip = (VideoViewActivity) runner.follow();
        runner.until(() -> clip.mediaControl.isPlaying());
        assertEquals("Porch", ((TextView) clip.clipController.controlsView.findViewById(R.id.player1bar_maintitle)).getText().toString());
    }
}
