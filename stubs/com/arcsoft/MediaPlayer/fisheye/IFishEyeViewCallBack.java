// STAND-IN for the fisheye SDK helper of the same name (com.arcsoft.MediaPlayer.fisheye).
package com.arcsoft.MediaPlayer.fisheye;

/** Told when the view leaves cruise by a touch. */
public interface IFishEyeViewCallBack {
    void onNotify(boolean touring);
}
