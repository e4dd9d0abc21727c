/*
 * Turns layout size changes into keyboard shown or hidden messages, sent as code 3 to the owner's
 * handler, which reshapes the wifi page.
 */
package com.arcsoft.closeli.discovery;

import android.graphics.Rect;
import android.os.Message;

import com.arcsoft.closeli.widget.ResizedRelativeLayout;

class KeyboardChangeListener implements ResizedRelativeLayout.OnResizeListener {
    final SetUpHorizontalPage owner;

    KeyboardChangeListener(SetUpHorizontalPage setUpHorizontalPage) {
        this.owner = setUpHorizontalPage;
    }

    @Override
    public void OnResize(int i, int i2, int i3, int i4) {
        // Calls with a zero last argument send nothing.
        if (i4 != 0) {
            Rect rect = new Rect();
            this.owner.activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
            int i5 = rect.top;
            // 2 when the layout shrank by more than the status bar, i.e. the keyboard is shown
            i5 = (i2 >= i4 || i4 - i2 <= i5) ? 1 : 2;
            // Example: with a 50 px visible-frame top, shrinking from 1800 to 1000 sends 2, and
            // growing back sends 1.
            Message message = new Message();
            message.what = 3;
            message.arg1 = i5;
            this.owner.handler.sendMessage(message);
        }
    }
}
