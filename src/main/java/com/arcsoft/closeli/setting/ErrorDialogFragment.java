package com.arcsoft.closeli.setting;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

/**
 * Shows a dialog made elsewhere (Play services' error dialog) as a fragment. Made again after the
 * screen turns, it has no dialog and shows none.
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
        if (dialog == null) {
            setShowsDialog(false);
        }
        return dialog;
    }
}
