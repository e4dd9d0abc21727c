/*
 * Shows the screen where the user picks which camera model to add, with restyled colours and
 * images for some product builds. When goToDeviceSetup runs, it gathers login details from
 * CloudAccountManager, or from the "GeneralInfo" preferences if no username is in memory. It then
 * starts DeviceSetupActivity with those details and the chosen cameraType, saves that type as the
 * last one used, and closes this screen. The exit and type buttons use listener classes that
 * receive this activity.
 */
package com.arcsoft.closeli.discovery;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.arcsoft.closeli.AppConfig;
import com.arcsoft.closeli.ProductType;
import com.arcsoft.closeli.task.CloudAccountManager;
import com.arcsoft.closeli.utils.DeviceUtils;
import com.arcsoft.closeli.utils.PreferenceStore;
import com.privarex.ipc.R;

public class HemuAddCameraChooseTypeActivity extends Activity {
    /**
     * Starts at -1. goToDeviceSetup sends whatever value this holds, both in the intent and to the
     * saved last-type preference.
     */
    int cameraType = -1;

    protected void onCreate(Bundle bundle) {
        // The values 1 and 6 are the Android constants for portrait and sensor-landscape. Phones
        // are locked to portrait, and other devices rotate between the two landscape directions.
        if (DeviceUtils.isPhone(this)) {
            setRequestedOrientation(1);
        } else {
            setRequestedOrientation(6);
        }
        // The orientation is requested before super.onCreate and before the layout is inflated.
        super.onCreate(bundle);
        setContentView(R.layout.hemu_add_camera_choose_camera_type_new);
        initViews();
    }

    public void onBackPressed() {
        finish();
        // The entering animation is 0, so nothing animates in, and this screen slides down as it
        // leaves. The call comes right after finish, as the transition override needs.
        overridePendingTransition(0, R.anim.slide_down_out);
    }

    private void initViews() {
        ImageView imageView = (ImageView) findViewById(R.id.hemu_add_camera_choose_camera_type_new_exit);
        imageView.setOnClickListener(new HemuAddCameraChooseTypeActivity$1(this));
        ((Button) findViewById(R.id.btn_hemu_add_camera_type_c11)).setOnClickListener(new HemuAddCameraChooseTypeActivity$2(this));
        ((Button) findViewById(R.id.btn_hemu_add_camera_type_c12)).setOnClickListener(new HemuAddCameraChooseTypeActivity$3(this));
        // These product types, or the light-style flag, switch the screen to a white title bar
        // with black text and swap the picture, close icon and both button backgrounds. Other
        // builds keep the layout's defaults.
        if (AppConfig.productType == ProductType.CloseliuCloud || AppConfig.productType == ProductType.ChangXing || AppConfig.useLightStyle || AppConfig.productType == ProductType.PuJiangHuaShu || AppConfig.productType == ProductType.PrivarexAli) {
            ((ImageView) findViewById(R.id.hemu_add_camera_image)).setImageDrawable(getResources().getDrawable(R.drawable.pic_select));
            imageView.setImageDrawable(getResources().getDrawable(R.drawable.btn_tutorial_close));
            ((TextView) findViewById(R.id.hemu_add_camera_title_content)).setTextColor(getResources().getColor(R.color.clr_black));
            findViewById(R.id.hemu_add_camera_title).setBackgroundColor(getResources().getColor(R.color.clr_white));
            findViewById(R.id.btn_hemu_add_camera_type_c11).setBackgroundResource(R.drawable.bg_add_camera_xunpuyi_choose_type_btn);
            findViewById(R.id.btn_hemu_add_camera_type_c12).setBackgroundResource(R.drawable.bg_add_camera_xunpuyi_choose_type_btn);
        }
    }

    final void goToDeviceSetup() {
        String username;
        String password;
        String cloudToken;
        String unifiedId;
        // An empty or null username in memory means there is no active account. The four values
        // are then read from preferences, with "" as the default for any that are missing.
        if (TextUtils.isEmpty(CloudAccountManager.username)) {
            // No account in memory: restore it from the saved preferences
            PreferenceStore prefs = PreferenceStore.getInstance(getApplicationContext(), "GeneralInfo");
            username = prefs.getString("com.privarex.ipc.username", "");
            password = prefs.getString("com.privarex.ipc.password", "");
            cloudToken = prefs.getString("com.privarex.ipc.cloudtoken", "");
            unifiedId = prefs.getString("com.privarex.ipc.unifiedID", "");
            // Logs in with the restored values, which may be empty strings if nothing was saved.
            // The same values are also put in the intent below.
            CloudAccountManager.login(getApplicationContext(), username, password, cloudToken, unifiedId, null);
        } else {
            username = CloudAccountManager.username;
            password = CloudAccountManager.password;
            cloudToken = CloudAccountManager.getToken();
            unifiedId = CloudAccountManager.unifiedId;
        }
        Intent intent = new Intent();
        intent.setClass(this, DeviceSetupActivity.class);
        intent.putExtra("com.privarex.ipc.username", username);
        intent.putExtra("com.privarex.ipc.password", password);
        intent.putExtra("com.privarex.ipc.cloudtoken", cloudToken);
        intent.putExtra("com.privarex.ipc.unifiedID", unifiedId);
        intent.putExtra("com.privarex.ipc.FromMain", true);
        intent.putExtra("com.privarex.ipc.AddHeMuCameraType", this.cameraType);
        // commit writes the preference synchronously. The chosen type is stored before the next
        // screen starts.
        PreferenceStore.getInstance(getApplicationContext(), "GeneralInfo").putInt("com.privarex.ipc.AddHeMuCameraLastType", this.cameraType).commit();
        startActivity(intent);
        // Finishing here removes this chooser from the back stack, so Back from device setup does
        // not return to it.
        finish();
    }

    protected void onDestroy() {
        super.onDestroy();
    }
}
