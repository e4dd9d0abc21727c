/*
 * Pairs a new sensor with a gateway. On start the screen fetches the gateway's current device
 * list. Next sends the add request, and once that succeeds a SensorPollTask polls for a device
 * missing from the fetched list while a timer counts down from 60 each second. The poll task
 * reports back through uiHandler, which shows either the success view or the fail dialog. The
 * gateway MAC and sensor type come from the launching intent. deviceList, foundNew, countdownTimer
 * and uiHandler are package-visible so the poll task can read and change them. Order matters: the
 * list must load before Next can add a device, and the poll compares against that list.
 */
package com.privarex.ipc.iot;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.arcsoft.closeli.Logger;
import com.arcsoft.closeli.iot.IOTDeviceManager;
import com.arcsoft.closeli.iot.IOTHttpResponse;
import com.arcsoft.closeli.iot.model.IOTDeviceInfo;
import com.arcsoft.closeli.iot.result.IOTGetDeviceListResult;
import com.arcsoft.closeli.utils.BaseActivity2;
import com.arcsoft.closeli.utils.BaseAsyncTask;
import com.arcsoft.closeli.utils.DeviceUtils;
import com.arcsoft.closeli.utils.DialogBuilder;
import com.privarex.ipc.R;
import com.privarex.ipc.widget.WaveView;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class AddSensorActivity extends BaseActivity2 implements View.OnClickListener {

    private static final String TAG = "AddSensorActivity";

    /**
     * Created lazily by startCountdown, then cancelled and nulled by the poll result, the handler
     * or onDestroy. A cancelled Timer accepts no new tasks, so nulling it lets the next
     * startCountdown create a fresh one.
     */
    Timer countdownTimer;
    /**
     * Seconds shown in countText. Each tick shows the value and then decrements it, stopping at 0,
     * so the label reads 60s, 59s … 0s and then stays at 0s. Retry resets it to 60.
     */
    int countdown = 60;
    /**
     * Written by SensorPollTask while it compares MACs. Success needs this to be true and the
     * returned device to be non-null.
     */
    boolean foundNew = true;

    String gatewayMac;
    private String sensorType;
    /**
     * Devices the gateway reported before the add request. The poll task treats any MAC not in
     * this list as the newly paired sensor.
     */
    List<IOTDeviceInfo> deviceList;
    /**
     * Set only when a list fetch returns code "0". Until then Next fetches again instead of
     * adding.
     */
    private boolean deviceListLoaded = false;
    private SensorPollTask pollTask;

    View matchingView;
    private WaveView waveView;

    TextView tipsText;
    ImageView gatewayImage;
    Button nextButton;

    Button cancelButton;

    View successView;
    TextView countText;

    Dialog failDialog;
    Dialog cancelDialog;

    /**
     * True only when the sensor type extra is "3". initViews then swaps in a different tip text
     * and gateway image.
     */
    private boolean showFirstTips = false;

    /**
     * The no-argument Handler binds to the looper of the thread that builds the activity, so
     * messages are handled on the UI thread. Message 1 shows the success view and closes any open
     * dialog. Messages 2 and 3 stop the countdown, show the fail dialog and drop queued work.
     */
    Handler uiHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
            case 1:
                successView.setVisibility(View.VISIBLE);
                matchingView.setVisibility(View.GONE);
                if(cancelDialog!=null && cancelDialog.isShowing()){
                    cancelDialog.cancel();
                }
                if(failDialog!=null && failDialog.isShowing()){
                    failDialog.cancel();
                }
                break;
            case 2:
                if (countdownTimer != null) {
                    countdownTimer.cancel();
                    countdownTimer = null;
                }
                showFailDialog();
                // Removes every message and callback still queued on this handler, so nothing
                // pending is handled after the failure is shown.
                removeCallbacksAndMessages(null);
                break;
            case 3:
                if (countdownTimer != null) {
                    countdownTimer.cancel();
                    countdownTimer = null;
                }
                showFailDialog();
                removeCallbacksAndMessages(null);
                break;
            default:
                break;

            }
        }

    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_sensor);
        Intent intent = getIntent();
        if (intent != null) {
            // Either extra may be absent; a null gatewayMac is passed on as-is to the list and add
            // requests.
            sensorType = intent.getStringExtra("com.privarex.ipc.sensorType");
            gatewayMac = intent.getStringExtra("com.privarex.ipc.macid");
            showFirstTips = "3".equals(sensorType);
            Logger.log(TAG, "gatewayMac = " + gatewayMac);
            Logger.log(TAG, "mSensorType = " + sensorType);
        }
        // initViews runs after the extras are read because it checks showFirstTips.
        initViews();
        initDeviceList();
    }

    private void initDeviceList() {
        // The list object is created once and later only cleared and refilled, so the poll task
        // always reads this same instance through activity.deviceList.
        deviceList = new ArrayList<>();
        loadDeviceList();
    }

    @Override
    protected void onDestroy() {
        // Stops the countdown timer and requests cancellation of any running poll task before the
        // activity is torn down.
        if (countdownTimer != null) {
            countdownTimer.cancel();
            countdownTimer = null;
        }
        if(pollTask!=null){
            pollTask.cancel(true);
            pollTask = null;
        }
        super.onDestroy();
    }

    private void initViews() {
        findViewById(R.id.add_sensor_btn_back).setOnClickListener(this);
        matchingView = findViewById(R.id.ll_matching_view);
        nextButton = (Button)findViewById(R.id.add_sensor_btn_next_step);

        nextButton.setOnClickListener(this);
        countText = (TextView) findViewById(R.id.add_sensor_count);

        waveView = (WaveView) findViewById(R.id.add_sensor_waiting_wave_view);

        tipsText = (TextView) findViewById(R.id.add_sensor_tv_context);
        gatewayImage = (ImageView) findViewById(R.id.add_sensor_iv_gateway);
        if(showFirstTips){
            tipsText.setText(R.string.add_iot_device_first_tips);
            gatewayImage.setImageResource(R.drawable.add_door0_n);
        }

        cancelButton = (Button)findViewById(R.id.add_sensor_btn_cancel);
        cancelButton.setOnClickListener(this);

        successView = findViewById(R.id.rl_add_sensor_success);
        ((Button)findViewById(R.id.btn_add_sensor_success)).setOnClickListener(this);

        // Both dialogs are built once here and reused for every later show.
        initDialogs();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.add_sensor_btn_back:
            finish();
            break;
        case R.id.add_sensor_btn_next_step:
            // If the first fetch failed, Next retries the fetch instead of adding. The button
            // stays visible either way, so the user can tap again.
            if (deviceListLoaded) {
                addDevice(sensorType);
            } else {
                loadDeviceList();
            }
            break;
        case R.id.add_sensor_btn_cancel:
            showCancelDialog();
            break;
        case R.id.btn_add_sensor_success:
            finish();
            break;
        default:
            break;
        }
    }

    /**
     * Runs after the add request succeeds. It hides the instructions, shows the waiting view and
     * cancel button, and starts a new poll task whose onPreExecute starts the countdown. The task
     * is kept in pollTask so onDestroy can cancel it.
     */
    final void showMatchingView() {
        gatewayImage.setVisibility(View.GONE);
        tipsText.setVisibility(View.GONE);
        nextButton.setVisibility(View.GONE);

        matchingView.setVisibility(View.VISIBLE);
        cancelButton.setVisibility(View.VISIBLE);

        pollTask = new SensorPollTask(this);
        pollTask.execute();
    }

    private void loadDeviceList() {
        new BaseAsyncTask<Void, Void, IOTGetDeviceListResult>() {

            @Override
            protected IOTGetDeviceListResult doInBackground(Void... params) {
                return IOTDeviceManager.getInstance().getDeviceList(gatewayMac);
            }

            @Override
            protected void onPostExecute(IOTGetDeviceListResult result) {
                DeviceUtils.dismissProgressDialog();
                // Code "0" is success. On any other code the list stays empty and unloaded, so Next
                // loads it again instead of adding.
                if ("0".equals(result.getCode())) {
                    // Clearing first keeps a repeated fetch from duplicating entries.
                    deviceList.clear();
                    deviceList.addAll(result.getDeviceInfoList());
                    deviceListLoaded = true;
                    Logger.log(TAG, String.format("DeviceList length = %s", deviceList.size()));
                    for (IOTDeviceInfo info : deviceList) {
                        Logger.log(TAG, "info details = " + info);
                    }
                } else {
                    String errorInfo = "获取传感器列表失败，error code = %s, error msg = %s";
                    // The toast reports the server's code and message as returned.
                    errorInfo = String.format(errorInfo, result.getCode(), result.getMessage());
                    DeviceUtils.showToast(AddSensorActivity.this, errorInfo);
                }
            };

            @Override
            protected void onPreExecute() {
                DeviceUtils.showProgressDialog(AddSensorActivity.this);
            };

        }.execute();
    }

    /**
     * Sends the add request for the given sensor type to the gateway. Code "0" switches to the
     * matching view and starts polling. Any other code shows a toast and leaves Next available for
     * another try.
     */
    private void addDevice(final String sensorType) {
        new BaseAsyncTask<Void, Void, IOTHttpResponse>() {

            @Override
            protected IOTHttpResponse doInBackground(Void... params) {
                Logger.log(TAG, "sensorType = " + sensorType);
                return IOTDeviceManager.getInstance().addIOTDevice(sensorType, gatewayMac);
            }

            @Override
            protected void onPostExecute(final IOTHttpResponse result) {
                DeviceUtils.dismissProgressDialog();
                if ("0".equals(result.getCode())) {
                    Logger.log(TAG, "invoke addIOTDevice success");
                    showMatchingView();
                } else {
                    DeviceUtils.showToast(AddSensorActivity.this, "发送添加请求失败：code :" + result.getCode() + ", msg:" + result.getMsg());
                }
            };

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                DeviceUtils.showProgressDialog(AddSensorActivity.this);
            };

        }.execute();
    }

    /**
     * Starts the wave animation and a timer that ticks at once and then every 1000 ms. Each tick
     * posts to the UI thread because a TimerTask runs on the timer's own thread.
     */
    final void startCountdown() {
        if (countdownTimer == null) {
            countdownTimer = new Timer();
        }
        waveView.setMbStartWaving(true);
        countdownTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        countText.setText(countdown + "s");
                        // Keeps the count from going below zero. The timer keeps ticking and
                        // redrawing 0s until something cancels it.
                        if (countdown > 0) {
                            countdown--;
                        }
                    }
                });

            }
        }, 0, 1000);

    }

    private void initDialogs() {
        DialogBuilder builder = DialogBuilder.newBuilder(this);
        DialogInterface.OnClickListener confirmCancelListener = new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Confirming the cancel closes the screen; onDestroy then stops the poll task and
                // timer.
                dialog.dismiss();
                finish();
            }
        };
        DialogInterface.OnClickListener continueWaitListener = new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Only closes the dialog, so polling and the countdown go on.
                dialog.cancel();
            }
        };
        builder.setTitle(R.string.add_sensor_tips)
               .setMessage(R.string.cancel_add_iot_device_tips)
               .setPositiveButton(R.string.add_iot_continue_wait,continueWaitListener)
               .setNegativeButton(R.string.add_iot_confirm_cancel,confirmCancelListener);
        cancelDialog = builder.create();

        builder = DialogBuilder.newBuilder(this);
        DialogInterface.OnClickListener retryListener = new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Returns the screen to its state before the add request and resets the count to
                // 60. The initial device list and deviceListLoaded are kept, so the next Next
                // sends a new add request at once and compares against the same list.
                dialog.cancel();
                if(cancelDialog!=null && cancelDialog.isShowing()){
                    cancelDialog.cancel();
                }
                nextButton.setVisibility(View.VISIBLE);
                cancelButton.setVisibility(View.GONE);
                tipsText.setVisibility(View.VISIBLE);
                gatewayImage.setVisibility(View.VISIBLE);
                matchingView.setVisibility(View.GONE);
                countdown = 60;
            }
        };

        DialogInterface.OnClickListener quitAddListener = new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Closes the fail dialog and any open cancel dialog before finishing, so no dialog
                // is left attached to the finishing activity.
                dialog.cancel();
                if(cancelDialog!=null && cancelDialog.isShowing()){
                    cancelDialog.cancel();
                }
                finish();
            }
        };
        builder.setTitle(R.string.add_sensor_tips)
        .setMessage(R.string.add_sensor_add_failed)
        .setPositiveButton(R.string.add_iot_device_retry,retryListener)
        .setNegativeButton(R.string.add_iot_device_quit,quitAddListener);

        failDialog = builder.create();
    }

    private void showCancelDialog() {
        cancelDialog.show();
    }

    /**
     * Package-visible so uiHandler can call it when polling ends without a new device.
     */
    final void showFailDialog() {
        failDialog.show();
    }

    /**
     * Leaving the screen keeps polling; the poll and the countdown timer run until a result or
     * onDestroy stops them.
     */
    @Override
    protected void onStop() {
        super.onStop();
    }


}
