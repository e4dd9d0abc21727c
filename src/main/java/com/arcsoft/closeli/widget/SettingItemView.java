package com.arcsoft.closeli.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.privarex.ipc.R;

/**
 * One row of the settings screens: a title, a subtitle (the current value) and, for on/off
 * settings, a switch. Layouts set them with the attributes sivTitle, sivSubtitle and sivSwitch.
 * The row's selected state marks a setting that can't be changed now (busy or offline).
 */
public class SettingItemView extends LinearLayout {
    private final TextView titleView;
    private final TextView subtitleView;
    private SettingsSwitch switchView;

    public SettingItemView(Context context) {
        this(context, null);
    }

    public SettingItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
        setPadding(pad, pad, pad, pad);
        setMinimumHeight(pad * 4);
        LinearLayout texts = new LinearLayout(context);
        texts.setOrientation(VERTICAL);
        titleView = new TextView(context);
        titleView.setTextSize(16);
        subtitleView = new TextView(context);
        subtitleView.setTextSize(13);
        texts.addView(titleView);
        texts.addView(subtitleView);
        addView(texts, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.SettingItemView);
        titleView.setText(a.getString(R.styleable.SettingItemView_sivTitle));
        setSubtitleText(a.getString(R.styleable.SettingItemView_sivSubtitle));
        if (a.getBoolean(R.styleable.SettingItemView_sivSwitch, false)) {
            switchView = new SettingsSwitch(context);
            addView(switchView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        }
        a.recycle();
    }

    public void setTitleText(String text) {
        titleView.setText(text);
    }

    /** The value shown under the title; an empty text hides the line. */
    public void setSubtitleText(String text) {
        subtitleView.setText(text);
        subtitleView.setVisibility(text == null || text.length() == 0 ? View.GONE : View.VISIBLE);
    }

    public boolean isChecked() {
        return switchView != null && switchView.isChecked();
    }

    public void setChecked(boolean checked) {
        if (switchView != null) {
            switchView.setChecked(checked);
        }
    }

    /** Sets the switch; with notify false its listener does not hear the change. */
    public void setChecked(boolean checked, boolean notify) {
        if (switchView != null) {
            switchView.setChecked(checked, notify);
        }
    }

    public void setOnCheckedChangeListener(CompoundButton.OnCheckedChangeListener listener) {
        if (switchView != null) {
            switchView.setOnCheckedChangeListener(listener);
        }
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        titleView.setEnabled(enabled);
        subtitleView.setEnabled(enabled);
        if (switchView != null) {
            switchView.setEnabled(enabled);
        }
    }
}
