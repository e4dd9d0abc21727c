/*
 * STAND-IN for the maker's native P2P SDK (com.arcsoft.p2p.P2PWrapper): the link between the app and
 * the account's cameras, the cameras' side included. Peers are named by jids "<name>@p2p", a
 * camera's name being its source id. After Login the cameras of the account in standin.CloudState
 * that are online report their presence, and each change a command makes to one of them comes as a
 * message: {"type":1816,"src":..,"did":..,"value":<1 on / 4 off>} after command 1815,
 * {"type":4097,"src":..,"did":..,"value":0} when a firmware update is installed (command 4097),
 * {"event":"DeleteCamera","src":..} when a camera leaves the account; the server sends
 * {"event":"ChangePassword"} or {"event":"RemoveAccount"} when the signed-in account changes.
 * SendXmppMessage carries a camera request {"type":1793,"sub":..,"value":..} and returns the
 * camera's answer {"type":..,"sub":..,"result":<code>[,"data":{..}]}, or null when the camera
 * cannot be reached. Codes are those of CloudState.command. Login gives 0, -20 for a wrong
 * password or token, -1 before StartP2P. AddFriend asks a camera with its password to join the
 * account: it registers itself (CloudState.bind) when the password is its own, else refuses (-20).
 */
package com.arcsoft.p2p;

import com.arcsoft.esd.DeviceLensPTZ;
import com.arcsoft.esd.EsdCloud;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import standin.CloudState;
import standin.PictureServer;

public class P2PWrapper implements CloudState.Listener {
    public static final String DOMAIN = "p2p";
    private static P2PWrapper instance;

    private P2PEventHandler handler;
    private boolean started = false;
    private String clientId = "";
    private CloudState.Account account;
    private final Map<Long, ArrayDeque<Byte>> channels = new HashMap<>();
    /** The camera each open channel leads to. */
    private final Map<Long, String> channelPeers = new HashMap<>();
    private long nextChannel = 1;

    public static synchronized P2PWrapper getInstance(P2PEventHandler handler) {
        if (instance == null) {
            instance = new P2PWrapper();
        }
        instance.handler = handler;
        return instance;
    }

    private static String jid(String name) {
        return name + "@" + DOMAIN;
    }

    private static String name(String jid) {
        int at = jid == null ? -1 : jid.indexOf('@');
        return at < 0 ? jid : jid.substring(0, at);
    }

    public void SetLogMode(int mode, boolean toFile) {
    }

    public synchronized int StartP2P(String configPath, String cachePath, String productKey, String clientId, int mode, boolean debug) {
        if (clientId == null || clientId.isEmpty()) {
            return -1;
        }
        this.clientId = clientId;
        started = true;
        return 0;
    }

    public void HideOtherProductNode(boolean hide) {
    }

    /** Signs in with the cloud token, or else the user name and password. */
    public int Login(String token, String user, String password) {
        List<CloudState.Camera> online = new ArrayList<>();
        synchronized (this) {
            if (!started) {
                return -1;
            }
            CloudState state = CloudState.get();
            CloudState.Account a = state.findByToken(token);
            if (a == null) {
                a = state.findAccount(user);
                if (a == null || password == null || !a.password.equals(password)) {
                    return -20;
                }
            }
            account = a;
            state.listeners.remove(this);
            state.listeners.add(this);
            for (CloudState.Camera c : state.camerasOf(a)) {
                if (c.online) {
                    online.add(c);
                }
            }
        }
        P2PEventHandler h = handler;
        if (h != null) {
            h.onPresence(jid(clientId), true);
            for (CloudState.Camera c : online) {
                h.onPresence(jid(c.srcId), true);
            }
        }
        return 0;
    }

    public synchronized void Logout() {
        CloudState.get().listeners.remove(this);
        account = null;
        channels.clear();
    }

    /** The P2P user id of the signed-in account, or "". */
    public synchronized String GetUserId() {
        return account == null ? "" : account.userId;
    }

    /** The jids of the account's cameras. */
    public synchronized String[] GetFriendList() {
        List<String> out = new ArrayList<>();
        for (CloudState.Camera c : CloudState.get().camerasOf(account)) {
            out.add(jid(c.srcId));
        }
        return out.toArray(new String[0]);
    }

    /**
     * Ends the P2P friendship with a camera ("<user id>_<device id>", or its jid) that the app
     * opened to add it; the camera stays with the account it joined: 0, or -1 when it is not one
     * of the account's.
     */
    public int RemoveFriend(String id, int type) {
        CloudState.Camera c;
        synchronized (this) {
            if (account == null || id == null) {
                return -1;
            }
            String rest = id.startsWith(account.userId + "_") ? id.substring(account.userId.length() + 1) : name(id);
            c = CloudState.get().camera(account, rest);
            if (c == null) {
                for (CloudState.Camera k : CloudState.get().camerasOf(account)) {
                    if (!rest.isEmpty() && k.srcId.toLowerCase().endsWith(rest.toLowerCase())) {
                        c = k;
                    }
                }
            }
        }
        return c == null ? -1 : 0;
    }

    /** A camera (its jid) asked to join the account with its password: 0, -20 wrong password, -1 unreachable or another's. */
    public int AddFriend(String jid, String password) {
        CloudState.Account a;
        synchronized (this) {
            a = account;
        }
        CloudState.Camera c = CloudState.get().camera(name(jid));
        if (a == null || c == null || !c.online || !(c.owner.isEmpty() || c.owner.equals(a.userId))) {
            return -1;
        }
        if (!c.password.equals(password)) {
            return -20;
        }
        CloudState.get().bind(a, c);
        return 0;
    }

    private synchronized CloudState.Camera peer(String jid) {
        CloudState.Camera c = CloudState.get().camera(account, name(jid));
        return c != null && c.online ? c : null;
    }

    /** Opens a data channel to an online camera; 0 when it cannot be reached. */
    public synchronized long OpenChannel(String jid) {
        if (peer(jid) == null) {
            return 0;
        }
        long id = nextChannel++;
        channels.put(id, new ArrayDeque<Byte>());
        channelPeers.put(id, name(jid));
        return id;
    }

    public synchronized void CloseChannel(long channel) {
        channels.remove(channel);
        channelPeers.remove(channel);
    }

    /**
     * Carries data to the camera at the channel's end; the count, or -1. A camera asked
     * {"type":"snapshot"} answers its current picture: a 4-byte little-endian length, then a PNG of
     * one plain colour. Data that is no request (a talk's voice) the camera keeps in its voice.
     */
    public synchronized int SendData(long channel, byte[] data, int timeoutMs, boolean reliable) {
        if (!channels.containsKey(channel) || data == null) {
            return -1;
        }
        CloudState.Camera camera = peer(jid(channelPeers.get(channel)));
        try {
            if (camera != null && "snapshot".equals(new JSONObject(new String(data, "UTF-8")).optString("type"))) {
                byte[] picture = PictureServer.plainFrame(camera.srcId.hashCode());
                ArrayDeque<Byte> out = channels.get(channel);
                for (int i = 0; i < 4; i++) {
                    out.add((byte) (picture.length >>> (8 * i)));
                }
                for (byte b : picture) {
                    out.add(b);
                }
            }
        } catch (JSONException | java.io.UnsupportedEncodingException e) {
            if (camera != null) {
                camera.voice.write(data, 0, data.length);
            }
        }
        return data.length;
    }

    /** Up to len bytes a peer sent on the channel, or null when none are waiting. */
    public synchronized byte[] RecvData(long channel, int len, int timeoutMs) {
        ArrayDeque<Byte> in = channels.get(channel);
        if (in == null || in.isEmpty()) {
            return null;
        }
        byte[] out = new byte[Math.min(len, in.size())];
        for (int i = 0; i < out.length; i++) {
            out[i] = in.poll();
        }
        return out;
    }

    /** Fills buf with len bytes from the channel; false when fewer are waiting. */
    public synchronized boolean RecvDataWithBuf(long channel, byte[] buf, int len, int timeoutMs) {
        ArrayDeque<Byte> in = channels.get(channel);
        if (in == null || in.size() < len) {
            return false;
        }
        for (int i = 0; i < len; i++) {
            buf[i] = in.poll();
        }
        return true;
    }

    /**
     * The player connects to the camera for its live view over this channel: as a camera does, the
     * camera opens a channel to the app and pushes its time there (command 1819 in 4 little-endian
     * bytes, then its clock in ms since 1970 in 8), the time at the stream's start.
     */
    public static void streamStarted(long channel) {
        P2PWrapper w = instance;
        if (w == null) {
            return;
        }
        P2PEventHandler h;
        String peer;
        long back;
        synchronized (w) {
            h = w.handler;
            peer = w.channelPeers.get(channel);
            if (h == null || peer == null) {
                return;
            }
            back = w.nextChannel++;
            ArrayDeque<Byte> push = new ArrayDeque<>();
            long time = System.currentTimeMillis();
            for (int i = 0; i < 12; i++) {
                push.add((byte) (i < 4 ? 1819 >>> (8 * i) : time >>> (8 * (i - 4))));
            }
            w.channels.put(back, push);
        }
        h.onRemoteConnect(jid(peer), back);
    }

    /** Sends a request to a camera and returns its answer, or null when it cannot be reached. */
    public String SendXmppMessage(String jid, String json, int timeoutMs) {
        CloudState.Camera c = peer(jid);
        if (c == null) {
            return null;
        }
        try {
            JSONObject req = new JSONObject(json);
            int type = req.optInt("type");
            int sub = req.optInt("sub", -1);
            JSONObject answer = new JSONObject().put("type", type).put("sub", sub);
            if (type == 1792) {
                Object v;
                synchronized (CloudState.get()) {
                    v = c.settings.get(sub == 81 ? 68 : sub);
                }
                JSONObject data = new JSONObject();
                if (sub == 81) {
                    DeviceLensPTZ ptz = v instanceof DeviceLensPTZ ? (DeviceLensPTZ) v : new DeviceLensPTZ();
                    data.put("pan", ptz.pan).put("tilt", ptz.tilt);
                } else {
                    data.put("value", v == null ? JSONObject.NULL : JSONObject.wrap(v));
                }
                return answer.put("result", 0).put("data", data).toString();
            }
            Object value = req.opt("value");
            value = value == JSONObject.NULL ? null : value;
            int code = CloudState.get().command(c, type, sub, EsdCloud.normalize(c, type, sub, value));
            return answer.put("result", code).toString();
        } catch (JSONException e) {
            return "{\"result\":-2}";
        }
    }

    @Override
    public void onAccountChanged(CloudState.Account changed, String event) {
        P2PEventHandler h;
        synchronized (this) {
            h = changed == account ? handler : null;
        }
        if (h != null) {
            try {
                h.onMessage(jid("server"), new JSONObject().put("event", event).toString());
            } catch (JSONException e) {
                // only put() of plain values: cannot happen
            }
        }
    }

    @Override
    public void onCameraChanged(CloudState.Camera camera, int command, int sub, Object value) {
        P2PEventHandler h;
        String owner;
        synchronized (this) {
            h = handler;
            owner = account == null ? null : account.userId;
        }
        if (h == null || owner == null) {
            return;
        }
        try {
            if (command == 1815 && owner.equals(camera.owner)) {
                h.onMessage(jid(camera.srcId), new JSONObject().put("type", 1816).put("src", camera.srcId)
                        .put("did", camera.deviceId).put("value", camera.status).toString());
            } else if (command == 4097 && owner.equals(camera.owner)) {
                h.onMessage(jid(camera.srcId), new JSONObject().put("type", 4097).put("src", camera.srcId)
                        .put("did", camera.deviceId).put("value", 0).toString());
            } else if (command == CloudState.COMMAND_BOUND && owner.equals(camera.owner)) {
                if (sub == 1) {
                    h.onMessage(jid(camera.srcId), new JSONObject().put("event", "AddNewCamera").put("src", camera.srcId).toString());
                }
                h.onPresence(jid(camera.srcId), true);
            } else if (command == 2304) {
                h.onMessage(jid(camera.srcId), new JSONObject().put("event", "DeleteCamera").put("src", camera.srcId).toString());
                h.onPresence(jid(camera.srcId), false);
            }
        } catch (JSONException e) {
            // only put() of plain values: cannot happen
        }
    }
}
