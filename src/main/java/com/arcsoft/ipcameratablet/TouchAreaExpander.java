/*
 * Enlarges a view's touchable area by installing a TouchDelegate on its parent. The four margins
 * are in dp and are converted to pixels when the runnable runs.
 */
package com.arcsoft.ipcameratablet;

import android.graphics.Rect;
import android.util.DisplayMetrics;
import android.view.TouchDelegate;
import android.view.View;

class TouchAreaExpander implements Runnable {

    final MainTabletPage mainPage;
    final View view;
    final int top;
    final int bottom;
    final int left;
    final int right;

    TouchAreaExpander(MainTabletPage mainPage, View view, int top, int bottom, int left, int right) {
        this.mainPage = mainPage;
        this.view = view;
        this.top = top;
        this.bottom = bottom;
        this.left = left;
        this.right = right;
    }

    @Override
    public void run() {
        DisplayMetrics metrics = mainPage.getResources().getDisplayMetrics();
        float dip = metrics.density;
        Rect bounds = new Rect();
        // getHitRect reads the view's current layout position, so this must run after the view has
        // been laid out to cover the right area.
        view.getHitRect(bounds);
        // Each margin is scaled by density. With density 2 and top 10, the top edge moves 20
        // pixels up, and the compound assignment truncates the float result to int.
        bounds.top -= top * dip;
        bounds.bottom += bottom * dip;
        bounds.left -= left * dip;
        bounds.right = (int) (bounds.right + right * dip);
        TouchDelegate touchDelegate = new TouchDelegate(bounds,
                view);
        // The delegate is installed only when the parent is a View; otherwise nothing changes.
        if (View.class.isInstance(view.getParent())) {
            ((View) view.getParent()).setTouchDelegate(touchDelegate);
        }
    }
}
