/*
 * Drives the events gallery and the player's event playback through the signed-in app, with
 * CloudState holding the account, two cameras, their events and recorded sections. Each test
 * starts from the setup that seeds the account and moves the app clock to real time. It then signs
 * in with AppRunner, follows each activity the app starts, and waits with runner.until until
 * asynchronous loading settles. The first test reaches the gallery from a camera row, checks the
 * day grouping and the Sound filter, and checks the intent a tap sends to the player. The second
 * test opens the gallery from a live player, plays an event from the timeline and then returns to
 * live.
 */
package com.arcsoft.closeli;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.SystemClock;
import android.view.View;
import android.widget.ImageView;
import android.graphics.drawable.AnimationDrawable;
import android.content.Intent;
import com.arcsoft.closeli.utils.TimeFormatter;
import java.util.Arrays;
import java.util.List;
import android.widget.ListView;


import com.privarex.ipc.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.CloudState;

/** The events gallery and the timeline playback of the player. */
@RunWith(RobolectricTestRunner.class)
public class EventsTest {
    /**
     * Id of the camera that holds every event; the player intent's src extra must equal it.
     */
    private static final String FRONT = "xxxxS_000000000001";
    private Application app;
    private AppRunner runner;
    private CloudState.Camera front;

    @Before
    public void seedCamera() {
        app = RuntimeEnvironment.getApplication();
        // Each test gets its own runner, while cameras and the account go into the CloudState
        // singleton that sign-in reads from.
        runner = new AppRunner(app);
        // the app's clock starts at 1970 under Robolectric: today's events need today's date
        SystemClock.setCurrentTimeMillis(System.currentTimeMillis());
        CloudState.Account account = CloudState.get().addAccount("fred@example.com", "", "secret1");
        front = CloudState.get().addCamera(account, FRONT, "000000000001", "Front door");
        // A second camera keeps the home screen on its list after sign-in rather than opening a
        // single camera's player at once.
        CloudState.get().addCamera(account, "xxxxS_000000000002", "000000000002", "Garden");
    }

    /**
     * Events differ only in id, type and start; all of them belong to the Front door camera.
     */
    private CloudState.Event event(String id, String type, long start) {
        return AppRunner.event(front, id, type, start);
    }

    /** Signs in and waits for the camera row. */
    private View row(Activity main) {
        ListView list = main.findViewById(R.id.main_dslv_camera_list);
        // Waits until the list shows more than its header rows and the camera name is visible,
        // because the rows fill in after sign-in completes.
        runner.until(() -> list.getChildCount() > list.getHeaderViewsCount() && AppRunner.visibleTexts(list).contains("Front door"));
        for (int i = 0; i < list.getChildCount(); i++) {
            if (AppRunner.visibleTexts(list.getChildAt(i)).contains("Front door")) {
                return list.getChildAt(i);
            }
        }
        // Reached only if the name appeared in the list but not inside any one child row.
        throw new AssertionError("no row");
    }

    /** The player's time text shows this time, or one of the two seconds before (the text is set on a 1 s tick). */
    private boolean showsTime(Player1Activity player, long at) {
        List<String> texts = AppRunner.visibleTexts(player.controlPanel.rootView);
        // Checks three candidates: for at = 10:00:05 it accepts the formatted 10:00:05, 10:00:04
        // or 10:00:03, so a tick that is up to two seconds late still passes.
        for (long back = 0; back <= 2000; back += 1000) {
            if (texts.contains(TimeFormatter.formatTime(app, at - back))) {
                return true;
            }
        }
        return false;
    }

    /**
     * The gallery labels use this format, while showsTime matches the player's text with
     * formatTime.
     */
    private String time(long at) {
        return TimeFormatter.formatPrivarexTime(app, at);
    }

    @Test
    public void theGalleryFromACameraRowShowsEventsByDayAndATapPlaysOne() throws Exception {
        long now = System.currentTimeMillis();
        // Events one and two hours back fall in today's group, and the one 25 hours back falls in
        // the next group, group 1.
        event("ev1", "motion", now - 3600000L);
        event("ev2", "sound", now - 7200000L);
        event("ev3", "motion", now - 86400000L - 3600000L);
        Activity main = runner.signIn("fred@example.com", "secret1");
        row(main).findViewById(R.id.camera_item_ll_my_clips).performClick();
        Activity events = runner.follow();
        assertEquals(EventsActivity.class, events.getClass());
        EventListManager today = ((EventsActivity) events).groupManager.getGroup(0);
        // The wait covers both of today's rows and the first thumbnail's animated drawable, so the
        // text assertion that follows sees a fully bound list.
        runner.until(() -> today.recyclerView != null && today.recyclerView.getChildCount() == 2
                && ((ImageView) today.recyclerView.getChildAt(0).findViewById(R.id.events_gallery_item_iv_thumb)).getDrawable() instanceof AnimationDrawable);
        // The expected order is camera name, the four filter tabs, today's title with its times
        // newest first, then group 1's title and its single time.
        assertEquals(Arrays.asList("Front door", "All", "Motion", "Sound", today.title, time(now - 3600000L), time(now - 7200000L),
                ((EventsActivity) events).groupManager.getGroup(1).title, time(now - 86400000L - 3600000L)), AppRunner.visibleTexts(events.getWindow().getDecorView()));

        // Child 1 is ev2, the sound event two hours back, because the newer ev1 is listed first.
        today.recyclerView.getChildAt(1).performClick();
        Intent player = shadowOf(app).getNextStartedActivity();
        assertEquals(Player1Activity.class.getName(), player.getComponent().getClassName());
        assertEquals(FRONT, player.getStringExtra("com.privarex.ipc.src"));
        // The player is asked to start 10 s after the event's start: ev2 at now - 7200000 gives
        // now - 7190000.
        assertEquals(now - 7200000L + 10000L, player.getLongExtra("com.privarex.ipc.EventStartTime", 0));

        // the Sound tab keeps the sound event alone
        ((android.widget.RadioButton) events.findViewById(R.id.events_rb_sound)).setChecked(true);
        EventGroupManager groups = ((EventsActivity) events).groupManager;
        runner.until(() -> groups.eventGroups.size() == 1 && groups.getGroup(0).getCount() == 1);
        assertEquals("ev2", groups.getGroup(0).getEvent(0).getEvent().szEventId);
    }

    @Test
    public void thePlayersEventsButtonOpensTheGalleryAnEventPlaysFromTheTimelineAndGoLiveReturns() throws Exception {
        long now = System.currentTimeMillis();
        // test code gives the camera a week's plan: its timeline and events reach back 7 days
        AppRunner.givePlan(front, 7);
        // The first section runs from one minute before ev1 to two minutes after it, so the
        // playback point at ev1 + 10 s falls inside recorded video. The second section, one hour
        // back, gives the timeline another span.
        front.sections.add(new CloudState.Section(now - 7200000L - 60000L, now - 7200000L + 120000L));
        front.sections.add(new CloudState.Section(now - 3600000L, now - 3600000L + 60000L));
        event("ev1", "motion", now - 7200000L);
        Activity main = runner.signIn("fred@example.com", "secret1");
        RuntimeEnvironment.setQualifiers("+land"); // the player's events button stands in the landscape bar
        Player1Activity live = (Player1Activity) LiveViewTest.tapCamera(runner, main, "Front door");
        // The events button is tapped only after live playback has started, so the control panel
        // is fully set up.
        runner.until(() -> live.controlPanel.isPlaying);
        AppRunner.tap(live.controlPanel.rootView.findViewById(R.id.player1bar_bottom_iv_event_hemu));
        EventsActivity events = (EventsActivity) runner.follow();
        // With only ev1 seeded, the gallery should show exactly one group holding one row.
        runner.until(() -> events.groupManager.eventGroups.size() == 1 && events.groupManager.getGroup(0).recyclerView != null
                && events.groupManager.getGroup(0).recyclerView.getChildCount() == 1);
        events.groupManager.getGroup(0).recyclerView.getChildAt(0).performClick();
        Player1Activity player = (Player1Activity) runner.follow();
        runner.until(() -> player.player != null && player.player.isPlaying());
        assertFalse(player.liveMode);
        // the time shown is the event's (its middle), and it ticks on while the recording plays
        long shown = player.controlPanel.getCurrentTime();
        // The window [start + 10 s, start + 20 s) allows for up to 10 s of playback before the
        // time is read.
        assertTrue(shown >= now - 7200000L + 10000L && shown < now - 7200000L + 20000L);
        assertTrue(showsTime(player, shown));
        // Waiting for 2 s of progress proves the current time advances while the recording plays.
        runner.until(() -> player.controlPanel.getCurrentTime() >= shown + 2000);
        long later = player.controlPanel.getCurrentTime();
        assertTrue(showsTime(player, later));

        // Go-live has to switch liveMode back on and restart a player that is playing.
        player.controlPanel.rootView.findViewById(R.id.goto_live).performClick();
        runner.until(() -> player.liveMode && player.player != null && player.player.isPlaying());
    }
}
