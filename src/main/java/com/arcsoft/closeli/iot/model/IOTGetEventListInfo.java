package com.arcsoft.closeli.iot.model;

import java.util.List;
import java.util.Map;

/**
 * One page of events of a sensor or gateway: the total and the events as the cloud sends them.
 */
public class IOTGetEventListInfo {
    private int total;
    private List<Map<String, Object>> eventList;
}
