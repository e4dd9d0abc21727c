package com.arcsoft.closeli.setting;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Bundle;

/**
 * Base of the settings dialogs: built with the listener that hears the result and the screen that
 * shows it, given its values with setArguments, then shown and closed.
 */
abstract class BaseSettingDialog {
    final ResultCallback callback;
    final Activity activity;
    Bundle arguments = new Bundle();
    AlertDialog dialog;

    BaseSettingDialog(ResultCallback callback, Activity activity) {
        this.callback = callback;
        this.activity = activity;
    }

    void setArguments(Bundle arguments) {
        this.arguments = arguments != null ? arguments : new Bundle();
    }

    void showDialog() {
        dialog = createDialog();
        dialog.show();
    }

    /** The dialog, built from the arguments. */
    abstract AlertDialog createDialog();

    void dismissDialog() {
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
    }

    /** Hands the result to the listener (which closes the dialog). */
    void deliver(Bundle result) {
        if (callback != null) {
            callback.onResult(result);
        }
    }
}
