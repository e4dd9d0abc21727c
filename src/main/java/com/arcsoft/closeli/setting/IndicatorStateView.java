package com.arcsoft.closeli.setting;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.privarex.ipc.R;

/**
 * Shows the camera's status light as the camera reports it (0 off, 1 on, other values blinking).
 */
public class IndicatorStateView extends TextView {
    public IndicatorStateView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void update(int state) {
        setText(state == 0 ? R.string.setting_indicator_off : state == 1 ? R.string.setting_indicator_on
                : R.string.setting_indicator_blinking);
    }
}
