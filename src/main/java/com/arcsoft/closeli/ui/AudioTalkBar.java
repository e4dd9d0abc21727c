package com.arcsoft.closeli.ui;

import android.view.View;
import android.view.ViewGroup;

import com.arcsoft.closeli.AppConfig;

/**
 * The player's talking bar (shown while the user talks to the camera). It counts the seconds of a
 * talk; a talk longer than the configured timeout (when one is set) reports itself timed out.
 */
public class AudioTalkBar {
    private final View bar;
    private int seconds;

    public AudioTalkBar(View bar) {
        this.bar = bar;
    }

    public void show() {
        seconds = 0;
        bar.setVisibility(View.VISIBLE);
    }

    public void hide() {
        bar.setVisibility(View.GONE);
    }

    public boolean isShowing() {
        return bar.getVisibility() == View.VISIBLE;
    }

    /** One second of the talk went by. */
    public void tick() {
        if (isShowing()) {
            seconds++;
        }
    }

    public boolean isTimedOut() {
        return isShowing() && AppConfig.audioTalkTimeout > 0 && seconds * 1000L >= AppConfig.audioTalkTimeout;
    }

    public void setLeftMargin(int margin) {
        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) bar.getLayoutParams();
        lp.leftMargin = margin;
        bar.setLayoutParams(lp);
    }

    public void setTopMargin(int margin) {
        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) bar.getLayoutParams();
        lp.topMargin = margin;
        bar.setLayoutParams(lp);
    }

    public void release() {
        hide();
    }
}
