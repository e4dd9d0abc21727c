package com.arcsoft.closeli.database;

import com.arcsoft.closeli.data.CameraInfo;

import java.util.Comparator;

/**
 * Orders cameras by their display order, lowest first.
 */
public class CameraComparator implements Comparator<CameraInfo> {
    @Override
    public int compare(CameraInfo left, CameraInfo right) {
        return Integer.compare(left.getDisplayOrder(), right.getDisplayOrder());
    }
}
