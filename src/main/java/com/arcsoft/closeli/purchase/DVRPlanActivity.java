/*
 * Shows a camera's cloud recording plan and opens the purchase screen. onCreate looks up the
 * camera by src id and closes if it is unknown. It takes did from the camera when the extra is
 * absent, shows any period passed in, and draws the status from the cached camera. loadPlan then
 * asks the cloud in the background, and the answer updates deviceInfo, the camera and the period
 * before the status is redrawn. Returning from the purchase screen keeps that screen's result
 * action and reloads; back hands the action to the caller.
 */
package com.arcsoft.closeli.purchase;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.arcsoft.closeli.Logger;
import com.arcsoft.closeli.camera.CameraManager;
import com.arcsoft.closeli.data.CameraInfo;
import com.arcsoft.closeli.data.DvrDeviceInfo;
import com.arcsoft.closeli.utils.BaseActivity;
import com.arcsoft.closeli.utils.BaseAsyncTask;
import com.arcsoft.closeli.utils.BillingUtil;
import com.arcsoft.esd.DeviceInfo;
import com.arcsoft.esd.ServicePurInfo;
import com.privarex.ipc.R;

import java.text.DateFormat;
import java.util.Date;

/**
 * A camera's cloud recording plan: what the cloud says is running (plan, days kept, paid period,
 * trial or bought) and a button to buy or renew it on the purchase page. Extras: src, did and
 * optionally the plan ("com.privarex.ipc.deviceinfo", a DvrDeviceInfo) shown until the cloud
 * answers.
 */
public class DVRPlanActivity extends BaseActivity {
    static final String TAG = "DVRPlanActivity";

    CameraInfo cameraInfo;
    String srcId;
    String did;
    /** The plan record last read from the cloud; null until it answers. */
    DeviceInfo deviceInfo;
    /** Action of the purchase screen's result, handed on to our caller. */
    String resultAction;
    private TextView statusText;
    private TextView daysText;
    private TextView periodText;
    private Button buyButton;
    private View loadingView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        srcId = getIntent().getStringExtra("com.privarex.ipc.src");
        did = getIntent().getStringExtra("com.privarex.ipc.did");
        cameraInfo = CameraManager.getInstance().getCamera(srcId);
        if (cameraInfo == null) {
            Logger.log(TAG, "no camera " + srcId);
            // Nothing can be shown without the camera, so the screen closes at once; the return
            // skips the rest of onCreate, which needs cameraInfo.
            finish();
            return;
        }
        if (did == null) {
            did = cameraInfo.getDeviceId();
        }
        setContentView(R.layout.dvr_plan);
        ((TextView) findViewById(R.id.dvr_plan_tv_camera)).setText(cameraInfo.getName());
        findViewById(R.id.dvr_plan_tv_title).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        statusText = (TextView) findViewById(R.id.dvr_plan_tv_status);
        daysText = (TextView) findViewById(R.id.dvr_plan_tv_days);
        periodText = (TextView) findViewById(R.id.dvr_plan_tv_period);
        loadingView = findViewById(R.id.dvr_plan_ll_loading);
        buyButton = (Button) findViewById(R.id.dvr_plan_btn_buy);
        buyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openPurchase();
            }
        });
        DvrDeviceInfo plan = (DvrDeviceInfo) getIntent().getSerializableExtra("com.privarex.ipc.deviceinfo");
        if (plan != null) {
            showPeriod(plan.getStartTime(), plan.getEndTime());
        }
        // The status is drawn first from the cached camera with no purchase record, so the screen
        // is not blank while the cloud is asked.
        showPlan(null);
        loadPlan();
    }

    /** The screen where the plan is bought. */
    Class<?> getPurchaseActivity() {
        return DVRPlanPurchaseActivity.class;
    }

    final void openPurchase() {
        Intent intent = new Intent(this, getPurchaseActivity());
        intent.putExtra("com.privarex.ipc.src", srcId);
        intent.putExtra("com.privarex.ipc.did", did);
        intent.putExtra("com.privarex.ipc.PurchaseIsRenew", cameraInfo.isCloudStorage());
        startActivityForResult(intent, 0);
    }

    final void loadPlan() {
        loadingView.setVisibility(View.VISIBLE);
        new BaseAsyncTask<Void, Void, Object[]>() {
            @Override
            protected Object[] doInBackground(Void... params) {
                // The purchase record is fetched only when the plan record arrived, because the
                // request needs that record's service id.
                DeviceInfo info = PurchaseManager.requestCameraInfo(srcId, true);
                ServicePurInfo purchase = info == null ? null : PurchaseManager.getServicePurInfo(did, info.iServiceID);
                return new Object[] {info, purchase};
            }

            @Override
            protected void onPostExecute(Object[] result) {
                if (isFinishing()) {
                    return;
                }
                loadingView.setVisibility(View.GONE);
                DeviceInfo info = (DeviceInfo) result[0];
                if (info != null) {
                    deviceInfo = info;
                    // The shared camera entry is updated from the plan record before showPlan
                    // reads it; if the conversion yields null, the entry stays as it was.
                    CameraInfo fresh = CameraInfo.fromDeviceInfo(info, null);
                    if (fresh != null) {
                        cameraInfo.update(fresh, null);
                    }
                    showPeriod(info.sStartTime, info.sEndTime);
                }
                // Called even when the plan record is null; in that case the purchase record is
                // null too, and the status falls back to the camera's own state.
                showPlan((ServicePurInfo) result[1]);
            }
        }.execute();
    }

    private void showPlan(ServicePurInfo purchase) {
        boolean running = cameraInfo.isCloudStorage();
        // The plan name becomes a prefix, so "Basic" gives "Basic - " before the trial or active
        // text; without a record or a name the prefix is empty.
        String name = deviceInfo == null || TextUtils.isEmpty(deviceInfo.sServiceName) ? "" : deviceInfo.sServiceName + " - ";
        // Order matters: with no cloud storage the text is "none" whatever the purchase says;
        // otherwise a trial purchase shows the trial text, and anything else, including no
        // purchase record, shows active.
        if (!running) {
            statusText.setText(R.string.dvr_plan_none);
        } else if (purchase != null && BillingUtil.isTrial(purchase)) {
            statusText.setText(name + getString(R.string.dvr_plan_trial));
        } else {
            statusText.setText(name + getString(R.string.dvr_plan_active));
        }
        daysText.setVisibility(running ? View.VISIBLE : View.GONE);
        daysText.setText(getString(R.string.dvr_plan_days, cameraInfo.getDvrDays()));
        periodText.setVisibility(running ? View.VISIBLE : View.GONE);
        buyButton.setText(running ? R.string.dvr_plan_renew : R.string.dvr_plan_buy);
    }

    private void showPeriod(String start, String end) {
        try {
            DateFormat format = DateFormat.getDateInstance(DateFormat.MEDIUM);
            // Start and end are seconds since the epoch, hence the factor of 1000; for example
            // "86400" becomes 86,400,000 ms, one day after the epoch, shown in the device's medium
            // date style.
            periodText.setText(getString(R.string.dvr_plan_period,
                    format.format(new Date(1000 * Long.parseLong(start))), format.format(new Date(1000 * Long.parseLong(end)))));
        } catch (NumberFormatException e) {
            // Text that is not a number blanks the period instead of failing; a null string lands
            // here too, since Long.parseLong throws NumberFormatException for null.
            periodText.setText("");
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result carrying an action is kept; a later OK result replaces the earlier
        // one, and a cancel leaves the kept action as it was.
        if (requestCode == 0 && resultCode == RESULT_OK && data != null && data.getAction() != null) {
            resultAction = data.getAction();
        }
        // The plan reloads after every return from the purchase screen, successful or not, since a
        // payment may have changed it.
        loadPlan();
    }

    /** The intent our caller gets back after a visit to the purchase screen; null: none. */
    Intent buildResult() {
        return resultAction == null ? null : new Intent(resultAction);
    }

    @Override
    public void onBackPressed() {
        Intent result = buildResult();
        if (result != null) {
            // With no kept action the caller gets the default result, which is cancelled.
            setResult(RESULT_OK, result);
        }
        finish();
    }
}
