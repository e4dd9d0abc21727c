package com.arcsoft.closeli.xmpp;

import com.arcsoft.closeli.data.CameraPtzData;

import org.json.JSONObject;

/**
 * An answer that carries data: the lens position for a PTZ position query (1792, 81).
 */
public class XmppResponse2 extends XmppResponse {
    private final JSONObject data;

    XmppResponse2(int command, int subCommand, int resultCode, JSONObject data) {
        super(command, subCommand, resultCode);
        this.data = data;
    }

    /** The lens position, or null when the answer has none. */
    public CameraPtzData getPtzData() {
        return data == null || !data.has("pan") ? null : new CameraPtzData(data.optInt("pan"), data.optInt("tilt"));
    }
}
