package com.arcsoft.closeli.data;

import java.util.ArrayList;

/**
 * The events of a camera the events screen has loaded.
 */
public class EventRecordList extends ArrayList<CameraDataStore> {
    private static final long serialVersionUID = 1L;
}
