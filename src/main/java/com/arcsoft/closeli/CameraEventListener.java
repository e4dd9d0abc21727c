/*
 * Receives camera events from the messaging layer and turns them into page updates. Online,
 * offline, add, status and value events are posted to refreshHandler or uiHandler as small
 * Runnables that run later on that handler's thread. Update responses, status messages and ratio
 * pushes change the CameraInfo directly inside the callback. Deletes, add errors and some status
 * changes schedule a numbered refresh on the page instead of editing the list. onMessage and
 * onFailure are synchronized on this listener.
 */
package com.arcsoft.closeli;

import com.arcsoft.closeli.data.CameraInfo;
import com.arcsoft.closeli.events.CameraEvent;
import com.arcsoft.closeli.update.CameraListUpdater;
import com.arcsoft.closeli.xmpp.XmppMessage;
import com.arcsoft.closeli.xmpp.XmppRequest;
import com.arcsoft.closeli.xmpp.XmppResponse;
import com.arcsoft.closeli.xmpp.XmppResultPacket;

import org.json.JSONObject;

import java.util.Collections;

class CameraEventListener implements ResultCallback
{
	private static final String TAG = "MainPhonePage";

	final MainPhonePage mainPage;

	CameraEventListener(MainPhonePage page)
	{
		mainPage = page;
	}

	@Override
	public synchronized void onMessage(String cameraId)
	{
		// Ids of four word characters followed by "S_" are handled as cameras; any other id is
		// logged as the app's own online message.
		if (cameraId.matches("\\w{4}+S_.*"))
		{
			Logger.log(TAG, String.format("camera[%s] online message", cameraId));

			// run on UI thread for it may refresh UI
			mainPage.refreshHandler.post(new CameraOnlineRunnable(this, cameraId));
		}
		else
		{
			Logger.log(TAG, "received self online message");
			int eventId = 9;
			// Removing and then re-sending event 9 pushes it 5 seconds past the latest such
			// message, so a burst of messages yields one event.
			mainPage.refreshHandler.removeMessages(eventId);
			mainPage.refreshHandler.sendEmptyMessageDelayed(eventId, 5000);
		}
	}

	@Override
	public synchronized void onFailure(String cameraId)
	{
		// The offline update runs later on refreshHandler, but the preview is removed and refresh
		// 6 is scheduled at once.
		mainPage.refreshHandler.post(new CameraOfflineRunnable(this, cameraId));

		mainPage.previewManager.remove(cameraId);

		Logger.log(TAG, "process delete message because camera is now offline");
		mainPage.scheduleRefresh(6);
	}

	@Override
	public void onResponse(CameraEvent action, Object result)
	{
		// Add events are dropped while the page waits for a full refresh.
		if (action == CameraEvent.AddNewCamera && !mainPage.needsRefresh)
		{
			String cameraId = String.valueOf(result);
			mainPage.refreshHandler.post(new CameraAddRunnable(this, cameraId));
		}
		else if (action == CameraEvent.DeleteCamera)
		{
			Logger.log(TAG, "process delete message sent by xmpp");
			String cameraId = String.valueOf(result);
			mainPage.scheduleRefresh(5);
		}
		else if (action == CameraEvent.ChangePassword)
		{
			mainPage.quitToLoginPageWhenPasswordChanged();
		}
		else if (action == CameraEvent.DvrUpgrade || action == CameraEvent.DvrExpired)
		{
			String cameraId = String.valueOf(result);
			CameraInfo camera = mainPage.getCameraInfo(cameraId);
			if (camera != null)
			{
				mainPage.uiHandler.post(new CameraLoadRunnable(this, cameraId, camera));
			}
		}
		else if (action == CameraEvent.CameraMessage)
		{
			if (result instanceof XmppResponse)
			{
				// Responses with command 4097 are cast to XmppResultPacket to read the result code
				// and source id.
				if (((XmppResponse) result).getCommand() == 4097)
				{
					Logger.log("TestUpdate", "received update message in main");
					XmppResultPacket response = (XmppResultPacket) result;
					// Result 0 stores the response on the camera. -1073741566 clears the update
					// state and sets device status 5, and -1073741564 marks the update failed. -1
					// clears the state only if the camera is not updating. The three error codes
					// post a refresh event even when no camera matches.
					if (response.getResultCode() == 0)
					{
						CameraInfo camera = mainPage.getCameraInfo(response.getSrcId());
						if (camera != null)
						{
							Logger.log(TAG,
							        String.format("item=[%s], response=[%s]", camera.getSrcId(), response.getSrcId()));
							// The previous response is logged before it is replaced.
							Logger.log("TestUpdate", "set XmppUpdateResponse to: " + camera.getUpdateResponse());

							camera.setUpdateResponse(response);
							mainPage.requestRefresh();
						}
					}
					else if (response.getResultCode() == -1073741566)
					{
						CameraInfo camera = mainPage.getCameraInfo(response.getSrcId());
						if (camera != null)
						{
							camera.clearUpdateState();
							camera.setDeviceStatus(5);
							mainPage.requestRefresh();
						}
						mainPage.postRefreshEvent(false);
					}
					else if (response.getResultCode() == -1073741564)
					{
						CameraInfo camera = mainPage.getCameraInfo(response.getSrcId());
						if (camera != null)
						{
							camera.markUpdateFailed();
							mainPage.requestRefresh();
						}
						mainPage.postRefreshEvent(false);
					}
					else if (response.getResultCode() == -1)
					{
						CameraInfo camera = mainPage.getCameraInfo(response.getSrcId());
						if (camera != null && !camera.isUpdating())
						{
							camera.clearUpdateState();
							mainPage.requestRefresh();
						}

						mainPage.postRefreshEvent(false);
					}
				}
			}
			else if (result instanceof XmppMessage)
			{
				XmppMessage message = (XmppMessage) result;
				if (message.getMessageType() == 4098)
				{
					XmppRequest newData = (XmppRequest) result;
					CameraInfo info = mainPage.getCameraInfo(newData.getSrcId());
					// Status messages are ignored for cameras whose update is running or pending.
					if (info != null && !info.isUpdating() && !info.isUpdatePending())
					{
						int iStatus = Integer.parseInt(String.valueOf(newData.getValue()));

						// For status 0, a disarmed camera is set to status 1, refresh 13 is
						// scheduled and the camera's update status is queried again. For status 1,
						// refresh 13 is scheduled only if the camera is not disarmed.
						if (iStatus == 0)
						{
							if (info.isDisarmed())
							{
								info.setDeviceStatus(1);
							}
							mainPage.scheduleRefresh(13);
							CameraListUpdater.queryCameraStatus(Collections.singletonList(newData.getSrcId()), mainPage.cameraCheckListener, true, false);
							mainPage.requestRefresh();
						}
						else if (iStatus == 1)
						{
							if (!info.isDisarmed())
							{
								mainPage.scheduleRefresh(13);
							}
						}
					}
				}
				else if (message.getMessageType() == 1816)
				{
					XmppRequest newData = (XmppRequest) result;
					CameraInfo cameraInfo = mainPage.getCameraInfo(newData.getSrcId());
					if (cameraInfo != null)
					{
						int iStatus = Integer.parseInt(String.valueOf(newData.getValue()));

						// Only an actual change updates the status and the widget. The preview
						// step below runs on every message: status 1 requests a preview, and any
						// other status removes it.
						if (iStatus != cameraInfo.getDeviceStatus())
						{
							cameraInfo.setDeviceStatus(iStatus);
							mainPage.requestRefresh();

							if (mainPage.activity != null)
							{
								// The widget update is sent to the activity's UI thread.
								mainPage.activity.runOnUiThread(new WidgetRefreshRunnable(this, cameraInfo));
							}
						}

						if (iStatus == 1)
						{
							mainPage.previewManager.request(Collections.<CameraInfo, Object>singletonMap(cameraInfo, cameraInfo.getPreviewUrl()));
						}
						else
						{
							mainPage.previewManager.remove(cameraInfo.getSrcId());
						}
					}
				}
				else if (message.getMessageType() == 1813)
				{// 获取设备状态
					XmppRequest newData = (XmppRequest) result;
					int iStatus = Integer.parseInt(String.valueOf(newData.getValue()));
					// The value is parsed here, but the status is applied later on refreshHandler.
					mainPage.refreshHandler.post(new CameraStatusRunnable(this, newData, iStatus));
				}
				else if (message.getMessageType() == 4100)
				{// 推送视频比例
					XmppRequest newData = (XmppRequest) result;
					CameraInfo camera = mainPage.getCameraInfo(newData.getSrcId());
					if (camera != null)
					{
						try
						{
							// If the ratio is not an int, the stack trace is printed and the old
							// ratio stays.
							int previewRatio = Integer.parseInt(String.valueOf(newData.getParam("ratio")));
							camera.setPreviewRatio(previewRatio);
						}
						catch (NumberFormatException e)
						{
							e.printStackTrace();
						}
					}
				}
			}
		}
		else if (action == CameraEvent.AddNewCameraError)
		{
			int errorCode = Integer.valueOf(((JSONObject) result).optString("errorcode"));
			Logger.log(TAG, "main received add new camera error message, error=" + errorCode);
			// Error 1112 schedules refresh 4, the same refresh an unknown added camera triggers.
			if (errorCode == 1112)
			{
				mainPage.scheduleRefresh(4);
			}
		}
		else if (action == CameraEvent.RemoveAccount)
		{
			mainPage.quitToLoginPageWhenAccountRemoved();
		}
	}

	@Override
	public void onEvent(String cameraId, int action, Object result)
	{
		// Only event 1813 is handled; CameraValueRunnable applies it later on refreshHandler.
		if (action == 1813)
		{// 更改状态
			mainPage.refreshHandler.post(new CameraValueRunnable(this, cameraId, result));
		}
	}
}
