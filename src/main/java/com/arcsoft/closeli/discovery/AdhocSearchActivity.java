/*
 * Runs the ad hoc device search screen by handing its work to a SetupAdhocPresenter bound to the
 * setup_root view. Lifecycle, Back-press and activity-result events are all passed on to that
 * presenter.
 */
package com.arcsoft.closeli.discovery;

import android.content.Intent;
import android.os.Bundle;

import com.arcsoft.closeli.utils.BaseActivity;
import com.arcsoft.closeli.utils.DeviceUtils;
import com.arcsoft.base.presenter.SetupPresenter;
import com.privarex.ipc.R;

public class AdhocSearchActivity extends BaseActivity {
    private SetupPresenter presenter;

    @Override
    public void onCreate(Bundle bundle) {
        // The window feature is requested before super.onCreate and setContentView because Android
        // rejects feature requests once content has been added.
        requestWindowFeature(1);
        super.onCreate(bundle);
        setRequestedOrientation(DeviceUtils.isPhone(this) ? 1 : 6);
        setContentView(R.layout.prepare_search_adhoc);
        // The presenter is always a SetupAdhocPresenter, which is why onActivityResult can cast
        // it.
        this.presenter = new SetupAdhocPresenter(this, findViewById(R.id.setup_root));
        this.presenter.start();
    }

    @Override
    public void onResume() {
        this.presenter.resume();
        super.onResume();
    }

    @Override
    public void onBackPressed() {
        // The presenter gets the first chance to handle Back, and a true result means it consumed
        // the event.
        if (this.presenter.handleBackPressed()) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        ((SetupAdhocPresenter) this.presenter).handleActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        this.presenter.destroy();
    }
}
