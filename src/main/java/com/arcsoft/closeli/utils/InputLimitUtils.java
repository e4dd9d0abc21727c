package com.arcsoft.closeli.utils;

import android.content.Context;
import android.text.Editable;
import android.widget.EditText;

/**
 * Keeps typed text within a length.
 */
public class InputLimitUtils {
    /** Cuts the text to maxLength characters, with the message as a toast, and keeps the cursor at the end. */
    public static void limitLength(Context context, Editable text, EditText editText, String message, int maxLength) {
        if (text.length() > maxLength) {
            text.delete(maxLength, text.length());
            editText.setSelection(text.length());
            DeviceUtils.showToast(context, message);
        }
    }
}
