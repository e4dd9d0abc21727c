package com.arcsoft.ipcameratablet;

import com.arcsoft.closeli.FavoritesActivity;

/**
 * The recorded videos screen the player opens when it does not use the mode screen
 * (MediaPlayerController.useRecordedVideosWithMode false): FavoritesActivity,
 * which reads the extras the player sends.
 */
public class RecordedVideosWithModeActivityEx extends FavoritesActivity {
}
