package com.arcsoft.closeli.discovery;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.arcsoft.closeli.data.WifiItem;
import com.privarex.ipc.R;

/**
 * Shows the scanned networks in wifiList, each with its name, a signal icon and a description.
 */
public class WifiListAdapter
  extends BaseAdapter
{
  final SetUpHorizontalPage setUpPage;
  
  public WifiListAdapter(SetUpHorizontalPage paramSetUpHorizontalPage)
  {
    this.setUpPage = paramSetUpHorizontalPage;
  }
  
  @Override
  public int getCount()
  {
    return this.setUpPage.wifiList.size();
  }
  
  @Override
  public Object getItem(int paramInt)
  {
    // An out-of-range position returns null instead of throwing, and getView then returns null for
    // that row.
    try
    {
      return this.setUpPage.wifiList.get(paramInt);
    }
    catch (Exception localException)
    {
      localException.printStackTrace();
    }
    return null;
  }
  
  @Override
  public long getItemId(int paramInt)
  {
    return paramInt;
  }
  
  @Override
  public View getView(int paramInt, View paramView, ViewGroup paramViewGroup)
  {
    WifiItem localWifiItem = (WifiItem)getItem(paramInt);
    if (localWifiItem == null) {
      return null;
    }
    if (paramView == null) {
      paramView = (LinearLayout)this.setUpPage.activity.getLayoutInflater().inflate(R.layout.wifi_item, null);
    }
    TextView localNameView = (TextView)paramView.findViewById(R.id.wifi_item_tv_name);
    localNameView.setText(localWifiItem.ssid);
    ((ImageView)paramView.findViewById(R.id.wifi_item_iv_signal_strength)).setImageBitmap(this.setUpPage.getSignalBitmap(!TextUtils.isEmpty(localWifiItem.getSecurity()), localWifiItem.level));
    TextView localTextView = (TextView)paramView.findViewById(R.id.wifi_item_tv_description);
    localTextView.setText(localWifiItem.getDescription());
    if (TextUtils.isEmpty(localWifiItem.getDescription()))
    localTextView.setVisibility(View.GONE);
    else
    localTextView.setVisibility(View.VISIBLE);
    // Highlight the network whose name is currently entered
    if (localWifiItem.ssid.equals(this.setUpPage.wifiNameEditText.getText().toString())) {
      localNameView.setTextColor(this.setUpPage.getResources().getColorStateList(R.color.text_menu_detail_style));
    } else {
      localNameView.setTextColor(this.setUpPage.getResources().getColorStateList(R.color.text_menu_style));
    }
    return paramView;
  }
}
