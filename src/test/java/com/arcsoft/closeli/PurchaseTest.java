package com.arcsoft.closeli;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.os.SystemClock;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;

import com.arcsoft.closeli.purchase.HemuDVRPlanPurchaseActivity;
import com.arcsoft.closeli.purchase.PrivarexServiceActivity;
import com.privarex.ipc.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import standin.CloudState;

/** The plan screens that the subscribe dialogs open, the purchase page and its polling. */
@RunWith(RobolectricTestRunner.class)
public class PurchaseTest {
    private static final String FRONT = "xxxxS_000000000001";
    private Application app;
    private AppRunner runner;
    private CloudState.Camera front;
    /** What the plan screen started the purchase page with. */
    private Intent started;

    @Before
    public void seedCamera() {
        app = RuntimeEnvironment.getApplication();
        runner = new AppRunner(app);
        SystemClock.setCurrentTimeMillis(System.currentTimeMillis());
        CloudState.Account account = CloudState.get().addAccount("fred@example.com", "", "secret1");
        front = CloudState.get().addCamera(account, FRONT, "000000000001", "Front door");
        CloudState.get().addCamera(account, "xxxxS_000000000002", "000000000002", "Garden");
    }

    private static List<String> texts(Activity activity) {
        return AppRunner.visibleTexts(activity.getWindow().getDecorView());
    }

    private static AlertDialog titled(String title) {
        for (android.app.Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.isShowing() && d instanceof AlertDialog && title.equals(String.valueOf(shadowOf((AlertDialog) d).getTitle()))) {
                return (AlertDialog) d;
            }
        }
        return null;
    }

    /** From the start to the plan screen: camera row, player, recorded videos, the subscribe dialog. */
    private Activity openPlansFromRecordedVideos() throws Exception {
        Activity main = runner.signIn("fred@example.com", "secret1");
        ListView rows = main.findViewById(R.id.main_dslv_camera_list);
        runner.until(() -> texts(main).contains("Front door"));
        int at = rows.getHeaderViewsCount();
        rows.performItemClick(rows.getChildAt(at - rows.getFirstVisiblePosition()), at, rows.getItemIdAtPosition(at));
        Player1Activity player = (Player1Activity) runner.follow();
        player.controlPanel.rootView.findViewById(R.id.player1bar_ib_favorites).performClick();
        runner.follow();
        runner.until(() -> titled(app.getString(R.string.bummer)) != null);
        titled(app.getString(R.string.bummer)).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Activity plans = runner.follow();
        assertEquals(PrivarexServiceActivity.class, plans.getClass());
        return plans;
    }

    /** The plan screen's buy button opens the purchase page; the page has moved on to paying. */
    private HemuDVRPlanPurchaseActivity buy(Activity plans) throws Exception {
        runner.until(() -> !plans.findViewById(R.id.dvr_plan_ll_loading).isShown());
        assertTrue(texts(plans).contains(app.getString(R.string.dvr_plan_none)));
        plans.findViewById(R.id.dvr_plan_btn_buy).performClick();
        started = shadowOf(app).getNextStartedActivity();
        HemuDVRPlanPurchaseActivity purchase = (HemuDVRPlanPurchaseActivity) runner.open(HemuDVRPlanPurchaseActivity.class, started);
        WebView web = purchase.findViewById(R.id.dvr_plan_purchase_wv_view);
        String url = shadowOf(web).getLastLoadedUrl();
        assertTrue(url, url.startsWith("https://localhost/api/purchase/ipc?src=" + FRONT + "&locale="));
        // the web page's own step to its payment page (the host's part: no page is fetched)
        shadowOf(web).getWebViewClient().onPageFinished(web, "https://localhost/api/purchase/pay");
        View refresh = purchase.findViewById(R.id.dvr_plan_purchase_iv_refresh);
        assertTrue(refresh.isShown());
        refresh.performClick();
        assertTrue(purchase.findViewById(R.id.dvr_plan_purchase_ll_loading).isShown());
        return purchase;
    }

    @Test
    public void aPlanBoughtNowhereLeavesTheCameraUnpaidWhenTheUserLeavesThePage() throws Exception {
        Activity plans = openPlansFromRecordedVideos();
        HemuDVRPlanPurchaseActivity purchase = buy(plans);
        runner.idle(500);
        assertFalse(purchase.isFinishing());
        purchase.findViewById(R.id.dvr_plan_purchase_tv_title).performClick();
        assertTrue(purchase.isFinishing());
        assertEquals("com.privarex.ipc.ResultActionPrivarexService", shadowOf(purchase).getResultIntent().getAction());
        shadowOf(plans).receiveResult(started, Activity.RESULT_OK, shadowOf(purchase).getResultIntent());
        runner.idle(500);
        assertTrue(texts(plans).contains(app.getString(R.string.dvr_plan_none)));
    }

    @Test
    public void aPlanThatReachesTheCloudEndsThePollingAndShowsOnThePlanScreen() throws Exception {
        Activity plans = openPlansFromRecordedVideos();
        HemuDVRPlanPurchaseActivity purchase = buy(plans);
        // what a payment does in the cloud; only test code may give a camera a plan
        CloudState.get().paid = true;
        front.serviceId = 1;
        front.serviceName = "Week";
        front.serviceDays = 7;
        front.serviceStart = System.currentTimeMillis() / 1000;
        front.serviceEnd = System.currentTimeMillis() / 1000 + 30 * 86400;
        runner.until(purchase::isFinishing);
        assertEquals("com.privarex.ipc.ResultActionPrivarexService", shadowOf(purchase).getResultIntent().getAction());
    }
}
