package com.arcsoft.closeli.utils;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewTreeObserver;

import com.arcsoft.closeli.Logger;

import java.lang.reflect.Field;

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

    /**
     * Lets a button's click close the dialog, or keeps it open (for example while an entered
     * name is checked). A dialog that is not marked as showing ignores dismiss().
     */
    public static void setCanDismiss(DialogInterface dialog, boolean canDismiss) {
        try {
            Field showing = Dialog.class.getDeclaredField("mShowing");
            showing.setAccessible(true);
            showing.setBoolean(dialog, canDismiss);
        } catch (Exception e) {
            Logger.log("DialogBuilder", "setCanDismiss: " + e);
        }
    }

    public static void removeGlobalLayoutListener(View view, ViewTreeObserver.OnGlobalLayoutListener listener) {
        view.getViewTreeObserver().removeOnGlobalLayoutListener(listener);
    }
}
