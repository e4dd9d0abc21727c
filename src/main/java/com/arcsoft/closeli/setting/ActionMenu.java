package com.arcsoft.closeli.setting;

import android.content.Context;
import android.widget.ArrayAdapter;

import com.privarex.ipc.R;

/**
 * The alert summary intervals offered on the notification screen, in the order it reads them:
 * 10, 30 and 60 minutes.
 */
class ActionMenu extends ArrayAdapter<String> {
    ActionMenu(Context context) {
        super(context, android.R.layout.simple_list_item_single_choice, new String[] {
                context.getString(R.string.notification_summary_time1), context.getString(R.string.notification_summary_time2),
                context.getString(R.string.notification_summary_time3)});
    }
}
