package com.arcsoft.closeli.setting;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

/**
 * Shows a dialog made elsewhere (Play services' error dialog) as a fragment, so that it survives
 * the screen turning.
 */
public class ErrorDialogFragment extends DialogFragment {
    private Dialog dialog;

    public ErrorDialogFragment() {
        super();
    }

    public void setDialog(Dialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return dialog;
    }
}
