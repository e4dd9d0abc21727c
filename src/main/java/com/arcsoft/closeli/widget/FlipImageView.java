package com.arcsoft.closeli.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An ImageView that turns over to show another picture (the app icon becoming the VIP logo).
 */
public class FlipImageView extends ImageView {
    public FlipImageView(Context context) {
        super(context);
    }

    public FlipImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Turns the view edge-on, swaps in the drawable and turns it back. */
    public void flipTo(final int resId) {
        ObjectAnimator out = ObjectAnimator.ofFloat(this, "rotationY", 0f, 90f);
        out.setDuration(150);
        out.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                setImageResource(resId);
                ObjectAnimator back = ObjectAnimator.ofFloat(FlipImageView.this, "rotationY", -90f, 0f);
                back.setDuration(150);
                back.start();
            }
        });
        out.start();
    }
}
