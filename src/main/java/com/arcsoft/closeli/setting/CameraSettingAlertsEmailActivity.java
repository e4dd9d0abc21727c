/*
 * Shows a camera's alert email addresses in a list and hands them back to the caller as the
 * activity result. The list comes from the intent extra when present; otherwise an empty list
 * shows under a connecting message while PushAlertManager.getEmails fills it through a callback.
 * The adapter, the callback and the result intent all share one emails list, so addresses the
 * callback adds reach both the screen and the result. Leaving by the title or the Back key sets
 * the result before finishing.
 */
package com.arcsoft.closeli.setting;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.arcsoft.closeli.upns.PushAlertCallback;
import com.arcsoft.closeli.upns.PushAlertManager;
import com.arcsoft.closeli.utils.BaseActivity;
import com.privarex.ipc.R;

import java.util.ArrayList;

/**
 * The addresses a camera ("src") mails its alerts to: those passed in
 * ("AlertsNotificationEmail"), else those the push service keeps. Back returns them with the
 * action ResultActionNotificationEmail.
 */
public class CameraSettingAlertsEmailActivity extends BaseActivity {
    /**
     * The callback appends to this same object rather than replacing it, which is how the adapter
     * sees the new entries.
     */
    private ArrayList<String> emails;
    private ArrayAdapter<String> adapter;
    private TextView emptyText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.camera_setting_alerts_email);
        findViewById(R.id.alerts_email_tv_title).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                returnResult();
                finish();
            }
        });
        emptyText = (TextView) findViewById(R.id.alerts_email_tv_empty);
        // Null only when the caller passed no list; an empty list passed in counts as given and
        // skips the lookup.
        emails = getIntent().getStringArrayListExtra("com.privarex.ipc.AlertsNotificationEmail");
        if (emails == null) {
            emails = new ArrayList<String>();
            emptyText.setText(R.string.connecting_message);
            PushAlertManager.getEmails(getIntent().getStringExtra("com.privarex.ipc.src"), new PushAlertCallback() {
                @Override
                @SuppressWarnings("unchecked")
                public void onResult(int code, Object data) {
                    // On a non-zero code, or data that is not an ArrayList, the list stays empty,
                    // but the text below still switches from the connecting message to the
                    // no-addresses note.
                    if (code == 0 && data instanceof ArrayList) {
                        emails.addAll((ArrayList<String>) data);
                        adapter.notifyDataSetChanged();
                    }
                    emptyText.setText(R.string.setting_alerts_email_none);
                    // After a lookup that found addresses the list is no longer empty, so the note
                    // is hidden.
                    showEmpty();
                }
            });
        }
        adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, emails);
        ((ListView) findViewById(R.id.alerts_email_lv_list)).setAdapter(adapter);
        // While the lookup is pending the list is empty, so the connecting message shows.
        showEmpty();
    }

    private void showEmpty() {
        emptyText.setVisibility(emails.isEmpty() ? View.VISIBLE : View.GONE);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            returnResult();
            finish();
            return true;
        }
        return super.onKeyUp(keyCode, event);
    }

    /**
     * Sends the current list, including any addresses the lookup added; an empty list goes back as
     * an empty list, not as null.
     */
    private void returnResult() {
        Intent data = new Intent("com.privarex.ipc.ResultActionNotificationEmail");
        data.putStringArrayListExtra("com.privarex.ipc.AlertsNotificationEmail", emails);
        setResult(RESULT_OK, data);
    }
}
