package com.arcsoft.ipcameratablet;

import com.arcsoft.closeli.RecordedVideosWithModeActivity;

/**
 * Tablet entry of the recorded videos screen (the player opens it when it does not use the
 * phone screen); the screen itself is the phone one.
 */
public class RecordedVideosWithModeActivityEx extends RecordedVideosWithModeActivity {
}
