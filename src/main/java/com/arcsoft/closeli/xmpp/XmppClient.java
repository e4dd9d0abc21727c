package com.arcsoft.closeli.xmpp;

import android.os.Handler;
import android.os.Looper;

import com.arcsoft.closeli.Logger;
import com.arcsoft.closeli.events.P2pManager;
import com.arcsoft.p2p.P2PWrapper;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Sends requests to cameras over the P2P link and hands their answers to the callback on the main
 * thread. A camera that cannot be reached (P2P signed out, camera offline) answers -1.
 */
public class XmppClient {
    private static final ExecutorService worker = Executors.newSingleThreadExecutor();

    /**
     * Sends the request to the camera in the background. With a timeout of 0 no answer is waited
     * for and the callback is not called.
     */
    public static void send(final String srcId, final XmppMessage request, final XmppCallback callback) {
        worker.execute(new Runnable() {
            @Override
            public void run() {
                P2PWrapper wrapper = P2pManager.getWrapper();
                String answer = null;
                if (wrapper != null && P2pManager.isLoggedIn()) {
                    answer = wrapper.SendXmppMessage(P2pManager.toJid(srcId).replace("\\40", "@"),
                            request.toJsonString(), request.getTimeout());
                }
                Logger.log("XmppClient", "send " + srcId + " " + request.toJsonString() + " -> " + answer);
                if (request.getTimeout() == 0 || callback == null) {
                    return;
                }
                final XmppResponse response = parseAnswer(request, answer);
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onResponse(srcId, request, response);
                    }
                });
            }
        });
    }

    static XmppResponse parseAnswer(XmppMessage request, String answer) {
        if (answer == null) {
            return new XmppResponse(request.messageType, request.subType, -1);
        }
        try {
            JSONObject o = new JSONObject(answer);
            int command = o.optInt("type", request.messageType);
            int sub = o.optInt("sub", request.subType);
            JSONObject data = o.optJSONObject("data");
            return data != null ? new XmppResponse2(command, sub, o.optInt("result", -1), data)
                    : new XmppResponse(command, sub, o.optInt("result", -1));
        } catch (JSONException e) {
            return new XmppResponse(request.messageType, request.subType, -2);
        }
    }

    /**
     * A message a camera pushed: an XmppResultPacket for a 4097 update result, else an
     * XmppRequest.
     */
    public static Object parsePush(JSONObject o) {
        int type = o.optInt("type");
        if (type == 4097) {
            return new XmppResultPacket(type, o.optInt("value", -1), o.optString("src"), o.optString("did"));
        }
        return XmppRequest.fromJson(o);
    }
}
