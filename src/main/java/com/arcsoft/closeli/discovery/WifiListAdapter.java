/*
 * Presents setUpPage.wifiList as rows showing each network's name, a signal icon chosen from its
 * level and whether it has security, and an optional description. The list is read live on each
 * call, so callers change wifiList and then refresh the adapter.
 */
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

public class WifiListAdapter
  extends BaseAdapter
{
  final SetUpHorizontalPage setUpPage;
  
  public WifiListAdapter(SetUpHorizontalPage setUpHorizontalPage)
  {
    this.setUpPage = setUpHorizontalPage;
  }
  
  @Override
  public int getCount()
  {
    return this.setUpPage.wifiList.size();
  }
  
  @Override
  public Object getItem(int position)
  {
    // An out-of-range position is caught and logged here, yielding null, which getView then
    // returns instead of a row.
    try
    {
      return this.setUpPage.wifiList.get(position);
    }
    catch (Exception localException)
    {
      localException.printStackTrace();
    }
    return null;
  }
  
  @Override
  public long getItemId(int position)
  {
    return position;
  }
  
  @Override
  public View getView(int position, View convertView, ViewGroup parent)
  {
    WifiItem wifiItem = (WifiItem)getItem(position);
    if (wifiItem == null) {
      return null;
    }
    // Recycled rows are reused as they are; every field below is rewritten so no values from the
    // earlier item remain.
    if (convertView == null) {
      convertView = (LinearLayout)this.setUpPage.activity.getLayoutInflater().inflate(R.layout.wifi_item, null);
    }
    TextView nameView = (TextView)convertView.findViewById(R.id.wifi_item_tv_name);
    nameView.setText(wifiItem.ssid);
    ((ImageView)convertView.findViewById(R.id.wifi_item_iv_signal_strength)).setImageBitmap(this.setUpPage.getSignalBitmap(!TextUtils.isEmpty(wifiItem.getSecurity()), wifiItem.level));
    TextView descriptionView = (TextView)convertView.findViewById(R.id.wifi_item_tv_description);
    descriptionView.setText(wifiItem.getDescription());
    // An empty description hides its view entirely instead of leaving a blank line.
    if (TextUtils.isEmpty(wifiItem.getDescription()))
    descriptionView.setVisibility(View.GONE);
    else
    descriptionView.setVisibility(View.VISIBLE);
    // Highlight the network whose name is currently entered
    if (wifiItem.ssid.equals(this.setUpPage.wifiNameEditText.getText().toString())) {
      nameView.setTextColor(this.setUpPage.getResources().getColorStateList(R.color.text_menu_detail_style));
    } else {
      nameView.setTextColor(this.setUpPage.getResources().getColorStateList(R.color.text_menu_style));
    }
    return convertView;
  }
}
