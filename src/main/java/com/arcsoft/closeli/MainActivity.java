package com.arcsoft.closeli;

import android.annotation.TargetApi;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import com.arcsoft.closeli.purchase.PurchaseManager2;
import com.arcsoft.closeli.utils.BaseActivity2;
import com.privarex.ipc.R;

@TargetApi(11)
public class MainActivity extends BaseActivity2 {
    private final String tag = "MainActivity";
    private MainPhonePage mainController;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        Logger.log(tag, "TimeTest MainActivity onCreate start: " + System.currentTimeMillis());
        super.onCreate(savedInstanceState);

        setContentView(R.layout.main);
        // 0 is passed to the controller when the launcher gave no start result.
        int startResult = getIntent().getIntExtra("com.privarex.ipc.startresult", 0);
        mainController = new MainPhonePage(this, findViewById(R.id.main_container), startResult);
        mainController.initView();
        Logger.log(tag, "TimeTest MainActivity onCreate end: " + System.currentTimeMillis());
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Keys arriving before the controller exists are not consumed. Otherwise the controller's
        // answer is returned and super is not called.
        if (mainController == null) {
            return false;
        }
        return mainController.handleKeyDown(keyCode, event);
    }

    @Override
    public void onStart() {
        Logger.log(tag, "TimeTest MainActivity onStart end: " + System.currentTimeMillis());
        super.onStart();
        // The controller starts and resumes after super, and pauses and stops after super too.
        mainController.start();
    }
    @Override
    public void onResume() {
        super.onResume();
        Logger.log(tag, "TimeTest MainActivity onResume end: " + System.currentTimeMillis());
        mainController.resume();
    }

    @Override
    public void onPause() {
        Logger.log(tag, "TimeTest MainActivity onPause end: " + System.currentTimeMillis());
        super.onPause();
        mainController.pause();
    }
    @Override
    public void onStop() {
        Logger.log(tag, "TimeTest MainActivity onStop end: " + System.currentTimeMillis());
        super.onStop();
        mainController.stop();
    }
    
    @Override
    public void onDestroy() {
        Logger.log(tag, "TimeTest MainActivity onDestroy end: " + System.currentTimeMillis() + " is finished by user : " + this.isFinishing());
        // The controller is destroyed before the purchase manager is released and before super.
        mainController.destroy();
        PurchaseManager2.release();
        super.onDestroy();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        Logger.log(tag, "TimeTest MainActivity onNewIntent end: " + System.currentTimeMillis());
        super.onNewIntent(intent);
        mainController.handleNewIntent(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The controller sees the result before super handles it.
        mainController.handleActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }


}
