/*
 * Builds the JSON text of a request from its values, turning collections, schedule entries, SD
 * card and PTZ objects into JSON. It also rebuilds a message a camera pushed into a request whose
 * params keep every key of that message. toJson extends XmppMessage.toJson, so the value is added
 * next to type and sub.
 */
package com.arcsoft.closeli.xmpp;

import com.arcsoft.esd.DeviceLensPTZ;
import com.arcsoft.esd.SdCard;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.Collection;
import java.util.Iterator;

/**
 * A request to a camera (type, sub type, values), or a message a camera pushed (type, value and
 * named parameters).
 */
public class XmppRequest extends XmppMessage {
    private final Object[] values;
    private final JSONObject params = new JSONObject();

    public XmppRequest(int messageType, int subType, Object... values) {
        super(messageType, subType);
        // Passing null as the whole varargs array gives an empty array, so getValue and toJson
        // never meet null here.
        this.values = values == null ? new Object[0] : values;
    }

    /** The first value, or null. */
    public Object getValue() {
        return values.length == 0 ? null : values[0];
    }

    /** A named parameter of a pushed message, or null. */
    public Object getParam(String name) {
        return params.opt(name);
    }

    /** A message a camera pushed: {"type":..,"src":..,"did":..,"value":..,...}. */
    static XmppRequest fromJson(JSONObject o) {
        // A message without sub gets -1, the same default a built request has.
        XmppRequest r = new XmppRequest(o.optInt("type"), o.optInt("sub", -1), o.opt("value"));
        r.srcId = o.optString("src");
        r.deviceId = o.optString("did");
        for (Iterator<String> it = o.keys(); it.hasNext(); ) {
            String key = it.next();
            try {
                // Because every key is copied, params also holds type, src, did and value.
                r.params.put(key, o.get(key));
            } catch (JSONException e) {
                // the key was just listed
            }
        }
        return r;
    }

    @Override
    JSONObject toJson() throws JSONException {
        JSONObject o = super.toJson();
        // With no values the value key is left out, and one value is written as is. Several values
        // become a JSON array; for example, (1, 2) gives "value":[1,2].
        if (values.length == 1) {
            o.put("value", toJsonValue(values[0]));
        } else if (values.length > 1) {
            JSONArray list = new JSONArray();
            for (Object v : values) {
                list.put(toJsonValue(v));
            }
            o.put("value", list);
        }
        return o;
    }

    private static Object toJsonValue(Object v) throws JSONException {
        if (v instanceof Collection) {
            JSONArray list = new JSONArray();
            for (Object item : (Collection<?>) v) {
                list.put(toJsonValue(item));
            }
            return list;
        }
        if (v instanceof ScheduleInfo) {
            return ((ScheduleInfo) v).toJson();
        }
        if (v instanceof SdCard) {
            return new JSONObject().put("recordModel", ((SdCard) v).recordModel).put("status", ((SdCard) v).status);
        }
        if (v instanceof DeviceLensPTZ) {
            DeviceLensPTZ p = (DeviceLensPTZ) v;
            return new JSONObject().put("pan", p.pan).put("tilt", p.tilt).put("zoom", p.zoom)
                    .put("time", p.time).put("status", p.status);
        }
        Object wrapped = JSONObject.wrap(v);
        // wrap gives null for types it cannot convert; JSONObject.NULL keeps the key or array slot
        // where a plain null would be dropped.
        return wrapped == null ? JSONObject.NULL : wrapped;
    }
}
