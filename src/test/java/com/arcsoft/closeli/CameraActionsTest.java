/*
 * Drives the signed-in camera list through its actions and checks both the screen and the
 * CloudState records the app changes: turning cameras on, the warnings drawer, firmware and app
 * update offers, gateway arming, exit and the forced returns to the login screen, and the
 * home-screen widget. Before each test, seedAccount seeds one account holding two cameras. Each
 * test then signs in through AppRunner and acts on views found by resource id or by their visible
 * texts. Results are awaited with runner.until or runner.settle rather than asserted at once,
 * because the app answers on later looper turns.
 */
package com.arcsoft.closeli;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.os.Process;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.arcsoft.closeli.appwidget.HomeScreenWidget;
import com.arcsoft.closeli.camera.CameraManager;
import com.arcsoft.closeli.data.CameraInfo;
import com.arcsoft.closeli.data.WidgetInfo;
import com.arcsoft.closeli.database.CameraDatabase;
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
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAppWidgetManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import standin.CloudState;

/** The actions of the camera list: turn on, warnings, updates, gateways, exit and logout, widget. */
@RunWith(RobolectricTestRunner.class)
public class CameraActionsTest {
    /**
     * Source ids of the two seeded cameras; alerts, the schedule preference key, widget set-up and
     * the started player's extra all name a camera by this id.
     */
    private static final String FRONT = "xxxxS_000000000001";
    private static final String GARDEN = "xxxxS_000000000002";
    private Application app;
    private AppRunner runner;
    /**
     * Kept as fields so a test can change the account or a camera record before or after signing
     * in, and can later read back what the app wrote to it, such as status, firmware or token.
     */
    private CloudState.Account account;
    private CloudState.Camera front;
    private CloudState.Camera garden;

    /**
     * Runs before each test, so each one starts from the same account with Front door and Garden;
     * tests that need a camera off, offline, outdated or a gateway change its record after this.
     */
    @Before
    public void seedAccount() {
        app = RuntimeEnvironment.getApplication();
        runner = new AppRunner(app);
        account = CloudState.get().addAccount("fred@example.com", "", "secret1");
        front = CloudState.get().addCamera(account, FRONT, null, "Front door");
        garden = CloudState.get().addCamera(account, GARDEN, null, "Garden");
    }

    /** Signs in and waits for the camera list to show both cameras. */
    private Activity signIn() throws Exception {
        Activity main = runner.signIn("fred@example.com", "secret1");
        // Both rows are awaited because the list fills in after sign-in; acting on a row that is
        // not there yet would get null from row() and fail with a NullPointerException.
        runner.until(() -> row(main, "Front door") != null && row(main, "Garden") != null);
        return main;
    }

    /** The list row that shows this camera name, or null. */
    private static View row(Activity main, String name) {
        // Only rows laid out as children of the list are searched, so a camera scrolled out of
        // view also gives null; a missing list gives null rather than throwing, because the loop
        // condition checks it first.
        ListView list = main.findViewById(R.id.main_dslv_camera_list);
        for (int i = 0; list != null && i < list.getChildCount(); i++) {
            if (AppRunner.visibleTexts(list.getChildAt(i)).contains(name)) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    private static List<String> texts(View view) {
        return AppRunner.visibleTexts(view);
    }

    private static boolean shown(View parent, int id) {
        // False both when no view with this id is under parent and when the view exists but it or
        // an ancestor is not visible, since isShown checks the whole parent chain.
        View view = parent.findViewById(id);
        return view != null && view.isShown();
    }

    /** The last dialog on screen with this title, or null. */
    private static AlertDialog shownDialog(String title) {
        // Walks every dialog shown so far and keeps the last match, so if the same title was shown
        // twice the newer one wins; dismissed dialogs are skipped by the isShowing check.
        AlertDialog found = null;
        for (android.app.Dialog d : ShadowDialog.getShownDialogs()) {
            if (d instanceof AlertDialog && d.isShowing() && title.equals(String.valueOf(shadowOf((AlertDialog) d).getTitle()))) {
                found = (AlertDialog) d;
            }
        }
        return found;
    }

    /** Waits for the app to show a dialog with this title, and returns it. */
    private AlertDialog dialog(String title) {
        // The dialog is looked up again after the wait, because the condition only answers true or
        // false and does not hand the dialog back.
        runner.until(() -> shownDialog(title) != null);
        return shownDialog(title);
    }

    private static View button(AlertDialog dialog, int which) {
        return dialog.getButton(which);
    }

    private void assertToast(String expected) {
        // Only the latest toast is compared, so a matching toast that was followed by a different
        // one does not pass.
        runner.until(() -> expected.equals(ShadowToast.getTextOfLatestToast()));
    }

    // ---- 1. turn a camera on from its row ----

    @Test
    public void aCameraTurnedOnFromItsRowShowsThatItIsOn() throws Exception {
        // Status 4 is the state this row shows as "Camera is off" with its turn-on switch; after
        // the tap the test waits for the cloud record to read 1 and for the label to go.
        front.status = 4;
        Activity main = signIn();
        assertTrue(texts(row(main, "Front door")).contains("Camera is off"));
        row(main, "Front door").findViewById(R.id.camera_item_turn_on).performClick();
        runner.until(() -> front.status == 1 && !texts(row(main, "Front door")).contains("Camera is off"));
        assertFalse(shown(row(main, "Front door"), R.id.camera_item_turn_on));
    }

    @Test
    public void turningOnWarnsOfASavedScheduleAndPutsTheSwitchBackWhenItFails() throws Exception {
        front.status = 4;
        garden.status = 4;
        // Seeds a saved schedule for Garden only, under a key made of its source id and the
        // preference name, so Garden's tap asks first and Front door's does not.
        PreferenceStore.open(app, "GeneralInfo").putString(GARDEN + "com.privarex.ipc.ScheduleListString", "[1]").commit();
        Activity main = signIn();
        // a camera on a schedule asks first; Cancel leaves it off
        row(main, "Garden").findViewById(R.id.camera_item_turn_on).performClick();
        button(dialog("Heads up"), AlertDialog.BUTTON_NEGATIVE).performClick();
        // settle lets the cancel finish before the checks: nothing reached the cloud, so Garden's
        // status is still 4, and its switch is unchecked again.
        runner.settle();
        assertEquals(4, garden.status);
        assertFalse(((SettingsSwitch) row(main, "Garden").findViewById(R.id.camera_item_turn_on)).isChecked());
        row(main, "Garden").findViewById(R.id.camera_item_turn_on).performClick();
        // Confirming the same prompt goes on to turn Garden on, which the wait on status 1 checks.
        button(dialog("Heads up"), AlertDialog.BUTTON_POSITIVE).performClick();
        runner.until(() -> garden.status == 1);

        // a camera that cannot be reached stays off, and its switch is put back
        front.online = false;
        // With the camera offline the request fails; the switch must stay shown but unchecked, and
        // the record must keep status 4.
        row(main, "Front door").findViewById(R.id.camera_item_turn_on).performClick();
        assertToast("The camera could not be turned on.");
        SettingsSwitch turnOn = row(main, "Front door").findViewById(R.id.camera_item_turn_on);
        assertTrue(turnOn.isShown());
        assertFalse(turnOn.isChecked());
        assertEquals(4, front.status);
    }

    // ---- 2. the warnings drawer ----

    /** A camera alert as the push service hands it to the app. */
    private void alert(String title, String srcId) {
        // The action and extra names are the ones the app's receiver reads; only the title and the
        // source id change from call to call, and idle gives the broadcast time to be handled
        // before the caller reads the drawer.
        app.sendBroadcast(new Intent("com.privarex.ipc.ReceivedNotification")
                .putExtra("com.privarex.ipc.NotificationTitle", title)
                .putExtra("com.privarex.ipc.NotificationMessage", "at 10:00")
                .putExtra("com.privarex.ipc.NotificationDeviceId", srcId));
        runner.idle(300);
    }

    @Test
    public void aCameraAlertShowsInTheWarningsDrawerAndCanBeClearedOrDeleted() throws Exception {
        Activity main = signIn();
        alert("Motion detection", FRONT);
        alert("Sound detection", GARDEN);
        View drawer = main.findViewById(R.id.ll_main_notification);
        List<String> shown = texts(drawer);
        // Two alerts from two cameras give the count header and one line per alert, made of the
        // camera name, a colon and the title; the failure message prints everything shown.
        assertTrue(shown.toString(), shown.contains("2 Warnings!") && shown.contains("Front door: Motion detection")
                && shown.contains("Garden: Sound detection"));
        assertTrue(shown(row(main, "Front door"), R.id.camera_item_iv_motion));

        // a tap clears that warning and opens its camera
        ListView list = main.findViewById(R.id.notification_list);
        // Item 0 is Front door's motion warning, sent first; the tap must start an activity with
        // that source id and remove both the line and the row's motion icon.
        list.performItemClick(list.getChildAt(0), 0, 0);
        runner.settle();
        assertEquals(FRONT, shadowOf(app).getNextStartedActivity().getStringExtra("com.privarex.ipc.src"));
        assertFalse(texts(drawer).contains("Front door: Motion detection"));
        assertFalse(shown(row(main, "Front door"), R.id.camera_item_iv_motion));

        alert("Sound detection", FRONT); // two warnings or more get the bar that deletes them all
        // With two or more warnings the delete control is shown; confirming its dialog clears
        // every warning, which hides the whole drawer.
        AppRunner.tap(main.findViewById(R.id.iv_notification_delete));
        AlertDialog confirm = dialog("Delete");
        assertEquals("Delete all of them?", String.valueOf(shadowOf(confirm).getMessage()));
        button(confirm, AlertDialog.BUTTON_POSITIVE).performClick();
        runner.settle();
        assertFalse(drawer.isShown());
    }

    @Test
    public void warningsOfOtherKindsAreDroppedAndAClearedWarningKeepsTheCamerasOtherAlerts() throws Exception {
        Activity main = signIn();
        View drawer = main.findViewById(R.id.ll_main_notification);
        // Low battery is not a kind the drawer keeps, so it stays hidden until a motion alert
        // arrives; with only one warning the top bar is not shown.
        alert("Low battery", FRONT);
        assertFalse(drawer.isShown());
        alert("Motion detection", FRONT);
        assertTrue(drawer.isShown());
        assertFalse(shown(main.getWindow().getDecorView(), R.id.main_notification_top_bar));
        // A second motion alert from the same camera, so clearing the first one still leaves a
        // motion warning for it.
        alert("Motion detection", FRONT);
        ListView list = main.findViewById(R.id.notification_list);
        list.performItemClick(list.getChildAt(0), 0, 0);
        runner.settle();
        // another motion warning of that camera is still listed
        assertTrue(shown(row(main, "Front door"), R.id.camera_item_iv_motion));
        // Four sound alerts on top of the one motion warning still listed make five, and with that
        // many the drawer also shows its close control.
        for (int i = 0; i < 4; i++) {
            alert("Sound detection", GARDEN);
        }
        assertTrue(texts(drawer).contains("5 Warnings!"));
        assertTrue(shown(main.getWindow().getDecorView(), R.id.ll_notification_close));
    }

    // ---- 3. firmware and app updates ----

    @Test
    public void anOutdatedCameraIsOfferedItsFirmwareAndTheUpdateRunsToItsEnd() throws Exception {
        // Model C1 on firmware 1.0, while the cloud's newest firmware for C1 is 1.2, makes the
        // camera outdated, so the update offer appears right after sign-in.
        front.model = "C1";
        front.firmware = "1.0";
        CloudState.get().newestFirmware.put("C1", "1.2");
        Activity main = signIn();
        AlertDialog offer = dialog("Update camera");
        assertTrue(texts(offer.getWindow().getDecorView()).contains("Later"));
        // tv_update_all is found in the offer dialog's own layout; the test then follows the row
        // through "Installing update…" to the completion dialog, the record's firmware 1.2 and the
        // hidden update icon.
        offer.findViewById(R.id.tv_update_all).performClick();
        runner.until(() -> texts(row(main, "Front door")).contains("Installing update…"));
        AlertDialog done = dialog("Update complete");
        assertEquals("Your camera runs the new firmware now.", String.valueOf(shadowOf(done).getMessage()));
        assertEquals("1.2", front.firmware);
        assertFalse(shown(row(main, "Front door"), R.id.camera_item_iv_update));
    }

    @Test
    public void anUpdateThatFailsSaysSoAndTheCameraKeepsItsOffer() throws Exception {
        front.model = "C1";
        front.firmware = "1.0";
        CloudState.get().newestFirmware.put("C1", "1.2");
        Activity main = signIn();
        AlertDialog offer = dialog("Update camera");
        // Going offline after the offer is shown but before it is accepted makes the update fail;
        // after the failure is dismissed the firmware is still 1.0 and the row keeps its update
        // icon.
        front.online = false;
        offer.findViewById(R.id.tv_update_all).performClick();
        AlertDialog failed = dialog("Update failed");
        assertEquals("The camera update failed.", String.valueOf(shadowOf(failed).getMessage()));
        button(failed, AlertDialog.BUTTON_NEGATIVE).performClick();
        runner.settle();
        assertEquals("1.0", front.firmware);
        assertTrue(shown(row(main, "Front door"), R.id.camera_item_iv_update));
    }

    @Test
    public void aNewerAppIsOfferedWithItsDownloadPage() throws Exception {
        // A newer client version in the cloud makes the app offer an update; its positive button
        // opens clientUrl with ACTION_VIEW.
        CloudState.get().newestClient = "9.0";
        CloudState.get().clientUrl = "https://example.com/app";
        signIn();
        AlertDialog offer = dialog("App update");
        assertEquals("Version 9.0 of the app is available. Update now?", String.valueOf(shadowOf(offer).getMessage()));
        assertTrue(button(offer, AlertDialog.BUTTON_NEGATIVE).isShown());
        button(offer, AlertDialog.BUTTON_POSITIVE).performClick();
        runner.settle();
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals("https://example.com/app", opened.getDataString());
    }

    @Test
    public void aForcedAppUpdateCannotBePutOff() throws Exception {
        CloudState.get().newestClient = "9.0";
        // With clientForced set the message changes, the negative button is hidden and the dialog
        // cannot be cancelled, so the offer cannot be put off.
        CloudState.get().clientForced = true;
        signIn();
        AlertDialog offer = dialog("App update");
        assertEquals("Version 9.0 of the app is needed to keep using your cameras.", String.valueOf(shadowOf(offer).getMessage()));
        assertFalse(button(offer, AlertDialog.BUTTON_NEGATIVE).isShown());
        assertFalse(shadowOf(offer).isCancelable());
    }

    // ---- 4. gateway arm / disarm ----

    @Test
    public void aGatewayIsArmedAndDisarmedFromItsRow() throws Exception {
        garden.model = "Gateway G1";
        // The account's IoT entry for the gateway has the row's name, and its defense field is
        // both what the toggle shows and what the app writes back.
        JSONObject hub = new JSONObject().put("type", "gateway").put("mac", "000000000002").put("name", "Garden").put("defense", 0);
        account.iotDevices.add(hub);
        Activity main = signIn();
        runner.settle();
        // defense 0 is armed
        ToggleButton arm = row(main, "Garden").findViewById(R.id.camera_item_tb_control);
        assertTrue(arm.isShown());
        assertTrue(arm.isChecked());
        assertFalse(shown(row(main, "Front door"), R.id.camera_item_tb_control));
        arm.performClick();
        assertToast("The gateway is disarmed.");
        // The app writes to the same JSONObject the account holds, so the first tap leaves defense
        // at 1 and the second tap sets it back to 0.
        assertEquals(1, hub.getInt("defense"));
        arm.performClick();
        assertToast("The gateway is armed.");
        assertEquals(0, hub.getInt("defense"));
    }

    @Test
    public void aGatewayTheIotCloudDoesNotKnowCannotBeArmed() throws Exception {
        // Same gateway model but no IoT entry in the account, so the toggle's tap ends in the
        // failure toast.
        garden.model = "Gateway G1";
        Activity main = signIn();
        row(main, "Garden").findViewById(R.id.camera_item_tb_control).performClick();
        assertToast("The gateway could not be armed.");
    }

    // ---- 5. exit and forced logout ----

    @Test
    public void backAsksFirstThenExitLogsOutAndEndsTheApp() throws Exception {
        Activity main = signIn();
        // onKeyDown is called directly with a back key; Cancel on the "Careful" dialog must leave
        // the activity running and the process alive.
        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        button(dialog("Careful"), AlertDialog.BUTTON_NEGATIVE).performClick();
        runner.settle();
        assertFalse(main.isFinishing());
        assertFalse(ShadowProcess.wasKilled(Process.myPid()));
        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        // Confirming this time must finish the activity, kill the process as ShadowProcess records
        // it, and sign the account out.
        button(dialog("Careful"), AlertDialog.BUTTON_POSITIVE).performClick();
        runner.settle();
        assertTrue(main.isFinishing());
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
        assertFalse(CloudAccountManager.isLoggedIn());
    }

    /** The app went back to the login screen and forgot the saved password and token. */
    private Intent assertBackAtLogin(Activity main) {
        // Waits for the main screen to finish, then checks that the login screen was started and
        // that the saved password and cloud token are empty; the intent is returned so callers can
        // check the extra that gives the reason.
        runner.until(main::isFinishing);
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        PreferenceStore prefs = PreferenceStore.open(app, "GeneralInfo");
        assertEquals("", prefs.getString("com.privarex.ipc.password", ""));
        assertEquals("", prefs.getString("com.privarex.ipc.cloudtoken", ""));
        assertFalse(CloudAccountManager.isLoggedIn());
        return next;
    }

    @Test
    public void aPasswordChangedElsewhereSendsTheUserBackToLogin() throws Exception {
        Activity main = signIn();
        // Only the cloud side changes here and the test takes no other step, so the app has to
        // notice by itself; its login intent must carry passwordchanged.
        CloudState.get().changePassword(account, "secret2");
        assertTrue(assertBackAtLogin(main).getBooleanExtra("com.privarex.ipc.passwordchanged", false));
    }

    @Test
    public void aTokenTheCloudRefusesSendsTheUserBackToLogin() throws Exception {
        Activity main = signIn();
        // the cloud session is gone when the user comes back, and the saved token is refused (201)
        account.token = "";
        // The static loginState is reset to 0 along with the emptied token before leaveAndReturn
        // takes the screen away and back.
        CloudAccountManager.loginState = 0;
        runner.leaveAndReturn();
        assertBackAtLogin(main);
    }

    @Test
    public void aRemovedAccountSendsTheUserBackToLoginAndItsCamerasAreForgotten() throws Exception {
        Activity main = signIn();
        // a camera removed from the account makes the page reload and store its list
        CloudState.get().command(garden, 2304, 0, null);
        // The database is polled until one camera is stored for the account, so the reload has
        // finished before the account itself is removed; afterwards even that camera must be gone.
        runner.until(() -> CameraDatabase.getCameras(app.getContentResolver(), "fred@example.com").size() == 1);
        CloudState.get().removeAccount(account);
        assertTrue(assertBackAtLogin(main).getBooleanExtra("com.privarex.ipc.DeleteAccountSuccess", false));
        assertTrue(CameraDatabase.getCameras(app.getContentResolver(), "fred@example.com").isEmpty());
    }

    @Test
    public void aP2pSignInRefusedAfterTheNetworkReturnsSendsTheUserBackToLogin() throws Exception {
        Activity main = signIn();
        // the password changed while the phone was offline; the P2P sign-in again is refused (-20)
        account.password = "secret2";
        account.token = "";
        // Offline, settle, then online gives the app a network return; with the new password and
        // empty token its sign-in again is refused.
        app.sendBroadcast(new Intent("com.privarex.ipc.NetworkStateChanged").putExtra("com.privarex.ipc.NetworkCurrentState", false));
        runner.settle();
        app.sendBroadcast(new Intent("com.privarex.ipc.NetworkStateChanged").putExtra("com.privarex.ipc.NetworkCurrentState", true));
        assertTrue(assertBackAtLogin(main).getBooleanExtra("com.privarex.ipc.passwordchanged", false));
    }

    @Test
    public void anInvalidTokenNoticeSendsTheUserBackToLogin() throws Exception {
        Activity main = signIn();
        // The InvalidToken broadcast carries no extras; receiving it is enough to end at the login
        // screen.
        app.sendBroadcast(new Intent("com.privarex.ipc.InvalidToken"));
        assertBackAtLogin(main);
    }

    // ---- 6. the home-screen widget ----

    /** Adds a widget for the camera, saved as the widget's set-up saves the user's choice; its id. */
    private int addWidget(ShadowAppWidgetManager widgets, String srcId) {
        // createWidget only registers the widget with its layout; updateWidget, fed a WidgetInfo
        // built from the camera as CameraManager holds it, fills in the name and switch, and
        // settle lets that render. Each test calls this after signIn, since the camera is read
        // from CameraManager.
        int id = widgets.createWidget(HomeScreenWidget.class, R.layout.widget_item_small);
        CameraInfo camera = CameraManager.getInstance().getCamera(srcId);
        HomeScreenWidget.updateWidget(app, new WidgetInfo(id, "fred@example.com", camera.getName(), srcId,
                camera.getDeviceStatus(), true, System.currentTimeMillis()), true);
        runner.settle();
        return id;
    }

    /** The widget's camera name and switch as it shows them, e.g. "Garden:on". */
    private static String widgetText(ShadowAppWidgetManager widgets, int id) {
        View widget = widgets.getViewFor(id);
        // Off is reported whenever the on icon is not VISIBLE, whether it is INVISIBLE or GONE.
        return ((TextView) widget.findViewById(R.id.widget_item_name)).getText() + ":"
                + (widget.findViewById(R.id.widget_item_iv_switch_on).getVisibility() == View.VISIBLE ? "on" : "off");
    }

    private static void tap(ShadowAppWidgetManager widgets, int id) {
        widgets.getViewFor(id).findViewById(R.id.widget_item_ll_switcher).performClick();
    }

    @Test
    public void theWidgetShowsItsCameraAndATapTurnsItOnOrOff() throws Exception {
        // Garden starts at status 4, so its widget reads off while Front door reads on; each tap
        // flips one camera, and the test waits for both the cloud status and the widget text.
        garden.status = 4;
        signIn();
        ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(app));
        int frontWidget = addWidget(widgets, FRONT);
        int gardenWidget = addWidget(widgets, GARDEN);
        assertEquals("Front door:on", widgetText(widgets, frontWidget));
        assertEquals("Garden:off", widgetText(widgets, gardenWidget));
        tap(widgets, gardenWidget);
        runner.until(() -> garden.status == 1 && widgetText(widgets, gardenWidget).equals("Garden:on"));
        tap(widgets, frontWidget);
        runner.until(() -> front.status == 4 && widgetText(widgets, frontWidget).equals("Front door:off"));
    }

    @Test
    public void aWidgetTapThatFailsSaysSoAndTheTimedRefreshShowsCloudChanges() throws Exception {
        signIn();
        ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(app));
        int frontWidget = addWidget(widgets, FRONT);
        // Front door goes offline after its widget is added, so the tap fails, the toast names the
        // camera, and the widget still reads on.
        front.online = false;
        tap(widgets, frontWidget);
        assertToast("Front door could not be turned off.");
        assertEquals("Front door:on", widgetText(widgets, frontWidget));

        // the widgets' timed refresh takes the cameras' names and states from the cloud
        front.name = "Porch";
        front.status = 4;
        // startUpdatesIfNeeded schedules the timed refresh with AlarmManager; sending its
        // PendingIntent by hand runs one refresh at once, which picks up the rename and the
        // switch-off.
        HomeScreenWidget.startUpdatesIfNeeded(app);
        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        alarms.getNextScheduledAlarm().operation.send();
        runner.until(() -> widgetText(widgets, frontWidget).equals("Porch:off"));
    }
}
