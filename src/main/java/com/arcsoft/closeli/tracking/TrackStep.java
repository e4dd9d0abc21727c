package com.arcsoft.closeli.tracking;

/**
 * The steps of a timed operation; Step1 starts its clock.
 */
public enum TrackStep {
    Step1, Step2, Step3, Step4, Step5
}
