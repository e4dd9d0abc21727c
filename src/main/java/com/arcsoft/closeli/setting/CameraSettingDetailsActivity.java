/*
 * Shows one camera's details (name, time zone, Wi-Fi network, anti-flicker, firmware versions,
 * device id, MAC address) and lets the user change some of them. The camera is looked up by the
 * src extra, and the editable details arrive as a Parcelable extra that setResultIntent hands back
 * to the caller when the screen closes. Edits come back from child screens through
 * onActivityResult, or from the anti-flicker dialogs, and are kept as pending values. sendRequest
 * then sends them, and either purchaseListener or xmppListener copies a pending value into the
 * model only once the camera accepts it. Connection and firmware listeners are added in onCreate
 * and removed in onDestroy; they switch rows on or off and refresh the version rows.
 */
package com.arcsoft.closeli.setting;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.ClipboardManager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;

import com.arcsoft.closeli.AppConfig;
import com.arcsoft.closeli.ProductType;
import com.arcsoft.closeli.ResultCallback;
import com.arcsoft.closeli.camera.CameraManager;
import com.arcsoft.closeli.data.CameraBrief;
import com.arcsoft.closeli.data.CameraInfo;
import com.arcsoft.closeli.data.CameraUpdateInfo;
import com.arcsoft.closeli.discovery.DeviceSetupActivity;
import com.arcsoft.closeli.events.CameraEvent;
import com.arcsoft.closeli.events.P2pManager;
import com.arcsoft.closeli.purchase.PurchaseCallback;
import com.arcsoft.closeli.purchase.PurchaseManager;
import com.arcsoft.closeli.utils.BaseActivity;
import com.arcsoft.closeli.utils.DeviceUtils;
import com.arcsoft.closeli.utils.DialogBuilder;
import com.arcsoft.closeli.utils.PreferenceStore;
import com.arcsoft.closeli.utils.TimeZoneUtils;
import com.arcsoft.closeli.widget.SettingItemView;
import com.arcsoft.closeli.xmpp.XmppCallback;
import com.arcsoft.closeli.xmpp.XmppClient;
import com.arcsoft.closeli.xmpp.XmppMessage;
import com.arcsoft.closeli.xmpp.XmppRequest;
import com.arcsoft.closeli.xmpp.XmppResponse;
import com.privarex.ipc.R;

/**
 * Editable rows depend on three things together: the connection state from P2pManager, whether
 * cameraDetailsInfo exists, and cameraInfo.canEdit(); setViewsEnabled combines them.
 */
public class CameraSettingDetailsActivity extends BaseActivity {
    /**
     * Live camera object from CameraManager, looked up once in onCreate; a confirmed rename is
     * written into it directly.
     */
    CameraInfo cameraInfo;
    /**
     * May be null when the caller passed no details extra; most rows check for null. A confirmed
     * change mutates it, and setResultIntent returns it.
     */
    CameraSettingDetailsInfo cameraDetailsInfo;
    SettingItemView deviceNameView;
    SettingItemView timeZoneView;
    private SettingItemView wifiNetworkView;
    SettingItemView antiFlickerView;
    SettingItemView updateView;
    private SettingItemView macAddrView;
    private ProgressDialog progressDialog;
    /**
     * Pending values: each one holds the value last sent, until the reply arrives and it is copied
     * into cameraInfo or cameraDetailsInfo. A second request sent before that reply overwrites it.
     */
    String newDeviceName;
    String newTimeZone;
    /**
     * Set only by showAntiFlickerDialog, to 60 or 50.
     */
    int newAntiFlicker;
    /**
     * Shared by the anti-flicker, restart and update dialogs; showAntiFlickerDialog and
     * showRestartDialog dismiss whatever it holds before replacing it.
     */
    AlertDialog dialog;
    /**
     * Kept apart from dialog so the Wi-Fi tips dialog is tracked on its own.
     */
    AlertDialog wifiDialog;
    /**
     * Created during activity construction, so it handles messages on the main thread: what 1
     * means the camera answered, what 2 means the connection failed.
     */
    Handler handler = new Handler() {
        public void handleMessage(final Message msg) {
            switch (msg.what) {
                case 1: {
                    // Any message from this camera counts as reachable, so the editable rows are
                    // re-enabled subject to the other checks in setViewsEnabled.
                    setViewsEnabled(true);
                    break;
                }
                case 2: {
                    // A setting request cannot finish once the connection is lost, so its progress
                    // dialog is closed before the toast is shown.
                    dismissProgress();
                    DeviceUtils.showToast(CameraSettingDetailsActivity.this, R.string.lost_connection);
                    setViewsEnabled(false);
                    break;
                }
            }
        }
    };

    /**
     * Connection listener registered with P2pManager in onCreate. IDs are compared without regard
     * to case, so "ABC" matches "abc".
     */
    private ResultCallback cameraListener = new ResultCallback() {
        @Override
        public void onMessage(String cameraId) {
            if (cameraId.equalsIgnoreCase(cameraInfo.getSrcId())) {
                // Only events for this camera are posted; the views are changed later by handler,
                // not inside this callback.
                handler.sendEmptyMessage(1);
            }
        }

        @Override
        public void onFailure(String cameraId) {
            if (cameraId.equalsIgnoreCase(cameraInfo.getSrcId())) {
                handler.sendEmptyMessage(2);
            }
        }

        @Override
        public void onEvent(String cameraId, int eventId, Object data) {
        }

        @Override
        public void onResponse(CameraEvent event, Object data) {
            // Status messages update the camera's device status and switch the rows directly,
            // without going through handler.
            if (event == CameraEvent.CameraMessage && data instanceof XmppMessage) {
                XmppMessage message = (XmppMessage) data;
                // 1816: camera status message
                if (message.getMessageType() == 1816) {
                    XmppRequest request = (XmppRequest) data;
                    if (cameraInfo.getSrcId().equalsIgnoreCase(request
                            .getSrcId())) {
                        // The value goes through String.valueOf before parsing, so any object
                        // whose text is an integer works, e.g. Integer 3 becomes "3" and then 3;
                        // text that is not numeric makes parseInt throw NumberFormatException.
                        final int status = Integer
                                .parseInt( String.valueOf( request.getValue()));
                        // A status of -1 is ignored: the stored status and the row states stay as
                        // they were.
                        if (status != -1) {
                            cameraInfo.setDeviceStatus(status);
                            // Row enabling follows P2pManager's online state for this camera, not
                            // the status number just stored.
                            setViewsEnabled(P2pManager.isOnline(cameraInfo.getSrcId()));
                        }
                    }
                }
            }
        }
    };

    /**
     * Mirrors purchaseListener exactly. sendRequest uses one or the other depending on
     * AppConfig.usePurchaseService, so a change to one must be copied to the other.
     */
    private XmppCallback xmppListener = new XmppCallback() {
        // Handles setting replies when AppConfig.usePurchaseService is false. The reply is matched
        // on camera id and then command, and a result code of 0 means the camera accepted the
        // value.
        @Override
        public void onResponse(String cameraId, XmppMessage message,
                             XmppResponse response) {
            if (cameraInfo.getSrcId().equalsIgnoreCase(cameraId)) {
                // 1793: camera setting command
                if (response.getCommand() == 1793) {
                    // The progress dialog is closed for every setting reply of this camera,
                    // whether it succeeded or failed.
                    dismissProgress();
                    if (response.getResultCode() == 0) {
                        // 1 = device name, 18 = time zone, 36 = anti-flicker
                        if (response.getSubCommand() == 1) {
                            // The name is committed only now, so the row keeps showing the old
                            // name until the camera confirms.
                            cameraInfo.setName(newDeviceName);
                            deviceNameView.setSubtitleText(cameraInfo.getName());
                            // Tells other screens about the new name, keyed by the camera's src
                            // id.
                            Intent broadCast = new Intent(
                                    "com.privarex.ipc.SetDeviceName");
                            broadCast.putExtra("com.privarex.ipc.src",
                                    cameraInfo.getSrcId());
                            broadCast.putExtra("com.privarex.ipc.devicename",
                                    cameraInfo.getName());
                            sendBroadcast(broadCast);
                        } else if (response.getSubCommand() == 18) {
                            cameraDetailsInfo.setTimeZone(newTimeZone);
                            // The subtitle shows TimeZoneUtils' display name, not the raw time
                            // zone string.
                            timeZoneView.setSubtitleText(TimeZoneUtils. getDisplayName(CameraSettingDetailsActivity.this, newTimeZone));
                            Intent broadCast = new Intent(
                                    "com.privarex.ipc.SetDeviceTimeZone");
                            broadCast.putExtra("com.privarex.ipc.src",
                                    cameraInfo.getSrcId());
                            broadCast.putExtra("com.privarex.ipc.timezone", newTimeZone);
                            sendBroadcast(broadCast);
                        } else if (response.getSubCommand() == 36) {
                            // Stays empty if the value is neither 60 nor 50; the dialog only ever
                            // produces one of those two.
                            String flicker = "";
                            if (newAntiFlicker == 60) {
                                flicker = getString(R.string.setting_anti_flicker_60hz);
                            } else if (newAntiFlicker == 50) {
                                flicker = getString(R.string.setting_anti_flicker_50hz);
                            }
                            cameraDetailsInfo.setAntiFlicker(newAntiFlicker);
                            antiFlickerView.setSubtitleText(flicker);
                        }
                    } else {
                        // On a non-zero result the pending value is not committed, so the model
                        // and subtitle keep the previous setting.
                        DeviceUtils.showToast(CameraSettingDetailsActivity.this, R.string.setting_failed);
                    }
                }
            }
        }
    };

    /**
     * Same commit steps as xmppListener, but command, subCommand and result arrive as separate
     * arguments and data is not read; the committed value comes from the pending fields.
     */
    private final PurchaseCallback purchaseListener = new PurchaseCallback() {
        @Override
        public void onResult(String src, int command, int subCommand, Object data, int result) {
            if (cameraInfo.getSrcId().equalsIgnoreCase(src)) {
                // 1793: camera setting command
                if (command == 1793) {
                    // Closes the dialog opened by sendRequest, for success and for failure alike.
                    dismissProgress();
                    if (result == 0) {
                        // 1 = device name, 18 = time zone, 36 = anti-flicker
                        if (subCommand == 1) {
                            cameraInfo.setName(newDeviceName);
                            deviceNameView.setSubtitleText(cameraInfo.getName());
                            Intent broadCast = new Intent(
                                    "com.privarex.ipc.SetDeviceName");
                            broadCast.putExtra("com.privarex.ipc.src",
                                    cameraInfo.getSrcId());
                            broadCast.putExtra("com.privarex.ipc.devicename",
                                    cameraInfo.getName());
                            sendBroadcast(broadCast);
                        } else if (subCommand == 18) {
                            cameraDetailsInfo.setTimeZone(newTimeZone);
                            timeZoneView.setSubtitleText(TimeZoneUtils. getDisplayName(CameraSettingDetailsActivity.this, newTimeZone));
                            Intent broadCast = new Intent(
                                    "com.privarex.ipc.SetDeviceTimeZone");
                            broadCast.putExtra("com.privarex.ipc.src",
                                    cameraInfo.getSrcId());
                            broadCast.putExtra("com.privarex.ipc.timezone", newTimeZone);
                            sendBroadcast(broadCast);
                        } else if (subCommand == 36) {
                            String flicker = "";
                            if (newAntiFlicker == 60) {
                                flicker = getString(R.string.setting_anti_flicker_60hz);
                            } else if (newAntiFlicker == 50) {
                                flicker = getString(R.string.setting_anti_flicker_50hz);
                            }
                            cameraDetailsInfo.setAntiFlicker(newAntiFlicker);
                            antiFlickerView.setSubtitleText(flicker);
                        }
                    } else {
                        // Failure leaves the pending value uncommitted.
                        DeviceUtils.showToast(CameraSettingDetailsActivity.this, R.string.setting_failed);
                    }
                }
            }
        }

    };

   /**
    * Only firmware changes of this camera affect this screen (resolution and Wi-Fi name are not
    * camera events). All other notifications are ignored.
    */
   private CameraBrief cameraInfoListener = new CameraBrief() {
        @Override
        public void onCameraChanged(CameraInfo camera, int event, Object data) {
            // Firmware events for other cameras, and other event types for this camera, fall
            // through without any effect.
            if (event == CameraBrief.EVENT_FIRMWARE && cameraInfo.getSrcId().equalsIgnoreCase(camera.getSrcId())) {
                // The view refresh is posted to the UI thread because this callback's thread is
                // not fixed here.
                runOnUiThread(new UpdateViewCoreWhenDataChanged());
            }
        }
    };
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Phones are held in sensor landscape, tablets in portrait.
        if (!DeviceUtils.isTablet( this)){
        	setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);	
        }else{
        	setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        
        setContentView(R.layout.camera_setting_details);
        // Each listener added here has a matching removal in onDestroy; keep the two paired.
        P2pManager.addListener(cameraListener);
        // The result is used without a null check, so the src extra must name a camera that
        // CameraManager knows.
        cameraInfo = CameraManager.getInstance().getCamera(getIntent().getStringExtra("com.privarex.ipc.src"));
        cameraInfo.addListener(cameraInfoListener);
        // Null when the extra is missing; initViews and setViewsEnabled both allow for that.
        cameraDetailsInfo = getIntent().getParcelableExtra( "com.privarex.ipc.ResultActionCameraDetals");

        // Must run after cameraInfo and cameraDetailsInfo are set, because it reads both.
        initViews();
    }

    private void initViews() {
        findViewById(R.id.camera_details_tv_title)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A tap on the title does what the back key does: it returns the details
                        // and closes the screen.
                        setResultIntent();
                        finish();
                    }
                });

        // header
        deviceNameView=(SettingItemView)findViewById( R.id.camera_details_siv_device_name);
        deviceNameView.setSubtitleText( cameraInfo.getName());
        deviceNameView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(CameraSettingDetailsActivity.this, CameraSettingDeviceNameEditActivity.class);
                intent.putExtra("com.privarex.ipc.src", cameraInfo.getSrcId());
                intent.putExtra("com.privarex.ipc.devicename", cameraInfo.getName());
                // Every child screen uses request code 0; onActivityResult tells the results apart
                // by the intent action.
                startActivityForResult(intent, 0);
            }
        });

        //timezone
        timeZoneView = (SettingItemView) findViewById( R.id.camera_details_siv_time_zone);
        // Without details, the time zone row gets no click listener and is disabled.
        if (cameraDetailsInfo != null) {
        	timeZoneView.setSubtitleText(TimeZoneUtils. getDisplayName(this, cameraDetailsInfo.getTimeZone()));
        	timeZoneView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(CameraSettingDetailsActivity.this, CameraSettingTimezoneEditActivity.class);
					intent.putExtra("com.privarex.ipc.src", cameraInfo.getSrcId());
					intent.putExtra("com.privarex.ipc.timezone", cameraDetailsInfo.getTimeZone());
					startActivityForResult(intent, 0);
				}
        	});
        } else {
        	timeZoneView.setEnabled( false);
        }
        if (!AppConfig.showTimeZone) {
        	timeZoneView.setVisibility(View.GONE);
        }

        //wifi network
        wifiNetworkView=(SettingItemView)findViewById( R.id.camera_details_siv_wifi_network);
        // The Wi-Fi row is hidden when the app has Wi-Fi support off, when the product is NiTVCam,
        // or when the camera cannot change Wi-Fi; wifiNetworkView is still assigned so
        // setViewsEnabled can use it.
        if (!AppConfig.supportsWifi || (AppConfig.productType==ProductType.NiTVCam) || !cameraInfo.supportsWifiChange()) {
        	findViewById(R.id.camera_details_siv_wifi_network).setVisibility(View.GONE);
        } else {
        	if (cameraDetailsInfo != null) {
            	wifiNetworkView.setSubtitleText(cameraDetailsInfo.getWifiNetworkName());
            }
            wifiNetworkView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// When the camera is offline or shared it cannot be reached for a normal
					// change. Product type 3 then reopens the device setup flow; other products
					// get the tips dialog.
					if(!P2pManager.isOnline(cameraInfo.getSrcId())  || cameraInfo.isSharedCamera()) {	
                		 if (AppConfig.supportsWifi&& AppConfig.productType.getType() == 3) {
                         	Intent intent = new Intent();
     						intent.setClass(CameraSettingDetailsActivity.this, DeviceSetupActivity.class);
                             // Stored account values are read from the "GeneralInfo" preferences,
                             // with empty strings as defaults, and passed on to the setup screen.
                             PreferenceStore preference = PreferenceStore.getInstance(getApplicationContext(), "GeneralInfo");
     					    String username = preference.getString( "com.privarex.ipc.username", "");
     				        String unifiedID = preference.getString("com.privarex.ipc.unifiedID", "");
     				        String password = preference.getString( "com.privarex.ipc.password", "");
     				        String cloudToken = preference.getString( "com.privarex.ipc.cloudtoken", "");
     					    intent.putExtra("com.privarex.ipc.username", username);
     					    intent.putExtra("com.privarex.ipc.password", password);
     						intent.putExtra("com.privarex.ipc.src", cameraInfo.getSrcId());
     						intent.putExtra("com.privarex.ipc.cloudtoken", cloudToken);
     						intent.putExtra("com.privarex.ipc.unifiedID", unifiedID);
                             // Marks this setup run as reconfiguring an existing camera rather
                             // than adding one.
                             intent.putExtra("com.privarex.ipc.qrcodeisforaddcamera", false);
                             intent.putExtra("com.privarex.ipc.AddHeMuCameraType", cameraInfo.getCameraType());
							startActivityForResult(intent, 0);
                             // Returning here skips the tips dialog below.
                             return;
						}
                		 showWifiChangeDialog();
                	} else {
						// An online, owned camera goes to ChangeWifiActivity; its result arrives
						// with the ResultActionWifiNetwork action.
						Intent intent = new Intent(CameraSettingDetailsActivity.this, ChangeWifiActivity.class);
						intent.putExtra("com.privarex.ipc.src", cameraInfo.getSrcId());
						startActivityForResult(intent, 0);
					}
				}
			});
        }

        //anti flicker
        antiFlickerView=(SettingItemView)findViewById( R.id.camera_details_siv_anti_flicker);
        if (cameraDetailsInfo != null) {
        	// The first text is the raw number plus "HZ", e.g. 50 gives "50HZ"; after a confirmed
        	// change the subtitle uses the string resources instead.
        	antiFlickerView.setSubtitleText( cameraDetailsInfo.getAntiFlicker()+"HZ");
        }
        antiFlickerView.setOnClickListener(new View.OnClickListener() {
        	public void onClick(View v) {
        		if(P2pManager.isOnline(cameraInfo.getSrcId())){
        			showAntiFlickerDialog();
        		} else {
        			DeviceUtils.showToast(CameraSettingDetailsActivity.this,  getString(R.string.camera_turned_off));
        		}
        	}
        });
        // With null details the row stays visible, as long as AppConfig.showAntiFlicker is on.
        if (!AppConfig.showAntiFlicker || (cameraDetailsInfo != null && !cameraDetailsInfo.hasAntiFlicker())) {
            antiFlickerView.setVisibility(View.GONE);
        }

        //update info
        CameraUpdateInfo updateInfo = cameraInfo.getUpdateInfo();
        // With no update info, the version rows keep their layout text until
        // UpdateViewCoreWhenDataChanged fills them.
        if (updateInfo != null) {
            ((SettingItemView) findViewById(R.id.camera_details_siv_firmware))
                    .setSubtitleText(updateInfo.getFirmwareVersion());
            ((SettingItemView) findViewById(R.id.camera_details_siv_embedded_app))
                    .setSubtitleText(updateInfo.getEmbeddedAppVersion());
        }
        //update block
        if (!AppConfig.supportsUpdate || AppConfig.productType==ProductType.PrivarexSMB) {
            // When the version block is hidden, updateView stays null; the refresh runnable checks
            // for that.
            findViewById(R.id.camera_details_ll_camera_version_block).setVisibility(View.GONE);
        } else {
        	updateView= (SettingItemView) findViewById(R.id.camera_details_siv_update);
			updateView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
			        if (P2pManager.isOnline(cameraInfo.getSrcId())) {
			            // The update itself is started by a broadcast, and this screen then
			            // closes.
			            Intent broadCast = new Intent("com.privarex.ipc.UpdateCameraFirmware");
			            broadCast.putExtra("com.privarex.ipc.src", cameraInfo.getSrcId());
			            sendBroadcast(broadCast);
			            finish();
			        } else {
			            DeviceUtils.showToast(CameraSettingDetailsActivity.this,
			                    getString(R.string.lost_connection));
			        }
				}
			});
			// The update row shows only when all three hold: new firmware exists, the camera is
			// online, and it can be edited. Firmware present but offline gives false, so the row
			// is hidden.
			boolean showUpdate = cameraInfo.hasNewFirmware();
            showUpdate = showUpdate && P2pManager.isOnline(cameraInfo.getSrcId());
            showUpdate = showUpdate && cameraInfo.canEdit();
            updateView.setVisibility(showUpdate ? View.VISIBLE : View.GONE); 
        }
        // info
        ((SettingItemView) findViewById(R.id.camera_details_siv_device_id))
                .setSubtitleText(cameraInfo.getDeviceId());
        macAddrView=(SettingItemView)findViewById( R.id.camera_details_siv_mac_addr);
        // Shows blank when there are no details; the long-press below copies the same text.
        macAddrView.setSubtitleText(cameraDetailsInfo != null ? cameraDetailsInfo.macAddress : "");
        if(AppConfig.supportsMacCopy){
    		macAddrView.setOnLongClickListener(new View.OnLongClickListener() {
    			public boolean onLongClick(View view) {
    				ClipboardManager clip=(ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
    				clip.setText(cameraDetailsInfo != null ? cameraDetailsInfo.macAddress : "");
    				DeviceUtils. showToast(CameraSettingDetailsActivity.this, 
    						CameraSettingDetailsActivity.this.getResources().getString(R.string.copy_macaddress_success));
    				// Returning false leaves the long click unconsumed.
    				return false;
    			}
    		});
    	}
        // Like anti-flicker, the device id row hides only when the config flag is off or the
        // details exist and deny support.
        if (!AppConfig.showDeviceId || (cameraDetailsInfo != null && !cameraDetailsInfo.hasDeviceId())) {
            findViewById(R.id.camera_details_siv_device_id).setVisibility(
                    View.GONE);
        }
        // Sets the starting row state from the current connection; the listeners update it later.
        boolean isOnline = P2pManager.isOnline(cameraInfo.getSrcId());
        setViewsEnabled(isOnline);
    }

    @Override
    public void onDestroy() {
        // Removes the two listeners added in onCreate, so they do not outlive the screen.
        P2pManager.removeListener(cameraListener);
        cameraInfo.removeListener(cameraInfoListener);
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only OK results that carry data are used; the action string picks the setting.
        if (requestCode == 0 && resultCode == RESULT_OK && data != null) {
            String action = data.getAction();
            if ("com.privarex.ipc.ResultActionDeviceName".equalsIgnoreCase(action)) {
                String devicename = data.getStringExtra("com.privarex.ipc.devicename");
                // An empty name sends nothing, so the current name stays.
                if (!TextUtils.isEmpty(devicename)) {
                    newDeviceName = devicename;
                    // Only the pending value is stored here; the listener commits it once the
                    // camera confirms.
                    sendRequest(1, newDeviceName);
                }
            } else if ("com.privarex.ipc.ResultActionTimezone".equalsIgnoreCase(action)) {
                String timezone = data.getStringExtra("com.privarex.ipc.timezone");
                if (!TextUtils.isEmpty(timezone)) {
                    newTimeZone = timezone;
                    sendRequest(18, newTimeZone);
                }
            } else if ("com.privarex.ipc.ResultActionWifiNetwork".equalsIgnoreCase(action)) {
            	// A Wi-Fi change is written locally right away without sending a request, and only
            	// when details exist.
            	String wifiName = data.getStringExtra("com.privarex.ipc.WifiNetworkName");
            	if(!TextUtils.isEmpty(wifiName) && cameraDetailsInfo!=null){
                	cameraDetailsInfo.setWifiNetworkName(wifiName);
                	wifiNetworkView.setSubtitleText( cameraDetailsInfo.getWifiNetworkName());
                }
            }
        }
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // The back key is handled on key-up and returns the details just as the title tap does.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            setResultIntent();
            finish();
            return true;
        }

        return super.onKeyUp(keyCode, event);
    }

    /**
     * Returns cameraDetailsInfo with all confirmed changes so the caller can update its copy; it
     * may be null.
     */
    final void setResultIntent() {
        Intent intent = new Intent();
        intent.setAction( "com.privarex.ipc.ResultActionCameraDetals");
        intent.putExtra( "com.privarex.ipc.src", cameraInfo.getSrcId());
        intent.putExtra( "com.privarex.ipc.ResultActionCameraDetals",cameraDetailsInfo);
        setResult( RESULT_OK, intent);
    }

    /**
     * setting is the sub-command. The progress dialog shown here is closed by whichever listener
     * receives the reply, or by handler on connection loss. AppConfig.usePurchaseService picks the
     * channel and the matching listener.
     */
    final void sendRequest(int setting, Object value) {
    	showProgress();
    	  if (AppConfig.usePurchaseService) {
              PurchaseManager.sendCommand(cameraInfo.getSrcId(), setting, value, purchaseListener);
          } else {
              // 1793: camera setting command
              XmppClient.send(cameraInfo.getSrcId(), new XmppRequest(
                      1793, setting, value), xmppListener);
          }
    }

    /**
     * Name, time zone and anti-flicker need enabled as well as details and edit rights. The Wi-Fi
     * row ignores enabled, so it stays usable offline, where its click opens the setup flow or the
     * tips dialog.
     */
    final void setViewsEnabled( boolean enabled) {
    	deviceNameView.setEnabled( enabled && cameraDetailsInfo != null && cameraInfo.canEdit());
    	timeZoneView.setEnabled( enabled && cameraDetailsInfo != null && cameraInfo.canEdit());
		antiFlickerView.setEnabled( enabled && cameraDetailsInfo != null && cameraInfo.canEdit());
        wifiNetworkView.setEnabled( cameraDetailsInfo != null && cameraInfo.canEdit());
    }

    private void showProgress() {
        // Each call creates a new dialog and replaces the field. It is created cancelable and then
        // made non-cancelable, so the user cannot back out while waiting.
        progressDialog = ProgressDialog.show(this, null, getString( R.string.connecting_message), true, true);
        progressDialog.setCancelable(false);
        progressDialog.setIndeterminateDrawable(getResources().getDrawable( R.drawable.loading_anim_large));
    }

    /**
     * The field is cleared after dismissal, so repeated calls do nothing; any exception from
     * dismiss is printed and swallowed.
     */
    final void dismissProgress() {
        try {
            if (progressDialog != null){
                progressDialog.dismiss();
                progressDialog = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    final void showRestartDialog() {
        // With the flag set, the anti-flicker value is sent without asking first.
        if (AppConfig.skipRestartDialog) {
        	sendRequest(36, newAntiFlicker);
        	return ;
        }
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
        // OK sends the pending value. Cancel sends nothing, so newAntiFlicker keeps the choice but
        // the model is not changed.
        dialog = DialogBuilder.newBuilder(this).setTitle(R.string.heads_up)
                .setMessage(R.string.restart_camera_warning)
                .setPositiveButton(R.string.btn_ok, new DialogInterface.OnClickListener() {
		            @Override
		            public void onClick( DialogInterface dialog, int which) {
		            	sendRequest(36, newAntiFlicker);
		            }
		        })
		        .setNegativeButton(R.string.btn_cancel, new DialogInterface. OnClickListener() {
		            @Override
		            public void onClick( DialogInterface dialog, int which) {
		            	dialog.dismiss();
		            }
		        }).create();
        dialog.setCancelable( true);
        dialog.show();
    }
    
    /**
     * Must only be called with cameraDetailsInfo present, since it reads the current value; the
     * click handler checks only that the camera is online.
     */
    final void showAntiFlickerDialog() {
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
        // The checked item is index 0 for 60 Hz and index 1 otherwise, so a value such as 0 shows
        // 50 Hz checked.
        FlickerOptionsAdapter timeOptionsAdapter = new FlickerOptionsAdapter(this);
        dialog = DialogBuilder.newBuilder(this).setTitle(R.string.setting_details_anti_flicker)
                .setSingleChoiceItems(timeOptionsAdapter,
                		cameraDetailsInfo.getAntiFlicker() == 60 ? 0 : 1, 
                		new DialogInterface.OnClickListener() { 
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();	
						// Index 0 maps to 60 and index 1 to 50. Example: current 60, the user taps
						// index 1, this gives 50, which differs, so the restart dialog opens.
						newAntiFlicker = which == 0 ? 60 : 50;
						// Picking the current value closes the list without sending anything.
						if (newAntiFlicker == cameraDetailsInfo.getAntiFlicker()) {
							return ;
						}
						showRestartDialog();					
					}
				})
                .create();
        dialog.setCancelable(true);
        dialog.show();
    }
    /**
     * Needs cameraInfo.getUpdateInfo() to be non-null. Status 2 chooses the app-only text, and the
     * camera name is formatted into the message.
     */
    final void showUpdateDialog() {
        String msg = getString(R.string.update_available_fw_app);
        if (cameraInfo.getUpdateInfo().getStatus() == 2) {
            msg = getString(R.string.update_available_app);
        }
        
        dialog =  DialogBuilder.newBuilder(this).setTitle( getResources().getString( R.string.update_camera))
                .setMessage(String.format( msg, cameraInfo.getName()))
                .setPositiveButton( getString( R.string.update), new DialogInterface. OnClickListener() {
		            @Override
		            public void onClick( DialogInterface dialog, int which) {
		            	dialog.dismiss();
		            	// Clears the shared field because this dialog is finished.
		            	CameraSettingDetailsActivity.this.dialog = null;
		                if (P2pManager.isOnline(cameraInfo.getSrcId())) {
		                    Intent broadCast = new Intent("com.privarex.ipc.UpdateCameraFirmware");
		                    broadCast.putExtra("com.privarex.ipc.src", cameraInfo.getSrcId());
		                    sendBroadcast(broadCast);
		                    finish();
		                } else {
		                    DeviceUtils.showToast(CameraSettingDetailsActivity.this,
		                            getString(R.string.lost_connection));
		                }
		            }
		        })
        		.setNegativeButton( getString( R.string.btn_cancel), new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				}).create();
        // Not cancelable, so the user must choose Update or Cancel.
        dialog.setCancelable( false);
        dialog.show();
    }
    
    final void showWifiChangeDialog() {
    	if(wifiDialog != null){
    		wifiDialog.dismiss();
    		wifiDialog = null;
    	}
    	
    	// The message is an intro followed by three numbered tips, each on its own line.
    	String message = getString(R.string.change_wifi_network_tip)
                + "\n1." + getString(R.string.change_wifi_network_tip1)
                + "\n2." + getString(R.string.change_wifi_network_tip2)
                + "\n3." + getString(R.string.change_wifi_network_tip3);

    	wifiDialog = DialogBuilder.newBuilder(this).setTitle( getResources().getString(R.string.change_wifi_network))
                .setMessage(message)
                .setPositiveButton(getResources().getString(R.string.btn_ok), new DialogInterface.OnClickListener() {
		            public void onClick(DialogInterface dialog, int which) {
		            	// Dismisses through the field, which holds this dialog while it is shown.
		            	wifiDialog.dismiss();
		            }
		        }).create();
		if(wifiDialog != null){
			wifiDialog.setCancelable( true);
			wifiDialog.show();
		}
    }
    
    //class UpdateViewCoreWhenDataChanged start
    private class UpdateViewCoreWhenDataChanged implements Runnable{
		@Override
		public void run() {
	        // Refreshes the version texts from the latest update info; null info leaves them
	        // unchanged.
	        CameraUpdateInfo updateInfo = cameraInfo.getUpdateInfo();
	        if (updateInfo != null) {
	            ((SettingItemView) findViewById(R.id.camera_details_siv_firmware))
	                    .setSubtitleText(updateInfo.getFirmwareVersion());
	            ((SettingItemView) findViewById(R.id.camera_details_siv_embedded_app))
	                    .setSubtitleText(updateInfo.getEmbeddedAppVersion());
	        }
			
	        // updateView is null when the version block was hidden in initViews.
	        if (updateView != null) {
	            // After a refresh, visibility follows isUpdatable() alone, not the new-firmware,
	            // online and edit check used in initViews.
	            boolean showUpdate = cameraInfo.isUpdatable();
	            updateView.setVisibility(showUpdate ? View.VISIBLE : View.GONE);
	        }
		}
   	
    }
  //class UpdateViewCoreWhenDataChanged end
    

    /**
     * What the details screen shows and may change: time zone, Wi-Fi network, device id, MAC
     * address and anti-flicker (50 or 60 Hz), with what the camera supports of them.
     */
    public static class CameraSettingDetailsInfo implements Parcelable {
        /**
         * Fields are packed into the parcel in the order declared here.
         */
        private String timeZone;
        private String wifiNetworkName;
        private String deviceId;
        /**
         * Read directly by the outer class for the MAC row and the clipboard.
         */
        private String macAddress;
        /**
         * Holds the frequency in Hz: 60 or 50 once set through this screen.
         */
        private int antiFlicker;
        /**
         * All support flags default to true, so a new instance claims every feature until a setter
         * turns one off; this class reads only antiFlicker and deviceId support.
         */
        private boolean supportAntiFlicker = true;
        private boolean supportWifiNetwork = true;
        private boolean supportDeviceId = true;
        private boolean supportTimeZone = true;
        private boolean supportMacAddress = true;
        private boolean supportTitle = true;

        public CameraSettingDetailsInfo() {
        }

        public String getTimeZone() {
            return timeZone;
        }

        public void setTimeZone(String timeZone) {
            this.timeZone = timeZone;
        }

        public String getWifiNetworkName() {
            return wifiNetworkName;
        }

        public void setWifiNetworkName(String wifiNetworkName) {
            this.wifiNetworkName = wifiNetworkName;
        }

        public void setDeviceId(String deviceId) {
            this.deviceId = deviceId;
        }

        public void setMacAddress(String macAddress) {
            this.macAddress = macAddress;
        }

        public int getAntiFlicker() {
            return antiFlicker;
        }

        public void setAntiFlicker(int antiFlicker) {
            this.antiFlicker = antiFlicker;
        }

        public boolean hasAntiFlicker() {
            return supportAntiFlicker;
        }

        public boolean hasDeviceId() {
            return supportDeviceId;
        }

        public void setSupportAntiFlicker(boolean support) {
            supportAntiFlicker = support;
        }

        public void setSupportWifiNetwork(boolean support) {
            supportWifiNetwork = support;
        }

        public void setSupportDeviceId(boolean support) {
            supportDeviceId = support;
        }

        public void setSupportTimeZone(boolean support) {
            supportTimeZone = support;
        }

        public void setSupportMacAddress(boolean support) {
            supportMacAddress = support;
        }

        public void setSupportTitle(boolean support) {
            supportTitle = support;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel out, int flags) {
            // The write order here must match createFromParcel exactly: four strings, one int,
            // then the flag array.
            out.writeString(timeZone);
            out.writeString(wifiNetworkName);
            out.writeString(deviceId);
            out.writeString(macAddress);
            out.writeInt(antiFlicker);
            // Array order is anti-flicker, Wi-Fi, device id, time zone, MAC address, title;
            // createFromParcel reads them back by these indices.
            out.writeBooleanArray(new boolean[] {supportAntiFlicker, supportWifiNetwork, supportDeviceId,
                    supportTimeZone, supportMacAddress, supportTitle});
        }

        public static final Parcelable.Creator<CameraSettingDetailsInfo> CREATOR = new Parcelable.Creator<CameraSettingDetailsInfo>() {
            @Override
            public CameraSettingDetailsInfo createFromParcel(Parcel in) {
                CameraSettingDetailsInfo info = new CameraSettingDetailsInfo();
                info.timeZone = in.readString();
                info.wifiNetworkName = in.readString();
                info.deviceId = in.readString();
                info.macAddress = in.readString();
                info.antiFlicker = in.readInt();
                // The array must be 6 long to match what writeToParcel wrote; readBooleanArray
                // fails on a length mismatch.
                boolean[] support = new boolean[6];
                in.readBooleanArray(support);
                info.supportAntiFlicker = support[0];
                info.supportWifiNetwork = support[1];
                info.supportDeviceId = support[2];
                info.supportTimeZone = support[3];
                info.supportMacAddress = support[4];
                info.supportTitle = support[5];
                return info;
            }

            @Override
            public CameraSettingDetailsInfo[] newArray(int size) {
                // Returns empty slots for the platform to fill.
                return new CameraSettingDetailsInfo[size];
            }
        };
    }
}
