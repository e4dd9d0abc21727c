/*
 * Handles the result of a client version check. It pairs each camera id of the owning
 * CompatibilityCallback with the result at the same index and stores them as DownloadInfo in
 * page.clientVersions. If the first entry is newer than the running client, it broadcasts
 * ClientAvailable, saves the details to the "GeneralInfo" preferences and, for a forced update,
 * prompts the user right away.
 */
package com.arcsoft.ipcameratablet;

import android.content.Intent;

import com.arcsoft.closeli.DownloadInfo;
import com.arcsoft.closeli.update.CameraListUpdater;
import com.arcsoft.closeli.update.ClientCheckListener;
import com.arcsoft.closeli.utils.PreferenceStore;
import com.arcsoft.esd.CheckClientRet;

class ClientUpdateCallback implements ClientCheckListener {
    final CompatibilityCallback owner;
    final boolean forceUpdate;

    ClientUpdateCallback(CompatibilityCallback owner, boolean forceUpdate) {
        this.owner = owner;
        this.forceUpdate = forceUpdate;
    }

    @Override
    public void onClientChecked(CheckClientRet[] rets) {
        // A null or empty result leaves the previously stored versions untouched.
        if (rets == null || rets.length == 0) {
            return;
        }

        // The list is rebuilt from scratch, so it holds exactly one entry per camera id, with
        // rets[i] read for cameraIds[i].
        owner.page.clientVersions.clear();
        for (int i = 0; i < owner.cameraIds.length; i++) {
            DownloadInfo info = new DownloadInfo();
            info.srcId = owner.cameraIds[i];
            // Update type 2 marks a forced update and 1 an optional one.
            info.updateType = forceUpdate ? 2 : 1;
            info.version = rets[i].sVersion;
            info.url = rets[i].sUrl;
            info.urlType = rets[i].iUrlType;
            info.checksum = rets[i].sChecksum;
            owner.page.clientVersions.add(info);
        }

        if (owner.page.clientVersions.size() > 0) {
            DownloadInfo clientInfo = owner.page.clientVersions.get(0);
            String currentClientVersion = owner.page.getCurrentClientVersion();
            // Only the first entry's version is compared, so one newer version triggers both the
            // broadcast and the saving.
            if (owner.page.isNewerVersion(currentClientVersion, clientInfo.version)) {
                Intent notification = new Intent("com.privarex.ipc.ClientAvailable");
                notification.putExtra("com.privarex.ipc.ClientNewVersion", clientInfo.version);
                notification.putExtra("com.privarex.ipc.ClientUrl", clientInfo.url);
                notification.putExtra("com.privarex.ipc.ClientUrlType", clientInfo.urlType);
                notification.putExtra("com.privarex.ipc.ForceUpdateApp", forceUpdate);
                notification.putExtra("com.privarex.ipc.ClientChecksum", clientInfo.checksum);
                owner.page.activity.sendBroadcast(notification);

                // save the client version to store for later use
                PreferenceStore.open(owner.page.activity, "GeneralInfo")
                        .putString("com.privarex.ipc.ClientNewVersion", clientInfo.version)
                        .putString("com.privarex.ipc.ClientUrl", clientInfo.url)
                        .putString("com.privarex.ipc.ClientChecksum", clientInfo.checksum)
                        .putInt("com.privarex.ipc.ClientUrlType", clientInfo.urlType)
                        .commit();
                // A non-forced update is only broadcast and saved; only a forced one prompts the
                // user here.
                if (forceUpdate) {
                    CameraListUpdater.promptUpdate(owner.page.activity, clientInfo.version, clientInfo.url, clientInfo.urlType, clientInfo.checksum, forceUpdate);
                }
            }
        }
    }
}
