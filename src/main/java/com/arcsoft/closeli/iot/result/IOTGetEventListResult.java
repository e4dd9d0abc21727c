/*
 * Pairs one page of events, meaning the total plus the raw event maps, with the inherited code and
 * message; the page is null until set.
 */
package com.arcsoft.closeli.iot.result;

import com.arcsoft.closeli.iot.model.IOTGetEventListInfo;

/**
 * One page of a sensor's or gateway's events.
 */
public class IOTGetEventListResult extends IOTResult {
    private IOTGetEventListInfo eventListInfo;

    public IOTGetEventListInfo getEventListInfo() {
        return eventListInfo;
    }

    public void setEventListInfo(IOTGetEventListInfo eventListInfo) {
        this.eventListInfo = eventListInfo;
    }
}
