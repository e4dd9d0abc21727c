/*
 * Shows, read-only, whether timing snapshots are on and which of the offered levels is selected,
 * all taken from intent extras. The levels fill a single-choice list whose matching entry is
 * checked. The list is then disabled, so the choice can't be changed on this screen.
 */
package com.arcsoft.closeli.setting;

import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.arcsoft.closeli.utils.BaseActivity;
import com.privarex.ipc.R;

import java.util.Arrays;

/**
 * The camera's timing snapshots: whether it takes them ("Setting_clip_image_status") and how
 * often, among the offered levels ("Setting_clip_image_levles", the current one
 * "Setting_clip_image_current_level"), as the camera's profile reports them.
 */
public class CameraSettingClipImagesSettingActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.camera_setting_clip_images_setting);
        findViewById(R.id.clip_images_setting_tv_title).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Without the extra the status reads off.
        boolean on = getIntent().getBooleanExtra("com.privarex.ipc.Setting_clip_image_status", false);
        ((TextView) findViewById(R.id.clip_images_setting_tv_status)).setText(on ? R.string.setting_on : R.string.setting_off);
        String[] levels = getIntent().getStringArrayExtra("com.privarex.ipc.Setting_clip_image_levles");
        String current = getIntent().getStringExtra("com.privarex.ipc.Setting_clip_image_current_level");
        ListView list = (ListView) findViewById(R.id.clip_images_setting_lv_levels);
        // A missing array becomes empty, so both the adapter and indexOf below work on an empty
        // list.
        if (levels == null) {
            levels = new String[0];
        }
        list.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_single_choice, levels));
        list.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        // indexOf compares with equals and gives -1 when current matches no entry, for example
        // levels A and B with current C; then nothing is checked.
        int index = Arrays.asList(levels).indexOf(current);
        if (index >= 0) {
            list.setItemChecked(index, true);
        }
        list.setEnabled(false);
    }
}
