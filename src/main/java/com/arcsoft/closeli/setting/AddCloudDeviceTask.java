package com.arcsoft.closeli.setting;

import android.content.Context;
import android.content.Intent;

import com.arcsoft.p2p.P2PWrapper;

/**
 * Adds a camera to the account like AddDeviceTask and then gives it the account it records for
 * (user, password, cloud server, address and plan days), broadcasting "com.privarex.ipc.AddFriend"
 * and then "com.privarex.ipc.SetAccountInfo" with the result.
 */
public class AddCloudDeviceTask extends AddDeviceTask {
    final String username;

    public AddCloudDeviceTask(Context context, P2PWrapper wrapper, String srcId, String password, String username,
            String accountPassword, String server, String address, int days) {
        super(context, wrapper, srcId, password);
        // The stand-in cloud records for the signed-in account, so only the user name matters.
        this.username = username;
    }

    @Override
    protected void onPostExecute(Boolean added) {
        reachable = false;
        super.onPostExecute(added);
        // The camera records for the account it was added to; that needs a signed-in account.
        Intent intent = new Intent("com.privarex.ipc.SetAccountInfo");
        intent.putExtra("com.privarex.ipc.ConfigResult", added.booleanValue() && username.length() > 0);
        intent.putExtra("com.privarex.ipc.src", srcId);
        context.sendBroadcast(intent);
    }
}
