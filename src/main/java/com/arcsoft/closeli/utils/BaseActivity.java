package com.arcsoft.closeli.utils;

import android.app.Activity;
import android.content.DialogInterface;

import com.privarex.ipc.R;

/**
 * Base of the app's plain screens: knows whether the screen is in front or already closed, and
 * shows the app's tips dialogs on the screen in front.
 */
public class BaseActivity extends Activity {
    /** Tips type: the account was signed out; confirming goes back to the sign-in screen. */
    public static final int TipsType_Logout = 1;

    private static BaseActivity frontActivity;
    private boolean visible = false;
    private boolean closed = false;

    @Override
    protected void onResume() {
        super.onResume();
        visible = true;
        frontActivity = this;
    }

    @Override
    protected void onPause() {
        visible = false;
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        closed = true;
        if (frontActivity == this) {
            frontActivity = null;
        }
        super.onDestroy();
    }

    /** Whether the screen is between onResume and onPause. */
    public boolean isVisble() {
        return visible;
    }

    /** Whether the screen has been destroyed. */
    public boolean isClosed() {
        return closed;
    }

    /** Shows a tips dialog of the type on the screen in front; OK runs onConfirm (may be null). */
    public static void showTips(int type, final Runnable onConfirm) {
        BaseActivity activity = frontActivity;
        if (activity == null || activity.isFinishing() || type != TipsType_Logout) {
            return;
        }
        DialogBuilder.newBuilder(activity)
                .setMessage(R.string.tips_logout)
                .setCancelable(false)
                .setPositiveButton(R.string.btn_ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (onConfirm != null) {
                            onConfirm.run();
                        }
                    }
                })
                .show();
    }
}
