/*
 * Reports an outcome: a response tied to a CameraEvent, text messages, numbered events with data,
 * or a failure message.
 */
package com.arcsoft.closeli;

import com.arcsoft.closeli.events.CameraEvent;

public interface ResultCallback
{

    public abstract void onResponse(CameraEvent cameraEvent, Object obj);

    public abstract void onMessage(String s);

    public abstract void onEvent(String s, int i, Object obj);

    public abstract void onFailure(String s);
}
