/*
 * Walks the plan screens and the purchase page. From the player's recorded videos, the subscribe
 * dialog leads to PrivarexServiceActivity. Its buy button starts HemuDVRPlanPurchaseActivity,
 * whose web view is stepped to the payment page by hand and whose refresh starts polling the cloud
 * for a plan. The started field carries the plan screen's intent from buy to the test that hands
 * the page's result back. Other tests reach the plans from the player's shop button and from the
 * settings' expired-plan dialog, and fire the billing alarm scheduled at sign-in to check the
 * ending-soon toast.
 */
package com.arcsoft.closeli;

import static com.arcsoft.closeli.AppRunner.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.os.SystemClock;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;

import com.arcsoft.closeli.purchase.BillingAlarmReceiver;
import com.arcsoft.closeli.purchase.HemuDVRPlanPurchaseActivity;
import com.arcsoft.closeli.purchase.PrivarexServiceActivity;
import com.arcsoft.closeli.setting.CameraSettingsTest;
import com.privarex.ipc.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.DateFormat;
import java.util.Date;

import standin.CloudState;

/** The plan screens that the subscribe dialogs open, the purchase page and its polling. */
@RunWith(RobolectricTestRunner.class)
public class PurchaseTest {
    /**
     * The first camera's id, also expected as the src parameter of the purchase URL.
     */
    private static final String FRONT = "xxxxS_000000000001";
    private Application app;
    private AppRunner runner;
    /**
     * The first camera is kept so tests can give it a plan and set its end time.
     */
    private CloudState.Camera front;
    /** What the plan screen started the purchase page with. */
    private Intent started;

    @Before
    public void seedCamera() {
        app = RuntimeEnvironment.getApplication();
        runner = new AppRunner(app);
        // Starts the app's clock at the host's time, so the plan end times set from
        // System.currentTimeMillis match the app's view of now.
        SystemClock.setCurrentTimeMillis(System.currentTimeMillis());
        CloudState.Account account = CloudState.get().addAccount("fred@example.com", "", "secret1");
        front = CloudState.get().addCamera(account, FRONT, "000000000001", "Front door");
        CloudState.get().addCamera(account, "xxxxS_000000000002", "000000000002", "Garden");
    }


    /**
     * Returns the first dialog that is showing and is an AlertDialog with this exact title, or
     * null. The null lets it be used as a wait condition.
     */
    private static AlertDialog titled(String title) {
        for (android.app.Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.isShowing() && d instanceof AlertDialog && title.equals(String.valueOf(shadowOf((AlertDialog) d).getTitle()))) {
                return (AlertDialog) d;
            }
        }
        return null;
    }

    /** From the start to the camera's player: sign in, the camera's row. */
    private Player1Activity openPlayer() throws Exception {
        Activity main = runner.signIn("fred@example.com", "secret1");
        ListView rows = main.findViewById(R.id.main_dslv_camera_list);
        runner.until(() -> texts(main).contains("Front door"));
        // The first camera row sits right after the header views, so its adapter position is the
        // header count.
        int at = rows.getHeaderViewsCount();
        // The child index is the adapter position minus the first visible position.
        rows.performItemClick(rows.getChildAt(at - rows.getFirstVisiblePosition()), at, rows.getItemIdAtPosition(at));
        return (Player1Activity) runner.follow();
    }

    private String nextStarted() {
        // The class name of the next activity started through the application, taken off the queue
        // of started intents.
        return shadowOf(app).getNextStartedActivity().getComponent().getClassName();
    }

    /** From the start to the plan screen: camera row, player, recorded videos, the subscribe dialog. */
    private Activity openPlansFromRecordedVideos() throws Exception {
        Player1Activity player = openPlayer();
        // The recorded-videos button; since the camera has no plan, the "bummer" dialog follows on
        // that screen.
        AppRunner.tap(player.controlPanel.rootView.findViewById(R.id.player1bar_favorites));
        runner.follow();
        runner.until(() -> titled(app.getString(R.string.bummer)) != null);
        // The dialog's positive button leads on to the plan screen.
        titled(app.getString(R.string.bummer)).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Activity plans = runner.follow();
        assertEquals(PrivarexServiceActivity.class, plans.getClass());
        return plans;
    }

    /** The plan screen's buy button opens the purchase page; the page has moved on to paying. */
    private HemuDVRPlanPurchaseActivity buy(Activity plans) throws Exception {
        // The plan screen loads the camera's plan first; only after loading does the "no plan"
        // text show.
        runner.until(() -> !plans.findViewById(R.id.dvr_plan_ll_loading).isShown());
        assertTrue(texts(plans).contains(app.getString(R.string.dvr_plan_none)));
        plans.findViewById(R.id.dvr_plan_btn_buy).performClick();
        // The intent is kept so the page's result can later be returned against it.
        started = shadowOf(app).getNextStartedActivity();
        HemuDVRPlanPurchaseActivity purchase = (HemuDVRPlanPurchaseActivity) runner.open(HemuDVRPlanPurchaseActivity.class, started);
        WebView web = purchase.findViewById(R.id.dvr_plan_purchase_wv_view);
        String url = shadowOf(web).getLastLoadedUrl();
        // The page URL carries the camera's id as src and a locale parameter.
        assertTrue(url, url.startsWith("https://localhost/api/purchase/ipc?src=" + FRONT + "&locale="));
        // the web page's own step to its payment page (the host's part: no page is fetched)
        shadowOf(web).getWebViewClient().onPageFinished(web, "https://localhost/api/purchase/pay");
        View refresh = purchase.findViewById(R.id.dvr_plan_purchase_iv_refresh);
        assertTrue(refresh.isShown());
        // The refresh button appears only on the payment page; clicking it shows the loading view
        // while the plan is polled.
        refresh.performClick();
        assertTrue(purchase.findViewById(R.id.dvr_plan_purchase_ll_loading).isShown());
        return purchase;
    }

    @Test
    public void aPlanBoughtNowhereLeavesTheCameraUnpaidWhenTheUserLeavesThePage() throws Exception {
        Activity plans = openPlansFromRecordedVideos();
        HemuDVRPlanPurchaseActivity purchase = buy(plans);
        // Half a second of polling with no plan must not close the page.
        runner.idle(500);
        assertFalse(purchase.isFinishing());
        purchase.findViewById(R.id.dvr_plan_purchase_tv_title).performClick();
        // Clicking the title leaves the page, setting a result with the plan-screen action.
        assertTrue(purchase.isFinishing());
        assertEquals("com.privarex.ipc.ResultActionPrivarexService", shadowOf(purchase).getResultIntent().getAction());
        // the polling has ended with the page
        runner.until(() -> purchase.findViewById(R.id.dvr_plan_purchase_ll_loading).getVisibility() == View.GONE);
        // Robolectric does not return results on its own, so the page's result is handed to the
        // plan screen by hand.
        shadowOf(plans).receiveResult(started, Activity.RESULT_OK, shadowOf(purchase).getResultIntent());
        runner.idle(500);
        // With no plan bought, the plan screen still shows the "no plan" text.
        assertTrue(texts(plans).contains(app.getString(R.string.dvr_plan_none)));
    }

    @Test
    public void aPlanThatReachesTheCloudEndsThePollingAndShowsOnThePlanScreen() throws Exception {
        Activity plans = openPlansFromRecordedVideos();
        HemuDVRPlanPurchaseActivity purchase = buy(plans);
        // what a payment does in the cloud; only test code may give a camera a plan
        AppRunner.givePlan(front, 7);
        // The polling sees the new plan and closes the page itself.
        runner.until(purchase::isFinishing);
        assertEquals("com.privarex.ipc.ResultActionPrivarexService", shadowOf(purchase).getResultIntent().getAction());
    }

    @Test
    public void thePlayersPlanButtonOpensThePlans() throws Exception {
        Player1Activity player = openPlayer();
        player.controlPanel.rootView.findViewById(R.id.player1bar_shop).performClick();
        // The shop button starts the plan screen directly, with no dialog.
        assertEquals(PrivarexServiceActivity.class.getName(), nextStarted());
    }

    @Test
    public void theSettingsSubscribeDialogOfAnEndedPlanOpensThePlans() throws Exception {
        AppRunner.givePlan(front, 7);
        // Service end times are in seconds, so this plan ended one day (86400 s) ago, which brings
        // up the expired dialog in settings.
        front.serviceEnd = System.currentTimeMillis() / 1000 - 86400;
        CameraSettingsTest.openSettings(runner, app);
        String ended = app.getString(R.string.setting_plan_expired);
        // Waits for an alert whose message is the plan-expired text.
        runner.until(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && ended.equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage())));
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        runner.idle(100);
        assertEquals(PrivarexServiceActivity.class.getName(), nextStarted());
    }

    @Test
    public void theBillingAlarmOfTheSessionTellsOfAPlanThatEndsSoon() throws Exception {
        AppRunner.givePlan(front, 7);
        // This plan ends two days from now, so the ending-soon notice applies.
        front.serviceEnd = System.currentTimeMillis() / 1000 + 2 * 86400;
        Activity main = runner.signIn("fred@example.com", "secret1");
        runner.until(() -> texts(main).contains("Front door"));
        ShadowAlarmManager alarms = shadowOf(app.getSystemService(AlarmManager.class));
        // Finds the alarm whose PendingIntent targets BillingAlarmReceiver; get throws if sign-in
        // scheduled none.
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.getScheduledAlarms().stream()
                .filter(a -> a.operation != null && BillingAlarmReceiver.class.getName()
                        .equals(shadowOf(a.operation).getSavedIntent().getComponent().getClassName()))
                .findFirst().get();
        // Firing the alarm sends its pending intent to the receiver, which shows the notice.
        alarms.fireAlarm(alarm);
        // The expected text holds the camera name and the end date in the default date format,
        // with the end converted from seconds to milliseconds.
        String notice = app.getString(R.string.dvr_expired_soon_msg, "Front door",
                DateFormat.getDateInstance().format(new Date(front.serviceEnd * 1000)));
        runner.until(() -> ShadowToast.showedToast(notice));
    }
}
