/*
 * Reloads the camera list off the UI thread and then applies it to the page. doInBackground
 * reloads the camera manager, copies and prepares the list, and narrows it to the stored group
 * when grouping is on. onPostExecute then updates the holders and marks cameras that P2pManager
 * does not report online as offline. It finishes by running checks, relayout, listener
 * notification and a list-view refresh, all on the page reached through owner.
 */
package com.arcsoft.ipcameratablet;

import android.text.TextUtils;

import com.arcsoft.closeli.AppConfig;
import com.arcsoft.closeli.data.CameraInfo;
import com.arcsoft.closeli.events.P2pManager;
import com.arcsoft.closeli.utils.BaseAsyncTask;
import com.arcsoft.closeli.utils.PreferenceStore;

import java.util.ArrayList;

class CameraListLoadTask extends BaseAsyncTask {
    final CameraListLoader owner;
    CameraListLoadTask(CameraListLoader owner){
        this.owner= owner;
    }

    @Override
    protected Object doInBackground(Object[] objects) {
        // The raw Object arguments are cast to Void[], which loadCameras ignores.
        return loadCameras((Void[]) objects);
    }

    @Override
    protected void onPostExecute(Object result) {
        onCamerasLoaded((ArrayList)result);
    }

    protected ArrayList<CameraInfo> loadCameras(Void... params){
        owner.mainPage.cameraManager.reload();
        ArrayList<CameraInfo> cameraList = owner.mainPage.copyCameraList();
        owner.mainPage.prepareCameras(cameraList);

        ArrayList<CameraInfo> filtered = cameraList;
        if (AppConfig.groupEnabled){
            PreferenceStore store = PreferenceStore.getInstance(owner.mainPage.context.getApplicationContext(), "GeneralInfo");
            filtered = (ArrayList<CameraInfo>)owner.mainPage.filterByGroup(
                    store.getString("GroupId", ""), cameraList);
            // A null or empty group result falls back to the full list, so an unmatched stored
            // group id shows every camera instead of none.
            if (filtered == null || filtered.size() <= 0){
                filtered = cameraList;
            }
        }

        return filtered;
    }

    /**
     * Nothing is applied when the list is null or the page is destroyed.
     */
    protected void onCamerasLoaded(ArrayList<CameraInfo> list){
        if (list != null
                && !owner.mainPage.isDestroyed()) {
            owner.mainPage.updateCameraHolders(list);
            ArrayList<String> param = new ArrayList<String>();
            for (CameraInfo item : list) {
                param.add(item.getSrcId());
                if (!P2pManager.isOnline(item.getSrcId())) {
                    item.setOnline(false);
                    // Only offline cameras with a non-empty name are stored, and each write
                    // replaces the previous one. With two offline named cameras A then B, the
                    // stored name ends up as B.
                    if (owner.mainPage.saveLastCameraName
                            && !TextUtils.isEmpty(item.getName())) {
                        PreferenceStore store = PreferenceStore.getInstance(owner.mainPage.context, "GeneralInfo");
                        store.putString("com.privarex.ipc.LASTNNAME",
                                item.getName());
                        store.commit();
                    }
                }
            }

            // These steps run after updateCameraHolders and the online pass, so checks, layout and
            // listeners all see the offline flags just set.
            owner.mainPage.checkCameras(true, false);
            owner.mainPage.onCameraListLoaded();
            owner.mainPage.updateLayout(0, 0);
            owner.mainPage.notifyCameraListChanged();
            // The list view receives the page's list as read after all the steps above, not the
            // loaded list object itself.
            owner.mainPage.cameraListView.setCameraList(owner.mainPage.copyCameraList());
        }
    }
}
