/*
 * Lets the user pick a place for a camera's location-based schedule, either by panning a Google
 * map or by typing an address, and then registers a geofence around that place. Startup reads the
 * camera id and schedule type from the intent and builds the map and a location client. Once the
 * client connects, the map is centred on the last known fix and that fix is reverse geocoded into
 * the address field. Moving the map reverse geocodes its centre into the shared selection fields,
 * while Search and Done forward geocode the typed text into the same fields. Done ends in
 * registerGeofence, which saves the entry and asks the geofence client to add it; the added
 * broadcast then drives enableLbs, and a server success returns the selected address and finishes.
 * Geocode callbacks and dialogs share the selection fields, the progress dialog and the isPaused
 * flag, and results that arrive while the activity is paused are dropped.
 */
package com.arcsoft.closeli.setting;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.location.Location;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.LocalBroadcastManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.arcsoft.closeli.AppConfig;
import com.arcsoft.closeli.Logger;
import com.arcsoft.closeli.events.P2pManager;
import com.arcsoft.closeli.geofence.GeofenceAction;
import com.arcsoft.closeli.geofence.GeofenceClient;
import com.arcsoft.closeli.geofence.GeofenceClientFactory;
import com.arcsoft.closeli.geofence.GeofenceEntry;
import com.arcsoft.closeli.geofence.GeofenceManager;
import com.arcsoft.closeli.purchase.PurchaseManager;
import com.arcsoft.closeli.utils.BaseAsyncTask;
import com.arcsoft.closeli.utils.ClientInfo;
import com.arcsoft.closeli.utils.DeviceUtils;
import com.arcsoft.closeli.utils.DialogBuilder;
import com.arcsoft.closeli.utils.GeocodeListener;
import com.arcsoft.closeli.utils.LocationHelper;
import com.privarex.ipc.R;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesClient;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.location.Geofence;
import com.google.android.gms.location.LocationClient;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.UiSettings;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;

import java.util.ArrayList;
import java.util.List;

/**
 * Camera Choose Location
 */
public class CameraSettingChooseLocationActivity extends FragmentActivity
        implements
        GooglePlayServicesClient.ConnectionCallbacks,
        GooglePlayServicesClient.OnConnectionFailedListener,
        LocationListener {
    private final String tag = "CameraSettingChooseLocationActivity";
    GoogleMap googleMap;
    LocationClient locationClient;
    private UiSettings uiSettings;
    EditText addressEdit;
    String sourceId;
    /**
     * Overwritten in onCreate by the intent extra, which is null when the extra is missing. Every
     * comparison puts the string literal first, so a null type simply matches no schedule.
     */
    String scheduleType = "com.privarex.ipc.ScheduleCameraTurnOnOff";
    /**
     * Set from the schedule type in onCreate. In registerGeofence they are replaced by the stored
     * entry's three flags when an entry exists, and are then copied into the new geofence entry.
     */
    private boolean isTurnOnOffSchedule = false, isCloudRecordingSchedule = false, isAlertsSchedule = false;
    String addressText;
    int mapType = GoogleMap.MAP_TYPE_NORMAL;
    /**
     * Distance in metres, used only by isWithinRadius to decide whether the device already stands
     * inside the chosen area.
     */
    private final float radius = 100.0f;
    /**
     * Device position from the last known fix, set in onConnected; both stay 0 when no fix was
     * available.
     */
    double curLatitude, curLongitude;
    /**
     * The point the user chose. It is written by reverse geocoding of the map centre and by
     * forward geocoding of typed text, and registerGeofence stores it.
     */
    double selectLatitude, selectLongitude;
    String selectAddress;
    /**
     * Address of the device position, set only by the reverse lookup started from onConnected.
     * Done compares the typed text to it so it can reuse curLatitude and curLongitude without a
     * new lookup.
     */
    String currentAddress;
    /**
     * Guard that lets only one reverse lookup run at a time; see updateLocation.
     */
    boolean isReverseGeocoding = false;
    /**
     * True between onPause and onResume; geocode callbacks check it and drop their results while
     * the activity is paused.
     */
    boolean isPaused = false;
    /**
     * Keeps enableLbs from starting a second server task while one is running; cleared in
     * onPostExecute.
     */
    boolean isEnablingLbs = false;
    private ProgressDialog progressDialog;
    /**
     * Reused request list: registerGeofence clears it and adds the single new geofence, and
     * onActivityResult sends the same list again after a resolved error.
     */
    List<Geofence> geofences = new ArrayList<Geofence>();
    GeofenceManager geofenceStore;
    private GeofenceEntry simpleGeofence;
    /**
     * Created lazily by searchAddress. It remembers the last forward-geocoded text and its status,
     * so searching the same text again can skip a lookup.
     */
    GeocodingItem geocodingItem;
    /**
     * Created with the activity on the main thread, so posted runnables run there; geocode
     * callbacks use it for view and dialog work.
     */
    Handler handler = new Handler();
    private GeofenceClient geofenceClient;

    /**
     * Registered with LocalBroadcastManager only between onResume and onPause, so geofence
     * broadcasts sent while the activity is paused are not received.
     */
    private CameraSettingChooseLocationActivity.GeofenceSampleReceiver geofenceReceiver;
    private IntentFilter intentFilter;
    /**
     * Set to ADD by registerGeofence; onActivityResult resends the geofences only while this holds
     * ADD.
     */
    private GeofenceAction geofenceRequestType;
    /**
     * Whether the device fix lies within radius of the chosen point; saved on the entry as its
     * initial entered state.
     */
    private boolean isEntering = false;
    /**
     * Refreshed in each onResume, handed to LocationHelper and stored with the geofence.
     */
    private String locale;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Tablets get sensor landscape orientation and phones get portrait.
        if (!DeviceUtils.isPhone(this)) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        setContentView(R.layout.camera_setting_choose_location);

        Intent intent = getIntent();
        sourceId = intent.getStringExtra("com.privarex.ipc.src");
        // At most one of the three schedule flags is set, matched while ignoring case; an unknown
        // or missing type leaves all three false.
        scheduleType = intent.getStringExtra("com.privarex.ipc.ScheduleType");
        if ("com.privarex.ipc.ScheduleCameraTurnOnOff".equalsIgnoreCase(scheduleType)) {
            this.isTurnOnOffSchedule = true;
        } else if ("com.privarex.ipc.ScheduleAlerts".equalsIgnoreCase(scheduleType)) {
            this.isAlertsSchedule = true;
        } else if ("com.privarex.ipc.ScheduleCloudRecording".equalsIgnoreCase(scheduleType)) {
            this.isCloudRecordingSchedule = true;
        }

        // The filter takes the added, deleted and error actions tagged with the location services
        // category. The receiver is only registered later, in onResume.
        geofenceReceiver = new GeofenceSampleReceiver(this);
        intentFilter = new IntentFilter();
        intentFilter.addAction("com.arcsoft.closeli.geofence.ACTION_GEOFENCES_ADDED");
        intentFilter.addAction("com.arcsoft.closeli.geofence.ACTION_GEOFENCES_DELETED");
        intentFilter.addAction("com.arcsoft.closeli.geofence.ACTION_GEOFENCES_ERROR");
        intentFilter.addCategory("com.arcsoft.closeli.geofence.CATEGORY_LOCATION_SERVICES");

        // Initialize the storage
        geofenceStore = new GeofenceManager(this);

        geofenceClient = GeofenceClientFactory.create(this);

        // initMap has to run before initViews, because initViews attaches the camera change
        // listener only when the map already exists. connect starts the flow that ends in
        // onConnected.
        initMap();
        initLocationClient();
        locationClient.connect();
        initViews();


    }

    @Override
    protected void onPause() {
        super.onPause();
        // Unregistering here pairs with the registration in onResume. The flag makes pending
        // geocode callbacks ignore their results until the activity resumes.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(geofenceReceiver);
        isPaused = true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        isPaused = false;
        LocalBroadcastManager.getInstance(this).registerReceiver(geofenceReceiver, intentFilter);
        // Both initialisers act only when their field is still null. Calling them again here
        // therefore retries a map that was unavailable at create time, without replacing objects
        // that already exist.
        initMap();
        initLocationClient();
        if (uiSettings != null) {
            // The built-in my-location button is hidden; the layout's goto_current button moves
            // the camera instead.
            uiSettings.setMyLocationButtonEnabled(false);
        }
        locale = ClientInfo.getLocale(false);
        LocationHelper.setLocale(locale);
        Logger.log("Geofence Detection", "ChooseLocation onResume: mLocale = " + locale);
     }

    @Override
    protected void onDestroy() {
        // Releases the location client that onCreate connected.
        if (locationClient != null) {
            locationClient.disconnect();
        }
        super.onDestroy();
    }


    /**
     * getMap can return null when the map is not ready. In that case uiSettings stays null and the
     * next onResume tries again.
     */
    private void initMap() {

        //设置mapview显示
        if (googleMap == null) {
            googleMap = ((SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map)).getMap();
            if (googleMap != null) {
                googleMap.setMyLocationEnabled(true);
                uiSettings = googleMap.getUiSettings();
            }
        }
    }

    private void initLocationClient() {
        if (locationClient == null) {
            // The activity serves as both the connection callback and the failure callback, so
            // onConnected and onConnectionFailed receive the result of connect.
            locationClient = new LocationClient(getApplicationContext(), this, this);
        }
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        boolean result;
        switch (keyCode) {
            // Back, handled on key release, returns RESULT_OK with an empty location. This is the
            // same result as the Cancel text gives, not RESULT_CANCELED.
            case KeyEvent.KEYCODE_BACK:
                setResultLocation("");
                finish();
                result = true;
                break;
            default:
                result = super.onKeyUp(keyCode, event);
                break;
        }
        return result;
    }

    /**
     * Wires the top bar, the address field, the search button and the map buttons. The listeners
     * read and write the selection fields, so typed text, map moves and geocode results all meet
     * in selectAddress, selectLatitude and selectLongitude.
     */
    private void initViews() {
        TextView cancelTV = (TextView) findViewById(R.id.schedule_location_tv_back_logo);
        cancelTV.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                DeviceUtils.hideKeyboard(CameraSettingChooseLocationActivity.this, v);
                setResultLocation("");
                finish();
            }
        });

        TextView doneTV = (TextView) findViewById(R.id.schedule_edit_tv_done);
        doneTV.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Done picks one of four paths. Empty text shows a hint. Text equal to the device
                // address copies the device coordinates into the selection and registers. Text
                // equal to the last selected address registers with the stored coordinates. Any
                // other text starts a forward lookup.
                if (addressEdit != null && TextUtils.isEmpty(addressEdit.getText().toString())) {
                    DeviceUtils.showToast(CameraSettingChooseLocationActivity.this, getString(R.string.choose_location_tips));
                } else if (!TextUtils.isEmpty(currentAddress)
                        && currentAddress.equals(addressEdit.getText().toString())) {
                    Logger.log("Geofence Detection", "current not change, (" + selectAddress + ", "
                            + selectLatitude + ", " + selectLongitude + ") (" + currentAddress + ", "
                            + curLatitude + ", " + curLongitude + ")");
                    // The selection takes the device coordinates, since the text names the device
                    // address.
                    selectAddress = currentAddress;
                    selectLatitude = curLatitude;
                    selectLongitude = curLongitude;
                    registerGeofence();
                } else if (!TextUtils.isEmpty(selectAddress)
                        && selectAddress.equals(addressEdit.getText().toString())) {
                    Logger.log("Geofence Detection", "select not change, ("
                            + selectAddress + ", " + selectLatitude + ", " + selectLongitude + ")");
                    registerGeofence();
                } else {
                    DeviceUtils.hideKeyboard(CameraSettingChooseLocationActivity.this, v);
                    String editAddress = addressEdit.getText().toString();
                    // With true as the second argument, a lookup that was started registers the
                    // geofence itself on success, so nothing more happens here. A false return
                    // means searchAddress reused cached coordinates, so registration happens now.
                    if (searchAddress(editAddress, true)) {
                    } else {
                        registerGeofence();
                    }
                }
            }
        });

        final View locationCancelIcon = findViewById(R.id.location_delete);
        locationCancelIcon.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!TextUtils.isEmpty(addressEdit.getText().toString())) {
                    // if editeddress is -1, it means the first input listener.
                    if ((int) v.getTag() == -1) {
                        addressText = "";
                    }
                    addressEdit.setText(addressText);
                    addressText = "";
                    locationCancelIcon.setVisibility(View.INVISIBLE);
                }
            }
        });
        // addressText starts null, so the clear icon starts hidden.
        if (TextUtils.isEmpty(addressText)) {
            locationCancelIcon.setVisibility(View.INVISIBLE);
        } else {
            locationCancelIcon.setVisibility(View.VISIBLE);
        }

        findViewById(R.id.location_search).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (addressEdit != null && TextUtils.isEmpty(addressEdit.getText().toString())) {
                    DeviceUtils.showToast(CameraSettingChooseLocationActivity.this, getString(R.string.choose_location_tips));
                } else if (!(!TextUtils.isEmpty(currentAddress) && currentAddress.equals(addressEdit.getText().toString()))
                        && !(!TextUtils.isEmpty(selectAddress) && selectAddress.equals(addressEdit.getText().toString()))) {
                    DeviceUtils.hideKeyboard(CameraSettingChooseLocationActivity.this, v);
                    String editAddress = addressEdit.getText().toString();
                    searchAddress(editAddress, false);
                }
            }
        });

        addressEdit = (EditText) findViewById(R.id.et_address);
        addressEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Shows the clear icon only while the field has text, and tags the icon so its
                // click clears the field.
                if (locationCancelIcon != null) {
                    if (addressEdit != null) {
                        // judge whether should hide the close icon.
                        if (TextUtils.isEmpty(addressEdit.getText().toString())) {
                            locationCancelIcon.setVisibility(View.INVISIBLE);
                        } else {
                            locationCancelIcon.setVisibility(View.VISIBLE);
                        }
                    }
                    locationCancelIcon.setTag(-1);
                }
            }
        });

        if (googleMap != null) {
            googleMap.setOnCameraChangeListener(new GoogleMap.OnCameraChangeListener() {
                @Override
                public void onCameraChange(CameraPosition position) {
                    // Every pan or zoom reverse geocodes the new centre unless it equals the
                    // selection exactly. A success replaces both the selection and the field text,
                    // so moving the map overrides an address typed earlier.
                    double newlatitude = position.target.latitude;
                    double newlongitude = position.target.longitude;
                    Logger.log("Geofence Detection", "onCameraChange: latitude=" + newlatitude + ", mSelectLatitude=" + selectLatitude + ", longitude=" + newlongitude + ", mSelectLongitude=" + selectLongitude);
                    if (newlatitude != selectLatitude
                            || newlongitude != selectLongitude) {
                        Logger.log("Geofence Detection", "ChooseLocation onCameraChange: updateLocation");
                        updateLocation(newlatitude, newlongitude, false);
                    }
                }
            });
        }

        ImageView gotoCamera = (ImageView) findViewById(R.id.goto_camera);
        gotoCamera.setVisibility(View.GONE);
        gotoCamera.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!DeviceUtils.isPhone(CameraSettingChooseLocationActivity.this)) {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                } else {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                }
            }
        });

        ImageView gotoCurrent = (ImageView) findViewById(R.id.goto_current);
        gotoCurrent.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the last known fix at zoom 15, and only while the client is connected;
                // nothing happens without a fix. The camera move then fires onCameraChange, which
                // reverse geocodes that point.
                Location curLocation = null;
                if (locationClient != null && locationClient.isConnected()) {
                    curLocation = locationClient.getLastLocation();
                }
                LatLng latLng = null;
                if (curLocation != null) {
                    latLng = new LatLng(curLocation.getLatitude(), curLocation.getLongitude());
                }

                if (googleMap != null && latLng != null) {
                    googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 15));
                }
            }
        });

        ImageView gotoSatellite = (ImageView) findViewById(R.id.goto_satellite);
        gotoSatellite.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Switches between normal and satellite maps, keeping the choice in mapType even
                // when the map is null.
                if (CameraSettingChooseLocationActivity.this.mapType == GoogleMap.MAP_TYPE_NORMAL) {
                    CameraSettingChooseLocationActivity.this.mapType = GoogleMap.MAP_TYPE_SATELLITE;
                    if (googleMap != null) {
                        googleMap.setMapType(CameraSettingChooseLocationActivity.this.mapType);
                    }
                } else {
                    CameraSettingChooseLocationActivity.this.mapType = GoogleMap.MAP_TYPE_NORMAL;
                    if (googleMap != null) {
                        googleMap.setMapType(CameraSettingChooseLocationActivity.this.mapType);
                    }
                }

            }
        });
    }

    /**
     * Returns true when a forward lookup was started, and false when the cached result was reused
     * by moving the camera to the selection. Example: a search for "Park Road" succeeded and set
     * both selectAddress and the cached text to "Park Road". Pressing Done with "park road" fails
     * Done's case-sensitive checks, but here it matches the cached text and the selection while
     * the status is success. So no lookup runs, false comes back, and Done registers directly.
     */
    protected boolean searchAddress(String editAddress, boolean bDoneBtnClick) {
        Logger.log("Geofence Detection", "searchAddress: editAddress=" + editAddress + ", bDoneBtnClick=" + bDoneBtnClick);
        if (geocodingItem != null) {
            Logger.log("Geofence Detection", "mGeocodingItem.geocodingAddress=" + geocodingItem.geocodingAddress + ", mGeocodingItem.isGeocoding=" + geocodingItem.isGeocoding + ", mGeocodingItem.geocodingStatus=" + geocodingItem.geocodingStatus);
        }
        // A new lookup starts when there is no item yet, when the text differs from the last
        // geocoded address (ignoring case), or when the last lookup for the same text did not
        // succeed. A cached success is reused only while the selection still holds that address.
        if (geocodingItem == null || !geocodingItem.geocodingAddress.equalsIgnoreCase(editAddress)
                || !editAddress.equalsIgnoreCase(selectAddress)
                || (geocodingItem.geocodingAddress.equalsIgnoreCase(editAddress) && geocodingItem.geocodingStatus != LocationHelper.CODE_SUCCESS)) {
            // The status is reset to error before the request, so an interrupted or failed lookup
            // is retried next time, even for the same text.
            if (geocodingItem == null) {
                geocodingItem = new GeocodingItem(this);
            }
            geocodingItem.geocodingAddress = editAddress;
            geocodingItem.isGeocoding = true;
            geocodingItem.geocodingStatus = LocationHelper.CODE_ERROR;
            geocodeAddress(editAddress, bDoneBtnClick);
            return true;
        } else {
            if (googleMap != null) {
                LatLng latLng = new LatLng(selectLatitude, selectLongitude);
                googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 15));
            }
            return false;
        }
    }

    /**
     * Always reports RESULT_OK. Callers pass an empty string when the user leaves without
     * choosing, and the selected address once the server has accepted it.
     */
    private void setResultLocation(String location) {
        Intent intent = new Intent();
        intent.putExtra("com.privarex.ipc.Location", location);
        intent.setAction("com.privarex.ipc.ResultActionScheduleLocation");
        setResult(RESULT_OK, intent);
    }

    ;

    /**
     * Shows progress, then forward geocodes the text. On success with coordinates, the selection
     * is updated on the main thread and then either the geofence is registered (Done) or the
     * camera moves there (Search). On failure, Done shows a retry dialog and Search shows a toast
     * chosen by the result code.
     */
    protected void geocodeAddress(final String address, final boolean bDoneBtnClick) {
        showProgress(getString(R.string.connecting_message));
        LocationHelper.geocode(address, new GeocodeListener() {
            @Override
            public void onGetLocationInfoFinish(final double[] coordinates, final int code) {
                if (!isPaused && !isFinishing()) {
                    // The progress dialog is closed first because showToast stays silent while it
                    // is showing.
                    dismissProgress();
                    // Clearing the cached text means a failed lookup never matches later input.
                    // Only a success with coordinates writes the address back, inside the posted
                    // runnable.
                    geocodingItem.geocodingAddress = "";
                    geocodingItem.isGeocoding = false;
                    geocodingItem.geocodingStatus = code;
                    Logger.log("Geofence Detection", "onGetLocationInfoFinish: code=" + code);
                    if (code == LocationHelper.CODE_SUCCESS) {
                        if (coordinates != null) {
                            // A success with null coordinates changes nothing beyond the three
                            // status fields.
                            handler.post(new Runnable() {
                                public void run() {
                                    double newlatitude = coordinates[0];
                                    double newlongitude = coordinates[1];
                                    selectAddress = address;
                                    selectLatitude = newlatitude;
                                    selectLongitude = newlongitude;
                                    geocodingItem.geocodingAddress = address;
                                    Logger.log("Geofence Detection", "onGetLocationInfoFinish: mSelectAddress=" + selectAddress + ", mSelectLatitude=" + selectLatitude + ", mSelectLongitude=" + selectLongitude);
                                    if (bDoneBtnClick) {
                                        registerGeofence();
                                    } else {
                                        LatLng latLng = new LatLng(newlatitude, newlongitude);
                                        if (googleMap != null) {
                                            googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 15));
                                        }
                                    }
                                }
                            });
                        }
                    } else {
                        if (bDoneBtnClick) {
                            handler.post(new Runnable() {
                                public void run() {
                                    showConnectionError();
                                }
                            });
                        } else if (code == LocationHelper.CODE_TIMEOUT) {
                            showToast(CameraSettingChooseLocationActivity.this, getString(R.string.connection_timeout_tips));
                        } else if (code == LocationHelper.CODE_ERROR) {
                            showToast(CameraSettingChooseLocationActivity.this, getString(R.string.connection_error_tips));
                        }
                    }
                }
            }

            @Override
            public void onGetAddressFinish(String address, int code) {
            }
        });
    }

    /**
     * distanceBetween writes the distance in metres to result[0], and the initial and final
     * bearings to result[1] and result[2]. Example: a selection 80 m from the device gives 80 <=
     * 100, so the result is true. Without a fix the device position is 0,0, so a selection far
     * from that point gives false.
     */
    private boolean isWithinRadius() {
        // calculate whether mSelectAddress is within radius of mCurLatitude and mCurLongitude or not.
        float[] result = new float[3];
        Location.distanceBetween(curLatitude, curLongitude, selectLatitude, selectLongitude, result);
        Logger.log("Geofence Detection", "distanceBetween: mCurLatitude=" + curLatitude + ", mCurLongitude=" + curLongitude + ", mSelectLatitude=" + selectLatitude + ", mSelectLongitude=" + selectLongitude);
        for (int i = 0; i < result.length; i++) {
            Logger.log("Geofence Detection", "distanceBetween: i=" + i + ", result[i]=" + result[i]);
        }
        if (result[0] <= radius) {
            return true;
        } else {
            return false;
        }

    }

    /**
     * Decides the entered state and updates any stored entry for this camera. It then builds a
     * fresh entry and asks the geofence client to add it; the outcome arrives as a broadcast that
     * GeofenceSampleReceiver handles.
     */
    protected void registerGeofence() {
        if (isWithinRadius()) {
            isEntering = true;
        } else {
            isEntering = false;
        }
        GeofenceEntry geofence = geofenceStore.getGeofence(sourceId);
        if (null != geofence) {
            // Turning on this schedule's flag and then reading all three flags back keeps
            // schedules enabled earlier for the same camera while adding the current one.
            if ("com.privarex.ipc.ScheduleCameraTurnOnOff".equalsIgnoreCase(scheduleType)) {
                geofence.setCameraEnabled(true);
            } else if ("com.privarex.ipc.ScheduleAlerts".equalsIgnoreCase(scheduleType)) {
                geofence.setAlertEnabled(true);
            } else if ("com.privarex.ipc.ScheduleCloudRecording".equalsIgnoreCase(scheduleType)) {
                geofence.setRecordingEnabled(true);
            }
            isTurnOnOffSchedule = geofence.isCameraEnabled();
            isCloudRecordingSchedule = geofence.isRecordingEnabled();
            isAlertsSchedule = geofence.isAlertEnabled();
            Logger.log("Geofence Detection", "registerGeofence: mSelectLatitude=" + selectLatitude + ", mSelectLongitude=" + selectLongitude + ", geofence.getLatitude()=" + geofence.getLatitude() + ", geofence.getLongitude()=" + geofence.getLongitude() + ", mIsEnter=" + isEntering);
            geofence.setAddress(selectAddress);
            geofence.setLocale(locale);
            geofence.setLatitude(selectLatitude);
            geofence.setLongitude(selectLongitude);
            geofence.setEntered(isEntering);
            Logger.log("Geofence Detection", "registerGeofence: mSelectLatitude=" + selectLatitude + ",mSelectLongitude=" + selectLongitude + ", mScheduleType=" + scheduleType);
            geofenceStore.saveGeofence(sourceId, geofence);
        }
        // Progress is shown through the handler, so it also appears when this method runs from a
        // geocode callback.
        handler.post(new Runnable() {
            @Override
            public void run() {
                CameraSettingChooseLocationActivity.this.showProgress(getString(R.string.connecting_message));
            }
        });
        geofenceRequestType = GeofenceAction.ADD;
        // When Play services are missing, checkPlayServices shows an error dialog and no geofence
        // is built or added.
        if (checkPlayServices()) {
            // A radius of 100 at the selected point, with enter and exit transitions. The entry
            // carries the address, the locale, the three schedule flags and the entered state, and
            // it replaces the stored entry for this camera.
            simpleGeofence = new GeofenceEntry(
                    sourceId,
                    selectLatitude, selectLongitude,
                    100,
                    -1,
                    Geofence.GEOFENCE_TRANSITION_ENTER | Geofence.GEOFENCE_TRANSITION_EXIT,
                    selectAddress,
                    locale,
                    isTurnOnOffSchedule,
                    isCloudRecordingSchedule,
                    isAlertsSchedule,
                    isEntering, false);

            Logger.log("Geofence Detection", "new SimpleGeofence: mSelectLatitude=" + selectLatitude + ", mSelectLongitude=" + selectLongitude + ", mIsEnter=" + isEntering);

            geofenceStore.saveGeofence(sourceId, simpleGeofence);
            geofences.clear();
            geofences.add(simpleGeofence.toGeofence());
            // An UnsupportedOperationException from the client closes the progress dialog and
            // shows the already-requested message.
            try {
                geofenceClient.addGeofences(geofences);
            } catch (UnsupportedOperationException e) {
                dismissProgress();
                DeviceUtils.showToast(this, R.string.add_geofences_already_requested_error);
            }
        }
    }

    /**
     * Returns true only for ConnectionResult.SUCCESS. For any other code, the Play services error
     * dialog, when one exists for that code, is shown inside an ErrorDialogFragment.
     */
    private boolean checkPlayServices() {
        int resultCode = GooglePlayServicesUtil.isGooglePlayServicesAvailable(this);
        if (resultCode == ConnectionResult.SUCCESS) {
            Logger.log("Geofence Detection", "Location Services is available");
            return true;
        } else {
            Dialog errorDialog = GooglePlayServicesUtil.getErrorDialog(resultCode, this, 0);

            if (errorDialog != null) {
                ErrorDialogFragment errorFragment = new ErrorDialogFragment();
                errorFragment.setDialog(errorDialog);
                errorFragment.show(getSupportFragmentManager(), "Geofence Detection");
            }
            return false;
        }
    }

    /**
     * bCurLocation is true only for the call from onConnected, which also records the result as
     * the device address. A non-empty address replaces the selection with the given coordinates
     * and is written into the field on the main thread. An empty one shows a toast chosen by the
     * result code.
     */
    protected void updateLocation(final double latitude, final double longitude, final boolean bCurLocation) {
        Logger.log("Geofence Detection", "updateLocation: mReverseGeocoding=" + isReverseGeocoding + ", bCurLocation=" + bCurLocation);
        // Only one reverse lookup runs at a time. Camera changes that arrive while one is pending
        // are dropped, not queued. The flag is cleared whenever a result arrives.
        if (!isReverseGeocoding) {
            isReverseGeocoding = true;
            Logger.log("Geofence Detection", "enter here!!!!!");

            // The listener's forward-lookup callback stays empty; reverse results arrive only
            // through onGetAddressFinish.
            LocationHelper.reverseGeocode(latitude, longitude, new GeocodeListener() {
                @Override
                public void onGetLocationInfoFinish(double[] coordinates, int code) {
                }

                @Override
                public void onGetAddressFinish(final String address, int code) {
                    Logger.log("Geofence Detection", "onGetAddressFinish: code = " + code);
                    // The guard is cleared before the pause check, so a result that arrives while
                    // paused still lets the next camera change start a lookup.
                    isReverseGeocoding = false;
                    if (!isPaused && !isFinishing()) {
                        if (bCurLocation) {
                            // Recorded even when empty, so a failed lookup leaves no device
                            // address for Done to match.
                            currentAddress = address;
                        }

                        if (!TextUtils.isEmpty(address)) {
                            selectAddress = address;
                            selectLatitude = latitude;
                            selectLongitude = longitude;
                            Logger.log("Geofence Detection", "updatelocation: set mSelectLatitude = " + selectLatitude + ", mSelectLongitude=" + selectLongitude);
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    // setText fires the text watcher, which shows the clear icon
                                    // and tags it with -1.
                                    addressEdit.setText(address);
                                    addressText = "";
                                    Logger.log("Geofence Detection", "set address = " + address);
                                }
                            });
                        } else {
                            // These toasts stay silent while a progress dialog is showing.
                            if (code == LocationHelper.CODE_TIMEOUT) {
                                showToast(CameraSettingChooseLocationActivity.this, getString(R.string.connection_timeout_tips));
                            } else if (code == LocationHelper.CODE_ERROR) {
                                showToast(CameraSettingChooseLocationActivity.this, getString(R.string.connection_error_tips));
                            } else if (code == LocationHelper.CODE_LIMIT) {
                                showToast(CameraSettingChooseLocationActivity.this, getString(R.string.connection_limit_tips));
                            }
                        }
                    }
                }
            });
        }
    }

    /**
     * Shown only when a lookup started by Done fails. Retry goes through searchAddress with Done
     * behaviour and registers directly when it returns false. Cancel returns an empty location and
     * finishes.
     */
    protected void showConnectionError() {
        AlertDialog dialog = DialogBuilder.newBuilder(this)
                .setTitle(DeviceUtils.getAppName(getApplicationContext()))
                .setMessage(R.string.connection_error_tips)
                .setPositiveButton(R.string.update_retry,
                        new android.content.DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                // dismissProgress runs before the new request, so its progress
                                // dialog still appears. Retry geocodes the typed text again.
                                dismissProgress();
                                if (!searchAddress(addressEdit.getText().toString(), true)) {
                                    registerGeofence();
                                }
                            }
                        })
                .setNegativeButton(R.string.btn_cancel,
                        new android.content.DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                setResultLocation("");
                                finish();
                            }
                        }).create();
        // Cancelable, so the back key closes the dialog without retrying or finishing.
        dialog.setCancelable(true);
        dialog.show();
    }

    @Override
    public void onLocationChanged(Location location) {
    }

    @Override
    public void onConnectionFailed(ConnectionResult result) {
    }

    @Override
    public void onConnected(Bundle savedInstanceState) {
        // Without a last known fix nothing happens, and curLatitude and curLongitude stay 0. The
        // camera move can also fire onCameraChange. Because only one reverse lookup runs at a
        // time, whichever of the two requests comes second is dropped while the first is pending.
        if (locationClient != null && locationClient.isConnected()) {
            Location location = locationClient.getLastLocation();
            LatLng latLng = null;
            if (location != null) {
                latLng = new LatLng(location.getLatitude(), location.getLongitude());
                if (googleMap != null && latLng != null) {
                    googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 15));
                }
                curLatitude = location.getLatitude();
                curLongitude = location.getLongitude();
                Logger.log("Geofence Detection", "onConnected updateLocation, lat=" + location.getLatitude() + ", lon=" + location.getLongitude());
                updateLocation(location.getLatitude(), location.getLongitude(), true);
            }
        }
    }

    /**
     * Only request code 9000 with RESULT_OK acts, and only when the last request was an add: the
     * client's in-progress flag is cleared and the stored list is sent again. Every other outcome
     * is only logged.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Choose what to do based on the request code
        switch (requestCode) {

            case 9000:

                switch (resultCode) {
                    case RESULT_OK:
                        if (GeofenceAction.ADD == geofenceRequestType) {
                            showProgress(getString(R.string.connecting_message));
                            geofenceClient.setInProgress(false);
                            geofenceClient.addGeofences(geofences);
                        }
                        Logger.log("Geofence Detection", String.format("Received an unknown activity request code %1$d in onActivityResult.", requestCode));
                        break;

                    default:
                        // If any other result was returned by Google Play services
                        Logger.log("Geofence Detection", "Google Play services: unable to resolve connection error.");
                        Logger.log("Geofence Detection", String.format("Received an unknown activity request code %1$d in onActivityResult.", requestCode));
                }
                break;

            // If unknown request code, log error
            default:
                Logger.log("Geofence Detection", String.format("Received an unknown activity request code %1$d in onActivityResult.", requestCode));
        }
    }

    @Override
    public void onDisconnected() {
    }

    /**
     * Runs the server update off the main thread, behind the isEnablingLbs guard. enableLbsStatus
     * switches on the schedule type code, and updateLbsStatus sends the overall flag only when the
     * first call returned 0. The result is therefore the first call's non-zero code, or else the
     * second call's code.
     */
    private void enableLbs(final String lbsTypeNew, final boolean isEnableNew, final String lbsTypeAll) {
        if (!isEnablingLbs) {
            isEnablingLbs = true;
            showProgress(getResources().getString(R.string.geofence_message));
            new BaseAsyncTask<Void, Void, Integer>() {
                @Override
                protected Integer doInBackground(Void... params) {
                    int ret;
                    String regId = P2pManager.getMacAddress(CameraSettingChooseLocationActivity.this);
                    // Both server calls identify the phone by its MAC address; the device name is
                    // the model followed by that address in parentheses.
                    String deviceName = Build.MODEL + "(" + P2pManager.getMacAddress(CameraSettingChooseLocationActivity.this) + ")";
                    ret = PurchaseManager.enableLbsStatus(sourceId, regId, deviceName, lbsTypeNew, isEnableNew);
                    Logger.log("Geofence Detection", "EnableLBSStatus, ret=" + ret);
                    if (ret == 0) {
                        ret = PurchaseManager.updateLbsStatus(sourceId, regId, deviceName, lbsTypeAll);
                    }
                    return ret;
                }

                @Override
                protected void onPostExecute(Integer result) {
                    isEnablingLbs = false;
                    dismissProgress();
                    Logger.log("Geofence Detection", "enableAndUpdateLBSStatus, result.intValue()=" + result.intValue());
                    // A result of 0 returns the selected address to the caller and finishes the
                    // activity.
                    if (result.intValue() == 0) {
                        setResultLocation(selectAddress);
                        finish();
                    } else {
                        // A failure marks the stored entry as not added, so the next added
                        // broadcast passes the isAdded check in handleGeofenceAdded and calls the
                        // server again.
                        GeofenceEntry geofence = geofenceStore.getGeofence(sourceId);
                        if (null != geofence) {
                            geofence.setAdded(false);
                            geofenceStore.setGeofenceAdded(sourceId, false);
                        }
                        DeviceUtils.showToast(CameraSettingChooseLocationActivity.this, getString(R.string.msg_18));
                    }
                }
            }.execute(new Void[0]);
        }
    }

    /**
     * Handles the geofence added, deleted and error broadcasts.
     */
    public static class GeofenceSampleReceiver extends BroadcastReceiver {
        /**
         * Holds the activity directly so it can reach the activity's store, schedule type and
         * dialogs. The receiver is registered only while the activity is resumed.
         */
        final CameraSettingChooseLocationActivity activity;

        public GeofenceSampleReceiver(final CameraSettingChooseLocationActivity activity) {
            super();
            this.activity = activity;
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            // The error, added and deleted actions all close the progress dialog before their
            // handling, which also lets showToast display. The transition handler is empty, and
            // any other action shows a generic toast.
            String action = intent.getAction();
            if (TextUtils.equals(action, "com.arcsoft.closeli.geofence.ACTION_GEOFENCES_ERROR")) {
                activity.dismissProgress();
                handleGeofenceError(context, intent);
            } else if (TextUtils.equals(action, "com.arcsoft.closeli.geofence.ACTION_GEOFENCES_ADDED")
                    || TextUtils.equals(action, "com.arcsoft.closeli.geofence.ACTION_GEOFENCES_DELETED")) {
                activity.dismissProgress();

                handleGeofenceAdded(context, intent, action);
            } else if (TextUtils.equals(action, "com.arcsoft.closeli.geofence.ACTION_GEOFENCE_TRANSITION")) {
                onGeofenceTransition(context, intent);
            } else {
                activity.dismissProgress();
                Logger.log("Geofence Detection", String.format("Invalid action %1$s received.", action));
                activity.showToast(context, "Invalid action received. See error log for details.");
            }
        }

        /**
         * Only the added action does work here; the deleted action only had the dialog closed. A
         * stored entry already marked added returns early, so it does not trigger another server
         * call.
         */
        private void handleGeofenceAdded(final Context mContext, final Intent intent, final String action) {
            if (TextUtils.equals(action, "com.arcsoft.closeli.geofence.ACTION_GEOFENCES_ADDED")) {
                Logger.log("Geofence Detection", "ACTION_GEOFENCES_ADDED");

                GeofenceEntry geofence = activity.geofenceStore.getGeofence(activity.sourceId);
                if (null != geofence) {
                    if (geofence.isAdded()) {
                        Logger.log("Geofence Detection", "ACTION_GEOFENCES_ADDED isAdded return");
                        return;
                    }
                    geofence.setAdded(true);
                    activity.geofenceStore.setGeofenceAdded(activity.sourceId, true);
                }
                // Schedule codes are 1 for camera on/off, 2 for cloud recording and 3 for alerts;
                // an unknown or null type falls back to 1.
                String lbsTypeNew = "1";
                if ("com.privarex.ipc.ScheduleCameraTurnOnOff".equalsIgnoreCase(activity.scheduleType)) {
                    lbsTypeNew = "1";
                } else if ("com.privarex.ipc.ScheduleAlerts".equalsIgnoreCase(activity.scheduleType)) {
                    lbsTypeNew = "3";
                } else if ("com.privarex.ipc.ScheduleCloudRecording".equalsIgnoreCase(activity.scheduleType)) {
                    lbsTypeNew = "2";
                }
                boolean isEnableNew = true;

                // The overall flag is 1 when the stored entry's isLbsAllEnabled is true, and 0
                // otherwise, including when no entry is stored.
                String lbsTypeAll = "0";
                if (null != geofence) {
                    lbsTypeAll = geofence.isLbsAllEnabled() ? "1" : "0";
                }

                Logger.log("Geofence Detection", "enableAndUpdateLBSStatus, lbsType=" + lbsTypeNew + ", mScheduleType=" + activity.scheduleType);
                activity.enableLbs(lbsTypeNew, isEnableNew, lbsTypeAll);
            }
        }

        private void onGeofenceTransition(final Context mContext, final Intent intent) {
        }

        private void handleGeofenceError(final Context mContext, final Intent intent) {
            // The status text comes from an extra of the error broadcast; it is logged and shown
            // as a toast.
            String msg = intent.getStringExtra("com.arcsoft.closeli.geofence.EXTRA_GEOFENCE_STATUS");
            Logger.log("Geofence Detection", msg);
            activity.showToast(mContext, msg);
        }
    }

    /**
     * Does nothing while the activity is finishing. The first call creates a cancelable,
     * indeterminate dialog with the custom loading drawable. Later calls reshow that same dialog
     * until dismissProgress drops it.
     */
    final void showProgress(final String message) {
        Logger.log("Geofence Detection", "showProgressCircle, 1 isFinishing()=" + isFinishing());
        if (!isFinishing()) {
            if (progressDialog == null) {
                Logger.log("Geofence Detection", "showProgressCircle, 2 isFinishing()=" + isFinishing());
                progressDialog = ProgressDialog.show(this, null, message, true,
                        true);
                progressDialog.setCancelable(true);
                progressDialog.setIndeterminateDrawable(getResources().getDrawable(
                        R.drawable.loading_anim_large));
            } else {
                progressDialog.show();
            }
        }
    }

    final void dismissProgress() {
        // Exceptions from dismissing are printed and ignored. The field is cleared only when
        // dismiss returns normally, so a failed dismiss leaves the old dialog in place for the
        // next showProgress.
        try {
            if (progressDialog != null) {
                progressDialog.dismiss();
                progressDialog = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Silent while the progress dialog is showing, which is why callers close the dialog before
     * reporting an error.
     */
    private void showToast(final Context activity, final String message) {
        if (progressDialog == null || (!progressDialog.isShowing())) {
            DeviceUtils.showToast(activity, message);
        }
    }
}
