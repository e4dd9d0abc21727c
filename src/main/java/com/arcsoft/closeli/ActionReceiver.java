/*
 * Dispatches the page's broadcast intents by action name, compared ignoring case, and applies each
 * one to the MainPhonePage it was built with: its camera list and CameraInfo objects, warnings,
 * handlers and P2pManager. Most branches look up a camera by the intent's src extra, change it,
 * then call requestRefresh so the list redraws. When the lookup returns null, that branch does
 * nothing. Several branches do nothing while mainPage.needsRefresh is set. Preview pictures are
 * handed to the page's thumbnail handler rather than decoded inside onReceive.
 */
package com.arcsoft.closeli;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.arcsoft.closeli.appwidget.HomeScreenWidget;
import com.arcsoft.closeli.data.CameraInfo;
import com.arcsoft.closeli.camera.CameraManager;
import com.arcsoft.closeli.events.P2pManager;
import com.arcsoft.closeli.update.CameraListUpdater;
import com.arcsoft.closeli.service.CloseliService;
import com.arcsoft.closeli.utils.BillingUtil;
import com.arcsoft.closeli.utils.DeviceUtils;
import com.privarex.ipc.R;

import java.util.Collections;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 异步消息或动作处理
 *
 */
class ActionReceiver extends BroadcastReceiver
{
	/**
	 * Log tag, the same one the page's other listeners use, so their lines show together.
	 */
	private static final String TAG = "MainPhonePage";

	/**
	 * Page whose fields and methods every branch reads or changes; it is fixed at construction.
	 */
	final MainPhonePage mainPage;

	ActionReceiver(MainPhonePage mainPage)
	{
		this.mainPage = mainPage;
	}

	@Override
	public void onReceive(Context context, Intent intent)
	{
		String action = intent.getAction();
		// A null or empty action skips every branch.
		if (!TextUtils.isEmpty(action))
		{
			if (action.equalsIgnoreCase("com.privarex.ipc.NetworkStateChanged"))
			{
				// A missing extra counts as connected, so only an explicit false reports a drop.
				boolean isConnected = intent.getBooleanExtra("com.privarex.ipc.NetworkCurrentState", true);
				if (!isConnected)
				{
					Logger.log(TAG, "network disconnected2!!!");

					// While the page waits for a full refresh, the connection state is not
					// forwarded to P2pManager in either direction.
					if (!mainPage.needsRefresh)
					{
						P2pManager.setNetworkConnected(false);
					}
				}
				else
				{
					Logger.log(TAG, "network reconnected2!!!");
					if (!mainPage.needsRefresh)
					{
						P2pManager.setNetworkConnected(true);
					}
				}
			}
			else if (action.equalsIgnoreCase("com.privarex.ipc.SetDeviceName"))
			{// 设备重命名
				// Both extras are read as CharSequence and cast; if either is missing it is null
				// and the branch does nothing.
				String srcId = (String) intent.getCharSequenceExtra("com.privarex.ipc.src");
				String deviceName = (String) intent.getCharSequenceExtra("com.privarex.ipc.devicename");

				if (srcId != null && deviceName != null)
				{
					CameraInfo cameraInfo = mainPage.getCameraInfo(srcId);
					if (cameraInfo != null)
					{
						cameraInfo.setName(deviceName);
						mainPage.requestRefresh();
						// The home-screen widget is refreshed from the same CameraInfo so it shows
						// the new name.
						HomeScreenWidget.updateWidgetForCamera(mainPage.activity, cameraInfo);
					}
				}
			}
			else if (action.equalsIgnoreCase("com.privarex.ipc.GetDevicePreview"))
			{// 获取摄像头预览
				boolean bOperationResult = intent.getBooleanExtra("com.privarex.ipc.OperationResult", false);
				// A failed operation, or one with no result extra (default false), returns before
				// any lookup.
				if (!bOperationResult)
				{
					return;
				}

				final String path = (String) intent.getCharSequenceExtra("com.privarex.ipc.path");
				String srcId = (String) intent.getCharSequenceExtra("com.privarex.ipc.src");
				final boolean useCache = intent.getBooleanExtra("com.privarex.ipc.thumbnailcache", false);

				final CameraInfo cameraInfo = mainPage.getCameraInfo(srcId);
				if (cameraInfo != null)
				{
					// The picture is decoded on the thumbnail thread, so path, camera and the cache
					// flag are captured as finals.
					mainPage.thumbnailHandler.post(new MainPhonePage$40$1(this, path, cameraInfo, useCache));
				}
			}
			else if (action.equalsIgnoreCase("com.privarex.ipc.DeleteCamera"))
			{
				String srcId = intent.getStringExtra("com.privarex.ipc.src");
				String deviceName = intent.getStringExtra("com.privarex.ipc.devicename");

				// The billing record is removed before the camera leaves the page. The toast then
				// formats deviceName into the removal message.
				BillingUtil.removeCameraRecord(mainPage.activity, srcId);
				mainPage.removeCameraBySrcId(srcId);

				DeviceUtils.showToast(mainPage.activity,
						String.format(mainPage.getString(R.string.camera_removed_tips), deviceName));
			}
			else if (action.equalsIgnoreCase("com.privarex.ipc.AddCamera"))
			{// 添加摄像头
				// Nothing happens unless the configuration result is true; the extra defaults to
				// false.
				boolean isConfigSuccess = intent.getBooleanExtra("com.privarex.ipc.ConfigResult", false);
				Logger.log(TAG, "Received broadcast to add new device, result=" + isConfigSuccess);
				if (isConfigSuccess)
				{
					String srcId = (String) intent.getCharSequenceExtra("com.privarex.ipc.src");
					String deviceName = (String) intent.getCharSequenceExtra("com.privarex.ipc.Title");
					String deviceId = intent.getStringExtra("com.privarex.ipc.did");
					String registerInfo = intent.getStringExtra("com.privarex.ipc.feature");

					// The sender may omit these; the service id then defaults to -1 and the status
					// to 0.
					final int idcardServiceId = intent.getIntExtra("com.privarex.ipc.DvrServiceId", -1);
					final String idcardServiceName = intent.getStringExtra("com.privarex.ipc.DvrServiceName");
					final int idcardStatus = intent.getIntExtra("com.privarex.ipc.DvrStatus", 0);

					// For product types other than 1, an id that does not already match four word
					// characters followed by "S_" gets the "xxxxS_" prefix. For example, "ABC123"
					// becomes "xxxxS_ABC123" and passes the check below.
					if (AppConfig.productType.getType() != 1)
					{
						Logger.log(TAG, "Received broadcast to add new device, srcId=" + srcId);
						Logger.log(TAG, "Received broadcast to add new device, not exist in p2p");
						if (!TextUtils.isEmpty(srcId) && !srcId.matches("\\w{4}+S_.*"))
						{
							srcId = "xxxxS_" + srcId;
						}

						Logger.log(TAG, "Received broadcast to add new device, srcId changed:" + srcId);
					}

					// A camera is added only when its id has that form and the page does not
					// already hold it, so a repeated broadcast does not add it twice.
					if (srcId.matches("\\w{4}+S_.*") && mainPage.getCameraInfo(srcId) == null)
					{
						Logger.log(TAG, "TestStatus not exist!");
						CameraInfo camera = new CameraInfo(mainPage.userName, 1000);
						camera.setSrcId(srcId);
						camera.setDeviceId(deviceId);
						camera.setDvrServiceId(idcardServiceId);
						camera.setDvrServiceName(idcardServiceName);
						camera.setDvrStatus(idcardStatus);
						camera.setName(deviceName);
						camera.setFeature(registerInfo);
						ConcurrentHashMap<String, String> onlineDevices = P2pManager.onlineDevices;
						// A camera already in P2pManager's online map starts online. Otherwise it
						// is marked offline and waiting, and CameraOnlineRunnable clears the
						// waiting flag when its online message arrives.
						if (onlineDevices != null && onlineDevices.containsKey(camera.getSrcId()))
						{
							camera.setOnline(true);
						}
						else
						{
							camera.setOnline(false);
							camera.setWaitingOnline(true);
						}

						// The camera goes into cameraManager first, so the list given to
						// updateCameraList and the status query that follows both include it. The
						// query reports back to cameraCheckListener.
						mainPage.cameraManager.addCamera(camera);
						mainPage.updateCameraList(mainPage.cameraManager.getCameraList());
						CameraListUpdater.queryCameraStatus(Collections.singletonList(camera.getSrcId()), mainPage.cameraCheckListener, true, false);
						mainPage.checkClientUpdate();
						mainPage.updateDevicePreviews(0, 0);
						mainPage.requestRefresh();
					}
				}
			}
			else if (action.equalsIgnoreCase("com.privarex.ipc.logincompleted"))
			{// P2P登录
				// Login results are ignored entirely while the page waits for a full refresh.
				if (!mainPage.needsRefresh)
				{
					int resultCode = intent.getIntExtra("com.privarex.ipc.resultcode", -1);
					// Code -20 sends the user back to the login page and 0 calls onLoginSuccess.
					// Any other code triggers a relogin unless the sender set ignoreresult.
					if (resultCode == -20)
					{
						mainPage.quitToLoginPageWhenPasswordChanged();
					}
					else if (resultCode == 0)
					{
						onLoginSuccess();
					}
					else
					{
						boolean ignoreLoginResult =
						        intent.getBooleanExtra("com.privarex.ipc.ignoreresult", false);
						if (!ignoreLoginResult)
						{
							Logger.log(TAG, "p2p login failed, try to relogin: " + resultCode);
							// Relogin needs either a cloud token or both a user name and a
							// password. A token alone is enough; a user name without a password is
							// not.
							if (!TextUtils.isEmpty(mainPage.cloudToken)
							        || (!TextUtils.isEmpty(mainPage.userName) && !TextUtils.isEmpty(mainPage.password)))
							{
								// For code -2 the old session is logged out before the new login.
								if (resultCode == -2)
								{
									P2pManager.logout(mainPage.activity, CloseliService.getInstance());
								}
								P2pManager.login(mainPage.activity, CloseliService.getInstance(), mainPage.cloudToken,
										mainPage.userName, mainPage.password, mainPage.unifiedId);
							}
							else
							{
								// The password is logged only as "***" or an empty string.
								Logger.log(TAG, String.format("start to relogin LogOn failed, invalid args: %s, %s",
										mainPage.userName, TextUtils.isEmpty(mainPage.password) ? "" : "***"));
							}
						}
						else
						{
							Logger.log(TAG, "ignore p2p login result: " + resultCode);
						}
					}
				}
			}
			else if (action.equalsIgnoreCase("init.cameralist.completed"))
			{// 刷新摄像头列表
				// If the adapter does not exist yet, the notification is dropped.
				if (mainPage.cameraAdapter != null)
				{
					mainPage.cameraAdapter.notifyDataSetChanged();
				}
			}
			else if (action.equalsIgnoreCase("com.privarex.ipc.close.activities"))
			{// 关闭所有Activity
				// exitHandled is set before finish(), so it is already true when the page's teardown
				// runs.
				mainPage.exitHandled = true;
				mainPage.activity.finish();
			}
			else if (action.equalsIgnoreCase("com.privarex.ipc.UpdateCameraStubStatus"))
			{// 更新StubStatus
				String xmppResponse = intent.getStringExtra("com.privarex.ipc.src");
				int stubstatus = intent.getIntExtra("com.privarex.ipc.CameraStubStatus", -1);
				// An empty id is dropped, and so is a missing status extra, which reads as -1;
				// only statuses of 0 or more reach setCameraStatus.
				if (!TextUtils.isEmpty(xmppResponse) && stubstatus >= 0)
				{
					mainPage.setCameraStatus(xmppResponse, stubstatus);
				}
			}
			else if (action.equalsIgnoreCase("com.privarex.ipc.UpdateCameraFirmware"))
			{
				String xmppResponse = intent.getStringExtra("com.privarex.ipc.src");

				if (!TextUtils.isEmpty(xmppResponse))
				{
					CameraInfo cameraInfo = mainPage.getCameraInfo(xmppResponse);
					if (cameraInfo != null)
					{
						// The update started next reports to the page's downloadStatusListener,
						// which is attached first.
						cameraInfo.setUpdateListener(mainPage.downloadStatusListener);
						cameraInfo.startUpdate();
						mainPage.requestRefresh();
					}
				}
			}
			else if (action.equalsIgnoreCase("com.privarex.ipc.DeviceStatusChange"))
			{// 更改摄像头状态
				int devicestatus = intent.getIntExtra("com.privarex.ipc.DeviceCurrentStatus", -1);
				// A status of -1 means the extra was absent, and it is ignored.
				if (devicestatus != -1)
				{
					String srcId = intent.getStringExtra("com.privarex.ipc.src");
					CameraInfo cameraInfo = mainPage.getCameraInfo(srcId);

					if (cameraInfo != null)
					{
						cameraInfo.setDeviceStatus(devicestatus);
						mainPage.requestRefresh();

						HomeScreenWidget.updateWidgetForCamera(mainPage.activity, cameraInfo);
					}
				}
			}
			else if (action.equalsIgnoreCase("com.privarex.ipc.SmbFollowChanged"))
			{
				String srcId = intent.getStringExtra("com.privarex.ipc.src");
				int iFollow = intent.getIntExtra("com.privarex.ipc.SmbFollowType", -1);
				// A follow type of -1 means the extra was absent, and nothing changes.
				if (iFollow != -1)
				{
					CameraInfo cameraInfo = mainPage.getCameraInfo(srcId);
					if (cameraInfo != null)
					{
						cameraInfo.setFollowType(iFollow);
					}
					// The first holder whose camera id matches (ignoring case) also gets the
					// follow type and triggers a refresh; the loop then stops.
					for (CameraItemHolder item : mainPage.cameraItems)
					{
						if (item.cameraInfo.getSrcId().equalsIgnoreCase(srcId))
						{
							final int state = iFollow;
							final CameraItemHolder holder = item;
							holder.cameraInfo.setFollowType(state);
							mainPage.requestRefresh();
							break;
						}
					}

				}
			}
			else if (action.equalsIgnoreCase("com.privarex.ipc.SetDeviceTimeZone"))
			{// 设置摄像头时区
				String srcId = intent.getStringExtra("com.privarex.ipc.src");
				String timezone = intent.getStringExtra("com.privarex.ipc.timezone");
				if (srcId != null && timezone != null)
				{
					CameraInfo cameraInfo = mainPage.getCameraInfo(srcId);
					if (cameraInfo != null)
					{
						cameraInfo.setTimeZone(timezone);
						// The new time zone is written through databaseManager as well as set in
						// memory.
						mainPage.databaseManager.updateCamera(cameraInfo);
					}
				}
			}
			else if (action.equalsIgnoreCase("com.privarex.ipc.ReceivedNotification"))
			{
				// Nothing is recorded while a camera updates its firmware.
				if (!CameraListUpdater.isUpdating())
				{
					String title = intent.getStringExtra("com.privarex.ipc.NotificationTitle");
					String message = intent.getStringExtra("com.privarex.ipc.NotificationMessage");
					String source = intent.getStringExtra("com.privarex.ipc.NotificationDeviceId");
					// Null or empty titles are ignored.
					if (title != null && !"".equals(title))
					{
						int type;
						// The title is compared, ignoring case, with both the localised string and
						// the English text. Motion gives type 0 and sound gives type 1; any other
						// title returns without recording a notice.
						if (title.equalsIgnoreCase(mainPage.activity.getString(R.string.motion_detect))
						        || title.equalsIgnoreCase("Motion detection"))
						{
							type = 0;
						}
						else if (title.equalsIgnoreCase(mainPage.activity.getString(R.string.audio_detect))
						        || title.equalsIgnoreCase("Sound detection"))
						{
							type = 1;
						}
						else
						{
							return;
						}
						DeviceNotice notice = new DeviceNotice(mainPage);
						notice.type = type;
						notice.title = title;
						notice.message = message;
						notice.srcId = source;
						// The notice is stored and the warning count updated even when no camera
						// matches the source id.
						mainPage.warnings.add(notice);
						mainPage.updateWarningCount();

						CameraInfo cameraInfo = mainPage.getCameraInfo(source);
						if (cameraInfo != null)
						{
							// The alert flag is set, and a refresh requested, only when it was not
							// already set, so repeated notices for the same camera do not refresh
							// again.
							if (type == 0 && !cameraInfo.hasMotionAlert())
							{// 动态侦测报警
								cameraInfo.setMotionAlert(true);
								mainPage.requestRefresh();
							}
							else if (type == 1 && !cameraInfo.hasSoundAlert())
							{// 声音侦测报警
								cameraInfo.setSoundAlert(true);
								mainPage.requestRefresh();
							}
						}
					}
				}
			}
			else if ("com.privarex.ipc.InvalidToken".equalsIgnoreCase(action))
			{
				mainPage.quitToLoginPageWhenPasswordChanged();
			}
			else if ("com.privarex.ipc.RefreshCamearList".equalsIgnoreCase(action))
			{
				// The list is taken from the CameraManager singleton, not from
				// mainPage.cameraManager.
				mainPage.updateCameraList(CameraManager.getInstance().getCameraList());
				mainPage.requestRefresh();
			}
		}
	}

	private void onLoginSuccess()
	{
	}
}
