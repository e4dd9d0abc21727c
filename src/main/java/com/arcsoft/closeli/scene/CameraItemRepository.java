/*
 * Turns a scene's device ids into list items. It finds the scene by uuid in the cloud's scene
 * list, then looks up each id first among the cameras and otherwise among the IoT devices. The IoT
 * list is fetched at most once per call, and only when some id is not a camera. Ids found in
 * neither list are skipped.
 */
package com.arcsoft.closeli.scene;

import com.arcsoft.closeli.iot.IOTDeviceManager;
import com.arcsoft.closeli.iot.model.IOTDeviceInfo;
import com.arcsoft.closeli.iot.result.IOTGetDeviceListResult;
import com.arcsoft.closeli.purchase.PurchaseManager;
import com.arcsoft.esd.DeviceInfo;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * Loads the devices of a scene (blocking: call off the main thread): the scene's cameras from the
 * device cloud and its other devices from the IoT cloud.
 */
public class CameraItemRepository {
    /** The scene's devices in the scene's order; null when the scene is unknown. */
    public static List<CameraItem> loadDeviceList(String sceneUuid) {
        List<SceneItem> scenes = PurchaseManager.getSceneList();
        SceneItem scene = null;
        // There is no break, so if two scenes share a uuid, the last one wins.
        for (int i = 0; scenes != null && i < scenes.size(); i++) {
            if (sceneUuid.equals(scenes.get(i).uuid)) {
                scene = scenes.get(i);
            }
        }
        if (scene == null) {
            return null;
        }
        // With false, the cached camera list is reused, and the cloud is asked only when nothing
        // was fetched yet.
        LinkedHashMap<String, DeviceInfo> cameras = PurchaseManager.getDeviceList(false);
        List<IOTDeviceInfo> smartDevices = null;
        List<CameraItem> items = new ArrayList<>();
        for (String id : scene.devices == null ? new String[0] : scene.devices) {
            DeviceInfo camera = cameras == null ? null : cameras.get(id);
            if (camera != null) {
                items.add(new CameraItem(id, camera.sDeviceName, camera.iCameraStatus == 1 ? "on" : "off",
                        CameraItem.TYPE_CAMERA));
                continue;
            }
            if (smartDevices == null) {
                IOTGetDeviceListResult result = IOTDeviceManager.getInstance().getAllDeviceList();
                // A missing result, a code other than "0" or a null list becomes an empty list, so
                // the fetch is not repeated.
                smartDevices = result != null && "0".equals(result.getCode()) && result.getDeviceInfoList() != null
                        ? result.getDeviceInfoList() : new ArrayList<IOTDeviceInfo>();
            }
            for (IOTDeviceInfo device : smartDevices) {
                if (id.equalsIgnoreCase(device.getSdMac())) {
                    // Smart devices are always shown as "on".
                    items.add(new CameraItem(id, device.getSdName(), "on", device.getDeviceTypeCode()));
                    break;
                }
            }
        }
        return items;
    }
}
