/*
 * Collects the settings of a GuideOverlay through chained setters, each of which returns the same
 * builder, and passes them all to the overlay's constructor in build(). Any value left unset keeps
 * its default: a LEFT_TOP anchor, a circular hole, zero offsets and radius, and a partly
 * transparent black shadow. Create the builder with with(), set at least the target and the guide
 * view, then call build() and show the overlay it returns.
 */
package com.arcsoft.closeli.widget;

import android.app.Activity;
import android.view.View;

/**
 * Builds a GuideOverlay: the view pointed at, the picture shown, where and how.
 */
public class GuideBuilder {
    private final Activity activity;
    private View target;
    private View guideView;
    private GuideAnchor anchor = GuideAnchor.LEFT_TOP;
    private GuideShape shape = GuideShape.CIRCULAR;
    private int offsetX;
    private int offsetY;
    private int radius;
    /**
     * ARGB colour of the shadow; the 0x99 alpha lets the screen show dimly through it.
     */
    private int shadowColor = 0x99000000;

    /**
     * Private, so with() is the only way to create a builder.
     */
    private GuideBuilder(Activity activity) {
        this.activity = activity;
    }

    public static GuideBuilder with(Activity activity) {
        return new GuideBuilder(activity);
    }

    public GuideBuilder setTarget(View target) {
        this.target = target;
        return this;
    }

    public GuideBuilder setGuideView(View guideView) {
        this.guideView = guideView;
        return this;
    }

    public GuideBuilder setAnchor(GuideAnchor anchor) {
        this.anchor = anchor;
        return this;
    }

    public GuideBuilder setOffset(int x, int y) {
        offsetX = x;
        offsetY = y;
        return this;
    }

    public GuideBuilder setRadius(int radius) {
        this.radius = radius;
        return this;
    }

    public GuideBuilder setShape(GuideShape shape) {
        this.shape = shape;
        return this;
    }

    public GuideBuilder setShadowColor(int color) {
        shadowColor = color;
        return this;
    }

    /**
     * Each call creates a new overlay from the current values. The target and guide view are not
     * checked here, but GuideOverlay.show() reads both, so they must be set before the overlay is
     * shown.
     */
    public GuideOverlay build() {
        return new GuideOverlay(activity, target, guideView, anchor, shape, offsetX, offsetY, radius, shadowColor);
    }
}
