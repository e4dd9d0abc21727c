package com.arcsoft.closeli.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

/**
 * A press-to-talk button: the listener hears when a finger goes down on it and when it lifts.
 */
public class AudioTalkImageView extends ImageView {
    /** Told when talking should start (finger down) and stop (finger up). */
    public interface OnAudioTalkViewListener {
        void startTouchEvent();

        void stopTouchEvent();
    }

    private OnAudioTalkViewListener listener;

    public AudioTalkImageView(Context context) {
        super(context);
    }

    public AudioTalkImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAudioTalkViewListener(OnAudioTalkViewListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled() || listener == null) {
            return super.onTouchEvent(event);
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                setPressed(true);
                listener.startTouchEvent();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                setPressed(false);
                listener.stopTouchEvent();
                return true;
            default:
                return true;
        }
    }
}
