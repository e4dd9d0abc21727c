/*
 * Builds a MainTabletPage over the layout's root view and forwards each callback it overrides to
 * that page: lifecycle steps, keys, new intents and results.
 */
package com.arcsoft.ipcameratablet;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import com.arcsoft.closeli.Logger;
import com.arcsoft.closeli.purchase.PurchaseManager;
import com.arcsoft.closeli.utils.BaseActivity2;
import com.privarex.ipc.R;

/**
 * The main screen on tablets, which the start and the login open there: the tablet's camera
 * page (MainTabletPage), to which it hands its lifecycle, keys and results.
 */
public class DrawerMainActivity extends BaseActivity2 {
    private final String tag = "TabletMainActivity";
    private MainTabletPage mainController;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main_tablet);
        // The page must exist before onStart, which forwards to it.
        mainController = new MainTabletPage(this, findViewById(R.id.main_tablet_root));
        mainController.initView();
    }

    @Override
    public void onStart() {
        super.onStart();
        mainController.start();
    }

    @Override
    public void onResume() {
        super.onResume();
        mainController.resume();
    }

    @Override
    public void onPause() {
        super.onPause();
        mainController.pause();
    }

    @Override
    public void onStop() {
        super.onStop();
        mainController.stop();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The page sees the key first. Only when it returns false does the activity's own handling
        // run, such as back finishing the screen.
        return mainController.handleKeyDown(keyCode, event) || super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        mainController.handleNewIntent(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The page gets the result before the base class does.
        mainController.handleActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onDestroy() {
        // Logs whether the activity is finishing or being destroyed for another reason, such as a
        // configuration change.
        Logger.log(tag, "destroyed, finishing: " + isFinishing());
        // The page is torn down before the purchase service is released and before super.onDestroy
        // runs.
        mainController.destroy();
        PurchaseManager.release();
        super.onDestroy();
    }
}
