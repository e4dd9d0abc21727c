package com.arcsoft.closeli.discovery;

/**
 * The pages of the ad hoc setup wizard (SetupAdhocPresenter), in pager order.
 */
public enum SetupStep2 {
    Step_Prepare0, Step_Prepare1, Step_Prepare2
}
