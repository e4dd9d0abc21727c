/*
 * When the rename dialog appears, a synthetic touch is sent to the text field and the cursor is
 * moved to the end of the existing text.
 */
package com.arcsoft.closeli.widget;

import android.content.DialogInterface;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.EditText;

class VideoClipController$20 implements DialogInterface.OnShowListener {
    final VideoClipController controller;
    final EditText text;

    VideoClipController$20(VideoClipController controller, EditText editText) {
        this.controller = controller;
        this.text = editText;
    }

    @Override
    public void onShow(DialogInterface dialog) {
        // Simulate a tap on the field so it gets focus and the keyboard opens
        this.text.onTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), 0, this.text.getLeft() + 5, this.text.getTop() + 5, 0));
        // Action 1 is ACTION_UP, completing the touch started by action 0 (ACTION_DOWN). Both use
        // the field's left and top plus 5.
        this.text.onTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), 1, this.text.getLeft() + 5, this.text.getTop() + 5, 0));
        // Setting the selection at the text length puts the cursor after the last character, for
        // example after the 8th for an 8-character name.
        this.text.setSelection(this.text.getText().toString().length());
    }
}
