/*
 * Shows the start-up condition layout and binds one listener, on its back button, which finishes
 * this screen and returns to whichever activity launched it.
 */
package com.privarex.ipc.iot;

import android.os.Bundle;
import android.view.View;

import com.arcsoft.closeli.utils.BaseActivity2;
import com.privarex.ipc.R;

public class LinkageAddStartUpCondition extends BaseActivity2  {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_linkage_add_start_condition);
        bindListeners();
    }

    private void bindListeners() {
        // The listener only finishes this activity.
        findViewById(R.id.linkage_add_start_condition_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
