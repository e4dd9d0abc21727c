/*
 * Background task that reads contacts through the content resolver off the UI thread, then on the
 * UI thread stops the stream and has the controller show them. doInBackground and onPostExecute
 * only cast and forward to loadContacts and showContacts.
 */
package com.arcsoft.closeli;

import com.arcsoft.closeli.data.ContactInfo;
import com.arcsoft.closeli.database.ContactsTable;
import com.arcsoft.closeli.utils.BaseAsyncTask;
import com.privarex.ipc.R;

import java.util.Iterator;
import java.util.List;

class ContactLoader extends BaseAsyncTask {
  final MediaPlayerController owner;

  ContactLoader(MediaPlayerController owner) {
    this.owner = owner;
  }

  @Override
  protected Object doInBackground(Object[] params) {
    return loadContacts((Void[])params);
  }

  @Override
  protected void onPostExecute(Object result) {
    showContacts((List)result);
  }

  protected List<ContactInfo> loadContacts(Void... v)
  {
    List<ContactInfo> contacts = ContactsTable.getContacts(this.owner.activity.getContentResolver());
    boolean hasDefault = false;
    // The scan stops at the first contact marked default; only the flag matters, not how many
    // there are.
    Iterator<ContactInfo> iterator = contacts.iterator();
    while (iterator.hasNext())
    {
      if (iterator.next().isDefault())
      {
        hasDefault = true;
        break;
      }
    }
    // Without a default contact, SMB builds fall back to police and fire station numbers
    if ((!hasDefault) && (AppConfig.productType == ProductType.PrivarexSMB))
    {
      // The two entries go after the stored contacts, with 0 and 1 as their third argument. An
      // empty contact list has no default, so it also gets them on that product type.
      contacts.add(new ContactInfo(this.owner.activity.getString(R.string.police_station), this.owner.activity.getString(R.string.police_station_general), 0));
      contacts.add(new ContactInfo(this.owner.activity.getString(R.string.fire_station), this.owner.activity.getString(R.string.fire_station_num), 1));
    }
    return contacts;
  }

  protected void showContacts(List<ContactInfo> contacts)
  {
    // The stream is stopped before the contact list is shown.
    this.owner.stopStream();
    this.owner.showEmergencyContacts(contacts);
  }
}
