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

/**
 * Dropdown of remembered Wi-Fi names. Each row can be picked into the name field or deleted from
 * the history.
 */
public class WifiNameAdapter
  extends BaseAdapter
{
  final SetUpHorizontalPage setUpPage;
  
  public WifiNameAdapter(SetUpHorizontalPage paramSetUpHorizontalPage)
  {
    this.setUpPage = paramSetUpHorizontalPage;
  }
  
  @Override
  public int getCount()
  {
    return this.setUpPage.wifiNames.size();
  }
  
  @Override
  public Object getItem(int paramInt)
  {
    return this.setUpPage.wifiNames.get(paramInt);
  }
  
  @Override
  public long getItemId(int paramInt)
  {
    return paramInt;
  }
  
  @Override
  public View getView(final int paramInt, View paramView, ViewGroup paramViewGroup)
  {
    String str = (String)getItem(paramInt);
    if (str == null) {
      return null;
    }
    if (paramView == null) {
      paramView = (LinearLayout)this.setUpPage.activity.getLayoutInflater().inflate(R.layout.wifi_name_item, null);
    }
    TextView localNameView = (TextView)paramView.findViewById(R.id.wifiname_item_name_tv);
    ((ImageButton)paramView.findViewById(R.id.wifiname_item_delete)).setOnClickListener(new View.OnClickListener()
    {
      @Override
      public void onClick(View paramAnonymousView)
      {
        // The row removes itself by the position it was bound at. It also drops the first saved
        // entry with the same name, then the history is saved.
        String removedName = WifiNameAdapter.this.setUpPage.wifiNames.remove(paramInt);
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
        // The list closes when it becomes empty or holds only the name already typed.
        if ((WifiNameAdapter.this.setUpPage.wifiNames.size() == 0) || ((WifiNameAdapter.this.setUpPage.wifiNames.size() == 1) && (WifiNameAdapter.this.setUpPage.wifiNameEditText.getText().toString().equals(WifiNameAdapter.this.setUpPage.wifiNames.get(0))))) {
          WifiNameAdapter.this.setUpPage.hideWifiNameList();
        }
      }
    });
    paramView.findViewById(R.id.wifiname_item_view).setOnClickListener(new View.OnClickListener()
    {
      @Override
      public void onClick(View paramAnonymousView)
      {
        String selectedName = WifiNameAdapter.this.setUpPage.wifiNames.get(paramInt);
        WifiNameAdapter.this.setUpPage.wifiNameEditText.setText(selectedName);
        // Picking a name clears the password, collapses the list and moves focus to the password
        // field.
        WifiNameAdapter.this.setUpPage.wifiPasswordEditText.setText("");
        WifiNameAdapter.this.setUpPage.wifiNameListView.setVisibility(View.GONE);
        WifiNameAdapter.this.setUpPage.wifiNameListLayout.setVisibility(View.GONE);
        WifiNameAdapter.this.setUpPage.wifiPageView.findViewById(R.id.edittext_divider).setVisibility(View.VISIBLE);
        WifiNameAdapter.this.setUpPage.isWifiPicked = true;
        WifiNameAdapter.this.setUpPage.wifiPasswordEditText.requestFocus();
      }
    });
    localNameView.setText(str);
    return paramView;
  }
  
  public void refreshNameList()
  {
    this.setUpPage.wifiNameAdapter.updateListHeight();
    // The list slides open unless its only entry equals the typed name. In that case it is hidden
    // if it was showing.
    if ((this.setUpPage.wifiNames.size() != 1) || (!this.setUpPage.wifiNameEditText.getText().toString().equals(this.setUpPage.wifiNames.get(0))))
    {
      if (!this.setUpPage.wifiNames.isEmpty()) {
        this.setUpPage.wifiPageView.findViewById(R.id.edittext_divider).setVisibility(View.GONE);
      }
      // Slides from one full own height above its place (-1.0 relative to itself) down into place
      // over 300 ms.
      TranslateAnimation localTranslateAnimation = new TranslateAnimation(1, 0.0F, 1, 0.0F, 1, -1.0F, 1, 0.0F);
      localTranslateAnimation.setDuration(300L);
      this.setUpPage.wifiNameListLayout.startAnimation(localTranslateAnimation);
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
    ListAdapter localAdapter = this.setUpPage.wifiNameListView.getAdapter();
    if (localAdapter != null)
    {
      int k = localAdapter.getCount();
      int i = 0;
      if (0 < localAdapter.getCount())
      {
        View localView = localAdapter.getView(0, null, this.setUpPage.wifiNameListView);
        // Unspecified measure specs give the first row's natural height, and every row is assumed
        // to be that tall.
        localView.measure(0, 0);
        i = localView.getMeasuredHeight() + 0;
      }
      ViewGroup.LayoutParams localLayoutParams = this.setUpPage.wifiNameListView.getLayoutParams();
      // Height is up to three rows plus the dividers between them. For example, 5 names with 40 px
      // rows and 2 px dividers give 40 × 3 + 2 × 2 = 124 px, and 1 name gives 40 px.
      localLayoutParams.height = (i * (k < 3 ? k : 3) + (k > 1 ? (k < 3 ? k - 1 : 2) : 0) * this.setUpPage.wifiNameListView.getDividerHeight());
      this.setUpPage.wifiNameListView.setLayoutParams(localLayoutParams);
    }
  }
}
