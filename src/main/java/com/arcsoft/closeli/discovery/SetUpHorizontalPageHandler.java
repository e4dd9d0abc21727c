/*
 * Runs the owner's setup events by message code, and ignores all of them once the page is
 * finished. Code 1 reports success, and 2 shows the already-registered message. Code 3 reshapes
 * the wifi page for the keyboard, 4 is the timeout that ends adding a camera, and 5 confirms a
 * wifi change.
 */
package com.arcsoft.closeli.discovery;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import com.arcsoft.closeli.AppConfig;
import com.arcsoft.closeli.utils.DeviceUtils;
import com.privarex.ipc.R;

class SetUpHorizontalPageHandler extends Handler {
    final SetUpHorizontalPage owner;

    SetUpHorizontalPageHandler(SetUpHorizontalPage setUpHorizontalPage) {
        this.owner = setUpHorizontalPage;
    }

    @Override
    public void handleMessage(Message message) {
        if (!this.owner.isFinished) {
            switch (message.what) {
                case 1:
                    // Drops the pending timeout, so message 4 cannot report a second result after
                    // success.
                    this.owner.handler.removeMessages(4);
                    this.owner.onSetupResult(SetupAction.Successed);
                    break;
                case 2:
                    this.owner.showSetupMessage(this.owner.getString(R.string.uh_oh), R.string.already_registered);
                    break;
                case 3:
                    // arg1 == 1: soft keyboard hidden, otherwise shown
                    View findViewById = this.owner.findView(R.id.step_ll_indicate);
                    View findViewById2 = this.owner.findView(R.id.setup_set_wifi_tips);
                    View findViewById3 = this.owner.findView(R.id.setup_set_wifi_problem_tips);
                    // Keyboard hidden: restores the header and wifi tips and removes the extra top
                    // padding.
                    if (message.arg1 == 1) {
                        this.owner.wifiPageView.findViewById(R.id.setup_step5).setPadding(0, 0, 0, 0);
                        this.owner.stepHeaderView.setVisibility(View.VISIBLE);
                        findViewById2.setVisibility(View.VISIBLE);
                        findViewById3.setVisibility(View.VISIBLE);
                        this.owner.isKeyboardShown = false;
                    } else {
                        // Keyboard shown: adds 20 dp of top padding, e.g. 40 px at density 2.0,
                        // and hides the header and tips.
                        this.owner.wifiPageView.findViewById(R.id.setup_step5).setPadding(0, (int) (DeviceUtils.getDensity((Context) this.owner.activity) * 20.0f), 0, 0);
                        this.owner.stepHeaderView.setVisibility(View.GONE);
                        findViewById2.setVisibility(View.GONE);
                        findViewById3.setVisibility(View.GONE);
                        this.owner.isKeyboardShown = true;
                        // Opens the wifi list when the keyboard appears while the name field has
                        // focus and the list is closed.
                        if (AppConfig.wifiListEnabled && this.owner.wifiNameEditText.isFocused() && this.owner.wifiListLayout.getVisibility() == View.GONE) {
                            this.owner.wifiDropdown.expand();
                        }
                    }
                    // The step indicator is hidden in both keyboard states.
                    findViewById.setVisibility(View.GONE);
                    break;
                case 4:
                    // Cancels any running add task before deciding the result.
                    if (this.owner.addCameraTask != null) {
                        this.owner.addCameraTask.cancel(true);
                        this.owner.addCameraTask = null;
                    }
                    // A timeout still counts as success when adding a camera whose id is already
                    // known; otherwise it fails.
                    if (!this.owner.isAddingCamera || TextUtils.isEmpty(this.owner.srcId)) {
                        this.owner.onSetupResult(SetupAction.Failed);
                        break;
                    } else {
                        this.owner.onSetupResult(SetupAction.Successed);
                        break;
                    }
                case 5:
                    // Cancels the timeout before showing the wifi-changed message.
                    this.owner.handler.removeMessages(4);
                    this.owner.showSetupMessage(this.owner.getString(R.string.high_five), R.string.set_wifi_success);
                    if (AppConfig.wifiListEnabled) {
                        this.owner.finishWifiSetup();
                        break;
                    }
                    break;
            }
        }
    }
}
