/*
 * Extends PlaybackControl with drawing to a surface and rectangle, colour levels, mute and
 * looping, frame capture, and queries for video size, recording state and progress.
 */
package com.arcsoft.closeli;

import android.graphics.Bitmap;
import android.view.SurfaceHolder;

public interface VideoPlayer extends PlaybackControl
{
    void setRect(int x, int y, int width, int height);
    void setSurface(SurfaceHolder surface);
    void setSurfaceWithFormat(SurfaceHolder surface, int format);
    void setLevels(int[] argb);
    void setMuted(boolean mute);
    void setLooping(boolean looping);
    int getWidth();
    int getHeight();
    boolean isRecording();
    Bitmap captureFrame();
    int getProgress();
}
