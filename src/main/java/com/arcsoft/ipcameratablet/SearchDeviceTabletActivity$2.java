/*
 * Handles a tap on a storage row. It selects the row, stores the chosen NAS id as the storage
 * destination, and sends a discover request naming that destination to every camera in deviceList.
 */
package com.arcsoft.ipcameratablet;

import com.arcsoft.closeli.discovery.DeviceInfo2;
import android.view.View;
import android.widget.AdapterView;

import com.arcsoft.closeli.discovery.DiscoverRequest;
import com.arcsoft.closeli.utils.PreferenceStore;
import com.privarex.ipc.R;

class SearchDeviceTabletActivity$2
  implements AdapterView.OnItemClickListener
{
  final SearchDeviceTabletActivity activity;
  
  SearchDeviceTabletActivity$2(SearchDeviceTabletActivity activity)
  {
    this.activity = activity;
  }
  
  @Override
  public void onItemClick(AdapterView<?> parent, View view, int position, long id)
  {
    // The radio image is set to unchecked first, and the selection is recorded before the try, so
    // these stay changed even if the request below fails.
    this.activity.storageRadio.setImageResource(R.drawable.setup_3_radio_n);
    this.activity.storageListView.setSelection(position);
    this.activity.selectedStorage = position;
    this.activity.storageListView.invalidateViews();
    try
    {
      // Any exception here, such as a position past the end of nasList, is only printed.
      DeviceInfo2 storage = this.activity.nasList.get(this.activity.selectedStorage);
      if (storage != null) {
        PreferenceStore.open(this.activity.getApplicationContext(), "GeneralInfo").putString("com.privarex.ipc.StorageDestination", storage.getDeviceId()).commit();
      }
      DiscoverRequest request = new DiscoverRequest();
      request.ip = storage.getAddress();
      request.destination = storage.getDeviceId();
      for (DeviceInfo2 device : this.activity.deviceList) {
        // Each camera answers with a SetRecordDevice broadcast, which the receiver tracks through
        // recordDeviceStates.
        this.activity.adhocDiscoverer.sendRequest(device.getDeviceId(), device.getAddress(), 9005, request);
      }
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
  }
}
