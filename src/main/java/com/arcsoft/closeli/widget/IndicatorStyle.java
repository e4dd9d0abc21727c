package com.arcsoft.closeli.widget;

import com.privarex.ipc.R;

/**
 * The look of a StepIndicator's dots: the page shown and the others.
 */
public enum IndicatorStyle {
    GREY(R.drawable.indicator_dot_grey_on, R.drawable.indicator_dot_grey_off);

    final int selectedDot;
    final int dot;

    IndicatorStyle(int selectedDot, int dot) {
        this.selectedDot = selectedDot;
        this.dot = dot;
    }
}
