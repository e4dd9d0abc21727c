/*
 * Offers the entry points for creating a linkage: the back button closes the screen, and the
 * camera and sensor buttons both open the start-up condition screen. Clicks from the four bound
 * views go through the single onClick switch.
 */
package com.privarex.ipc.iot;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.arcsoft.closeli.utils.BaseActivity2;
import com.privarex.ipc.R;

public class LinkageAddActivity extends BaseActivity2 implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_linkage_add);
        bindClickListeners();
    }

    private void bindClickListeners() {
        findViewById(R.id.linkage_add_back).setOnClickListener(this);
        findViewById(R.id.linkage_add_save).setOnClickListener(this);
        findViewById(R.id.linkage_add_camera_add).setOnClickListener(this);
        findViewById(R.id.linkage_add_sensor_add).setOnClickListener(this);
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()){
        case R.id.linkage_add_back:
            finish();
            break;
        case R.id.linkage_add_save:
            break;
        case R.id.linkage_add_camera_add:
            // The camera and sensor buttons launch the same screen.
            openActivity(LinkageAddStartUpCondition.class);
            break;
        case R.id.linkage_add_sensor_add:
            openActivity(LinkageAddStartUpCondition.class);
            break;
        default:
            break;
        }

    }


    /**
     * Builds an explicit intent with no extras, so the opened screen cannot tell which button
     * started it.
     */
    private void openActivity(Class target){
        Intent intent = new Intent();
        intent.setClass(this, target);
        startActivity(intent);
    }

}
