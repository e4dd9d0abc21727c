/*
 * Receives camera online and account events while the page waits for a camera, and records or
 * confirms which camera is being set up. In add mode, onMessage matches a known srcId, or adopts
 * the first id that is not in existingCameras. It then calls addFoundCamera once a device name
 * exists. Outside add mode, it reports a wifi change for the current camera through handler
 * message 5. onResponse fills srcId from add-camera events and sends message 2 for other error
 * codes. Both callbacks do nothing once the page is finished or not waiting.
 */
package com.arcsoft.closeli.discovery;

import android.os.Message;
import android.text.TextUtils;

import com.arcsoft.closeli.Logger;
import com.arcsoft.closeli.ResultCallback;
import com.arcsoft.closeli.data.CameraInfo;
import com.arcsoft.closeli.events.CameraEvent;
import com.arcsoft.closeli.xmpp.XmppMessage;
import com.arcsoft.closeli.xmpp.XmppRequest;
import com.privarex.ipc.R;

import java.util.Iterator;

import org.json.JSONObject;

class PeerConnectionCallback implements ResultCallback {
    final SetUpHorizontalPage owner;

    PeerConnectionCallback(SetUpHorizontalPage setUpHorizontalPage) {
        this.owner = setUpHorizontalPage;
    }

    @Override
    public void onEvent(String str, int i, Object obj) {
    }

    @Override
    public void onFailure(String str) {
    }

    @Override
    public void onMessage(String str) {
        Logger.log("SetUpHorizontalPage", "onPeerConnected srcId: " + str);
        // Only camera ids (four word characters followed by "S_") are handled
        if (!this.owner.isFinished && this.owner.waitingForCamera && str.matches("\\w{4}+S_.*")) {
            if (this.owner.isAddingCamera) {
                // With an empty srcId, the id is checked against existingCameras instead. If that
                // list is null, the message is dropped.
                if (!TextUtils.isEmpty(this.owner.srcId)) {
                    if (this.owner.srcId.equalsIgnoreCase(str)) {
                        Logger.log("SetUpHorizontalPage", String.format("Find new camera online message, id=[%s]", new Object[]{this.owner.srcId}));
                        if (!TextUtils.isEmpty(this.owner.deviceName)) {
                            // Cancels the pending timeout message 4, so the handler's timeout
                            // branch does not also report a result.
                            this.owner.handler.removeMessages(4);
                            this.owner.addFoundCamera();
                        }
                    }
                } else if (this.owner.existingCameras != null) {
                    // A camera that is not yet in the account is a new one
                    boolean isNewCamera = true;
                    // Linear scan, case-insensitive like the other id checks; e.g. an online id
                    // already in the list leaves srcId empty.
                    Iterator iterator = this.owner.existingCameras.iterator();
                    while (iterator.hasNext()) {
                        if (((CameraInfo) iterator.next()).getSrcId().equalsIgnoreCase(str)) {
                            isNewCamera = false;
                            break;
                        }
                    }
                    if (isNewCamera) {
                        this.owner.handler.removeMessages(4);
                        // The id becomes the camera being set up. Later online messages then take
                        // the srcId match branch, and other ids are ignored.
                        this.owner.srcId = str;
                        Logger.log("SetUpHorizontalPage", String.format("Received new camera online message, id=[%s]", new Object[]{this.owner.srcId}));
                        if (!TextUtils.isEmpty(this.owner.deviceName)) {
                            this.owner.addFoundCamera();
                            return;
                        }
                        return;
                    }
                    return;
                }
            } else if (!TextUtils.isEmpty(str) && str.equalsIgnoreCase(this.owner.srcId)) {
                Logger.log("SetUpHorizontalPage", "onPeerConnected change wifi");
                Message message = new Message();
                message.what = 5;
                message.arg2 = 0;
                message.arg1 = R.string.set_wifi_success;
                this.owner.handler.sendMessage(message);
            }
        }
    }

    @Override
    public void onResponse(CameraEvent cameraEvent, Object obj) {
        if (!this.owner.isFinished && this.owner.waitingForCamera) {
            if (cameraEvent == CameraEvent.AddNewCamera) {
                // Only the first AddNewCamera id is taken; later ones are logged and skipped while
                // srcId is set.
                if (TextUtils.isEmpty(this.owner.srcId)) {
                    this.owner.srcId = String.valueOf(obj);
                    Logger.log("SetUpHorizontalPage", String.format("Received new camera xmpp message, id=[%s]", new Object[]{this.owner.srcId}));
                    return;
                }
                Logger.log("SetUpHorizontalPage", String.format("Still in procss of add %s, skip to process %s", new Object[]{this.owner.srcId, obj}));
            } else if (cameraEvent == CameraEvent.AddNewCameraError) {
                if (TextUtils.isEmpty(this.owner.srcId)) {
                    Logger.log("SetUpHorizontalPage", "AddNewCameraError");
                    // Error code 1112 takes the id from the deviceid field and carries on as with
                    // AddNewCamera. Any other code sends handler message 2, which shows the
                    // already-registered message.
                    if (Integer.valueOf(((JSONObject) obj).optString("errorcode")).intValue() == 1112) {
                        this.owner.srcId = ((JSONObject) obj).optString("deviceid");
                        Logger.log("SetUpHorizontalPage", String.format("Received new camera error xmpp message, id=[%s]", new Object[]{this.owner.srcId}));
                        return;
                    }
                    this.owner.handler.sendEmptyMessage(2);
                    return;
                }
                Logger.log("SetUpHorizontalPage", String.format("Still in procss of add %s, skip to process error %s", new Object[]{this.owner.srcId, obj}));
            } else if (cameraEvent == CameraEvent.CameraMessage && (obj instanceof XmppMessage) && ((XmppMessage) obj).getMessageType() == 1820) {
                XmppRequest xmppRequest = (XmppRequest) obj;
                if (xmppRequest != null) {
                    Logger.log("SetUpHorizontalPage", "AddNewCameraError: value=" + Integer.parseInt(String.valueOf(xmppRequest.getValue())));
                }
            }
        }
    }
}
