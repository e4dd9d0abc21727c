package com.arcsoft.closeli;

import com.arcsoft.base.presenter.SetupPresenter;

/**
 * One warning of a main page (the phone's warnings drawer, the tablet's alert history): a motion
 * (type 0) or sound (type 1) alert of a camera, with the push's title and message.
 */
public class DeviceNotice {
    final SetupPresenter page;
    public int type;
    public String title;
    public String message;
    /** The camera's srcId. */
    public String srcId;

    public DeviceNotice(SetupPresenter page) {
        this.page = page;
    }
}
