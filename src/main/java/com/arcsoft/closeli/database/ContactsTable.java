/*
 * Keeps the emergency contacts in the contacts table through a ContentResolver. getContacts reads
 * every row, in insertion order, into ContactInfo objects, and saveAll replaces the whole table
 * with a given list.
 */
package com.arcsoft.closeli.database;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import com.arcsoft.closeli.data.ContactInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * The emergency contacts table, a copy of the contacts the cloud keeps for the account.
 */
public class ContactsTable {
    static final String TABLE = "contacts";
    static final String CONTACT_ID = "contact_id";
    static final String NAME = "name";
    static final String NUMBER = "number";
    static final String IS_DEFAULT = "is_default";

    private static final Uri URI = DatabaseProvider.tableUri(TABLE);

    /** The stored contacts in a list that takes more entries. */
    public static List<ContactInfo> getContacts(ContentResolver resolver) {
        ArrayList<ContactInfo> contacts = new ArrayList<>();
        // Sorting by _id, an autoincrement key, returns the contacts in the order saveAll inserted
        // them.
        Cursor cursor = resolver.query(URI, null, null, null, "_id");
        if (cursor != null) {
            try {
                while (cursor.moveToNext()) {
                    ContactInfo contact = new ContactInfo(cursor.getString(cursor.getColumnIndexOrThrow(NAME)),
                            cursor.getString(cursor.getColumnIndexOrThrow(NUMBER)),
                            cursor.getInt(cursor.getColumnIndexOrThrow(CONTACT_ID)));
                    // IS_DEFAULT is stored as an integer; any non-zero value reads back as
                    // default.
                    contact.setDefault(cursor.getInt(cursor.getColumnIndexOrThrow(IS_DEFAULT)) != 0);
                    contacts.add(contact);
                }
            } finally {
                cursor.close();
            }
        }
        return contacts;
    }

    /** Replaces the stored contacts with these. */
    public static void saveAll(ContentResolver resolver, ArrayList<ContactInfo> contacts) {
        // Every row is deleted first, so the table ends up holding exactly the given list; an
        // empty list leaves it empty.
        resolver.delete(URI, null, null);
        for (ContactInfo contact : contacts) {
            ContentValues values = new ContentValues();
            values.put(CONTACT_ID, contact.getId());
            values.put(NAME, contact.getName());
            values.put(NUMBER, contact.getNumber());
            // Written as 1 or 0 to match the reading in getContacts.
            values.put(IS_DEFAULT, contact.isDefault() ? 1 : 0);
            resolver.insert(URI, values);
        }
    }
}
