/*
 * Shows the full-screen "prepare to search" step before searching for a camera. onCreate reads the
 * account details and device id list from the launching intent and gives them to the Next
 * listener, which starts the search screen. It registers a receiver for the app's network-state
 * broadcast, which is unregistered in onDestroy; a broadcast that reports the network as down
 * calls goToWifiSettings. The tips shown depend on the product type, and tablets get margins
 * scaled to the screen size.
 */
package com.arcsoft.closeli.discovery;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.arcsoft.closeli.AppConfig;
import com.arcsoft.closeli.events.P2pManager;
import com.arcsoft.closeli.service.CloseliService;
import com.arcsoft.closeli.utils.BaseActivity;
import com.arcsoft.closeli.utils.DeviceUtils;
import com.arcsoft.closeli.utils.NetworkNameUtils;
import com.privarex.ipc.R;

public class PrepareSearchActivity extends BaseActivity {
    private AlertDialog dialog;
    private View nextButton;
    boolean fromSignUp = false;
    /**
     * Created along with the activity, so the same instance is registered in onCreate and
     * unregistered in onDestroy.
     */
    private BroadcastReceiver networkReceiver = new PrepareSearchActivity$1(this);
    /**
     * Set by the Next listener once it has called finish.
     */
    boolean finishCalled = false;

    public void onCreate(Bundle savedInstanceState) {
        WindowManager.LayoutParams attrs;
        // Feature 1 is FEATURE_NO_TITLE. It has to be requested before the content view is set.
        requestWindowFeature(1);
        attrs = getWindow().getAttributes();
        // Flag 1024 is FLAG_FULLSCREEN, which hides the status bar. Flag 512, added below, is
        // FLAG_LAYOUT_NO_LIMITS.
        attrs.flags |= 1024;
        getWindow().setAttributes(attrs);
        getWindow().addFlags(512);
        super.onCreate(savedInstanceState);

        setRequestedOrientation(DeviceUtils.isPhone(this) ? 1 : 6);
        setContentView(R.layout.prepare_search);
        String username = getIntent().getStringExtra("com.privarex.ipc.username");
        String password = getIntent().getStringExtra("com.privarex.ipc.password");
        String cloudToken = getIntent().getStringExtra("com.privarex.ipc.cloudtoken");
        String unifiedId = getIntent().getStringExtra("com.privarex.ipc.unifiedID");
        this.fromSignUp = getIntent().getBooleanExtra("com.privarex.ipc.FromSignUp", false);
        String[] deviceIdList = getIntent().getStringArrayExtra("com.privarex.ipc.DeviceIdList");
        this.nextButton = findViewById(R.id.prepare_search_rl_next);
        this.nextButton.setOnClickListener(new PrepareSearchActivity$2(this, username, password, cloudToken, unifiedId, deviceIdList));
        findViewById(R.id.sign_up_back_logo).setOnClickListener(new PrepareSearchActivity$3(this));
        findViewById(R.id.prepare_search_rl_go_wifi).setOnClickListener(new PrepareSearchActivity$4(this));
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.privarex.ipc.NetworkStateChanged");
        // Stays registered until onDestroy, so the network-down check also runs while the activity
        // is in the background.
        registerReceiver(this.networkReceiver, filter);
        TextView tv;
        // Type 0 hides the fourth tip. Type 2 hides tips 2 and 3 and instead shows a line built
        // from change_wifi and the product's network name, along with its own go-to-Wi-Fi handler.
        // Other types keep the layout as it is.
        if (AppConfig.productType.getType() == 0) {
            findViewById(R.id.prepare_search_rl_tip4).setVisibility(View.GONE);
        } else if (AppConfig.productType.getType() == 2) {
            tv = (TextView) findViewById(R.id.prepare_search_tv_tip2_ad);
            tv.setText(String.format(getString(R.string.change_wifi),
                    NetworkNameUtils.getNetworkName(this, AppConfig.productType)));
            findViewById(R.id.prepare_search_ll_tip2).setVisibility(View.GONE);
            findViewById(R.id.prepare_search_ll_tip3).setVisibility(View.GONE);
            findViewById(R.id.prepare_search_ll_goto_wifi).setOnClickListener(new PrepareSearchActivity$5(this));
        }
        if (!DeviceUtils.isPhone(this)) {
            adjustTipLayouts();
        }

    }

    public void onResume() {
        // Returning to this screen clears searchInProgress for every product, and
        // wifiChangePending for type 2 only.
        if (AppConfig.productType.getType() == 2) {
            AppConfig.wifiChangePending = false;
        }
        AppConfig.searchInProgress = false;
        super.onResume();
    }

    public void onPause() {
        super.onPause();
    }

    /**
     * Any exception here is caught and printed, for example unregisterReceiver throwing for a
     * receiver that is not registered. super.onDestroy still runs after that.
     */
    public void onDestroy() {
        try {
            if (this.dialog != null) {
                this.dialog.dismiss();
                this.dialog = null;
            }
            unregisterReceiver(this.networkReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onDestroy();
    }

    // Places the tip boxes relative to the screen size on tablets
    private void adjustTipLayouts() {
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        LinearLayout linearLayout = (LinearLayout) findViewById(R.id.setup_tip1);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) linearLayout.getLayoutParams();
        params.leftMargin = (int) (((double) metrics.widthPixels) * 0.165d);
        params.rightMargin = (int) (((double) metrics.widthPixels) * 0.586d);
        params.topMargin = (int) ((((double) metrics.heightPixels) * 0.24d) - ((double) (metrics.density * 55.0f)));
        linearLayout.setLayoutParams(params);
        linearLayout = (LinearLayout) findViewById(R.id.setup_tip2);
        params = (RelativeLayout.LayoutParams) linearLayout.getLayoutParams();
        params.leftMargin = (int) (((double) metrics.widthPixels) * 0.06d);
        params.rightMargin = (int) (((double) metrics.widthPixels) * 0.6d);
        params.topMargin = (int) ((((double) metrics.heightPixels) * 0.58d) - ((double) (metrics.density * 55.0f)));
        linearLayout.setLayoutParams(params);
    }

    /**
     * Only logs out through P2pManager, using the running CloseliService instance. No settings
     * screen is opened here.
     */
    final void goToWifiSettings() {
        P2pManager.logout(this, CloseliService.getInstance());
    }
}
