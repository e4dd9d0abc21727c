/*
 * Sets the given view to GONE once the animation it listens to ends; the start and repeat
 * callbacks do nothing.
 */
package com.arcsoft.closeli;

import android.view.View;
import android.view.animation.Animation;

/**
 * Hides a bar once its fade-out has played.
 */
class FadeOutListener implements Animation.AnimationListener {
    final MediaPlayerController owner;
    final View view;

    FadeOutListener(MediaPlayerController owner, View view) {
        this.owner = owner;
        this.view = view;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // GONE also frees the view's layout space, unlike INVISIBLE.
        view.setVisibility(View.GONE);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
