package com.arcsoft.closeli.events;

/**
 * What the P2P link reports to ResultCallback.onResponse. The object that comes with it is the
 * camera's source id, except: CameraMessage carries the camera's XmppMessage (an XmppRequest, or
 * an XmppResultPacket for a 4097 update result); AddNewCameraError carries the JSON text
 * {errorcode, deviceid}.
 */
public enum CameraEvent {
    AddNewCamera,
    AddNewCameraError,
    CameraMessage,
    DeleteCamera,
    ChangePassword,
    DvrUpgrade,
    DvrExpired,
    RemoveAccount
}
