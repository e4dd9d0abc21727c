package com.arcsoft.closeli.ui;

/**
 * What a recorded-video page asks of its screen: open the plan purchase, and show or hide the
 * screen's waiting dialog (message: a string resource).
 */
public interface VideoListCallback {
    void openPurchase();

    void setProgressVisible(boolean visible, int messageId);
}
