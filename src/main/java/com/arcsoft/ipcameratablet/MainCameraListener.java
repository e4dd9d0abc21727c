/*
 * Routes camera channel events to the page. Online and offline notices post runnables to
 * uiHandler, and an offline notice also drops the camera's preview and schedules a list refresh.
 * Add, delete, password-change and DVR events become runnables, refreshes or invalid-account
 * handling. Camera messages update update state, device status and previews by command or message
 * type; some of this work is posted to uiHandler and some runs on the calling thread.
 */
package com.arcsoft.ipcameratablet;

import java.util.Collections;
import com.arcsoft.closeli.AppConfig;
import com.arcsoft.closeli.Logger;
import com.arcsoft.closeli.ResultCallback;
import com.arcsoft.closeli.update.CameraListUpdater;
import com.arcsoft.closeli.data.CameraInfo;
import com.arcsoft.closeli.events.CameraEvent;
import com.arcsoft.closeli.xmpp.XmppMessage;
import com.arcsoft.closeli.xmpp.XmppRequest;
import com.arcsoft.closeli.xmpp.XmppResponse;
import com.arcsoft.closeli.xmpp.XmppResultPacket;

class MainCameraListener implements ResultCallback {

    final MainTabletPage mainPage;

    MainCameraListener(MainTabletPage mainPage) {
        this.mainPage = mainPage;
    }

    @Override
    public synchronized void onMessage(String uid) {
        // An id that matches the whole pattern goes to CameraOnlineRunnable; the pattern is four
        // word characters, then S_, then anything, as in abcdS_x. Any other id is logged as the
        // page's own online notice and restarts a five-second countdown to message 9.
        boolean needsCheck = !uid.matches("\\w{4}+S_.*");
        if (needsCheck) {
            Logger.log("MainTabletPage", "received self online message");
            mainPage.uiHandler.removeMessages(9);
            mainPage.uiHandler.sendEmptyMessageDelayed(9, 5000);
        } else {
            mainPage.uiHandler.post(new CameraOnlineRunnable(this, uid));
        }
    }

    /**
     * onMessage and onFailure are both synchronized on this listener, so the two never run at the
     * same time.
     */
    @Override
    public synchronized void onFailure(String uid) {
        mainPage.uiHandler.post(new CameraOfflineRunnable(this, uid));
        // previewManager may be null at this point, so it is checked before the id's preview is
        // removed.
        if (mainPage.previewManager != null) {
            mainPage.previewManager.remove(uid);
        }

        Logger.log("MainTabletPage", "process delete message because camera is now offline");
        mainPage.scheduleCameraRefresh();
        if (AppConfig.groupEnabled) {
            mainPage.refreshGroups();
        }
    }

    @Override
    public void onResponse(CameraEvent event, Object sender) {
        if (event == CameraEvent.AddNewCamera && !mainPage.isAddingCamera) {
            String uuid = String.valueOf(sender);
            mainPage.uiHandler.post(new XmppAddRunnable(this, uuid));
        } else if (event == CameraEvent.DeleteCamera) {
            Logger.log("MainTabletPage", "process delete message sent by xmpp");
            mainPage.scheduleCameraRefresh();
        } else if (event == CameraEvent.ChangePassword) {
            mainPage.handleAccountInvalid();
        } else if (event == CameraEvent.DvrExpired || event == CameraEvent.DvrUpgrade) {
            String uuid = String.valueOf(sender);
            mainPage.uiHandler.post(new XmppAddCheckRunnable(this, uuid));
        } else if (event == CameraEvent.CameraMessage) {
            if (sender instanceof XmppResponse) {
                // Only command 4097 is handled, and the sender is read as an XmppResultPacket.
                // Code 0 stores the response on the camera. The next two codes clear or fail the
                // update and always schedule a refresh. Code -1 clears an update that is no longer
                // running.
                if (((XmppResponse) sender).getCommand() == 4097) {
                    Logger.log("TestUpdate", "received update message in main");
                    XmppResultPacket intenter = (XmppResultPacket) sender;
                    if (intenter.getResultCode() == 0) {
                        CameraInfo camera = mainPage.findCameraById(intenter.getDeviceId());
                        if (camera != null) {
                            Logger.log("MainTabletPage", String.format("item=[%s], response=[%s]", new Object[]{camera.getDeviceId(), intenter.getDeviceId()}));
                            Logger.log("TestUpdate", "set XmppUpdateResponse to: " + camera.getName());
                            camera.setUpdateResponse(intenter);
                            mainPage.notifyCameraListChanged();
                        }
                    } else if (intenter.getResultCode() == -1073741566) {
                        CameraInfo camera = mainPage.findCameraById(intenter.getDeviceId());
                        if (camera != null) {
                            camera.clearUpdateState();
                            camera.setDeviceStatus(5);
                            mainPage.notifyCameraListChanged();
                        }
                        mainPage.scheduleCameraRefresh();
                    } else if (intenter.getResultCode() == -1073741564) {
                        CameraInfo camera = mainPage.findCameraById(intenter.getDeviceId());
                        if (camera != null) {
                            camera.markUpdateFailed();
                            mainPage.notifyCameraListChanged();
                        }
                        mainPage.scheduleCameraRefresh();
                    } else if (intenter.getResultCode() == -1) {
                        CameraInfo camera = mainPage.findCameraById(intenter.getDeviceId());
                        // For -1, nothing happens if the camera is unknown or still updating, and
                        // no refresh is scheduled in either case.
                        if (camera != null && !camera.isUpdating()) {
                            mainPage.scheduleCameraRefresh();
                            camera.clearUpdateState();
                            mainPage.notifyCameraListChanged();
                        }
                    }
                }
            } else if (sender instanceof XmppMessage) {
                XmppMessage xmppMessage = (XmppMessage) sender;
                if (xmppMessage.getMessageType() == 4098) {
                    XmppRequest dVRStatesPacket = (XmppRequest) sender;
                    // This applies to every holder whose device id matches case-insensitively and
                    // that is neither updating nor pending an update. Value 0 sets a disarmed
                    // camera to status 1, then refreshes and queries that camera's status. Value 1
                    // refreshes only when the camera is not disarmed.
                    for (CameraHolder holder : mainPage.cameraHolders) {
                        if (holder.camera.getDeviceId().equalsIgnoreCase(dVRStatesPacket.getDeviceId())
                                && !holder.camera.isUpdating()
                                && !holder.camera.isUpdatePending()) {
                            String uuid = String.valueOf(dVRStatesPacket.getValue());
                            // A non-numeric value makes parseInt throw NumberFormatException out
                            // of onResponse.
                            int dvrStatus = Integer.parseInt(uuid);
                            if (dvrStatus == 0) {
                                if (holder.camera.isDisarmed()) {
                                    holder.camera.setDeviceStatus(1);
                                }
                                mainPage.scheduleCameraRefresh();
                                CameraListUpdater.queryCameraStatus(Collections.singletonList(holder.camera.getSrcId()), mainPage.updateCallback, true, false);
                            } else if (dvrStatus == 1
                                    && !holder.camera.isDisarmed()) {
                                mainPage.scheduleCameraRefresh();
                            }
                        }
                    }
                } else if (xmppMessage.getMessageType() == 1816) {
                    XmppRequest softwareVersionPacket = (XmppRequest) sender;
                    CameraInfo camera = mainPage.findCameraById(softwareVersionPacket.getDeviceId());
                    if (camera != null) {
                        int newVersion = Integer.parseInt(String.valueOf(softwareVersionPacket.getValue()));
                        // Listeners are notified only on an actual change, but the preview step
                        // below runs on every message. For example, value 1 on a camera at status
                        // 0 sets the status, notifies listeners and requests its preview.
                        if (newVersion != camera.getDeviceStatus()) {
                            camera.setDeviceStatus(newVersion);
                            mainPage.notifyCameraListChanged();
                        }
                        if (newVersion == 1) {
                            mainPage.previewManager.request(Collections.<CameraInfo, Object>singletonMap(camera,
                                    camera.getPreviewUrl()));
                        } else {
                            mainPage.previewManager.remove(camera.getSrcId());
                        }
                    }
                } else if (xmppMessage.getMessageType() == 1813) {
                    XmppRequest statusPacket = (XmppRequest) sender;
                    String uuid_s = String.valueOf(statusPacket.getValue());
                    int newStatus = Integer.parseInt(uuid_s);
                    // The value is parsed on the calling thread, and CameraStatusRunnable applies
                    // it later on uiHandler.
                    mainPage.uiHandler.post(new CameraStatusRunnable(this, statusPacket, newStatus));
                }
            }
        }
    }

    @Override
    public void onEvent(String camera, int xmppEventType, Object response) {
        // Only event type 1813 is forwarded, as a CameraValueRunnable on uiHandler.
        if (xmppEventType == 1813) {
            mainPage.uiHandler.post(new CameraValueRunnable(this, camera, response));
        }

    }
}
