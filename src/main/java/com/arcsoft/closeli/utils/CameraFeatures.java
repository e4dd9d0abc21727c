package com.arcsoft.closeli.utils;

import java.util.Locale;

/**
 * What a camera model can do, and how PTZ commands travel. Model names of the product lines: "F..."
 * fisheye cameras, "P..." pan/tilt cameras ("PZ..." with optical zoom), "A..." the alternate line
 * whose event thumbnails come in the large size.
 */
public class CameraFeatures {
    /** PTZ commands (settings 1793 sub-commands) of the PTZ panel. */
    public static final int CMD_MOVE = 5;
    public static final int CMD_ZOOM_IN = 6;
    public static final int CMD_ZOOM_OUT = 7;
    public static final int CMD_HOME = 8;
    public static final int CMD_RESET = 9;
    public static final int CMD_PATROL = 10;
    public static final int CMD_FLIP = 11;
    public static final int CMD_MIRROR = 12;
    /** Video quality (HD on/off/auto). */
    public static final int CMD_QUALITY = 30;
    /** Move to a PTZ position. */
    public static final int CMD_POSITION = 68;
    /** Turn to a stored favourite position / store the present position as one (value: the slot). */
    public static final int CMD_GOTO_PRESET = 69;
    public static final int CMD_SAVE_PRESET = 70;

    private static String upper(String model) {
        return model == null ? "" : model.trim().toUpperCase(Locale.US);
    }

    public static boolean isFisheye(String model) {
        return upper(model).startsWith("F");
    }

    /** Fisheye pictures are dewarped from the decoded frames, so only other models decode in hardware. */
    public static boolean supportsHardwareDecode(String model) {
        return !isFisheye(model);
    }

    public static boolean supportsPtz(String model) {
        return upper(model).startsWith("P");
    }

    public static boolean supportsPanTilt(String model) {
        return supportsPtz(model);
    }

    public static boolean supportsZoom(String model) {
        return upper(model).startsWith("PZ");
    }

    public static boolean supportsFlip(String model) {
        return supportsPtz(model);
    }

    public static boolean isAlternateModel(String model) {
        return upper(model).startsWith("A");
    }

    /** Moves sent while a finger is down: no "connecting" message and no answer awaited. */
    public static boolean isSilentCommand(int command) {
        return command == CMD_MOVE;
    }

    /** Commands that go straight to the camera (P2P), never through the device cloud. */
    public static boolean isFreeCommand(int command) {
        return command == CMD_ZOOM_IN || command == CMD_ZOOM_OUT;
    }
}
