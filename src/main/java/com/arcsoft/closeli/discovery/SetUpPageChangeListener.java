/*
 * Drives the five-page camera setup pager. Each page selection updates the indicator, the current
 * step and the buttons, drops pending message 4 and any media player, cancels the running camera
 * check, then does that page's own work. Page 3 snapshots the known cameras and clears the
 * new-camera state; page 4 starts a task that reloads the camera list every 15 seconds until a
 * camera absent from that snapshot appears or 120 seconds pass. Its result fills in the device
 * name and time zone and, if the camera is online, calls onNewCameraFound. Scroll-state changes
 * decide which pages may be swiped forward.
 */
package com.arcsoft.closeli.discovery;

import android.media.MediaPlayer;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.arcsoft.closeli.AppConfig;
import com.arcsoft.closeli.IPCamApplication;
import com.arcsoft.closeli.Logger;
import com.arcsoft.closeli.camera.CameraManager;
import com.arcsoft.closeli.data.CameraInfo;
import com.arcsoft.closeli.events.P2pManager;
import com.arcsoft.closeli.utils.BaseAsyncTask;
import com.arcsoft.closeli.utils.DeviceUtils;
import com.arcsoft.closeli.utils.PreferenceStore;
import com.arcsoft.closeli.utils.TimeZoneUtils;
import com.privarex.ipc.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.TimeZone;

class SetUpPageChangeListener implements ViewPager.OnPageChangeListener
{
  final SetUpHorizontalPage setUpPage;
  
  SetUpPageChangeListener(SetUpHorizontalPage setUpHorizontalPage)
  {
    this.setUpPage = setUpHorizontalPage;
  }
  
  @Override
  public void onPageScrollStateChanged(int state)
  {
    Logger.log("SetUpHorizontalPage", "onPageScrollStateChanged index : " + state);
    // State 0 is ViewPager's idle state; while a drag or settle is running nothing is changed.
    if (state != 0) {
      return;
    }
    // Scrolling is re-enabled on each idle stop and then narrowed per page: pages 2 and 3 get
    // setCanNext(false), and page 4 turns scrolling off again so the waiting page is held.
    this.setUpPage.viewPager.setCanScroll(true);
    switch (this.setUpPage.currentPage)
    {
    default: 
      return;
    case 0: 
      this.setUpPage.viewPager.setCanNext(true);
      return;
    case 1: 
      this.setUpPage.viewPager.setCanNext(true);
      return;
    case 2: 
      this.setUpPage.viewPager.setCanNext(false);
      return;
    case 3: 
      this.setUpPage.viewPager.setCanNext(false);
      return;
    case 4: 
      this.setUpPage.viewPager.setCanScroll(false);
      return;
    }
  }
  
  @Override
  public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
  {
    // Only on phones below SDK 14 with setup animation on: the page 0 image is restarted on every
    // scroll callback while position is 0.
    if ((AppConfig.showSetupAnimation) && (!DeviceUtils.isTablet(this.setUpPage.activity)) && (DeviceUtils.getSdkVersion() < 14) && (position == 0)) {
      this.setUpPage.startViewAnimation(this.setUpPage.preparePageView.findViewById(R.id.setup_img));
    }
  }
  
  @Override
  public void onPageSelected(int position)
  {
    Logger.log("SetUpHorizontalPage", "onPageSelected position : " + position);
    DeviceUtils.hideKeyboard(this.setUpPage.activity, this.setUpPage.activity.getCurrentFocus());
    this.setUpPage.updatePageIndicator(position);
    // currentPage is set before the switch, and onPageScrollStateChanged reads it once the scroll
    // goes idle.
    this.setUpPage.currentPage = position;
    this.setUpPage.updateButtons();
    // Message 4 is only posted by page 4, so clearing it here means it fires only while that page
    // stays selected.
    if (this.setUpPage.handler.hasMessages(4)) {
      this.setUpPage.handler.removeMessages(4);
    }
    if (this.setUpPage.mediaPlayer != null)
    {
      this.setUpPage.mediaPlayer.release();
      this.setUpPage.mediaPlayer = null;
    }
    switch (position)
    {
    case 0: 
    {
      // The check tip shows on arrival at page 0 unless the previous step was Step_Prepare1, that
      // is, unless the user swiped back from page 1.
      if (this.setUpPage.currentStep != SetupStep.Step_Prepare1) {
        this.setUpPage.showGuideTip(SetupAction.Check);
      }
      this.setUpPage.currentStep = SetupStep.Step_Prepare0;
      if (AppConfig.showSetupAnimation)
      {
        View setupImageView = this.setUpPage.preparePageView.findViewById(R.id.setup_img);
        this.setUpPage.startViewAnimation(setupImageView);
      }
      // Each case cancels the background camera check, so leaving page 4 stops polling; the task
      // itself sees the cancel only between passes.
      if (this.setUpPage.checkCameraTask != null)
      {
        this.setUpPage.checkCameraTask.cancel(true);
        this.setUpPage.checkCameraTask = null;
      }
      this.setUpPage.onStepPageShown(0);
      break;
    }
    case 1: 
    {
      // Each analytics event is logged at most once per screen because its name is recorded in
      // trackedScreens.
      if ((this.setUpPage.trackingEnabled) && (!this.setUpPage.trackedScreens.contains("add_camera_screen_Let_us_get_started")))
      {
        IPCamApplication.getInstance().logEvent("add_camera_screen_Let_us_get_started");
        this.setUpPage.trackedScreens.add("add_camera_screen_Let_us_get_started");
      }
      this.setUpPage.currentStep = SetupStep.Step_Prepare1;
      if (this.setUpPage.checkCameraTask != null)
      {
        this.setUpPage.checkCameraTask.cancel(true);
        this.setUpPage.checkCameraTask = null;
      }
      this.setUpPage.onStepPageShown(1);
      break;
    }
    case 2: 
    {
      if ((this.setUpPage.trackingEnabled) && (!this.setUpPage.trackedScreens.contains("add_camera_screen_Add_WIFI_credentials")))
      {
        IPCamApplication.getInstance().logEvent("add_camera_screen_Add_WIFI_credentials");
        this.setUpPage.trackedScreens.add("add_camera_screen_Add_WIFI_credentials");
      }
      this.setUpPage.currentStep = SetupStep.Step_SetWifi;
      if (this.setUpPage.checkCameraTask != null)
      {
        this.setUpPage.checkCameraTask.cancel(true);
        this.setUpPage.checkCameraTask = null;
      }
      this.setUpPage.onStepPageShown(2);
      break;
    }
    case 3: 
    {
      // The scan tip and saving of Wi-Fi info happen only when arriving forward from page 2;
      // coming back from page 4 skips them.
      if (this.setUpPage.currentStep == SetupStep.Step_SetWifi)
      {
        if (PreferenceStore.getInstance(this.setUpPage.activity, "GeneralInfo").getBoolean("ShowScanqrtip", true)) {
          this.setUpPage.showGuideTip(SetupAction.Scan);
        }
        this.setUpPage.saveWifiInfo();
      }
      if ((this.setUpPage.trackingEnabled) && (!this.setUpPage.trackedScreens.contains("add_camera_screen_QR_code")))
      {
        IPCamApplication.getInstance().logEvent("add_camera_screen_QR_code");
        this.setUpPage.trackedScreens.add("add_camera_screen_QR_code");
      }
      this.setUpPage.currentStep = SetupStep.Step_ScanQR;
      // Resetting these fields means a later visit to page 4 starts a fresh search and a fresh
      // time zone sync.
      this.setUpPage.waitingForCamera = false;
      this.setUpPage.newCameraId = null;
      this.setUpPage.deviceName = null;
      this.setUpPage.timeZoneInfo = null;
      this.setUpPage.timeZoneSynced = false;
      if (this.setUpPage.existingCameras != null)
      {
        this.setUpPage.existingCameras.clear();
        this.setUpPage.existingCameras = null;
      }
      // The copy fixes which cameras already exist; the page 4 task treats any source id not in
      // this list as the new camera.
      this.setUpPage.existingCameras = new ArrayList<>(CameraManager.getInstance().getCameraList());
      if (this.setUpPage.checkCameraTask != null)
      {
        this.setUpPage.checkCameraTask.cancel(true);
        this.setUpPage.checkCameraTask = null;
      }
      if (this.setUpPage.soundPlayer != null)
      {
        this.setUpPage.soundPlayer.stop(this.setUpPage.soundStreamId);
        // -1 marks that no sound stream is playing.
        this.setUpPage.soundStreamId = -1;
      }
      if (this.setUpPage.productType == 1)
      {
        // Only product type 1 gets the spoken scan prompt, stored as voicePromptIndex 3.
        this.setUpPage.voicePromptIndex = 3;
        this.setUpPage.mediaPlayer = MediaPlayer.create(this.setUpPage.activity, R.raw.setup_hemu_c12_scan_qr);
        this.setUpPage.mediaPlayer.start();
      }
      break;
    }
    case 4: 
    {
      View ledView = this.setUpPage.waitingPageView.findViewById(R.id.led_green_glowing);
      if (this.setUpPage.productType == 1) {
        ledView.setBackgroundResource(R.drawable.simplicam_green_flashing_hemu);
      } else {
        ledView.setBackgroundResource(R.drawable.simplicam_green_flashing);
      }
      this.setUpPage.startViewAnimation(ledView);
      this.setUpPage.waitingForCamera = true;
      this.setUpPage.currentStep = SetupStep.Step_Waiting;
      // Message 4 is due after 120000 ms, the same span as the task's deadline.
      this.setUpPage.handler.sendEmptyMessageDelayed(4, 120000L);
      if (this.setUpPage.checkCameraTask != null)
      {
        this.setUpPage.checkCameraTask.cancel(true);
        this.setUpPage.checkCameraTask = null;
      }
      this.setUpPage.onStepPageShown(4);
      // Polls the camera list until a newly added camera shows up or the timeout passes
      this.setUpPage.checkCameraTask = new BaseAsyncTask<Void, Void, CameraInfo>()
      {
        @Override
        protected CameraInfo doInBackground(Void... params)
        {
          // startTime is also used as a session tag in the logs. deadline is
          // 120000 ms later.
          long startTime = System.currentTimeMillis();
          long deadline = startTime + 120000L;
          Logger.log("SetUpHorizontalPage", String.format("Do in background to check camera list, session=[%s]", new Object[] { Long.valueOf(startTime) }));
          CameraManager cameraManager = CameraManager.getInstance();
          for (;;)
          {
            // The sleep comes first, so the first reload is 15 s in; passes end near 15, 30, ...
            // 120 s, about 8 reloads. SystemClock.sleep does not end on interrupt, so cancel(true)
            // is noticed only after the sleep and the reload.
            SystemClock.sleep(15000L);
            Logger.log("SetUpHorizontalPage", String.format("Get camera list start, session=[%s]", new Object[] { Long.valueOf(startTime) }));
            cameraManager.reload();
            Logger.log("SetUpHorizontalPage", String.format("Get camera list end, session=[%s]", new Object[] { Long.valueOf(startTime) }));
            if (isCancelled())
            {
              Logger.log("SetUpHorizontalPage", String.format("Check camera list is cancelled, session=[%s]", new Object[] { Long.valueOf(startTime) }));
              break;
            }
            // Without a snapshot there is no way to tell new cameras from old, so the search
            // stops.
            if (SetUpPageChangeListener.this.setUpPage.existingCameras == null)
            {
              Logger.log("SetUpHorizontalPage", String.format("Break because current camera list is null, session=[%s]", new Object[] { Long.valueOf(startTime) }));
              break;
            }
            for (CameraInfo camera : cameraManager.getCameraList())
            {
              // While newCameraId is empty, the first listed camera whose source id matches no
              // snapshot entry (ignoring case) is taken and its id stored; once an id is set, only
              // a camera with that id is returned.
              if (TextUtils.isEmpty(SetUpPageChangeListener.this.setUpPage.newCameraId))
              {
                boolean isNewCamera = true;
                for (CameraInfo existingCamera : SetUpPageChangeListener.this.setUpPage.existingCameras)
                {
                  if (camera.getSrcId().equalsIgnoreCase(existingCamera.getSrcId()))
                  {
                    isNewCamera = false;
                    break;
                  }
                }
                if (isNewCamera)
                {
                  Logger.log("SetUpHorizontalPage", String.format("Find new camera, session=[%s], name=[%s], id=[%s]", new Object[] { Long.valueOf(startTime), camera.getName(), camera.getSrcId() }));
                  SetUpPageChangeListener.this.setUpPage.newCameraId = camera.getSrcId();
                  return camera;
                }
              }
              else if (SetUpPageChangeListener.this.setUpPage.newCameraId.equalsIgnoreCase(camera.getSrcId()))
              {
                Logger.log("SetUpHorizontalPage", String.format("Find new camera, name=[%s], id=[%s]", new Object[] { camera.getName(), SetUpPageChangeListener.this.setUpPage.newCameraId }));
                return camera;
              }
            }
            Logger.log("SetUpHorizontalPage", String.format("Have not found new camera -_-!!, session=[%s]", new Object[] { Long.valueOf(startTime) }));
            // The deadline is checked only after a full pass, so the last reload can land after
            // the 120 s mark.
            if ((isCancelled()) || (System.currentTimeMillis() >= deadline)) {
              break;
            }
          }
          // null covers cancel, a missing snapshot and timeout alike.
          return null;
        }
        
        @Override
        protected void onPostExecute(CameraInfo camera)
        {
          // Cancelled results are dropped without touching the views.
          if (isCancelled()) {
            return;
          }
          if (camera == null)
          {
            Logger.log("SetUpHorizontalPage", "check camera list end, camera info is null");
            return;
          }
          SetUpPageChangeListener.this.setUpPage.deviceName = camera.getName();
          ((TextView)SetUpPageChangeListener.this.setUpPage.findView(R.id.current_device_name)).setText(SetUpPageChangeListener.this.setUpPage.deviceName);
          // The zone string is rebuilt on each found result until it once equals the camera's
          // reported zone.
          if (!SetUpPageChangeListener.this.setUpPage.timeZoneSynced)
          {
            TimeZone timeZone = TimeZone.getDefault();
            if (AppConfig.useSupportedTimeZones)
            {
              List<HashMap<String, Object>> supportedTimeZones = TimeZoneUtils.getTimeZoneList(SetUpPageChangeListener.this.setUpPage.activity, false);
              if (supportedTimeZones.size() > 0)
              {
                boolean isSupported = false;
                for (HashMap<String, Object> supportedZone : supportedTimeZones)
                {
                  if (timeZone.getID().equalsIgnoreCase(String.valueOf(supportedZone.get("id"))))
                  {
                    isSupported = true;
                    break;
                  }
                }
                // Fall back to a default zone when the device zone is not in the supported list
                if (!isSupported)
                {
                  TimeZone fallbackTimeZone = TimeZone.getTimeZone("America/Los_Angeles");
                  if (fallbackTimeZone != null) {
                    timeZone = fallbackTimeZone;
                  }
                }
              }
            }
            // Format is id, the GMT offset text, the word offset, then the current offset in
            // seconds including DST: a zone at UTC-8 in standard time ends in offset -28800
            // (-28800000 ms / 1000).
            SetUpPageChangeListener.this.setUpPage.timeZoneInfo = (timeZone.getID() + " " + TimeZoneUtils.getGmtOffset(timeZone) + " offset " + timeZone.getOffset(Calendar.getInstance().getTimeInMillis()) / 1000);
            ((TextView)SetUpPageChangeListener.this.setUpPage.findView(R.id.current_time_zone)).setText(TimeZoneUtils.getDisplayName(SetUpPageChangeListener.this.setUpPage.activity, SetUpPageChangeListener.this.setUpPage.timeZoneInfo));
            // The match ignores case; on a mismatch timeZoneSynced stays false.
            if (SetUpPageChangeListener.this.setUpPage.timeZoneInfo.equalsIgnoreCase(camera.getTimeZone())) {
              SetUpPageChangeListener.this.setUpPage.timeZoneSynced = true;
            }
          }
          // Message 4 is cleared as soon as a camera is found, even if it is not yet online.
          SetUpPageChangeListener.this.setUpPage.handler.removeMessages(4);
          // onNewCameraFound runs only if P2pManager reports the new id online; otherwise nothing
          // further happens in this result.
          if (P2pManager.isOnline(SetUpPageChangeListener.this.setUpPage.newCameraId)) {
            SetUpPageChangeListener.this.setUpPage.onNewCameraFound();
          }
        }
      }.execute(new Void[0]);
      break;
    }
    default: 
      break;
    }
    // 8 and 0 are View.GONE and View.VISIBLE: the quit button is hidden only on the waiting step.
    this.setUpPage.findView(R.id.btn_quit).setVisibility(this.setUpPage.currentStep == SetupStep.Step_Waiting ? 8 : 0);
  }
}
