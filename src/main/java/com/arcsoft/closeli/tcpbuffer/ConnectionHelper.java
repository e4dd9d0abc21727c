package com.arcsoft.closeli.tcpbuffer;

import android.content.Context;

import com.arcsoft.closeli.data.CameraInfo;
import com.arcsoft.closeli.tcp.ConnectionParams;

/**
 * Builds the connection parameters of a camera's TCP buffer.
 */
public class ConnectionHelper {
    public static ConnectionParams createParams(Context context, CameraInfo camera) {
        return new ConnectionParams(camera.getSrcId(), camera.isLocalCamera());
    }
}
