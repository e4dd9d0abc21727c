package com.arcsoft.closeli.cloud;

import android.content.Context;
import android.text.TextUtils;

import com.arcsoft.closeli.Logger;
import com.arcsoft.closeli.data.ContactInfo;
import com.arcsoft.closeli.task.CloudAccountManager;
import com.arcsoft.closeli.utils.PreferenceStore;
import com.arcsoft.esd.EsdCloud;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Account data the screens fetch from the cloud or keep for the signed-in account.
 */
public class ContextHelper {
    /**
     * The signed-in account's name, the one its cameras are stored under in the local database
     * (the saved login when the session has none yet).
     */
    public static String getAccountId(Context context) {
        if (!TextUtils.isEmpty(CloudAccountManager.username)) {
            return CloudAccountManager.username;
        }
        return PreferenceStore.getInstance(context, "GeneralInfo").getString("com.privarex.ipc.username", "");
    }

    /**
     * The account's emergency contacts as the cloud keeps them (blocking: call off the main
     * thread); null when the cloud could not be asked.
     */
    public static List<ContactInfo> fetchContacts(String token) {
        String json = EsdCloud.getInstance().getContactList(token);
        if (json == null) {
            return null;
        }
        try {
            JSONArray array = new JSONArray(json);
            ArrayList<ContactInfo> contacts = new ArrayList<>(array.length());
            for (int i = 0; i < array.length(); i++) {
                JSONObject item = array.getJSONObject(i);
                ContactInfo contact = new ContactInfo(item.optString("name"), item.optString("number"), i);
                contact.setDefault(item.optBoolean("default"));
                contacts.add(contact);
            }
            return contacts;
        } catch (JSONException e) {
            Logger.log("ContextHelper", "bad contact list: " + e.getMessage());
            return null;
        }
    }
}
