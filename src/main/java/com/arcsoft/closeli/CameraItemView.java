/*
 * Builds and wires one camera row: createView inflates a small layout for landscape or a large one
 * for portrait, looks up each child view, then attaches behaviour according to camera model and
 * app config flags. Gateway models in portrait can get a share icon and, when not shared, a
 * defense toggle preset from the page's gateway list. Change-Wi-Fi and clips handlers depend on
 * feature flags. A view that a layout lacks comes back null from findViewById, which is why most
 * of them are null-checked before use.
 */
package com.arcsoft.closeli;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.arcsoft.closeli.data.CameraInfo;
import com.arcsoft.closeli.iot.model.IOTGateWayInfo;
import com.arcsoft.closeli.widget.EllipsizeTextView;
import com.arcsoft.closeli.widget.ProgressBarImageView;
import com.arcsoft.closeli.widget.SettingsSwitch;
import com.privarex.ipc.R;

import java.util.Iterator;

class CameraItemView
{
  private ImageView shareIcon;
  private ToggleButton defenseToggle;
  View itemView;
  View changeWifiExView;
  private View clipDivider;
  View thumbnailArea;
  TextView cameraNameText;
  ImageView thumbnailImage;
  ImageView iconImage;
  TextView iconText;
  SettingsSwitch turnOnSwitch;
  TextView changeWifiText;
  ImageView motionIcon;
  ImageView soundIcon;
  View myClipsView;
  ImageView dvrIcon;
  View updateBlock;
  View updateNewBlock;
  View updateOldBlock;
  EllipsizeTextView updatePhaseNewText;
  ProgressBarImageView updateProgressNew;
  TextView updatePhaseText;
  ProgressBar updateProgressBar;
  View loadingView;
  View updateIcon;
  ImageView cacheIcon;
  TextView fromShareText;
  final MainPhonePage page;

  CameraItemView(MainPhonePage page)
  {
    this.page = page;
  }

  /**
   * Must run before any view field is read, because every view field stays null until then. The
   * landscape flag chooses the layout and also keeps the share icon and defense toggle hidden, so
   * only portrait rows show them.
   */
  void createView(Context context, CameraInfo cameraInfo, boolean landscape)
  {
    if (landscape)
      this.itemView = LayoutInflater.from(context).inflate(R.layout.camera_list_item_small, null);
    else
      this.itemView = LayoutInflater.from(context).inflate(R.layout.camera_list_item_large, null);
    this.changeWifiExView = this.itemView.findViewById(R.id.camera_item_tv_change_wifi_ex);
    this.thumbnailArea = this.itemView.findViewById(R.id.camera_item_rl_thumbnail_area);
    this.clipDivider = this.itemView.findViewById(R.id.camera_item_v_clip_divider);
    this.cameraNameText = ((TextView)this.itemView.findViewById(R.id.camera_item_tv_camera_name));
    this.thumbnailImage = ((ImageView)this.itemView.findViewById(R.id.camera_item_iv_thumbail));
    this.iconImage = ((ImageView)this.itemView.findViewById(R.id.camera_item_iv_icon));
    this.iconText = ((TextView)this.itemView.findViewById(R.id.camera_item_tv_icon));
    this.turnOnSwitch = ((SettingsSwitch)this.itemView.findViewById(R.id.camera_item_turn_on));
    this.changeWifiText = ((TextView)this.itemView.findViewById(R.id.camera_item_tv_change_wifi));
    this.motionIcon = ((ImageView)this.itemView.findViewById(R.id.camera_item_iv_motion));
    this.soundIcon = ((ImageView)this.itemView.findViewById(R.id.camera_item_iv_sound));
    this.myClipsView = this.itemView.findViewById(R.id.camera_item_ll_my_clips);
    this.dvrIcon = ((ImageView)this.itemView.findViewById(R.id.camera_item_iv_dvr));
    this.updateBlock = this.itemView.findViewById(R.id.camera_item_ll_update_block);
    this.updateNewBlock = this.itemView.findViewById(R.id.camera_item_ll_update_new_block);
    this.updatePhaseNewText = ((EllipsizeTextView)this.itemView.findViewById(R.id.camera_item_tv_update_phase_new));
    this.updateProgressNew = ((ProgressBarImageView)this.itemView.findViewById(R.id.camera_item_pb_update_progress_new));
    this.updateOldBlock = this.itemView.findViewById(R.id.camera_item_rl_update_old_block);
    this.updatePhaseText = ((TextView)this.itemView.findViewById(R.id.camera_item_tv_update_phase));
    this.updateProgressBar = ((ProgressBar)this.itemView.findViewById(R.id.camera_item_pb_update_progress));
    this.loadingView = this.itemView.findViewById(R.id.camera_item_pb_loading);
    this.updateIcon = this.itemView.findViewById(R.id.camera_item_iv_update);
    this.cacheIcon = ((ImageView)this.itemView.findViewById(R.id.camera_item_iv_cache));
    this.fromShareText = ((TextView)this.itemView.findViewById(R.id.camera_item_tv_is_from_share));
    this.shareIcon = ((ImageView)this.itemView.findViewById(R.id.camera_item_iv_share));
    this.defenseToggle = ((ToggleButton)this.itemView.findViewById(R.id.camera_item_tb_control));
    // A case-sensitive substring test: a model named "Smart Gateway X" matches, but "gateway" does
    // not.
    if (cameraInfo.getModel().contains("Gateway"))
    {
      if ((AppConfig.enableHubShare) && (this.shareIcon != null) && (!landscape))
      {
        this.shareIcon.setVisibility(View.VISIBLE);
        this.shareIcon.setOnClickListener(new CameraItemView$1(this, cameraInfo));
      }
      // Shared gateways get no defense toggle. For the others the toggle keeps its layout state
      // unless a gateway in the page's list has the same MAC, in which case it is checked exactly
      // when that gateway's defense is 0.
      if ((!cameraInfo.isSharedCamera()) && (this.defenseToggle != null) && (!landscape))
      {
        this.defenseToggle.setVisibility(View.VISIBLE);
        Logger.log("MainPhonePage", "gateWayList size = " + this.page.gatewayList.size());
        // The whole list is scanned without stopping, so if two gateways share the MAC, the last
        // one decides the toggle state.
        Iterator iterator = this.page.gatewayList.iterator();
        while (iterator.hasNext())
        {
          IOTGateWayInfo gateway = (IOTGateWayInfo)iterator.next();
          Object[] logArgs = new Object[2];
          logArgs[0] = gateway.getGwName();
          logArgs[1] = gateway.getGwMac();
          Logger.log("MainPhonePage", String.format("gateWay name = %s, gateWay mac = %s", logArgs));
          // the gateway MAC is the camera source id without its 6-character prefix
          if (cameraInfo.getSrcId().substring(6).equals(gateway.getGwMac()))
            this.defenseToggle.setChecked(0 == gateway.getDefense());
        }
        // The listener is attached only after the preset above, so setting the initial checked
        // state does not send a defense update.
        this.defenseToggle.setOnCheckedChangeListener(new CameraItemView$2(this, cameraInfo));
      }
    }
    // Both flags must be on. One listener instance serves both change-Wi-Fi views, and either view
    // may be missing from the inflated layout.
    if ((AppConfig.enableHub) && (AppConfig.enableChangeWifi))
    {
      CameraItemView$3 changeWifiListener = new CameraItemView$3(this, cameraInfo);
      if (this.changeWifiExView != null)
        this.changeWifiExView.setOnClickListener(changeWifiListener);
      if (this.changeWifiText != null)
        this.changeWifiText.setOnClickListener(changeWifiListener);
    }
    // Both layouts must contain the clips view, because it is used here without a null check.
    if (AppConfig.enableEvents)
    {
      this.myClipsView.setOnClickListener(new CameraItemView$4(this, cameraInfo));
      if (this.clipDivider != null)
        this.clipDivider.setVisibility(View.VISIBLE);
    }
    else
    {
      // With events off, the clips area becomes GONE in landscape and frees its space, but becomes
      // INVISIBLE in portrait and keeps the row's layout unchanged.
      this.myClipsView.setVisibility(landscape ? 8 : 4);
      if (this.clipDivider != null)
        this.clipDivider.setVisibility(View.INVISIBLE);
    }
  }
}
