/*
 * Holds the account's gateways with the code and message inherited from IOTResult.
 */
package com.arcsoft.closeli.iot.result;

import com.arcsoft.closeli.iot.model.IOTGateWayInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * The account's gateways; empty until a list arrives.
 */
public class IOTGateWayListResult extends IOTResult {
    private List<IOTGateWayInfo> gateWayList = new ArrayList<IOTGateWayInfo>();

    public List<IOTGateWayInfo> getGateWayList() {
        return gateWayList;
    }

    /**
     * The setter replaces the list object itself, so passing null here makes getGateWayList return
     * null.
     */
    public void setGateWayList(List<IOTGateWayInfo> gateWayList) {
        this.gateWayList = gateWayList;
    }
}
