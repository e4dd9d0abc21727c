package com.arcsoft.closeli.widget;

import android.app.AlertDialog;
import android.content.Context;

/**
 * Builds a yes/no question (title, message, a confirming and a cancelling button).
 */
public class ConfirmDialogBuilder extends AlertDialog.Builder {
    public ConfirmDialogBuilder(Context context) {
        super(context);
        setCancelable(true);
    }
}
