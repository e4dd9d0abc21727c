// STAND-IN for the maker's native camera player (mv3 libraries): the camera flavour of ArcMediaPlayer.
package com.arcsoft.MediaPlayer;

import android.net.Uri;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;

import standin.CloudState;

/**
 * The player the app creates for camera streams; it behaves as {@link ArcMediaPlayer}. The live
 * stream of a camera with magic zoom reports the camera's magic zoom state (message level
 * 83886187, 1 on, 0 off) when it starts and whenever the camera is sent a zoom area (setting 68,
 * {x, y, ratio}: a ratio over 1000 is a zoomed part of the picture).
 */
public class CameraPlayer extends ArcMediaPlayer implements CloudState.Listener {

    /** Message level of the camera's magic zoom state. */
    public static final int CONFIG_MAGIC_ZOOM = 83886187;

    private String liveSrcId;

    @Override
    public void setDataSource(String url, String extra) throws IOException, IllegalArgumentException {
        super.setDataSource(url, extra);
        Uri uri = Uri.parse(url);
        liveSrcId = "p2p".equals(uri.getScheme()) || "relay".equals(uri.getScheme()) ? uri.getHost() : null;
    }

    @Override
    public void start() {
        super.start();
        CloudState.Camera camera = liveSrcId != null ? CloudState.get().camera(liveSrcId) : null;
        if (camera != null && camera.comment.contains("magic_zoom") && !CloudState.get().listeners.contains(this)) {
            CloudState.get().listeners.add(this);
            reportMagicZoom(camera.settings.get(68));
        }
    }

    @Override
    public void release() {
        CloudState.get().listeners.remove(this);
        super.release();
    }

    @Override
    public void onCameraChanged(CloudState.Camera camera, int command, int sub, Object value) {
        if (command == 1793 && sub == 68 && camera.srcId.equalsIgnoreCase(liveSrcId)) {
            reportMagicZoom(value);
        }
    }

    /** 1 when the camera's setting 68 is a zoom area over a part of the picture, else 0. */
    private void reportMagicZoom(Object area) {
        int ratio = 1000;
        try {
            if (area instanceof String) {
                ratio = new JSONObject((String) area).optInt("ratio", 1000);
            }
        } catch (JSONException e) {
            // not a zoom area
        }
        sendMessage(ratio > 1000 ? 1 : 0, CONFIG_MAGIC_ZOOM);
    }
}
