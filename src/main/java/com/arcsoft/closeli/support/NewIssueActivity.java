/*
 * Collects a problem description for the camera named by the "com.privarex.ipc.src" extra and
 * hands it to a mail app. Tapping the title closes the screen; send checks the text, builds a
 * mailto intent with a subject formatted from the camera id and a body holding the text, the id
 * and the phone's device name, and closes the screen only once an app has taken the mail.
 */
package com.arcsoft.closeli.support;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.arcsoft.closeli.utils.BaseActivity;
import com.arcsoft.closeli.utils.DeviceUtils;
import com.privarex.ipc.R;

/**
 * Reports a problem with a camera ("src"): the description goes to the support address through
 * the phone's mail app, with the camera's id and the phone's model.
 */
public class NewIssueActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.support_new_issue);
        final String src = getIntent().getStringExtra("com.privarex.ipc.src");
        final EditText description = (EditText) findViewById(R.id.new_issue_et_description);
        findViewById(R.id.new_issue_tv_title).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.new_issue_tv_send).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String text = description.getText().toString().trim();
                // The text is trimmed first, so input of only spaces counts as empty: a toast
                // shows and the screen stays open.
                if (TextUtils.isEmpty(text)) {
                    DeviceUtils.showToast(NewIssueActivity.this, R.string.new_issue_empty);
                    return;
                }
                // ACTION_SENDTO with a mailto URI lets only mail apps answer the intent.
                Intent mail = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + getString(R.string.support_email)));
                mail.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.new_issue_subject, src));
                // The body is the description, a blank line, the camera id, then the device name;
                // a null id is appended as the text "null".
                mail.putExtra(Intent.EXTRA_TEXT, text + "\n\n" + src + "\n" + DeviceUtils.getDeviceName(NewIssueActivity.this));
                try {
                    startActivity(mail);
                    finish();
                } catch (ActivityNotFoundException e) {
                    DeviceUtils.showToast(NewIssueActivity.this, R.string.new_issue_no_mail);
                }
            }
        });
    }
}
