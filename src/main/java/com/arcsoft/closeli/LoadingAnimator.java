package com.arcsoft.closeli;

import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

/**
 * While the player's first picture (the camera's last thumbnail) stands in for the video, it pulses
 * softly to show that the stream is coming.
 */
class LoadingAnimator {
    final Player1Activity activity;
    private Animation animation;

    LoadingAnimator(Player1Activity activity) {
        this.activity = activity;
    }

    void start() {
        View image = activity.firstShowImage;
        if (image == null) {
            return;
        }
        animation = new AlphaAnimation(1.0f, 0.6f);
        animation.setDuration(800);
        animation.setRepeatMode(Animation.REVERSE);
        animation.setRepeatCount(Animation.INFINITE);
        image.startAnimation(animation);
    }

    boolean isRunning() {
        return animation != null;
    }

    void stop() {
        if (animation != null) {
            animation.cancel();
            animation = null;
            if (activity.firstShowImage != null) {
                activity.firstShowImage.clearAnimation();
            }
        }
    }
}
