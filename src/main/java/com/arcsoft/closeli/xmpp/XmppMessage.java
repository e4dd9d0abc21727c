package com.arcsoft.closeli.xmpp;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A message between the app and a camera: its type (the command, e.g. 1793 set, 1792 get, 1815
 * turn on/off, or a camera push such as 1816 status) and sub type (the setting id), the sending
 * camera's source and device ids, and how long the sender waits for an answer (0: no answer
 * wanted).
 */
public class XmppMessage {
    int messageType;
    int subType = -1;
    String srcId = "";
    String deviceId = "";
    private int timeout = 30000;

    XmppMessage(int messageType, int subType) {
        this.messageType = messageType;
        this.subType = subType;
    }

    public int getMessageType() {
        return messageType;
    }

    /** The camera that sent the message (source id). */
    public String getSrcId() {
        return srcId;
    }

    /** The hardware id of the camera that sent the message. */
    public String getDeviceId() {
        return deviceId;
    }

    public int getTimeout() {
        return timeout;
    }

    public void setTimeout(int timeoutMs) {
        timeout = timeoutMs;
    }

    /** The fields of the message as JSON (see toJsonString). */
    JSONObject toJson() throws JSONException {
        return new JSONObject().put("type", messageType).put("sub", subType);
    }

    /** The message as the JSON text sent to the camera: {"type":..,"sub":..[,"value":..]}. */
    public String toJsonString() {
        try {
            return toJson().toString();
        } catch (JSONException e) {
            return "{}";
        }
    }
}
