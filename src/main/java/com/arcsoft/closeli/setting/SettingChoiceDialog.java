/*
 * Builds a single-choice dialog from its arguments: a title, item labels and the parallel int
 * values they stand for, with the current value preselected. A tap only moves chosen. OK puts
 * values[chosen] under the caller's result key and delivers it; Cancel has no listener, so it
 * delivers nothing.
 */
package com.arcsoft.closeli.setting;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;

import com.arcsoft.closeli.utils.DialogBuilder;
import com.privarex.ipc.R;

/**
 * A settings dialog offering one value out of a few (night vision mode, image rotation). Its
 * result holds the chosen value under the key the caller named.
 */
class SettingChoiceDialog extends BaseSettingDialog {
    /**
     * Argument keys. Items and values must have the same length and order, because an index picked
     * among the labels is used to read values.
     */
    static final String KEY_TITLE = "title";
    static final String KEY_ITEMS = "items";
    static final String KEY_VALUES = "values";
    static final String KEY_CURRENT = "current";
    static final String KEY_RESULT = "resultKey";

    private int chosen;

    SettingChoiceDialog(ResultCallback callback, Activity activity) {
        super(callback, activity);
    }

    @Override
    AlertDialog createDialog() {
        final int[] values = arguments.getIntArray(KEY_VALUES);
        int current = arguments.getInt(KEY_CURRENT);
        // Falls back to the first item when no value equals current; if several match, the last
        // one wins because the loop never stops early. For example, values {0,1,2} with current 2
        // give chosen 2, and current 5 gives 0.
        chosen = 0;
        for (int i = 0; i < values.length; i++) {
            if (values[i] == current) {
                chosen = i;
            }
        }
        return DialogBuilder.newBuilder(activity).setTitle(arguments.getInt(KEY_TITLE))
                .setSingleChoiceItems(arguments.getStringArray(KEY_ITEMS), chosen, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        // Only records the tap; nothing is delivered until OK.
                        chosen = which;
                    }
                })
                .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        Bundle result = new Bundle();
                        result.putInt(arguments.getString(KEY_RESULT), values[chosen]);
                        deliver(result);
                    }
                })
                .setNegativeButton(R.string.cancel, null).create();
    }
}
