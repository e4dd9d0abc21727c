package com.arcsoft.closeli;

import com.arcsoft.closeli.data.ContactInfo;
import com.arcsoft.closeli.database.ContactsTable;
import com.arcsoft.closeli.utils.BaseAsyncTask;
import com.privarex.ipc.R;

import java.util.Iterator;
import java.util.List;

/**
 * Loads contacts off the UI thread, then shows them on it.
 */
class ContactLoader extends BaseAsyncTask {
  final MediaPlayerController owner;

  ContactLoader(MediaPlayerController paramMediaPlayerController) {
    this.owner = paramMediaPlayerController;
  }

  @Override
  protected Object doInBackground(Object[] paramVarArgs) {
    // The varargs must arrive as a Void array, or this cast throws.
    return loadContacts((Void[])paramVarArgs);
  }

  @Override
  protected void onPostExecute(Object paramObject) {
    showContacts((List)paramObject);
  }

  protected List<ContactInfo> loadContacts(Void... v)
  {
    // The returned list must accept adds, because entries may be appended below.
    List<ContactInfo> localList = ContactsTable.getContacts(this.owner.activity.getContentResolver());
    boolean bool = false;
    Iterator<ContactInfo> localIterator = localList.iterator();
    // The scan stops at the first default contact. An empty list has no default.
    while (localIterator.hasNext())
    {
      if (localIterator.next().isDefault())
      {
        bool = true;
        break;
      }
    }
    // Without a default contact, SMB builds fall back to police and fire station numbers
    if ((!bool) && (AppConfig.productType == ProductType.PrivarexSMB))
    {
      // The appended entries get ids 0 and 1.
      localList.add(new ContactInfo(this.owner.activity.getString(R.string.police_station), this.owner.activity.getString(R.string.police_station_general), 0));
      localList.add(new ContactInfo(this.owner.activity.getString(R.string.fire_station), this.owner.activity.getString(R.string.fire_station_num), 1));
    }
    return localList;
  }

  protected void showContacts(List<ContactInfo> paramList)
  {
    // The stream stops before the contacts are shown.
    this.owner.stopStream();
    this.owner.showEmergencyContacts(paramList);
  }
}
