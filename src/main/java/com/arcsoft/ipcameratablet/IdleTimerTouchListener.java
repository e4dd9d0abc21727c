/*
 * Touch listener that, on each touch, sets AppConfig.refreshInterval to 15 seconds and restarts a
 * 30-minute countdown to UI message 10013.
 */
package com.arcsoft.ipcameratablet;

import android.view.MotionEvent;
import android.view.View;

import com.arcsoft.closeli.AppConfig;

class IdleTimerTouchListener implements View.OnTouchListener {

    final MainTabletPage mainPage;

    IdleTimerTouchListener(MainTabletPage mainPage) {
        this.mainPage = mainPage;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        AppConfig.refreshInterval = 15000;
        mainPage.uiHandler.removeMessages(10013);
        mainPage.uiHandler
                .sendEmptyMessageDelayed(10013, 1800000);
        // Returning false leaves the touch unconsumed, so the view still handles it.
        return false;
    }
}
