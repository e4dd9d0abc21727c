/*
 * STAND-IN for the maker's device-cloud SDK type com.arcsoft.esd.SdCard: a camera's memory card.
 */
package com.arcsoft.esd;

public class SdCard {
    public int recordModel;
    public int status;
}
