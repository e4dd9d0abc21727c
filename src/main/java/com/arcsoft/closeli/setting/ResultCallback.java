package com.arcsoft.closeli.setting;

import android.os.Bundle;

/**
 * Hears the result of a settings dialog (the values it chose, in a Bundle). The caller closes the
 * dialog when it hears it.
 */
public interface ResultCallback {
    void onResult(Bundle result);
}
