/*
 * Wraps a focusable PopupWindow sized to its content, with a transparent background and outside
 * touches enabled. show does nothing while the activity is finishing or when there is no anchor.
 * In landscape it shifts the drop-down left by the content's measured width and up by the anchor's
 * height, so the popup's right edge meets the anchor's left and their tops line up.
 */
package com.arcsoft.closeli.widget;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

/**
 * A small popup holding a view (the fisheye modes), shown next to the button that opened it: under
 * it in portrait, to its left in landscape.
 */
public class BannerView {
    private final Activity activity;
    private final View anchor;
    private final boolean landscape;
    private final PopupWindow popup;

    public BannerView(Activity activity, View anchor, View content, boolean landscape) {
        this.activity = activity;
        this.anchor = anchor;
        this.landscape = landscape;
        popup = new PopupWindow(content, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // Colour 0 is fully transparent, so only the content view is visible.
        popup.setBackgroundDrawable(new ColorDrawable(0));
        popup.setOutsideTouchable(true);
    }

    public void show() {
        if (activity.isFinishing() || anchor == null) {
            return;
        }
        if (landscape) {
            View content = popup.getContentView();
            // The content is measured unconstrained before showing, since its width is needed to
            // compute the left offset.
            content.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
            popup.showAsDropDown(anchor, -content.getMeasuredWidth(), -anchor.getHeight());
        } else {
            popup.showAsDropDown(anchor);
        }
    }

    public boolean isShowing() {
        return popup.isShowing();
    }

    public void dismiss() {
        if (popup.isShowing()) {
            popup.dismiss();
        }
    }
}
