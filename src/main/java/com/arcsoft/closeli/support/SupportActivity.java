/*
 * Shows which camera the "com.privarex.ipc.src" extra names and opens the issue report screen for
 * it.
 */
package com.arcsoft.closeli.support;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.arcsoft.closeli.camera.CameraManager;
import com.arcsoft.closeli.data.CameraInfo;
import com.arcsoft.closeli.utils.BaseActivity;
import com.privarex.ipc.R;

/**
 * Help with a camera ("src"): what it is (name, model, id) for the support team, and a way to
 * report a problem with it (NewIssueActivity).
 */
public class SupportActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.support);
        final String src = getIntent().getStringExtra("com.privarex.ipc.src");
        // Tapping the title acts as a back button.
        findViewById(R.id.support_tv_title).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // When no camera has this id, the raw id is shown instead, and String.valueOf turns a
        // missing id into "null" rather than failing.
        CameraInfo camera = CameraManager.getInstance().getCamera(src);
        ((TextView) findViewById(R.id.support_tv_camera)).setText(camera == null ? String.valueOf(src)
                : getString(R.string.support_camera_info, camera.getName(), camera.getModel(), camera.getSrcId()));
        findViewById(R.id.support_btn_new_issue).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(SupportActivity.this, NewIssueActivity.class);
                // The same id goes on under the same extra key, so the report screen names the
                // same camera.
                intent.putExtra("com.privarex.ipc.src", src);
                startActivity(intent);
            }
        });
    }
}
