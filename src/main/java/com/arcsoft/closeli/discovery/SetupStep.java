package com.arcsoft.closeli.discovery;

/**
 * The pages of the add-camera wizard (SetUpHorizontalPage), in pager order.
 */
public enum SetupStep {
    Step_Prepare0, Step_Prepare1, Step_SetWifi, Step_ScanQR, Step_Waiting
}
