/*
 * Shows the saved Wi-Fi name history (setUpPage.wifiNames) under the name field, with a delete
 * button and a pick action per row. Deleting removes the name from wifiNames and the first equal
 * entry of savedWifiNames, resizes the list, persists the history and may hide the list; picking
 * copies the name into the field, clears the password and closes the list. refreshNameList decides
 * whether the list is worth showing, and updateListHeight sizes it.
 */
package com.arcsoft.closeli.discovery;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.TranslateAnimation;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.privarex.ipc.R;

public class WifiNameAdapter
  extends BaseAdapter
{
  final SetUpHorizontalPage setUpPage;
  
  public WifiNameAdapter(SetUpHorizontalPage setUpHorizontalPage)
  {
    this.setUpPage = setUpHorizontalPage;
  }
  
  @Override
  public int getCount()
  {
    return this.setUpPage.wifiNames.size();
  }
  
  @Override
  public Object getItem(int position)
  {
    return this.setUpPage.wifiNames.get(position);
  }
  
  @Override
  public long getItemId(int position)
  {
    return position;
  }
  
  /**
   * Both click listeners capture the position at bind time; notifyDataSetChanged after a delete
   * rebinds rows so their positions stay in step with wifiNames.
   */
  @Override
  public View getView(final int position, View convertView, ViewGroup parent)
  {
    String wifiName = (String)getItem(position);
    if (wifiName == null) {
      return null;
    }
    if (convertView == null) {
      convertView = (LinearLayout)this.setUpPage.activity.getLayoutInflater().inflate(R.layout.wifi_name_item, null);
    }
    TextView nameView = (TextView)convertView.findViewById(R.id.wifiname_item_name_tv);
    ((ImageButton)convertView.findViewById(R.id.wifiname_item_delete)).setOnClickListener(new View.OnClickListener()
    {
      @Override
      public void onClick(View view)
      {
        // Only the first equal entry in savedWifiNames is removed, so a duplicate there survives.
        String removedName = WifiNameAdapter.this.setUpPage.wifiNames.remove(position);
        for (int i = 0; i < WifiNameAdapter.this.setUpPage.savedWifiNames.size(); i++)
        {
          if (WifiNameAdapter.this.setUpPage.savedWifiNames.get(i).equals(removedName))
          {
            WifiNameAdapter.this.setUpPage.savedWifiNames.remove(i);
            break;
          }
        }
        updateListHeight();
        WifiNameAdapter.this.setUpPage.saveWifiNameHistory();
        WifiNameAdapter.this.setUpPage.wifiNameAdapter.notifyDataSetChanged();
        // The list closes when nothing is left or the one remaining name is already what the field
        // holds.
        if ((WifiNameAdapter.this.setUpPage.wifiNames.size() == 0) || ((WifiNameAdapter.this.setUpPage.wifiNames.size() == 1) && (WifiNameAdapter.this.setUpPage.wifiNameEditText.getText().toString().equals(WifiNameAdapter.this.setUpPage.wifiNames.get(0))))) {
          WifiNameAdapter.this.setUpPage.hideWifiNameList();
        }
      }
    });
    convertView.findViewById(R.id.wifiname_item_view).setOnClickListener(new View.OnClickListener()
    {
      @Override
      public void onClick(View view)
      {
        String selectedName = WifiNameAdapter.this.setUpPage.wifiNames.get(position);
        WifiNameAdapter.this.setUpPage.wifiNameEditText.setText(selectedName);
        // A picked name clears any password typed for the previous network.
        WifiNameAdapter.this.setUpPage.wifiPasswordEditText.setText("");
        WifiNameAdapter.this.setUpPage.wifiNameListView.setVisibility(View.GONE);
        WifiNameAdapter.this.setUpPage.wifiNameListLayout.setVisibility(View.GONE);
        WifiNameAdapter.this.setUpPage.wifiPageView.findViewById(R.id.edittext_divider).setVisibility(View.VISIBLE);
        WifiNameAdapter.this.setUpPage.isWifiPicked = true;
        WifiNameAdapter.this.setUpPage.wifiPasswordEditText.requestFocus();
      }
    });
    nameView.setText(wifiName);
    return convertView;
  }
  
  public void refreshNameList()
  {
    this.setUpPage.wifiNameAdapter.updateListHeight();
    // The list is shown unless it holds exactly one name equal to the field text; an empty list
    // also takes this branch, but then the divider stays visible.
    if ((this.setUpPage.wifiNames.size() != 1) || (!this.setUpPage.wifiNameEditText.getText().toString().equals(this.setUpPage.wifiNames.get(0))))
    {
      if (!this.setUpPage.wifiNames.isEmpty()) {
        this.setUpPage.wifiPageView.findViewById(R.id.edittext_divider).setVisibility(View.GONE);
      }
      // Type 1 is Animation.RELATIVE_TO_SELF: the layout starts one own height above its place and
      // slides down to it over 300 ms.
      TranslateAnimation slideDown = new TranslateAnimation(1, 0.0F, 1, 0.0F, 1, -1.0F, 1, 0.0F);
      slideDown.setDuration(300L);
      this.setUpPage.wifiNameListLayout.startAnimation(slideDown);
      this.setUpPage.showWifiNameList();
      return;
    }
    if (this.setUpPage.wifiNameListView.getVisibility() == View.VISIBLE) {
      this.setUpPage.hideWifiNameList();
    }
  }
  
  // Sizes the name list to show at most three rows
  public void updateListHeight()
  {
    ListAdapter adapter = this.setUpPage.wifiNameListView.getAdapter();
    if (adapter != null)
    {
      int rowCount = adapter.getCount();
      int rowHeight = 0;
      if (0 < adapter.getCount())
      {
        View firstRow = adapter.getView(0, null, this.setUpPage.wifiNameListView);
        // measure(0, 0) passes UNSPECIFIED specs, so the row reports its natural height; only the
        // first row is measured and every row is assumed that tall.
        firstRow.measure(0, 0);
        rowHeight = firstRow.getMeasuredHeight() + 0;
      }
      ViewGroup.LayoutParams layoutParams = this.setUpPage.wifiNameListView.getLayoutParams();
      // Height is row height times min(count, 3) plus min(count - 1, 2) dividers: with 5 names, 40
      // px rows and 2 px dividers, 40*3 + 2*2 = 124 px; with 0 names it is 0.
      layoutParams.height = (rowHeight * (rowCount < 3 ? rowCount : 3) + (rowCount > 1 ? (rowCount < 3 ? rowCount - 1 : 2) : 0) * this.setUpPage.wifiNameListView.getDividerHeight());
      this.setUpPage.wifiNameListView.setLayoutParams(layoutParams);
    }
  }
}
