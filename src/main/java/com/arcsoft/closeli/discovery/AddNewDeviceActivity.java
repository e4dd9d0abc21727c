/*
 * Drives the screen where a user adds a camera by device ID and password, then waits for the
 * camera to come online before announcing it to the rest of the app. A click on the add button
 * starts AddFriendTask, or AddCloudDeviceTask once the device has asked for a new password.
 * Results come back as broadcasts to resultReceiver, which records them in shared boolean flags
 * and asks handleAddResult whether every required step succeeded. On success, waitForDeviceOnline
 * blocks a background thread on lock until p2pListener reports the device online or an add-camera
 * event arrives, then looks the device up and broadcasts an AddCamera intent. The flags are put
 * back to their start values before each request, because the steps report back one broadcast at a
 * time.
 */
package com.arcsoft.closeli.discovery;

import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.arcsoft.closeli.Logger;
import com.arcsoft.closeli.ResultCallback;
import com.arcsoft.closeli.events.CameraEvent;
import com.arcsoft.closeli.events.P2pManager;
import com.arcsoft.closeli.friend.AddFriendTask;
import com.arcsoft.closeli.purchase.PurchaseManager;
import com.arcsoft.closeli.setting.AddDeviceTask;
import com.arcsoft.closeli.utils.BaseActivity;
import com.arcsoft.closeli.utils.DeviceUtils;
import com.arcsoft.closeli.utils.PreferenceStore;
import com.arcsoft.esd.DeviceInfo;
import com.arcsoft.p2p.P2PWrapper;
import com.privarex.ipc.R;

import java.util.LinkedHashMap;

/**
 * The HONEYCOMB target lets the themed AlertDialog.Builder constructor compile; each dialog path
 * checks DeviceUtils.getSdkVersion() at run time and uses the plain builder below that level.
 */
@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class AddNewDeviceActivity extends BaseActivity {

	private final String logTag = "AddNewDeviceActivity";
    EditText deviceIdInput;
    EditText passwordInput;
    EditText confirmPasswordInput;
    View addButton;
    /**
     * IDs of devices already on the account, passed in by the caller under
     * com.privarex.ipc.DeviceIdList; a missing extra leaves this null, which isDeviceAlreadyAdded
     * treats as no known devices.
     */
    private String[] deviceIds;
    private String[] deviceNames;
    ProgressDialog progressDialog = null;
    private AlertDialog warningDialog;
    AlertDialog infoDialog;

    /**
     * Name reported by the AddFriend broadcast; waitForDeviceOnline receives it as the title and
     * puts it in the AddCamera broadcast only when the device list cannot be fetched.
     */
    String deviceName;
    /**
     * Set only after an AddFriend broadcast that does not ask for a new password; until then
     * handleAddResult returns false and reports nothing.
     */
    boolean addRequested = false;
    boolean friendAddResult = false;
    /**
     * The account and record steps each have a checked flag and a result flag. recordChecked and
     * recordResult start true and are put back to true before each request, so by default only the
     * account step has to report.
     */
    boolean accountChecked = false;
    boolean accountResult = false;
    boolean recordChecked = true;
    boolean recordResult = true;
    /**
     * Guards finish() and super.onBackPressed() so the close call is made at most once, whichever
     * of the click, back, title or background paths reaches it first.
     */
    boolean finishing = false;
    /**
     * True once the device has answered that a new password must be set. The screen then locks the
     * ID field and shows the confirm field, and the add button sends AddCloudDeviceTask instead of
     * AddFriendTask.
     */
    boolean needPassword = false;
    /**
     * deviceOnline and xmppReceived are the two wake-up conditions for waitForDeviceOnline;
     * p2pListener sets them while holding lock and then calls notifyAll.
     */
    boolean deviceOnline = false;
    boolean xmppReceived = false;
    Object lock = new Object();
    /**
     * Built on the thread that constructs the activity, which is the main thread, so Runnables
     * posted from the waiting thread run on the UI thread.
     */
    Handler handler = new Handler();

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
    	// The P2P listener is added before anything else so no online or add-camera event is
    	// missed; onDestroy removes it again.
    	P2pManager.addListener(p2pListener);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.add_new_device);
        // Either extra may be absent, which leaves that array null.
        deviceIds = this.getIntent().getStringArrayExtra("com.privarex.ipc.DeviceIdList");
        deviceNames = this.getIntent().getStringArrayExtra("com.privarex.ipc.DeviceNameList");
        initViews();
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.privarex.ipc.AddFriend");
        filter.addAction("com.privarex.ipc.SetRecordDevice");
        filter.addAction("com.privarex.ipc.SetAccountInfo");
        filter.addAction("com.privarex.ipc.SetDeviceInfo");
        // All four results of the add flow arrive as broadcasts; onDestroy unregisters the
        // receiver.
        registerReceiver(resultReceiver, filter);
    }
    
    @Override
    public void onResume()
    {
        super.onResume();
    }

    @Override
    public void onBackPressed()
    {
        DeviceUtils.hideKeyboard(getBaseContext(), deviceIdInput);
        // While the password-reset step is showing, back returns to the first step instead of
        // leaving. The ID field is re-enabled, both passwords are cleared, the confirm field is
        // hidden and the pending friend link is removed.
        if (needPassword) {
            needPassword = false;
            deviceIdInput.setEnabled(true);
            passwordInput.setText("");
            confirmPasswordInput.setText("");
            confirmPasswordInput.setVisibility(View.GONE);
            removeFriend();
        } else {
            if (!finishing) {
                finishing = true;
                super.onBackPressed();
            }
        }
    }

    @Override
    public void onDestroy()
    {
        // Dialogs are dismissed before the window goes away; warningDialog and infoDialog are also
        // cleared, while progressDialog is only dismissed.
        if (warningDialog != null) {
            warningDialog.dismiss();
            warningDialog = null;
        }

        if (infoDialog != null) {
            infoDialog.dismiss();
            infoDialog = null;
        }

        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        
        unregisterReceiver(resultReceiver);
        P2pManager.removeListener(p2pListener);
        super.onDestroy();
        
    }

    private void initViews()
    {
    	addButton = findViewById(R.id.add_new_camera_tv_add);
    	// Stays disabled until a text watcher below sees non-empty text.
    	addButton.setEnabled(false);
    	addButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v)
			{
		        final String deviceId = deviceIdInput.getText().toString();
		        final String password = passwordInput.getText().toString();
		        String reconfirmPassword = confirmPasswordInput.getText().toString();
		        // An empty ID or password stops the click with a toast and moves focus to the
		        // field at fault.
		        if (deviceId == null || deviceId.equalsIgnoreCase("")) {
		            DeviceUtils.showToast(getBaseContext(), getString(R.string.invalid_device_id));
		            deviceIdInput.requestFocus();
		            return;
		        }
		        if (password == null || password.equalsIgnoreCase("")) {
		            DeviceUtils.showToast(getBaseContext(), getString(R.string.invalid_password));
		            passwordInput.requestFocus();
		            return;
		        }
		        if (needPassword) {
		            if (reconfirmPassword == null || reconfirmPassword.equalsIgnoreCase("")) {
		                DeviceUtils.showToast(getBaseContext(), getString(R.string.invalid_password));
		                confirmPasswordInput.requestFocus();
		                return;
		            }
		        } else {
		            // On the first step, a device already linked to the account closes the screen
		            // instead of being added again; isDeviceAlreadyAdded matches on the last 12
		            // characters of the ID.
		            if (isDeviceAlreadyAdded(deviceId)) {
		                deviceIdInput.selectAll();
		                deviceIdInput.requestFocus();
		                passwordInput.setText("");
		                confirmPasswordInput.setText("");
		                if (!finishing) {
		                    finishing = true;
		                    finish();
		                }
		                return;
		            }
		        }
		        // Result flags go back to their start values so the broadcasts from this attempt
		        // are judged afresh.
		        addRequested = false;
		        friendAddResult = false;
		        accountChecked = false;
		        accountResult = false;
		        recordChecked = true;
		        recordResult = true;
		        deviceOnline = false;
		        if (AddNewDeviceActivity.this.needPassword) {
		            // The password-reset step sends the new password together with the account
		            // name and password stored in GeneralInfo, and only when both password fields
		            // match.
		            if (passwordInput.getText().toString().equals(confirmPasswordInput.getText().toString())){
		                PreferenceStore storage = PreferenceStore.open(getApplicationContext(), "GeneralInfo");
		                String username = storage.getString("com.privarex.ipc.username", "");
		                String passwordSetting = storage.getString("com.privarex.ipc.password", "");
		                showProgress(getResources().getString(R.string.connecting_message));
		                new com.arcsoft.closeli.setting.AddCloudDeviceTask(
		                        getBaseContext(),
		                        P2pManager.getWrapper(),
		                        P2pManager.toXmppName(deviceId),
		                        password,
		                        username,
		                        passwordSetting,
		                        "ArcSoftCloud",
		                        "0.0.0.0",
		                        10
		                    ).execute();
		            }else {
		                DeviceUtils.showToast(getBaseContext(), getString(R.string.invalidconfirmpassword));
		            }
		        }else{
		            // The first step asks the device to accept this account as a friend; the
		            // answer arrives as a com.privarex.ipc.AddFriend broadcast.
		            showProgress(getResources().getString(R.string.connecting_message));
		            new AddFriendTask(getBaseContext(), P2pManager.getWrapper(), deviceId, password).execute();
		        }
		        DeviceUtils.hideKeyboard(getBaseContext(), deviceIdInput);
		    }
		});
        deviceIdInput = (EditText) findViewById(R.id.add_new_device_etwc_device_id);
        deviceIdInput.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// The add button is enabled or disabled from the length of the field that just
				// changed.
				if (s.length() == 0)
					addButton.setEnabled(false);
				else
					addButton.setEnabled(true);
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {				
			}
			
			@Override
			public void afterTextChanged(Editable s) {				
			}
		});
        passwordInput = (EditText) findViewById(R.id.add_new_device_etwc_password);
        passwordInput.setTypeface(Typeface.DEFAULT);
        passwordInput.setTransformationMethod(new PasswordTransformationMethod());
        passwordInput.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Clearing the password also clears and disables the confirm field. Otherwise the
				// confirm text is cut to the password's length: a password of abc with a confirm
				// text of abcd leaves abc.
				String str = confirmPasswordInput.getText().toString();
				if (s.length() == 0) {
					addButton.setEnabled(false);
					confirmPasswordInput.setText("");
					confirmPasswordInput.setEnabled(false);
				} else {
					addButton.setEnabled(true);
					confirmPasswordInput.setEnabled(true);
					
					if (str.length() > s.length())
						str = str.substring(0, s.length());
					// setText here also fires the confirm field's own watcher, which sets the add
					// button from the confirm text's length.
					confirmPasswordInput.setText(str);
					// Moves the cursor to the end of the shortened text.
					confirmPasswordInput.setSelection(confirmPasswordInput.length());
				}				
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {				
			}
			
			@Override
			public void afterTextChanged(Editable s) {				
			}
		});
        confirmPasswordInput = (EditText) findViewById(R.id.add_new_device_etwc_confirm_password);
        confirmPasswordInput.setTypeface(Typeface.DEFAULT);
        confirmPasswordInput.setTransformationMethod(new PasswordTransformationMethod());
        confirmPasswordInput.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				if (s.length() == 0)
					addButton.setEnabled(false);
				else
					addButton.setEnabled(true);
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {				
			}
			
			@Override
			public void afterTextChanged(Editable s) {				
			}
		});
        // Tapping the title acts like the back key: it leaves the password-reset step if that step
        // is showing, otherwise it closes the screen once.
        View textView = findViewById(R.id.add_new_camera_tv_title);
        textView.setOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View view)
            {
                DeviceUtils.hideKeyboard(getBaseContext(), view);
                if (needPassword) {
                    needPassword = false;
                    deviceIdInput.setEnabled(true);
                    passwordInput.setText("");
                    confirmPasswordInput.setText("");
                    confirmPasswordInput.setVisibility(View.GONE);
                    removeFriend();
                } else {
                    if (!finishing) {
                        finishing = true;
                        finish();
                    }
                }
            }
        });
        TextView tips = (TextView)findViewById(R.id.add_new_device_tv_deviceid_tips);
        String text = getString(R.string.device_id) + ": XXXXXXX";
        tips.setText(text);
        tips = (TextView)findViewById(R.id.add_new_device_tv_pwd_tips);
        text = getString(R.string.password) + ": XXXXXXX";
        tips.setText(text);
    }

    /**
     * Used for the account and record broadcasts, which carry no error text, so a failed friend
     * step reached from here shows the default message.
     */
    final boolean checkAddResult() {
        return handleAddResult(null);
    }

    /**
     * Calls RemoveFriend on a new thread so the P2P call stays off the calling thread. The friend
     * name is the user ID, an underscore and the typed device ID as read when the thread runs; for
     * example, user u1 and ID ABC give u1_ABC. Exceptions are printed and ignored.
     */
    final void removeFriend() {
        Thread removeFriendThread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    P2PWrapper p2pWrapper = P2pManager.getWrapper();
                    String userId = P2pManager.getUserId();
                    String deviceId = userId + "_" + deviceIdInput.getText().toString();
                    Logger.log(logTag,
                    		String.format("AddNewDeviceActivity remove friend: %s, %s", deviceId,
                            p2pWrapper.RemoveFriend(deviceId, 3)));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        removeFriendThread.start();
    }

    /**
     * Returns true only when the friend step and both checks succeeded, which is the signal to
     * start waitForDeviceOnline. While a check is still outstanding it returns false and shows
     * nothing, so each later broadcast calls it again. For example, after a successful AddFriend
     * with NeedCheckAccount false, all four check flags are true and it returns true at once.
     */
    final boolean handleAddResult(String errorMessage) {
        if (addRequested) {
            if (friendAddResult) {
                if(accountChecked && recordChecked) {
                    // Once both checks are in, the friend link is removed whether they passed or
                    // failed.
                    removeFriend();
                    if (accountResult && recordResult) {
                        return true;
                    }

                    // An account failure is reported first; a record failure is shown only when
                    // the account step passed.
                    if (!accountResult) {
                        dismissProgress();
                        deviceIdInput.requestFocus();
                        Logger.log(logTag, "AddNewDeviceActivity SetAccountInfo failed!");
                        showErrorDialog(getResources().getString(R.string.add_device_failed));
                    }
                    else if(!recordResult) {
                        dismissProgress();
                        deviceIdInput.requestFocus();
                        Logger.log(logTag, "AddNewDeviceActivity SetRecordDevice failed!");
                        showErrorDialog(getResources().getString(R.string.add_device_failed));
                    }
                }
            } else {
                // The friend step failed: the device's own message is shown if the broadcast
                // carried one, and the friend link is removed.
                dismissProgress();
                deviceIdInput.requestFocus();
                Logger.log(logTag, "AddNewDeviceActivity AddFriend failed!");
                showErrorDialog(errorMessage == null ? getResources().getString(R.string.add_camera_failed) : errorMessage);
                removeFriend();
            }
        }
        return false;
    }

    /**
     * Runs on a background thread because the wait can last five minutes, and the result is handed
     * back through broadcasts and the UI handler.
     */
    final void waitForDeviceOnline(final String deviceId, final String title) {
        Thread onlineThread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // Wait up to five minutes for the online or XMPP notification.
                    synchronized (lock) {
                        // If either flag was already set when this thread took the lock, the wait
                        // is skipped. Otherwise the wait ends on notifyAll from p2pListener or
                        // after 300000 ms, and the list is fetched in either case.
                        if (!deviceOnline && !xmppReceived) {
                            Logger.log(logTag, "start waiting online or xmpp message");
                            lock.wait(300000);
                        }
                    }
                    // The device ID is matched without regard to case; the first match supplies
                    // the name, did, comment, service and status for the AddCamera broadcast.
                    LinkedHashMap<String, DeviceInfo> deviceList = PurchaseManager.getDeviceList(true);
                    if (deviceList != null) {
                        for (DeviceInfo deviceInfo : deviceList.values()) {
                            if (deviceInfo != null && deviceId.equalsIgnoreCase(deviceInfo.sDeviceID)) {
                                Intent intent = new Intent("com.privarex.ipc.AddCamera");
                                intent.putExtra("com.privarex.ipc.src", deviceInfo.sDeviceID);
                                intent.putExtra("com.privarex.ipc.Title", deviceInfo.sDeviceName);
                                intent.putExtra("com.privarex.ipc.did", deviceInfo.sDid);
                                intent.putExtra("com.privarex.ipc.feature", deviceInfo.sComment);
                                intent.putExtra("com.privarex.ipc.DvrServiceId", deviceInfo.iServiceID);
                                intent.putExtra("com.privarex.ipc.DvrServiceName", deviceInfo.sServiceName);
                                intent.putExtra("com.privarex.ipc.DvrStatus", deviceInfo.iStatus);
                                intent.putExtra("com.privarex.ipc.ConfigResult", true);
                                sendBroadcast(intent);
                                // The shared finishing flag avoids a second close if a UI path
                                // already closed the screen.
                                if (!finishing) {
                                    finishing = true;
                                    finish();
                                }
                                return;
                            }
                        }
                    } else {
                        // With no list at all, the device is still announced, carrying only its ID
                        // and the name from the AddFriend broadcast.
                        Intent intent = new Intent("com.privarex.ipc.AddCamera");
                        intent.putExtra("com.privarex.ipc.src", deviceId);
                        intent.putExtra("com.privarex.ipc.Title", title);
                        intent.putExtra("com.privarex.ipc.ConfigResult", true);
                        sendBroadcast(intent);
                        if (!finishing) {
                            finishing = true;
                            finish();
                        }
                        return;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Reached when the list holds no matching device or a step above threw; the
                // failure UI is posted to the main thread through handler.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        dismissProgress();
                        deviceIdInput.requestFocus();
                        showErrorDialog(getString(R.string.add_camera_failed));
                        removeFriend();
                    }
                });
        }
        }, "GetDeviceListFromPurchase");
        onlineThread.start();
    }

    /**
     * Callbacks from P2pManager; the two handled callbacks only set a flag and wake the waiting
     * thread, and onFailure and onEvent do nothing.
     */
    ResultCallback p2pListener = new ResultCallback() {

        @Override
        public void onResponse(CameraEvent event, Object response) {
            switch (event) {
                case AddNewCamera:
                    String deviceId = String.valueOf(response);
                    // Any non-empty ID counts; it is not compared with the device being added.
                    if (!TextUtils.isEmpty(deviceId)) {
                        Logger.log(logTag, "onAddNewCamera deviceId: " + deviceId);
                        synchronized(lock) {
                            xmppReceived = true;
                            Logger.log(logTag, "received xmpp message");
                            lock.notifyAll();
                        }
                    } else {
                        Logger.log(logTag, "onAddNewCamera invalid deviceId: " + deviceId);
                    }
                    break;
                default:
                    break;
            }
        }

        @Override
        public void onMessage(String message) {
            // An online message counts only if it equals this device's XMPP name and the derived
            // JID equals P2pManager.currentJid.
            String deviceId = P2pManager.toXmppName(deviceIdInput.getText().toString());
            if(!TextUtils.isEmpty(deviceId) && deviceId.equalsIgnoreCase(message)){
                synchronized(lock){
                    // Each literal \40 sequence in the JID becomes @ before the case-insensitive
                    // comparison.
                    String jid = P2pManager.toJid(deviceId).replace("\\40", "@");
                    if(P2pManager.currentJid != null && P2pManager.currentJid.equalsIgnoreCase(jid)){
                        deviceOnline = true;
                        Logger.log(logTag, "received online message");
                        lock.notifyAll();
                    }
                }
            }
        }

        @Override
        public void onFailure(String errorMessage) {
        }

		@Override
		public void onEvent(String deviceId, int eventType, Object response){}
    };

    /**
     * Receives the four result broadcasts registered in onCreate and moves the flow forward;
     * action names are compared without regard to case.
     */
    private BroadcastReceiver resultReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equalsIgnoreCase("com.privarex.ipc.AddFriend")) {
                needPassword = intent.getBooleanExtra("com.privarex.ipc.NeedSetPassword", false);
                friendAddResult = intent.getBooleanExtra("com.privarex.ipc.ConfigResult", false);
                deviceName = intent.getStringExtra("com.privarex.ipc.devicename");
                String errorMessage = intent.getStringExtra("com.privarex.ipc.ConfigMessage");
                // NeedCheckAccount defaults to true. When it is false, the account step counts as
                // passed and the device as already online, so the later wait is skipped.
                if (!intent.getBooleanExtra("com.privarex.ipc.NeedCheckAccount", true)) {
                    accountChecked = true;
                    accountResult = true;
                    deviceOnline = true;
                }
                // The device wants a new password: switch to the reset step and return without
                // setting addRequested, so nothing more happens until the user submits again.
                if (needPassword) {
                    deviceIdInput.setEnabled(false);
                    confirmPasswordInput.setVisibility(View.VISIBLE);
                    showErrorDialog(errorMessage == null ? getResources().getString(R.string.add_camera_failed) : errorMessage);
                    dismissProgress();
                    return;
                }
                addRequested = true;
                if (handleAddResult(errorMessage)) {
                	// Get device ID.
                    String camera_id = intent.getStringExtra("com.privarex.ipc.src");
                    waitForDeviceOnline(camera_id, deviceName);
                }
            } else if (action.equalsIgnoreCase("com.privarex.ipc.SetRecordDevice")) {
                // Each check broadcast records its pair of flags and then re-evaluates through
                // checkAddResult.
                recordChecked = true;
                recordResult = intent.getBooleanExtra("com.privarex.ipc.ConfigResult", false);
                if (checkAddResult()) {
                    // Get device ID.
                    String camera_id = intent.getStringExtra("com.privarex.ipc.src");
                    waitForDeviceOnline(camera_id, deviceName);
                }
            } else if (action.equalsIgnoreCase("com.privarex.ipc.SetAccountInfo")) {
                accountChecked = true;
                accountResult = intent.getBooleanExtra("com.privarex.ipc.ConfigResult", false);
                if (checkAddResult()) {
                    // Get device ID.
                    String camera_id = intent.getStringExtra("com.privarex.ipc.src");
                    waitForDeviceOnline(camera_id, deviceName);
                }
            } else if (action.equalsIgnoreCase("com.privarex.ipc.SetDeviceInfo")) {
                // The device-info answer ends the exchange: the progress dialog closes and the
                // friend link is removed before success or failure is handled.
                dismissProgress();
                removeFriend();
                boolean result = intent.getBooleanExtra("com.privarex.ipc.ConfigResult", false);
                if (result) {
                    // Get device ID.
                    String camera_id = intent.getStringExtra("com.privarex.ipc.src");
                    waitForDeviceOnline(camera_id, deviceName);
                } else {
                    // Below HONEYCOMB the plain builder is used; the other branch differs only in
                    // the light holo theme.
                    if (DeviceUtils.getSdkVersion() < Build.VERSION_CODES.HONEYCOMB) {
                        infoDialog = new AlertDialog.Builder(AddNewDeviceActivity.this)
                        .setTitle(getResources().getString(R.string.info_title))
                        .setMessage(getResources().getString(R.string.add_device_failed))
                        .setPositiveButton(getResources().getString(R.string.try_again), new DialogInterface.OnClickListener() {

                            public void onClick(DialogInterface dialog, int whichButton) {
                            	dialog.dismiss();
                                // Try again resets the result flags and resends only in the
                                // password-reset step, through AddDeviceTask, when both password
                                // fields match; otherwise it only hides the keyboard.
                                final String deviceId = deviceIdInput.getText().toString();
                                final String password = passwordInput.getText().toString();
                                addRequested = false;
                                friendAddResult = false;
                                accountChecked = false;
                                accountResult = false;
                                recordChecked = true;
                                recordResult = true;
                                if (AddNewDeviceActivity.this.needPassword) {
                                    if (passwordInput.getText().toString().equals(confirmPasswordInput.getText().toString())){
                                        showProgress(getResources().getString(R.string.connecting_message));
                                        new AddDeviceTask(getBaseContext(), P2pManager.getWrapper(), P2pManager.toXmppName(deviceId), password).execute();
                                    } else {
                                        DeviceUtils.showToast(getBaseContext(), getString(R.string.invalidconfirmpassword));
                                    }
                                }
                                DeviceUtils.hideKeyboard(getBaseContext(), deviceIdInput);
                            }
                        })
                        .setNegativeButton(getResources().getString(R.string.btn_cancel), new DialogInterface.OnClickListener()
                        {

                            public void onClick(DialogInterface dialog, int whichButton)
                            {
                            	dialog.dismiss();
                            	// Cancel closes the screen directly, without setting the finishing
                            	// flag.
                            	finish();
                            }
                        })
                        .create();
                        infoDialog.show();
                    } else {
                        infoDialog = new AlertDialog.Builder(AddNewDeviceActivity.this, AlertDialog.THEME_HOLO_LIGHT)
                        .setTitle(getResources().getString(R.string.info_title))
                        .setMessage(getResources().getString(R.string.add_device_failed))
                        .setPositiveButton(getResources().getString(R.string.try_again), new DialogInterface.OnClickListener()
                        {

                            public void onClick(DialogInterface dialog, int whichButton)
                            {
                            	dialog.dismiss();
                                final String deviceId = deviceIdInput.getText().toString();
                                final String password = passwordInput.getText().toString();
                                addRequested = false;
                                friendAddResult = false;
                                accountChecked = false;
                                accountResult = false;
                                recordChecked = true;
                                recordResult = true;
                                if (AddNewDeviceActivity.this.needPassword) {
                                    if (passwordInput.getText().toString().equals(confirmPasswordInput.getText().toString())){
                                        showProgress(getResources().getString(R.string.connecting_message));
                                        new AddDeviceTask(getBaseContext(), P2pManager.getWrapper(), P2pManager.toXmppName(deviceId), password).execute();
                                    } else {
                                        DeviceUtils.showToast(getBaseContext(), getString(R.string.invalidconfirmpassword));
                                    }
                                }
                                DeviceUtils.hideKeyboard(getBaseContext(), deviceIdInput);
                            }
                        })
                        .setNegativeButton(getResources().getString(R.string.btn_cancel), new DialogInterface.OnClickListener()
                        {

                            public void onClick(DialogInterface dialog, int whichButton)
                            {
                            	dialog.dismiss();
                            	finish();
                            }
                        })
                        .create();
                        infoDialog.show();
                    }
                }
            }
        }
    };

    /**
     * Returns true only if the ID's last 12 characters appear, ignoring case, both in some ID from
     * the caller and in some key of P2pManager.friendIds. For example, xx0123456789AB yields
     * 0123456789AB, which must be found in both. IDs shorter than 12 characters, a null list or a
     * null friend map give false.
     */
    final boolean isDeviceAlreadyAdded(String deviceId) {
        if (deviceIds != null && deviceId != null && deviceId.length() >= 12) {
            String deviceIdEnd = deviceId.substring(deviceId.length() - 12);
            for (String id : deviceIds) {
                if (id.toLowerCase().contains(deviceIdEnd.toLowerCase())) {
                    if (P2pManager.friendIds != null) {
                        for (String jid : P2pManager.friendIds.keySet()) {
                            if (jid.toLowerCase().contains(deviceIdEnd.toLowerCase())) {
                                return true;
                            }
                        }
                    }
                }
            }
        }
        return false;
    }

    /**
     * Always builds on the UI thread, so it can be called from any thread. The dialog is created
     * cancelable and then set non-cancelable, so back cannot close it.
     */
    final void showProgress(final String message) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                progressDialog = ProgressDialog.show(AddNewDeviceActivity.this, null, message, true, true);
                progressDialog.setIndeterminateDrawable(getResources().getDrawable(R.drawable.loading_anim_large));
                progressDialog.setCancelable(false);
            }
        });
    }

    /**
     * The null check runs on the calling thread and the dismissal later on the UI thread, where
     * the field is also cleared so the next showProgress starts fresh.
     */
    final void dismissProgress() {
        if (progressDialog != null) {
            runOnUiThread(new Runnable()
            {
                public void run()
                {
                    progressDialog.dismiss();
                    progressDialog = null;
                }
            });
        }
    }

    /**
     * Stores the dialog in warningDialog so onDestroy can dismiss it; because it is not
     * cancelable, only its OK button closes it.
     */
    final void showErrorDialog(String message) {
        if (DeviceUtils.getSdkVersion() < Build.VERSION_CODES.HONEYCOMB) {
            warningDialog = new AlertDialog.Builder(AddNewDeviceActivity.this)
            .setTitle(getResources().getString(R.string.warning))
            .setMessage(message)
            .setPositiveButton(getResources().getString(R.string.btn_ok), new DialogInterface.OnClickListener()
            {

                public void onClick(DialogInterface dialog, int whichButton)
                {
                    dialog.dismiss();
                }
            })
            .create();
            warningDialog.setCancelable(false);
            warningDialog.show();
        } else {
            warningDialog = new AlertDialog.Builder(AddNewDeviceActivity.this, AlertDialog.THEME_HOLO_LIGHT)
            .setTitle(getResources().getString(R.string.warning))
            .setMessage(message)
            .setPositiveButton(getResources().getString(R.string.btn_ok), new DialogInterface.OnClickListener()
            {

                public void onClick(DialogInterface dialog, int whichButton)
                {
                    dialog.dismiss();
                }
            })
            .create();
            warningDialog.setCancelable(false);
            warningDialog.show();
        }
    }
}
