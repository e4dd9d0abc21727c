/*
 * Loads the owner's cameras from local storage in a background task. On the UI thread it then puts
 * them into the page's holders, refreshes each holder's camera status, relays out the page and
 * notifies listeners. Unlike the network loader, it does no group filtering and no online checks.
 */
package com.arcsoft.ipcameratablet;

import com.arcsoft.closeli.Logger;
import com.arcsoft.closeli.data.CameraInfo;
import com.arcsoft.closeli.utils.BaseAsyncTask;

import java.util.List;

class CameraListLocalLoadTask extends BaseAsyncTask {

    final MainTabletPage mainPage;

    CameraListLocalLoadTask(MainTabletPage mainPage) {
        this.mainPage = mainPage;
    }

    @Override
    protected Object doInBackground(Object[] objects) {
        return loadFromLocal((Void[]) objects);
    }

    @Override
    protected void onPostExecute(Object result) {
        onLocalCamerasLoaded((List)result);
    }

    protected List<CameraInfo> loadFromLocal(Void... params){
        List<CameraInfo> cameraList = null;

        // loadLocalCameras must run before copyCameraList so the copy reflects the locally stored
        // cameras for mainPage.ownerId.
        mainPage.cameraManager.loadLocalCameras(mainPage.context,
                mainPage.ownerId);
        cameraList = mainPage.copyCameraList();
        mainPage.prepareCameras(cameraList);
        return cameraList;
    }

    /**
     * The end log is written even for a null list, but nothing runs when mainPage.isDestroyed() returns
     * true.
     */
    protected void onLocalCamerasLoaded(final List<CameraInfo> list){
        if (!mainPage.isDestroyed()) {
            if (list != null) {
                mainPage.updateCameraHolders(list);
                // Statuses are refreshed after updateCameraHolders, so the loop walks the holders
                // just built from this list.
                refreshCameraStatuses();
                mainPage.updateLayout(0, 0);
                mainPage.notifyCameraListChanged();
            }
            Logger.log("MainTabletPage", "end GetCameraList from local DB");
        }
    }

    private void refreshCameraStatuses(){
        for (CameraHolder holder : mainPage.cameraHolders) {
            holder.camera.refreshStatus(mainPage.context);
        }
    }
}
