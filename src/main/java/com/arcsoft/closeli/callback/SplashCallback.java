package com.arcsoft.closeli.callback;

import com.arcsoft.base.presenter.SetupPresenter;

/**
 * Told when the splash has finished showing.
 */
public interface SplashCallback {
    void onSplashFinished(SetupPresenter controller);
}
