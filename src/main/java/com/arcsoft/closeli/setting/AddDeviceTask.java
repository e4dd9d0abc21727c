package com.arcsoft.closeli.setting;

import android.content.Context;
import android.content.Intent;

import com.arcsoft.closeli.purchase.PurchaseManager;
import com.arcsoft.closeli.utils.BaseAsyncTask;
import com.arcsoft.p2p.P2PWrapper;

/**
 * Adds a camera (its P2P name "xxxxS_<id>") to the account after its password was set, and
 * broadcasts "com.privarex.ipc.AddFriend" with the result ("ConfigResult"), the camera ("src")
 * and whether it is already in the P2P friend list (then no account check is needed).
 */
public class AddDeviceTask extends BaseAsyncTask<Void, Void, Boolean> {
    final Context context;
    final P2PWrapper wrapper;
    final String srcId;
    final String password;
    boolean reachable;

    public AddDeviceTask(Context context, P2PWrapper wrapper, String srcId, String password) {
        this.context = context;
        this.wrapper = wrapper;
        this.srcId = srcId;
        this.password = password;
    }

    @Override
    protected Boolean doInBackground(Void... params) {
        boolean added = PurchaseManager.addCamera(srcId, "", 0);
        reachable = added && isFriend();
        return added;
    }

    /** The camera is in the P2P friend list of the signed-in account. */
    boolean isFriend() {
        String[] friends = wrapper == null ? null : wrapper.GetFriendList();
        if (friends != null) {
            for (String friend : friends) {
                if (friend != null && friend.toLowerCase().startsWith(srcId.toLowerCase())) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    protected void onPostExecute(Boolean added) {
        Intent intent = new Intent("com.privarex.ipc.AddFriend");
        intent.putExtra("com.privarex.ipc.ConfigResult", added.booleanValue());
        intent.putExtra("com.privarex.ipc.src", srcId);
        intent.putExtra("com.privarex.ipc.NeedCheckAccount", !reachable);
        context.sendBroadcast(intent);
    }
}
