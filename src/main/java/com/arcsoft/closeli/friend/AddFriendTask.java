package com.arcsoft.closeli.friend;

import android.content.Context;
import android.content.Intent;

import com.arcsoft.closeli.events.P2pManager;
import com.arcsoft.closeli.purchase.PurchaseManager;
import com.arcsoft.closeli.utils.BaseAsyncTask;
import com.arcsoft.esd.DeviceInfo;
import com.arcsoft.p2p.P2PWrapper;

/**
 * Adds a camera to the account by the id printed on it: the camera is asked over P2P with the
 * password typed, and joins the signed-in account itself when it is its own (a wrong one it
 * refuses, ConfigResult false); then "com.privarex.ipc.AddFriend" tells the result, the camera's
 * src id and name. Having joined, the camera needs no account check and keeps its password
 * (NeedCheckAccount and NeedSetPassword are false).
 */
public class AddFriendTask extends BaseAsyncTask<Void, Void, DeviceInfo> {
    private final Context context;
    private final P2PWrapper wrapper;
    private final String srcId;
    private final String password;
    private boolean added;

    public AddFriendTask(Context context, P2PWrapper wrapper, String deviceId, String password) {
        this.context = context;
        this.wrapper = wrapper;
        this.srcId = P2pManager.toXmppName(deviceId);
        this.password = password;
    }

    @Override
    protected DeviceInfo doInBackground(Void... params) {
        this.added = this.wrapper != null && this.wrapper.AddFriend(P2pManager.toJid(this.srcId).replace("\\40", "@"), this.password) == 0;
        return this.added ? PurchaseManager.requestCameraInfo(this.srcId, true) : null;
    }

    @Override
    protected void onPostExecute(DeviceInfo info) {
        Intent intent = new Intent("com.privarex.ipc.AddFriend");
        intent.putExtra("com.privarex.ipc.ConfigResult", this.added);
        intent.putExtra("com.privarex.ipc.NeedSetPassword", false);
        intent.putExtra("com.privarex.ipc.NeedCheckAccount", false);
        intent.putExtra("com.privarex.ipc.src", info == null ? this.srcId : info.sDeviceID);
        intent.putExtra("com.privarex.ipc.devicename", info == null ? null : info.sDeviceName);
        this.context.sendBroadcast(intent);
    }
}
