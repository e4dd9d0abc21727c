package com.arcsoft.closeli.upns;

/**
 * Hears the answer of an alert-settings call of PushAlertManager, on the main thread: a code (0
 * done) and the data the call returns.
 */
public interface PushAlertCallback {
    void onResult(int code, Object data);
}
