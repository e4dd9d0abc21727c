package com.arcsoft.closeli.setting;

import android.content.Context;
import android.widget.ArrayAdapter;

import com.privarex.ipc.R;

/**
 * The anti-flicker choices of the details screen, in the order the screen reads them: 60 Hz, then
 * 50 Hz.
 */
class FlickerOptionsAdapter extends ArrayAdapter<String> {
    FlickerOptionsAdapter(Context context) {
        super(context, android.R.layout.simple_list_item_single_choice, new String[] {
                context.getString(R.string.setting_anti_flicker_60hz), context.getString(R.string.setting_anti_flicker_50hz)});
    }
}
