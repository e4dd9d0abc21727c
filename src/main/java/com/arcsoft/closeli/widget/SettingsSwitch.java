package com.arcsoft.closeli.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Switch;

/**
 * The on/off switch of the settings rows, the camera list and the player: a Switch whose state can
 * also be set without its listener hearing it (used to put a switch back after a refused change).
 */
public class SettingsSwitch extends Switch {
    private OnCheckedChangeListener checkedListener;

    public SettingsSwitch(Context context) {
        super(context);
    }

    public SettingsSwitch(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
        checkedListener = listener;
        super.setOnCheckedChangeListener(listener);
    }

    /** Sets the state; with notify false the listener does not hear the change. */
    public void setChecked(boolean checked, boolean notify) {
        if (notify) {
            setChecked(checked);
            return;
        }
        super.setOnCheckedChangeListener(null);
        setChecked(checked);
        super.setOnCheckedChangeListener(checkedListener);
    }
}
