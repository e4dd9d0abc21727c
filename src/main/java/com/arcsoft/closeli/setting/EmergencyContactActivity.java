/*
 * Loads contacts from ContactsTable, moves the default one to the top, and shows a two-line row of
 * name and number for each. The rows and the contact list keep the same order, so a tapped
 * position maps straight back to its contact.
 */
package com.arcsoft.closeli.setting;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.arcsoft.closeli.data.ContactInfo;
import com.arcsoft.closeli.database.ContactsTable;
import com.arcsoft.closeli.utils.BaseActivity;
import com.privarex.ipc.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The account's emergency contacts (name and number, the default one first); tapping one opens
 * the phone's dialer with its number.
 */
public class EmergencyContactActivity extends BaseActivity {
    private List<ContactInfo> contacts;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.emergency_contact);
        findViewById(R.id.emergency_contact_tv_title).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        contacts = ContactsTable.getContacts(getContentResolver());
        List<String> rows = new ArrayList<String>();
        for (int i = 0; i < contacts.size(); i++) {
            ContactInfo c = contacts.get(i);
            // Moving item i to index 0 shifts items 0 to i-1 up by one and leaves item i+1 in
            // place, so the loop goes on without skipping; with several defaults, the last one
            // found ends up first.
            if (c.isDefault()) {
                contacts.add(0, contacts.remove(i));
            }
        }
        for (ContactInfo c : contacts) {
            rows.add(c.getName() + "\n" + c.getNumber());
        }
        ListView list = (ListView) findViewById(R.id.emergency_contact_lv_list);
        list.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, rows));
        // The empty view is shown when there are no contacts.
        list.setEmptyView(findViewById(R.id.emergency_contact_tv_empty));
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // ACTION_DIAL only fills the number into the dialer; the user places the call.
                startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + contacts.get(position).getNumber())));
            }
        });
    }
}
