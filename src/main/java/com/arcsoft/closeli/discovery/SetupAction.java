package com.arcsoft.closeli.discovery;

/**
 * What the add-camera wizard shows a tip or a result for: the camera check, the QR scan, a camera
 * that made no sound, and the outcome.
 */
public enum SetupAction {
    Check, Scan, NoSound, Successed, Failed
}
