package com.arcsoft.closeli.utils;

import android.app.AlertDialog;
import android.content.Context;

/**
 * Builds the app's alert dialogs.
 */
public class DialogBuilder extends AlertDialog.Builder {
    private DialogBuilder(Context context) {
        super(context);
    }

    public static DialogBuilder newBuilder(Context context) {
        return new DialogBuilder(context);
    }
}
