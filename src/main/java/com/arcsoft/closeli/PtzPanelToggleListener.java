/*
 * Toggles the player controller's panel on each click. It first requests landscape, then collapses
 * the panel if it is expanded and expands it otherwise. It restyles the clicked text view and the
 * favorite row to match the new state.
 */
package com.arcsoft.closeli;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.arcsoft.closeli.utils.DeviceUtils;
import com.privarex.ipc.R;

class PtzPanelToggleListener implements View.OnClickListener {
  final View rootView;
  final MediaPlayerController owner;

  PtzPanelToggleListener(MediaPlayerController owner, View rootView) {
    this.owner = owner;
    this.rootView = rootView;
  }

  @Override
  public void onClick(View view) {
    if (this.owner.isLandscape && !DeviceUtils.isRotationEnabled(this.owner.activity)) {
    }
    DeviceUtils.requestLandscape(this.owner.activity);
    // The control bar's layout params are read here and set back on the bar at the end of the
    // click.
    View ptzControlBar = this.owner.findBarView(R.id.bottom_ll_ptz_control);
    ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) ptzControlBar.getLayoutParams();
    float f = 1.0F * this.owner.screenPadding[0] / this.owner.screenPadding[1];
    // The clicked view is cast to TextView below, so this listener may only be attached to a
    // TextView.
    View favoriteRow = this.rootView.findViewById(R.id.ll_favorite_ptz);
    Drawable arrow;
    // The branch is chosen on the state before the toggle. Collapsing pairs with the up arrow and
    // a white row, and expanding pairs with the down arrow and the base app color.
    if (this.owner.playerController.isExpanded())
    {
      this.owner.playerController.collapse();
      arrow = this.owner.activity.getResources().getDrawable(R.drawable.btn_ptz_up_arrow);
      favoriteRow.setBackgroundResource(R.color.clr_white);
      // On collapse, one product type gets a fixed text color; the others use a color state list.
      if (AppConfig.productType == ProductType.HemuPro)
        ((TextView)view).setTextColor(this.owner.activity.getResources().getColor(R.color.clr_hemu_pro_ptz_bottom_text));
      else
        ((TextView)view).setTextColor(this.owner.activity.getResources().getColorStateList(R.color.text_setting_title_style));
    }
    else
    {
      this.owner.playerController.expand();
      arrow = this.owner.activity.getResources().getDrawable(R.drawable.btn_ptz_down_arrow);
      favoriteRow.setBackgroundResource(R.color.app_base);
      ((TextView)view).setTextColor(this.owner.activity.getResources().getColorStateList(R.color.text_btn_style));
    }
    // setCompoundDrawables draws with the drawable's current bounds, unlike the
    // WithIntrinsicBounds variant. So bounds are set here from the arrow's minimum size.
    arrow.setBounds(0, 0, arrow.getMinimumWidth(), arrow.getMinimumHeight());
    ((TextView)view).setCompoundDrawables(null, null, arrow, null);
    ptzControlBar.setLayoutParams(layoutParams);
  }
}
