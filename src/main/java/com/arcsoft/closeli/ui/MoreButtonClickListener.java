package com.arcsoft.closeli.ui;

import android.view.View;

/**
 * The list footer's button: opens the plan purchase (older recordings need a plan).
 */
class MoreButtonClickListener implements View.OnClickListener {
    final RecordedVideoMoreView view;

    MoreButtonClickListener(RecordedVideoMoreView view) {
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        if (view.listener != null) {
            view.listener.openPurchase();
        }
    }
}
