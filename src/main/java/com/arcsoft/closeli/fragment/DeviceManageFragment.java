/*
 * Runs the device management screen, which has three parts: a RecyclerView of IoT devices from the
 * device manager, two ListViews that split the current scene's items into cameras and other
 * devices, and a pop-up list for switching scenes. onCreateView registers for bus events. It then
 * calls initData, which builds the adapters and starts the scene and device loads, and then
 * bindViews, which attaches those adapters and the click handlers. Background work fills the
 * fragment's package-visible lists, which the adapters read directly. Results reach the screen
 * either in onPostExecute or through the handler's messages 1 to 3, which refresh adapters and
 * close the one shared progress dialog.
 */
package com.arcsoft.closeli.fragment;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.arcsoft.closeli.Logger;
import com.arcsoft.closeli.SmartSuiteSettingsActivity;
import com.arcsoft.closeli.camera.CameraManager;
import com.arcsoft.closeli.data.CameraInfo;
import com.arcsoft.closeli.event.BusEvent;
import com.arcsoft.closeli.iot.IOTDeviceManager;
import com.arcsoft.closeli.iot.IOTHttpResponse;
import com.arcsoft.closeli.iot.model.IOTDeviceInfo;
import com.arcsoft.closeli.iot.result.IOTGetDeviceListResult;
import com.arcsoft.closeli.purchase.PurchaseManager;
import com.arcsoft.closeli.purchase.PurchaseUrlBuilder;
import com.arcsoft.closeli.scene.CameraItem;
import com.arcsoft.closeli.scene.CameraItemRepository;
import com.arcsoft.closeli.scene.SceneItem;
import com.arcsoft.closeli.task.CloudAccountManager;
import com.arcsoft.closeli.utils.BaseAsyncTask;
import com.arcsoft.closeli.widget.ConfirmDialogBuilder;
import com.privarex.ipc.R;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class DeviceManageFragment extends BaseFragment
{
    private static final String TAG = "DeviceManageFragment";
    private View rootView;
    CameraListAdapter cameraAdapter;
    SmartDeviceAdapter smartDeviceAdapter;
    DeviceRecyclerAdapter deviceRecyclerAdapter;
    /**
     * Scene items whose typeCode is "90000". This is null until the first camera load returns a
     * list, and CameraListAdapter reads it directly.
     */
    List<CameraItem> cameraList;
    /**
     * Every other item from the same camera load. It is also null until that first load returns.
     */
    List<CameraItem> smartDeviceList;
    List<SceneItem> sceneList;
    List<IOTDeviceInfo> deviceList;// 所有设备列表
    List<IOTDeviceInfo> sortedDeviceList;// 排序后的设备列表
    /**
     * Working copy of the last device load. sortDevices removes each device it places, so only the
     * unplaced ones are left to append.
     */
    List<IOTDeviceInfo> tempDeviceList;
    /**
     * Number of leading entries in sortedDeviceList that are "1000" devices or their children.
     * Unplaced devices start at this index.
     */
    int sortSize = 0;
    /**
     * Optional listener that is told of scene name changes and of scene dialog dismissal. Every
     * use checks it for null.
     */
    ManageCallback callback;

    /**
     * One dialog is shared by all loads. dismissProgress sets this back to null, so the next
     * showProgress builds a new dialog.
     */
    private ProgressDialog progressDialog;

    private SceneAdapter sceneAdapter;
    private View sceneDialogView;
    private Dialog sceneDialog;

    @Override
    public String getFragmentName() {
        return "deviceManage";
    }

    @Override
    public Object getTitle() {
        return R.string.menu_device_manage;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // onCreateView can run again for the same fragment instance, and registering a subscriber
        // twice makes EventBus throw, so registration is checked first.
        if(!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        rootView = inflater.inflate(R.layout.device_manage, null);
        // initData must run before bindViews, because bindViews hands the adapters created there
        // to the views. The loads it starts notify those same adapters when they finish.
        initData();
        bindViews();
        return rootView;
    }



    @Override
    public void onDestroy() {
        if(EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(BusEvent event) {
        // Event types 4, 5 and 6 each reload the full device list. Other types are ignored.
        switch(event.getType()){
            case 4:
                loadDevices();
                break;
            case 5:
                loadDevices();
                break;
            case 6:
                loadDevices();
                break;
        }

    }

    private void bindViews() {
        RecyclerView recyclerView = (RecyclerView) rootView.findViewById(R.id.rv_device);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        recyclerView.setAdapter(deviceRecyclerAdapter);

        ListView cameraListView = (ListView) rootView.findViewById(R.id.device_manage_lv_camera);
        cameraListView.setAdapter(cameraAdapter);
        cameraListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // A row exists only when getCount is above zero, so cameraList is non-null here.
                CameraItem cameraItem = cameraList.get(position);
                // Matches the item by srcId against the cameras known to CameraManager. If nothing
                // matches, the click does nothing.
                CameraInfo cameraInfo = findCameraInfo(cameraItem);
                if (cameraInfo != null) {
                    long end = System.currentTimeMillis();
                    // The history window reaches back dvrDays whole days. For example, 30 days
                    // gives 2,592,000,000 ms, which is more than an int can hold, so the 24L keeps
                    // the product in long arithmetic.
                    long start = end - cameraInfo.getDvrDays()*24L*3600*1000;

                    // Camera rows always pass type code "90000" with the camera's own srcId. Smart
                    // device rows below pass their own type code and srcId, together with the
                    // first camera's device id.
                    String url = PurchaseUrlBuilder.buildDeviceDetailUrl("90000", cameraInfo.getSrcId(),
                            String.valueOf(start), cameraInfo.getDeviceId());
                    if (!TextUtils.isEmpty(url)) {
                        Logger.log(TAG, "deviceMsgDetail:" + url);
                        Intent intent = new Intent(context, SmartSuiteSettingsActivity.class);
                        intent.putExtra("com.privarex.ipc..url", url);
                        intent.putExtra("com.privarex.ipc.src", cameraInfo.getSrcId());
                        activity.startActivity(intent);
                    } else {
                        Logger.log(TAG, "deviceMsgDetail is null");
                    }
                }
            }
        });

        ListView smartDeviceListView = (ListView) rootView.findViewById(R.id.device_manage_lv_smart_device);
        smartDeviceListView.setAdapter(smartDeviceAdapter);
        smartDeviceListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> adapterView, View view, int position, long id) {
                // A long press asks for confirmation before the scene device is removed. Returning
                // true marks the long click as handled, so a normal click does not also fire.
                confirmDeleteCamera(smartDeviceList.get(position));
                return true;
            }
        });
        smartDeviceListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // Smart devices use the device key and history window of the first camera. When
                // cameraList is empty the click does nothing.
                CameraItem cameraItem = cameraList.isEmpty() ? null : cameraList.get(0);
                CameraInfo cameraInfo = findCameraInfo(cameraItem);
                if (cameraInfo != null) {
                    long end = System.currentTimeMillis();
                    long start = end - cameraInfo.getDvrDays()*24L*3600*1000;

                    CameraItem smartDevice = smartDeviceList.get(position);
                    String url = PurchaseUrlBuilder.buildDeviceDetailUrl(smartDevice.typeCode, smartDevice.srcId,
                            String.valueOf(start), cameraInfo.getDeviceId());
                    if (!TextUtils.isEmpty(url)) {
                        Logger.log(TAG, "deviceMsgDetail:" + url);
                        Intent intent = new Intent(context, SmartSuiteSettingsActivity.class);
                        intent.putExtra("com.privarex.ipc..url", url);
                        activity.startActivity(intent);
                    } else {
                        Logger.log(TAG, "deviceMsgDetail is null");
                    }
                }
            }
        });

        // The scene dialog content is inflated once and reused. positionDialog sets it as the
        // dialog content each time the dialog is shown.
        sceneDialogView = LayoutInflater.from(getContext()).inflate(R.layout.scene_list_dialog, null);
        ListView sceneListView = (ListView) sceneDialogView.findViewById(R.id.dialog_scene_list);
        sceneListView.setAdapter(sceneAdapter);
        sceneListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // Dismissing fires the dismiss listener below, which tells the callback the dialog
                // is closed. Message 2 closes the progress shown here once loadCameras finishes.
                dismissSceneDialog();
                showProgress();
                loadCameras(sceneList.get(position).uuid);
                if (callback != null) {
                    callback.onSceneChanged(sceneList.get(position).name);
                }
            }
        });

        // The dialog is created empty. positionDialog gives it content and a position only after
        // show.
        sceneDialog = new AlertDialog.Builder(activity, R.style.PopupDialog).create();
        sceneDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (callback != null) {
                    callback.setDialogShowing(false);
                }
            }
        });
    }

    private void initData(){
        // The adapters are built before any load starts, because the load results notify them.
        cameraAdapter = new CameraListAdapter(this);
        smartDeviceAdapter = new SmartDeviceAdapter(this);
        sceneAdapter = new SceneAdapter(DeviceManageFragment.this);
        deviceRecyclerAdapter = new DeviceRecyclerAdapter(this);
        // These lists must exist before the device load's result clears and fills them.
        deviceList = new ArrayList<IOTDeviceInfo>();
        sortedDeviceList = new ArrayList<IOTDeviceInfo>();
        tempDeviceList = new ArrayList<IOTDeviceInfo>();
        // The scene load and the device load run side by side, and both use the same progress
        // dialog.
        loadScenes();
        loadDevices();
    }

    /**
     * 请求所有设备集合
     */
    private void loadDevices() {
        new BaseAsyncTask<Void, ProgressDialog, IOTGetDeviceListResult>(){

            @Override
            protected IOTGetDeviceListResult doInBackground(Void... params) {
                return IOTDeviceManager.getInstance().getAllDeviceList();
            }

            @Override
            protected void onPreExecute() {
                showProgress();
            }

            @Override
            protected void onPostExecute(IOTGetDeviceListResult response) {
                dismissProgress();
                // Only code "0" replaces the lists. Any other code keeps the previous devices on
                // screen and only logs the error.
                if("0".equals(response.getCode())) {
                    deviceList.clear();
                    tempDeviceList.clear();
                    // Both lists get the same items. deviceList keeps server order for sortDevices
                    // to scan, while tempDeviceList loses each placed device so the leftovers can
                    // be appended.
                    deviceList.addAll(response.getDeviceInfoList());
                    tempDeviceList.addAll(response.getDeviceInfoList());

                    for (IOTDeviceInfo info : deviceList) {
                        Logger.log(TAG, "before sort info detail = " + info);
                    }
                    Logger.log(TAG,"=======================");
                    sortDevices(deviceList);

                    for (IOTDeviceInfo info : sortedDeviceList) {
                        Logger.log(TAG, "after sort info detail = " + info);
                    }

                    Logger.log(TAG, String.format("mSortedDeviceList length = %s", sortedDeviceList.size()));
                    // The recycler adapter is refreshed only after sortedDeviceList has been
                    // rebuilt.
                    deviceRecyclerAdapter.refresh();
                }else{
                    Logger.log(TAG, String.format("error code = %s, error msg = %s",
                                    response.getCode(),response.getMessage()));
                }
            }
        }.execute();
    }

    /**
     * 将摄像头及其从属设备排在前面，其余设备排在最后
     */
    private void sortDevices(List<IOTDeviceInfo> deviceList) {
        // Example: for [X other, A with type "1000" and sdMac m1, B with gwMac m1], step 1 places
        // A and its inner scan adds B. sortSize becomes 2, and step 3 appends X, giving [A, B, X].
        sortedDeviceList.clear();
        for(int i = 0; i < deviceList.size(); i++) {// step1:摄像头
            IOTDeviceInfo iotDeviceInfo = deviceList.get(i);
            if ("1000".equals(iotDeviceInfo.getDeviceTypeCode())) {// 摄像头
                // A "1000" device already placed as another device's child is skipped here, and
                // its own children are then not gathered under it.
                if (!sortedDeviceList.contains(iotDeviceInfo)) {
                    sortedDeviceList.add(iotDeviceInfo);
                    tempDeviceList.remove(iotDeviceInfo);
                    //step2:在步骤1的基础上，将相应摄像头下的子设备加入到摄像头下方
                    for(int j = 0; j < deviceList.size(); j++) {
                        IOTDeviceInfo iotDeviceInfo2 = deviceList.get(j);
                        //根据mac地址查找从属设备
                        if(iotDeviceInfo2.getGwMac().equals(iotDeviceInfo.getSdMac())) {
                            if (!sortedDeviceList.contains(iotDeviceInfo2)) {
                                sortedDeviceList.add(iotDeviceInfo2);
                                tempDeviceList.remove(iotDeviceInfo2);
                            }
                        }
                    }
                }
            }
        }
        sortSize = sortedDeviceList.size();
        Logger.log(TAG,"sortSize=======================" + sortSize);
        for (IOTDeviceInfo info : tempDeviceList) {
            Logger.log(TAG, "tempList info detail = " + info);
        }
        Logger.log(TAG,"=======================");
        //step3:将未分类的设备加入到列表最下方
        sortedDeviceList.addAll(tempDeviceList);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Every key press, not only back, calls goBack and is reported as handled. The host
        // activity must implement FragmentHost or this cast throws.
        goBack((FragmentHost) this.getActivity(), true);
        return true;
    }

    final void showProgress() {
        // Builds the dialog on first use. Later calls show the existing dialog again if it has not
        // been dismissed since.
        if (progressDialog == null) {
            progressDialog = ProgressDialog.show(getContext(), null, getString(R.string.connecting_message), true, true);
            // ProgressDialog.show was asked for a cancelable dialog, and this call overrides that,
            // so the back key cannot close the dialog during a load.
            progressDialog.setCancelable(false);
            progressDialog.setIndeterminateDrawable(getResources().getDrawable(R.drawable.loading_anim_large));
        } else {
            progressDialog.show();
        }
    }

    final void dismissProgress() {
        // Any exception from dismiss is logged and swallowed, so every result path can call this
        // without guarding.
        try {
            if (null != progressDialog) {
                progressDialog.dismiss();
                progressDialog = null;
            }
        } catch (Exception ex) {
            Logger.log(TAG, "dismiss progress circle occur unexpected error: " + ex.getMessage());
            ex.printStackTrace();
        }
    }

    public void setCallback(ManageCallback callback) {
        this.callback = callback;
    }

    public void showSceneDialog() {
        // sceneDialog exists only after bindViews has run.
        if (sceneDialog != null) {
            sceneDialog.show();
            positionDialog(sceneDialog);
        }
    }

    public void dismissSceneDialog() {
        if (sceneDialog != null) {
            sceneDialog.dismiss();
        }
    }

    private void positionDialog(Dialog dialog) {
        Window dialogWidow = dialog.getWindow();
        WindowManager.LayoutParams lp = dialogWidow.getAttributes();
        dialogWidow.setGravity(Gravity.TOP);
        // Places the dialog's top edge just under the activity's top bar, so a bar 144 px tall
        // gives y = 144. The content is stretched to the full display width.
        lp.y = activity.findViewById(R.id.main_rl_top_bar).getHeight();
        dialogWidow.setAttributes(lp);
        dialog.setContentView(sceneDialogView, new RelativeLayout.LayoutParams(
                activity.getWindowManager().getDefaultDisplay().getWidth(), RelativeLayout.LayoutParams.WRAP_CONTENT));
    }

    private void loadScenes() {
        // The dialog shown here is closed by message 2 after loadCameras finishes, or right away
        // when no scenes come back.
        showProgress();
        new BaseAsyncTask<Void, Void, List<SceneItem>>() {
            @Override
            protected List<SceneItem> doInBackground(Void... params) {
                List<SceneItem> sceneList = null;
                try {
                    sceneList = PurchaseManager.getSceneList();
                } catch(Exception ex) {
                    Logger.log(TAG, String.format("load scene list failed: %s", ex.getMessage()));
                }
                return sceneList;
            }

            @Override
            protected void onPostExecute(List<SceneItem> sceneItems) {
                // A null list (a failed fetch) and an empty list both end the loading without
                // touching sceneList or cameraList.
                if (sceneItems != null && !sceneItems.isEmpty()) {
                    sceneList = sceneItems;
                    // The first scene is loaded by default. Message 1 then reports its name to the
                    // callback.
                    loadCameras(sceneList.get(0).uuid);
                    handler.sendEmptyMessage(1);
                } else {
                    dismissProgress();
                }
            }
        }.execute();
    }

    private void loadCameras(final String sceneUUID) {
        new BaseAsyncTask<Void, Void, List<CameraItem>>() {
            @Override
            protected List<CameraItem> doInBackground(Void... params) {
                List<CameraItem> items = null;
                try {
                    // An empty uuid skips the fetch and returns null.
                    if (!TextUtils.isEmpty(sceneUUID)) {
                        items = CameraItemRepository.loadDeviceList(sceneUUID);
                    }
                } catch (Exception ex) {
                    Logger.log(TAG, String.format("load SD list failed: %s", ex.getMessage()));
                }
                return items;
            }

            @Override
            protected void onPostExecute(List<CameraItem> cameraItems) {
                // A null result keeps the previous lists. Message 2 is sent either way, so the
                // progress dialog always closes.
                if (cameraItems != null) {
                    partitionCameras(cameraItems);
                }
                handler.sendEmptyMessage(2);
            }
        }.execute();
    }

    /**
     * Clears and refills both lists in place, keeping the load order. Items with typeCode "90000"
     * go to cameraList and all others go to smartDeviceList.
     */
    private void partitionCameras(List<CameraItem> items) {
        if (items != null) {
            if (smartDeviceList == null) {
                smartDeviceList = new ArrayList<CameraItem>();
            } else {
                smartDeviceList.clear();
            }
            if (cameraList == null) {
                cameraList = new ArrayList<CameraItem>();
            } else {
                cameraList.clear();
            }
            for (CameraItem cameraItem : items) {
                if (cameraItem.typeCode.equals("90000")) {
                    cameraList.add(cameraItem);
                } else {
                    smartDeviceList.add(cameraItem);
                }
            }
        }
    }

    private void confirmDeleteCamera(final CameraItem item) {
        // A null item shows no dialog.
        if (item != null) {
            ConfirmDialogBuilder builder = new ConfirmDialogBuilder(getContext());
            builder.setTitle(R.string.add_sensor_tips).setMessage(getString(R.string.device_manage_confirm_delete, item.name))
                    .setPositiveButton(R.string.device_manage_confirm, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // The removal starts first, and the dialog closes right away without
                            // waiting for the result.
                            removeCamera(item);
                            dialog.dismiss();
                        }
                    })
                    .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
            builder.create().show();
        }
    }


    /**
     * Uses the same confirmation flow as confirmDeleteCamera, but for an IoT device named by its
     * sdName. Confirming calls deleteDevice.
     */
    void confirmDeleteDevice(final IOTDeviceInfo info) {
        ConfirmDialogBuilder builder = new ConfirmDialogBuilder(getContext());
        builder.setTitle(R.string.add_sensor_tips).setMessage(getString(R.string.device_manage_confirm_delete, info.getSdName()))
                .setPositiveButton(R.string.device_manage_confirm, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        deleteDevice(info);
                        dialog.dismiss();
                    }
                })
                .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
        builder.create().show();
    }

    private void deleteDevice(final IOTDeviceInfo info) {
        new BaseAsyncTask<Void, ProgressDialog, IOTHttpResponse>(){

            @Override
            protected IOTHttpResponse doInBackground(Void... params) {
                return IOTDeviceManager.getInstance().deleteDevice(0, info.getSdMac());
            }

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                showProgress();
            }

            @Override
            protected void onPostExecute(IOTHttpResponse response) {
                dismissProgress();
                // On code "0" only sortedDeviceList loses the device. deviceList and
                // tempDeviceList keep it until the next loadDevices rebuilds all three lists.
                if("0".equals(response.getCode())) {
                    sortedDeviceList.remove(info);
                    deviceRecyclerAdapter.refresh();
                }
            }
        }.execute();
    }

    private void removeCamera(final CameraItem item) {
        showProgress();
        // A plain thread makes the network call, so every UI change is handed back through
        // handler.
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (item != null) {
                    int result = PurchaseManager.deleteSceneDevice(CloudAccountManager.getToken(), item.srcId);
                    // Only a result of 0 removes the item locally. Any other value leaves the list
                    // as it was.
                    if (result == 0) {
                        // This runnable is posted before message 3 is sent from the same thread,
                        // so the handler runs it first. By the time message 3 notifies the
                        // adapter, the list is already shorter.
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (smartDeviceList != null) {
                                    smartDeviceList.remove(item);
                                }
                            }
                        });
                    }
                }
                // 无论成功与否都要关闭进度框
                handler.sendEmptyMessage(3);
            }
        }).start();
    }

    /**
     * Searches CameraManager's camera list linearly by srcId and returns the first match. Returns
     * null for a null item or when nothing matches.
     */
    final CameraInfo findCameraInfo(CameraItem cameraItem) {
        CameraInfo cameraInfo = null;
        if (cameraItem != null) {
            List<CameraInfo> cameraList = CameraManager.getInstance().getCameraList();
            for (CameraInfo info : cameraList) {
                if (cameraItem.srcId.equals(info.getSrcId())) {
                    cameraInfo = info;
                    break;
                }
            }
        }
        return cameraInfo;
    }

    /**
     * Bound to the looper of the thread that constructs the fragment, and handles all three
     * messages there. Message 1 reports the first scene's name, message 2 refreshes both scene
     * adapters and closes progress, and message 3 refreshes only the smart device list and closes
     * progress.
     */
    final Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                if (callback != null) {
                    // Message 1 is sent only after sceneList has been set to a non-empty list, so
                    // get(0) has an item.
                    callback.onSceneChanged(sceneList.get(0).name);
                }
            } else if (msg.what == 2) {
                if (smartDeviceAdapter != null) {
                    smartDeviceAdapter.notifyDataSetChanged();
                }
                if (cameraAdapter != null) {
                    cameraAdapter.notifyDataSetChanged();
                }
                dismissProgress();
            } else if (msg.what == 3) {
                // removeCamera is reached only from the smart device list, so cameraAdapter has
                // nothing to refresh here.
                if (smartDeviceAdapter != null) {
                    smartDeviceAdapter.notifyDataSetChanged();
                }
                dismissProgress();
            }
        }
    };
}
