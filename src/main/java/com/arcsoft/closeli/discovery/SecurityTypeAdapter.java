/*
 * Feeds a list of four Wi-Fi security labels (none, WPA, WPA2, WEP, in that order) read from the
 * page's string resources, so a row position doubles as the security index; getSecurityName maps a
 * chosen position back to its label.
 */
package com.arcsoft.closeli.discovery;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckedTextView;

import com.privarex.ipc.R;

class SecurityTypeAdapter
  extends BaseAdapter
{
  final SetUpHorizontalPage setUpPage;
  public final String[] securityNames;
  
  SecurityTypeAdapter(SetUpHorizontalPage paramSetUpHorizontalPage)
  {
    this.setUpPage = paramSetUpHorizontalPage;
    this.securityNames = new String[] { this.setUpPage.getString(R.string.wifi_security_none), this.setUpPage.getString(R.string.wifi_security_wpa), this.setUpPage.getString(R.string.wifi_security_wpa2), this.setUpPage.getString(R.string.wifi_security_wep) };
  }
  
  @Override
  public int getCount()
  {
    return this.securityNames.length;
  }
  
  @Override
  public Object getItem(int position)
  {
    // The item is the boxed position itself, and every row reports id 0.
    return Integer.valueOf(position);
  }
  
  @Override
  public long getItemId(int position)
  {
    return 0L;
  }
  
  public String getSecurityName(int position)
  {
    return this.securityNames[position];
  }
  
  @Override
  public View getView(int position, View convertView, ViewGroup parent)
  {
    // convertView is never reused; each call inflates a fresh row.
    convertView = LayoutInflater.from(this.setUpPage.activity).inflate(R.layout.camera_setting_video_quality_list_item, null);
    ((CheckedTextView)convertView.findViewById(R.id.video_quality_tv_title)).setText(this.securityNames[position]);
    return convertView;
  }
}
