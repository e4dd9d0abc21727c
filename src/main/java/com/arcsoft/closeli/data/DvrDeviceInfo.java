package com.arcsoft.closeli.data;

import java.io.Serializable;

/**
 * A camera's recording plan as handed to the plan screens: service id, paid period (epoch
 * seconds as text) and whether it renews itself (1).
 */
public class DvrDeviceInfo implements Serializable {
    private static final long serialVersionUID = 1L;

    private final int serviceId;
    private final String startTime;
    private final String endTime;
    private final int autoPayment;

    public DvrDeviceInfo(int serviceId, String startTime, String endTime, int autoPayment) {
        this.serviceId = serviceId;
        this.startTime = startTime;
        this.endTime = endTime;
        this.autoPayment = autoPayment;
    }

    public int getServiceId() {
        return serviceId;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public int getAutoPayment() {
        return autoPayment;
    }
}
