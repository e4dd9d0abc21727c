/*
 * Handles the results of a camera update check. Each result is stored on its camera. Cameras whose
 * check failed and that still have retries left are checked again 30 seconds later, and the update
 * dialog is then either shown or marked pending.
 */
package com.arcsoft.closeli;

import android.os.Message;

import com.arcsoft.closeli.data.CameraInfo;
import com.arcsoft.closeli.update.CameraCheckListener;
import com.arcsoft.closeli.update.CameraListUpdater;
import com.arcsoft.closeli.events.P2pManager;
import com.arcsoft.esd.CheckCameraRet;

import java.util.ArrayList;
import java.util.List;

class CameraCheckResultListener implements CameraCheckListener
{
	final MainPhonePage mainPage;

	CameraCheckResultListener(MainPhonePage page)
	{
		mainPage = page;
	}

	@Override
	public void onCheckResult(List<String> list, CheckCameraRet[] cameraRets, boolean show2User, boolean forceUpdate)
	{
		// Ids and results are paired by index, so a null argument or a length mismatch drops the
		// whole result.
		if (list != null && cameraRets != null && list.size() == cameraRets.length)
		{
			ArrayList<String> cameraIds = new ArrayList<String>();

			for (int i = 0; i < list.size(); i++)
			{
				CameraInfo camera = mainPage.getCameraInfo(list.get(i));
				if (camera != null)
				{
					camera.setCheckResult(cameraRets[i]);
					if (cameraRets[i].iFailFlag != 0)
					{// 检查更新失败
						RetryState retryStatus = mainPage.retryStates.get(camera.getSrcId());
						if (retryStatus == null)
						{
							retryStatus = new RetryState(mainPage, camera.getSrcId());
						}
						// 如果当前状态可以重试
						if (retryStatus.retriesLeft > 0)
						{
							retryStatus.retriesLeft--; // 减少尝试检查的次数
							cameraIds.add(camera.getSrcId());
						}
					}
				}
				else
				{
					// An id no longer in the page has its retry state removed.
					mainPage.retryStates.remove(list.get(i));
				}
			}
			if (cameraIds.size() > 0)
			{
				// Message 14 carries the ids to retry, with the two flags packed as 1 or 0 in arg1
				// and arg2.
				Message msg = mainPage.uiHandler.obtainMessage(14, cameraIds);
				msg.arg1 = show2User ? 1 : 0;
				msg.arg2 = forceUpdate ? 1 : 0;
				// 30秒后重新检查失败的摄像头
				mainPage.uiHandler.sendMessageDelayed(msg, 30 * 1000);
			}
			Logger.log("TestUpdate",
			        String.format("check update end: show=[%s], force=[%s]", show2User, forceUpdate));
			if (show2User && !CameraListUpdater.isBusy())
			{
				// If P2P is not logged in, or message 9 is still queued, pendingClose is set
				// instead of the dialog being shown.
				if (!P2pManager.isLoggedIn()
				        || mainPage.refreshHandler.hasMessages(9))
				{
					Logger.log("TestUpdate", "waiting to show update result");
					mainPage.pendingClose = true;
				}
				else
				{
					Logger.log("TestUpdate", "show update result");
					mainPage.showUpdateDialog(null, forceUpdate);
				}
			}

			mainPage.requestRefresh();
		}
	}
}
