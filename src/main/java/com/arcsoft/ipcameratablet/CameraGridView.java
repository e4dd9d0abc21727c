package com.arcsoft.ipcameratablet;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

import com.arcsoft.closeli.data.CameraInfo;

import java.util.List;

/**
 * The tablet's camera list: a grid of camera tiles (TabletCameraAdapter).
 */
public class CameraGridView extends GridView {
    public CameraGridView(Context context) {
        super(context);
    }

    public CameraGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Shows these cameras, in this order. */
    public void setCameraList(List<CameraInfo> cameras) {
        ((TabletCameraAdapter) getAdapter()).setCameras(cameras);
    }
}
