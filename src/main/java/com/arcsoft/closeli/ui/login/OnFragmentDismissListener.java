package com.arcsoft.closeli.ui.login;

import android.os.Bundle;

/**
 * Told when a fragment shown over the login screen is to close, with the fragment's arguments.
 */
interface OnFragmentDismissListener {
    void onDismiss(Bundle args);
}
