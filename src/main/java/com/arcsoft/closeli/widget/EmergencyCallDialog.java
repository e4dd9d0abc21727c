/*
 * Builds, in its constructor, a vertical list with one tappable row per contact, showing its name
 * and number. Tapping a row closes the dialog and opens the dialer with the number filled in;
 * ACTION_DIAL places no call itself.
 */
package com.arcsoft.closeli.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.arcsoft.closeli.data.ContactInfo;

import java.util.List;

/**
 * Lists the emergency contacts; tapping one opens the phone's dialer with its number.
 */
public class EmergencyCallDialog extends Dialog {
    public EmergencyCallDialog(Context context, int theme, List<ContactInfo> contacts) {
        super(context, theme);
        LinearLayout list = new LinearLayout(context);
        list.setOrientation(LinearLayout.VERTICAL);
        // Sixteen density-independent pixels of row padding; at density 3.0 that is 48 pixels.
        int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
        // An empty contact list leaves the dialog with no rows.
        for (final ContactInfo contact : contacts) {
            TextView row = new TextView(context);
            row.setText(contact.getName() + "  " + contact.getNumber());
            row.setTextSize(18);
            row.setPadding(pad, pad, pad, pad);
            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                    Intent dial = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + contact.getNumber()));
                    // The context may not be an activity, and starting an activity from a context
                    // that is not one needs a new task.
                    dial.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    getContext().startActivity(dial);
                }
            });
            list.addView(row, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        setContentView(list);
    }
}
