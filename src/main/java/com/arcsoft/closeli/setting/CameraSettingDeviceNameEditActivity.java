/*
 * Lets the user rename one camera, identified by the source id from the launching intent, and
 * pushes the new name to the device. The edit field keeps deviceName in sync and filters a
 * suggestion list; saving checks for an empty name, the UTF-8 length and clashes with other
 * cameras, then sends a command/subcommand pair through PurchaseManager or XmppClient, chosen by
 * AppConfig. The matching callback broadcasts the name, updates CameraManager and CameraDatabase,
 * sets the activity result and finishes. On the XMPP path a -1 result makes the pair fall back
 * once from 1824/2 to 1793/1.
 */
package com.arcsoft.closeli.setting;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.arcsoft.closeli.AppConfig;
import com.arcsoft.closeli.IPCamApplication;
import com.arcsoft.closeli.Logger;
import com.arcsoft.closeli.ProductType;
import com.arcsoft.closeli.camera.CameraManager;
import com.arcsoft.closeli.data.CameraInfo;
import com.arcsoft.closeli.database.CameraDatabase;
import com.arcsoft.closeli.iot.IOTDeviceManager;
import com.arcsoft.closeli.iot.IOTHttpResponse;
import com.arcsoft.closeli.purchase.PurchaseCallback;
import com.arcsoft.closeli.purchase.PurchaseManager;
import com.arcsoft.closeli.utils.BaseActivity;
import com.arcsoft.closeli.utils.BaseAsyncTask;
import com.arcsoft.closeli.utils.DeviceUtils;
import com.arcsoft.closeli.xmpp.XmppCallback;
import com.arcsoft.closeli.xmpp.XmppClient;
import com.arcsoft.closeli.xmpp.XmppMessage;
import com.arcsoft.closeli.xmpp.XmppRequest;
import com.arcsoft.closeli.xmpp.XmppResponse;
import com.privarex.ipc.R;

import java.util.List;

public class CameraSettingDeviceNameEditActivity extends BaseActivity {

    /**
     * Current text of the edit field, updated on every keystroke and suggestion click, and the
     * value sent and stored on success.
     */
    String deviceName;
    EditText nameEditText;
    String srcId;
    /**
     * Counts fallback attempts on the XMPP path; validateAndSave resets it to 0 so each save
     * allows one fallback.
     */
    int retryCount = 0;
    /**
     * Name at launch; saving an unchanged name just finishes without sending anything.
     */
    private String originalName;
    /**
     * Command and subcommand sent with the rename request and required to match the response; once
     * the XMPP fallback switches them to 1793/1 they stay so for later saves in this activity.
     */
    int primaryType;
    int fallbackType;
    private ProgressDialog progressDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(DeviceUtils.isTablet(this) ? ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
                : ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        setContentView(R.layout.camera_setting_device_name_edit);
        srcId = getIntent().getStringExtra("com.privarex.ipc.src");
        deviceName = getIntent().getStringExtra("com.privarex.ipc.devicename");
        // A missing extra becomes "" so the length and selection calls below never see null.
        if (deviceName == null) deviceName = "";

        originalName = deviceName;
        Logger.log("", "setup--rename device: deviceName=" + deviceName + ", mSrcid=" + srcId);

        boolean isFromAddCamera = getIntent().getBooleanExtra("com.privarex.ipc.AddCamera",
                false);
        Logger.log("CameraSettingDeviceNameEditActivity", "From add camera: " + isFromAddCamera);

        // Only a launch from the add-camera flow on a non-Gospell product starts with 1824/2;
        // every other launch uses 1793/1 and so never takes the XMPP fallback.
        if (!isFromAddCamera || AppConfig.productType == ProductType.Gospell) {
            primaryType = 1793;
            fallbackType = 1;
        } else {
            primaryType = 1824;
            fallbackType = 2;
        }

        initViews();
    }

    @Override
    public void onPause() {
        // Hide the keyboard before the activity leaves the screen.
        DeviceUtils.hideKeyboard(this, nameEditText);
        super.onPause();
    }

    private void initViews() {

        // Tapping the title acts as the save button.
        findViewById(R.id.device_name_edit_tv_title).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                validateAndSave((TextView) v);
            }
        });

        // Filtering with "" at start shows the whole suggestion list.
        final DeviceNameAdapter adapter = new DeviceNameAdapter(this, this);
        adapter.getFilter().filter("");
        ListView namesLv = (ListView) findViewById(R.id.device_name_edit_lv_name_list);
        namesLv.setAdapter(adapter);
        namesLv.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                DeviceUtils.hideKeyboard(CameraSettingDeviceNameEditActivity.this,
                        nameEditText);
                deviceName = String.valueOf(adapter.getItem(position));
                // setText fires onTextChanged, which filters the list by the chosen name; the
                // filter("") call after it brings the full list back.
                nameEditText.setText(deviceName);
                nameEditText.setSelection(deviceName.length());
                adapter.getFilter().filter("");
            }

        });

        nameEditText = (EditText) findViewById(R.id.device_name_edit_etwbl_new_name);
        nameEditText.setText(deviceName);
        nameEditText.setSelection(deviceName.length());
        // Caps input at 80 characters; the 255-byte UTF-8 limit is checked separately in
        // validateAndSave, since multibyte characters can make 80 characters exceed it.
        nameEditText.setFilters(new InputFilter[] {
            new InputFilter.LengthFilter(80)
        });
        nameEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView view, int actionId, KeyEvent event) {

                // IME_NULL covers the Enter key on a hardware keyboard as well as the keyboard's
                // Done action.
                if (actionId == EditorInfo.IME_ACTION_DONE || actionId == EditorInfo.IME_NULL) {
                    validateAndSave(view);
                    return true;
                }
                return false;
            }
        });
        nameEditText.addTextChangedListener(new TextWatcher() {

            public void afterTextChanged(Editable editable) {
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
                deviceName = String.valueOf(s);
                adapter.getFilter().filter(String.valueOf(s));
            }

        });
        // Opens the soft keyboard 200 ms after setup rather than at once.
        nameEditText.postDelayed(new Runnable() {

            @Override
            public void run() {
                DeviceUtils.showSoftInput(CameraSettingDeviceNameEditActivity.this,
                        nameEditText);
            }
        }, 200);
    }

    /**
     * Checks run in order: empty name, then byte length, then a clash with another camera; only a
     * name passing all three and differing from originalName is sent. Example: 80 three-byte
     * characters are 240 bytes and pass, while 86 such characters would be 258 bytes and be
     * refused.
     */
    private void validateAndSave(TextView view) {
        try {
            if (TextUtils.isEmpty(deviceName)) {
                DeviceUtils.showToast(this, R.string.invalid_name);
            } else if (deviceName.getBytes("UTF-8").length >= 256) {
                DeviceUtils.showToast(this,
                        String.format(getString(R.string.limited_name_length), 255));
            } else if (isNameTaken(deviceName)) {
                DeviceUtils.showToast(getApplicationContext(), getString(R.string.name_same_with_other));
            } else {
                DeviceUtils.hideKeyboard(CameraSettingDeviceNameEditActivity.this, view);
                if (!TextUtils.isEmpty(deviceName) && !deviceName.equals(originalName)) {
                    retryCount = 0;
                    sendRenameRequest(srcId, fallbackType, deviceName);
                } else {
                    finish();
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Returns false at once when AppConfig.isNameCheckDisabled; otherwise compares names exactly,
     * case-sensitive, against every camera whose source id differs from this one ignoring case.
     */
    private boolean isNameTaken(String newName) {
        if (!AppConfig.isNameCheckDisabled) {
            List<CameraInfo> cameraList = CameraManager.getInstance().getCameraList();
            for (CameraInfo camera : cameraList) {
                if (!camera.getSrcId().equalsIgnoreCase(srcId)
                        && camera.getName().equals(newName)) {
                    return true;
                }
            }
        }

        return false;
    }

    private final XmppCallback xmppListener = new XmppCallback() {

        @Override
        public void onResponse(String src, XmppMessage message, XmppResponse response) {
            // Responses for other devices, or with an empty source, are ignored.
            if (!"".equals(src) && srcId.equals(src)) {

                if (response.getResultCode() == 0) {
                    dismissProgress();

                    // A success for a different command/subcommand only closes the dialog and is
                    // otherwise ignored.
                    if (response.getCommand() != primaryType || response.getSubCommand() != fallbackType) {
                        return;
                    }

                    Logger.log("", "setup--receive: deviceName=" + deviceName);
                    Intent intent = new Intent("com.privarex.ipc.SetDeviceName");
                    intent.putExtra("com.privarex.ipc.src", src);
                    intent.putExtra("com.privarex.ipc.devicename", deviceName);
                    sendBroadcast(intent);
                    CameraInfo camera = CameraManager.getInstance().getCamera(src);
                    // The in-memory camera is renamed first and then persisted.
                    camera.setName(deviceName);

                    CameraDatabase.update(getContentResolver(), camera);

                    returnResult();
                    finish();
                } else {
                    Logger.log("", "setup--failed: response.getResultCode()=" + response.getResultCode());

                    // Retries once with 1793/1 only for a -1 result on the first try with 1824/2;
                    // any other failure shows the error toast.
                    if (response.getResultCode() == -1 && retryCount == 0 && primaryType == 1824
                            && fallbackType == 2) {
                        primaryType = 1793;
                        fallbackType = 1;
                        retryCount++;
                        dismissProgress();
                        sendRenameRequest(srcId, fallbackType, deviceName);
                    } else {
                        dismissProgress();
                        DeviceUtils.showToast(CameraSettingDeviceNameEditActivity.this,
                                getString(R.string.msg_18));
                    }
                }
            }

        }

    };

    /**
     * Purchase-service counterpart of xmppListener; it does not retry but also handles responses
     * that arrive after the activity has closed.
     */
    private final PurchaseCallback purchaseListener = new PurchaseCallback() {
        @Override
        public void onResult(final String src, final int type, final int subType,
                final Object data, final int response) {
            if (!"".equals(src) && srcId.equals(src)) {

                boolean needRefresh = false;

                // Without a progress dialog, sendRenameRequest has already finished the activity,
                // so a late success is saved through finishRename with the application context.
                if (isClosed() || isFinishing()) {
                    if (!AppConfig.showProgressDialog) {

                        if (response == 0 && type == primaryType && subType == fallbackType) {
                            needRefresh = true;
                        }

                        finishRename(src, needRefresh);
                    }
                    return;
                }

                if (response == 0) {

                    if (type != primaryType || subType != fallbackType) {
                        dismissProgress();
                        return;
                    }

                    Logger.log("", "setup--receive: deviceName=" + deviceName);
                    Intent intent = new Intent("com.privarex.ipc.SetDeviceName");
                    intent.putExtra("com.privarex.ipc.src", src);
                    intent.putExtra("com.privarex.ipc.devicename", deviceName);
                    sendBroadcast(intent);
                    CameraInfo camera = CameraManager.getInstance().getCamera(src);
                    camera.setName(deviceName);

                    CameraDatabase.update(getContentResolver(), camera);

                    returnResult();

                    // Gateway cameras also get their name updated through IOTDeviceManager on a
                    // background thread, using the source id with its first six characters dropped
                    // as the gateway id.
                    if (camera.getModel().contains("Gateway")) {
                        new BaseAsyncTask<Void, Void, IOTHttpResponse>() {

                            @Override
                            protected IOTHttpResponse doInBackground(Void... params) {
                                String gatewayId = src.substring(6);
                                return IOTDeviceManager.getInstance().updateGatewayName(gatewayId,
                                        deviceName);
                            }

                            @Override
                            protected void onPostExecute(IOTHttpResponse result) {
                                handleResponse(result);
                            }

                            protected void handleResponse(IOTHttpResponse result) {
                                // Only a success code "0" is logged; other codes are not acted on.
                                if (TextUtils.equals(result.getCode(), "0")) {
                                    Logger.log("CameraSettingDeviceNameEditActivity",
                                            "update gatewayName success");
                                }
                            }
                        }.execute();
                    }

                    finish();
                    dismissProgress();
                } else {
                    Logger.log("", "setup--failed: response.getResultCode()=" + response);
                    dismissProgress();
                    DeviceUtils.showToast(CameraSettingDeviceNameEditActivity.this,
                            getString(R.string.msg_18));
                }
            }
        }
    };

    /**
     * Hands the new name back to the caller with RESULT_OK; it does not finish the activity
     * itself.
     */
    final void returnResult() {
        Intent data = new Intent();
        data.setAction("com.privarex.ipc.ResultActionDeviceName");
        data.putExtra("com.privarex.ipc.devicename", deviceName);
        setResult(RESULT_OK, data);
    }

    /**
     * The parameter shadows the field of the same name, while the command comes from the
     * primaryType field, so callers pass the field to keep the pair consistent. A null or empty
     * source sends nothing.
     */
    final void sendRenameRequest(String src, int fallbackType, Object value) {
        if (src == null || "".equals(src)) {
            return;
        }

        if (AppConfig.showProgressDialog) {
            showProgress(null, getString(R.string.rename_device));
        } else {
            // With no progress dialog the activity sets its result and finishes right away, before
            // any response comes back.
            finishRename(src, false);
        }

        if (AppConfig.usePurchaseService) {
            PurchaseManager.sendCommand(src, primaryType, fallbackType, value,
                    purchaseListener);
        } else {
            XmppClient.send(src, new XmppRequest(primaryType, fallbackType, value),
                    xmppListener);
        }
    }

    /**
     * Uses the application context because it may run after the activity has finished; the result
     * is set and the activity finished whether or not a refresh happened.
     */
    private void finishRename(final String src, boolean needRefresh) {
        if (needRefresh) {
            Context context = IPCamApplication.getAppContext();
            Intent intent = new Intent("com.privarex.ipc.SetDeviceName");
            intent.putExtra("com.privarex.ipc.src", src);
            intent.putExtra("com.privarex.ipc.devicename", deviceName);
            context.sendBroadcast(intent);
            CameraInfo camera = CameraManager.getInstance().getCamera(src);
            camera.setName(deviceName);

            CameraDatabase.update(context.getContentResolver(), camera);
        }

        returnResult();
        finish();
    }

    private void showProgress(String title, String message) {
        progressDialog = ProgressDialog.show(this, title, message, true, true);

        progressDialog.setIndeterminateDrawable(getResources().getDrawable(
                R.drawable.loading_anim_large));
        // Overrides the cancelable flag passed to show(), so neither Back nor an outside touch
        // closes the dialog.
        progressDialog.setCancelable(false);
        progressDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Swallows the first Search key press so it cannot act while the rename is
                // pending.
                if (keyCode == KeyEvent.KEYCODE_SEARCH && event.getRepeatCount() == 0) {
                    return true;
                }
                return false;
            }
        });
    }

    final void dismissProgress() {
        if (progressDialog != null) {
            progressDialog.dismiss();
            // Clearing the field makes repeated calls harmless, which matters because callbacks
            // dismiss even when no dialog was shown.
            progressDialog = null;
        }
    }
}
