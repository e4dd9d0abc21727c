/*
 * Runs the splash as a setup presenter: on create it starts the fade-in and schedules the finish
 * callback 1.5 s later; on close it cancels that callback, so a splash closed early never reports
 * finishing.
 */
package com.arcsoft.closeli;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.animation.AnimationUtils;

import com.arcsoft.base.presenter.SetupPresenter;
import com.arcsoft.closeli.callback.SplashCallback;
import com.privarex.ipc.R;

/**
 * Fades the splash in, holds it for {@link #SHOW_MILLIS} and then tells its callback.
 */
class SplashAnimator extends SetupPresenter {
    static final long SHOW_MILLIS = 1500;
    private final SplashCallback callback;
    /**
     * Bound to the main looper, so the finish callback runs on the UI thread whichever thread
     * builds the presenter.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable finish = new Runnable() {
        @Override
        public void run() {
            callback.onSplashFinished(SplashAnimator.this);
        }
    };

    SplashAnimator(Activity activity, View view, SplashCallback callback) {
        super(activity, view);
        this.callback = callback;
    }

    @Override
    protected void onCreate() {
        view.startAnimation(AnimationUtils.loadAnimation(activity, R.anim.splash_fade_in));
        handler.postDelayed(finish, SHOW_MILLIS);
    }

    @Override
    protected void onClose() {
        handler.removeCallbacks(finish);
    }
}
