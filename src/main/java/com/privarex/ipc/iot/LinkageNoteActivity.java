/*
 * Shows the linkage note layout and binds a single listener to its back button, which finishes the
 * activity and returns to the screen beneath it.
 */
package com.privarex.ipc.iot;

import android.os.Bundle;
import android.view.View;

import com.arcsoft.closeli.utils.BaseActivity2;
import com.privarex.ipc.R;

public class LinkageNoteActivity extends BaseActivity2 {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_linkage_note);
        bindListeners();
    }

    private void bindListeners() {
        findViewById(R.id.linkage_note_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
