/*
 * Runs the tablet home screen under the xlarge-land qualifier, where the app shows a grid of
 * camera tiles, dialogs for details and menus, and a history panel. Each test seeds CloudState
 * with one account and two cameras, signs in through AppRunner, and finds tiles by the camera name
 * they show. It then drives the tiles, the dialogs or the broadcasts the app listens for, and
 * checks both the screen and the CloudState records. Checks that depend on refreshes, cloud calls
 * or broadcasts go through runner.until.
 */
package com.arcsoft.ipcameratablet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;

import com.arcsoft.closeli.AppConfig;
import com.arcsoft.closeli.AppRunner;
import com.arcsoft.closeli.Player1Activity;
import com.arcsoft.closeli.camera.CameraManager;
import com.arcsoft.closeli.database.CameraDatabase;
import com.arcsoft.closeli.discovery.HemuAddCameraChooseTypeActivity;
import com.arcsoft.closeli.database.ContactsTable;
import com.arcsoft.closeli.task.CloudAccountManager;
import com.arcsoft.closeli.ui.login.LoginActivity;
import com.arcsoft.closeli.utils.PreferenceStore;
import com.arcsoft.closeli.widget.SettingsSwitch;
import com.privarex.ipc.R;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;

import standin.CloudState;

/** The tablet's home: its camera list and what it does, from the start on a large landscape screen. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "xlarge-land")
public class TabletHomeTest {
    private static final String FRONT = "xxxxS_000000000001";
    private static final String GARDEN = "xxxxS_000000000002";
    private Application app;
    private AppRunner runner;
    private CloudState.Account account;
    private CloudState.Camera front;
    private CloudState.Camera garden;

    @Before
    public void seedAccount() {
        app = RuntimeEnvironment.getApplication();
        runner = new AppRunner(app);
        account = CloudState.get().addAccount("fred@example.com", "", "secret1");
        front = CloudState.get().addCamera(account, FRONT, null, "Front door");
        garden = CloudState.get().addCamera(account, GARDEN, null, "Garden");
    }

    /** Signs in on the tablet and waits for the tiles of both cameras. */
    private Activity signIn() throws Exception {
        // Tests that start with no cameras sign in through runner directly, because this helper
        // waits for both seeded tiles.
        Activity main = runner.signIn("fred@example.com", "secret1");
        assertEquals(DrawerMainActivity.class, main.getClass());
        runner.until(() -> tile(main, "Front door") != null && tile(main, "Garden") != null);
        return main;
    }

    /** The tile that shows this camera name, or null. */
    private static View tile(Activity main, String name) {
        GridView grid = main.findViewById(R.id.main_tablet_gv_cameras);
        for (int i = 0; i < grid.getChildCount(); i++) {
            // Only children currently laid out are searched, and nothing is returned while the
            // grid is not shown, for example while the history panel covers it.
            if (grid.isShown() && AppRunner.visibleTexts(grid.getChildAt(i)).contains(name)) {
                return grid.getChildAt(i);
            }
        }
        return null;
    }

    private static List<String> texts(View view) {
        return AppRunner.visibleTexts(view);
    }

    private static void tap(View tile) {
        GridView grid = (GridView) tile.getParent();
        // The adapter position is the first visible position plus the child index. For example,
        // with first visible 4, child 1 is position 5.
        int position = grid.getFirstVisiblePosition() + grid.indexOfChild(tile);
        grid.performItemClick(tile, position, grid.getItemIdAtPosition(position));
    }

    /** The last dialog on screen with this title, or null. */
    private static AlertDialog shownDialog(String title) {
        AlertDialog found = null;
        // Every shown dialog is scanned, and the last showing one with the title wins, so a newer
        // dialog with the same title takes precedence.
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d instanceof AlertDialog && d.isShowing() && title.equals(String.valueOf(shadowOf((AlertDialog) d).getTitle()))) {
                found = (AlertDialog) d;
            }
        }
        return found;
    }

    private AlertDialog dialog(String title) {
        // Fails through runner.until if no such dialog ever shows. Otherwise it returns the last
        // matching one.
        runner.until(() -> shownDialog(title) != null);
        return shownDialog(title);
    }

    @Test
    public void theListComesFromTheCloudAndIsKeptForTheNextStart() throws Exception {
        Activity main = signIn();
        // each tile shows its camera's picture
        runner.until(() -> {
            Drawable shown = ((ImageView) tile(main, "Front door").findViewById(R.id.main_tablet_item_iv_picture)).getDrawable();
            Bitmap picture = CameraManager.getInstance().getCamera(FRONT).getThumbnail();
            // The tile must show the very Bitmap that CameraManager holds as the thumbnail,
            // compared by reference, not merely some picture.
            return picture != null && shown instanceof BitmapDrawable && ((BitmapDrawable) shown).getBitmap() == picture;
        });
        // Both cameras must be kept in the local database for the account before the restart, or
        // the next start would have no kept list to show.
        runner.until(() -> CameraDatabase.getCameras(app.getContentResolver(), "fred@example.com").size() == 2);
        // the next start shows the kept list, then the cloud's
        front.name = "Porch";
        CloudAccountManager.loginState = 0;
        runner.launch();
        Activity again = runner.follow();
        assertEquals(DrawerMainActivity.class, again.getClass());
        runner.until(() -> tile(again, "Porch") != null && tile(again, "Garden") != null);
    }

    @Test
    public void anAccountWithoutCamerasShowsTheAddCameraEntry() throws Exception {
        // Removing every camera from CloudState leaves the account empty. signIn() is bypassed
        // here because it waits for two tiles.
        CloudState.get().cameras.clear();
        Activity main = runner.signIn("fred@example.com", "secret1");
        runner.until(() -> texts(main.getWindow().getDecorView()).contains("You have no camera yet."));
        main.findViewById(R.id.main_tablet_btn_add_first).performClick();
        assertEquals(HemuAddCameraChooseTypeActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void camerasAddedToOrRemovedFromTheAccountRefreshTheList() throws Exception {
        Activity main = signIn();
        // Hall is created under a separate blank account and then bound to this one, so it must
        // join the list while the home is already open.
        CloudState.Camera hall = CloudState.get().addCamera(new CloudState.Account(), "xxxxS_000000000003", null, "Hall");
        CloudState.get().bind(account, hall);
        runner.until(() -> tile(main, "Hall") != null);
        // After command 2304 is sent for the garden camera, its tile must disappear while Hall
        // stays.
        CloudState.get().command(garden, 2304, 0, null);
        runner.until(() -> tile(main, "Garden") == null && tile(main, "Hall") != null);
    }

    @Test
    public void aTappedCameraShowsItsDetailsAndPlayOpensItsPlayer() throws Exception {
        Activity main = signIn();
        tap(tile(main, "Garden"));
        // A tap on a tile opens a details dialog rather than the player. Its play button starts
        // the player with the camera's source id as an extra.
        Dialog details = ShadowDialog.getLatestDialog();
        assertTrue(texts(details.getWindow().getDecorView()).contains("Garden"));
        details.findViewById(R.id.main_tablet_details_btn_play).performClick();
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(Player1Activity.class.getName(), started.getComponent().getClassName());
        assertEquals(GARDEN, started.getStringExtra("com.privarex.ipc.src"));
    }

    @Test
    public void aCameraIsRemovedFromTheAccountFromItsMenu() throws Exception {
        Activity main = signIn();
        GridView grid = main.findViewById(R.id.main_tablet_gv_cameras);
        View garden = tile(main, "Garden");
        int position = grid.getFirstVisiblePosition() + grid.indexOfChild(garden);
        // The long click listener is called directly with the tile and its adapter position,
        // worked out the same way as in tap.
        grid.getOnItemLongClickListener().onItemLongClick(grid, garden, position, grid.getItemIdAtPosition(position));
        ShadowDialog.getLatestDialog().findViewById(R.id.main_tablet_menu_btn_delete).performClick();
        runner.until(() -> tile(main, "Garden") == null);
        // this.garden is the cloud record, hidden here by the local view variable of the same
        // name.
        assertEquals("", this.garden.owner);
        // Only the remaining camera is still kept locally for the account.
        assertEquals(1, CameraDatabase.getCameras(app.getContentResolver(), "fred@example.com").size());
    }

    @Test
    public void aTurnedOffCameraIsTurnedOnFromItsTileAndAFailureSaysSo() throws Exception {
        // Status 4 shows on the tile as Turned off, with a switch to turn the camera on.
        front.status = 4;
        garden.status = 4;
        Activity main = signIn();
        assertTrue(texts(tile(main, "Front door")).contains("Turned off"));
        tile(main, "Front door").findViewById(R.id.main_tablet_item_sw_on).performClick();
        // The switch asks for confirmation in a dialog titled with the camera's name.
        dialog("Front door").getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        runner.until(() -> front.status == 1 && texts(tile(main, "Front door")).contains("On"));
        // Once the camera is on, the tile hides its switch.
        assertFalse(tile(main, "Front door").findViewById(R.id.main_tablet_item_sw_on).isShown());

        // a camera that cannot be reached stays off, and its switch is put back
        garden.online = false;
        tile(main, "Garden").findViewById(R.id.main_tablet_item_sw_on).performClick();
        dialog("Garden").getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        runner.until(() -> "The camera could not be turned on.".equals(ShadowToast.getTextOfLatestToast()));
        // The failed turn-on puts the switch back to unchecked and leaves the status at 4.
        assertFalse(((SettingsSwitch) tile(main, "Garden").findViewById(R.id.main_tablet_item_sw_on)).isChecked());
        assertEquals(4, garden.status);
    }

    /** A camera alert as the push service hands it to the app. */
    private void alert(String title, String srcId) {
        // The broadcast carries the alert title and the alerting camera's source id. The idle
        // gives the app time to mark the tile before the caller checks it.
        app.sendBroadcast(new Intent("com.privarex.ipc.ReceivedNotification")
                .putExtra("com.privarex.ipc.NotificationTitle", title)
                .putExtra("com.privarex.ipc.NotificationDeviceId", srcId));
        runner.idle(300);
    }

    @Test
    public void alertsShowInTheHistoryATapOpensTheirCameraAndTheHistoryCanBeCleared() throws Exception {
        Activity main = signIn();
        alert("Motion detection", GARDEN);
        assertTrue(texts(tile(main, "Garden")).contains("New alerts"));
        main.findViewById(R.id.main_tablet_btn_history).performClick();
        View history = main.findViewById(R.id.main_tablet_ll_history);
        runner.until(() -> texts(history).contains("Motion detection") && texts(history).contains("Garden"));
        ListView list = main.findViewById(R.id.main_tablet_lv_history);
        // Tapping the first history entry starts an activity carrying the garden source id, after
        // which the history shows its empty text.
        list.performItemClick(list.getChildAt(0), 0, 0);
        assertEquals(GARDEN, shadowOf(app).getNextStartedActivity().getStringExtra("com.privarex.ipc.src"));
        assertTrue(texts(history).contains("No alerts yet."));

        alert("Sound detection", FRONT);
        runner.until(() -> texts(history).contains("Sound detection"));
        main.findViewById(R.id.main_tablet_btn_clear).performClick();
        // Clearing the history asks for confirmation in a dialog titled Clear history.
        dialog("Clear history").getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        runner.until(() -> texts(history).contains("No alerts yet.") && !texts(history).contains("Sound detection"));
        // back shows the cameras again, the opened alert no longer marked
        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertFalse(history.isShown());
        runner.until(() -> !texts(tile(main, "Garden")).contains("New alerts"));
    }

    @Test
    public void anOutdatedCameraShowsItsNewFirmwareAndIsUpdated() throws Exception {
        front.model = "C1";
        front.firmware = "1.0";
        CloudState.get().newestFirmware.put("C1", "1.2");
        Activity main = signIn();
        runner.until(() -> texts(tile(main, "Front door")).contains("New firmware available"));
        assertTrue(texts(tile(main, "Garden")).contains("On"));
        // the camera's settings ask for the update
        app.sendBroadcast(new Intent("com.privarex.ipc.UpdateCameraFirmware").putExtra("com.privarex.ipc.src", FRONT));
        // The tile first shows the updating text, then On once CloudState reports version 1.2.
        runner.until(() -> texts(tile(main, "Front door")).contains("Updating firmware…"));
        runner.until(() -> "1.2".equals(front.firmware) && texts(tile(main, "Front door")).contains("On"));
    }

    @Test
    public void anAppTooOldForTheCamerasMustBeUpdated() throws Exception {
        CloudState.get().newestClient = "9.0";
        // A newer client version marked as forced must raise an App update dialog that cannot be
        // cancelled, and the version is stored in the GeneralInfo preferences.
        CloudState.get().clientForced = true;
        signIn();
        AlertDialog offer = dialog("App update");
        assertEquals("Version 9.0 of the app is needed to keep using your cameras.", String.valueOf(shadowOf(offer).getMessage()));
        assertFalse(shadowOf(offer).isCancelable());
        assertEquals("9.0", PreferenceStore.open(app, "GeneralInfo").getString("com.privarex.ipc.ClientNewVersion", ""));
    }

    @Test
    public void theAccountsContactsAreKeptOnTheTablet() throws Exception {
        // A single default contact on the cloud account must be copied into the tablet's contacts
        // table on sign-in.
        account.contacts.add(new JSONObject().put("name", "Anna").put("number", "5550100").put("default", true));
        signIn();
        runner.until(() -> ContactsTable.getContacts(app.getContentResolver()).size() == 1);
        assertEquals("Anna", ContactsTable.getContacts(app.getContentResolver()).get(0).getName());
    }

    @Test
    public void aTokenTheCloudRefusesSendsTheTabletBackToLoginAndForgetsTheSignIn() throws Exception {
        Activity main = signIn();
        // An InvalidToken broadcast must finish the home, start the login screen, empty the saved
        // cloud token and clear the login state.
        app.sendBroadcast(new Intent("com.privarex.ipc.InvalidToken"));
        runner.until(main::isFinishing);
        assertEquals(LoginActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertEquals("", PreferenceStore.open(app, "GeneralInfo").getString("com.privarex.ipc.cloudtoken", ""));
        assertFalse(CloudAccountManager.isLoggedIn());
    }

    @Test
    public void halfAnHourWithoutATouchSlowsTheRefreshUntilTheNextTouch() throws Exception {
        Activity main = signIn();
        // The refresh interval is 15000 ms right after sign-in. Idling the main looper for 30
        // minutes without input raises it to 60000, and a single touch down on the grid brings
        // back 15000 at once.
        assertEquals(15000, AppConfig.refreshInterval);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(30));
        assertEquals(60000, AppConfig.refreshInterval);
        long t = SystemClock.uptimeMillis();
        // The event's down time and event time both use the current uptime, and it is dispatched
        // straight to the grid.
        main.findViewById(R.id.main_tablet_gv_cameras).dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        assertEquals(15000, AppConfig.refreshInterval);
    }
}
