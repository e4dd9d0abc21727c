package com.arcsoft.closeli.events;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.text.TextUtils;

import com.arcsoft.closeli.AppConfig;
import com.arcsoft.closeli.Logger;
import com.arcsoft.closeli.ResultCallback;
import com.arcsoft.closeli.utils.PreferenceStore;
import com.arcsoft.closeli.xmpp.XmppClient;
import com.arcsoft.p2p.P2PWrapper;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The app's peer-to-peer link to its cameras: starts the P2P SDK, signs in, keeps which cameras
 * are online, and passes what cameras report to the listeners (ResultCallback) on the main thread:
 * onMessage(id) when a camera (or, with a non-camera id, this client) comes online, onFailure(id)
 * when a camera goes offline, onResponse(CameraEvent, data) for camera messages and account
 * events, onEvent(src, command, value) for pushes read from a data channel. A sign-in ends with the
 * broadcast "com.privarex.ipc.logincompleted" carrying "com.privarex.ipc.resultcode" (0 done, -20
 * wrong password or token, other codes failed).
 */
public class P2pManager {
    private static Context appContext;
    /** The context of the signed-in session; null while signed out. */
    public static Context context;
    /** -1 not started or failed, 0 starting, 1 started. */
    public static volatile int p2pState = -1;
    public static final List<ResultCallback> listeners = new CopyOnWriteArrayList<ResultCallback>();
    /** Online cameras: source id to jid. */
    public static final ConcurrentHashMap<String, String> onlineDevices = new ConcurrentHashMap<String, String>();
    /** The account's cameras as P2P friends: jid to source id. */
    public static final ConcurrentHashMap<String, String> friendIds = new ConcurrentHashMap<String, String>();
    /** The jid of the peer that came online last. */
    public static volatile String currentJid;
    private static final String DOMAIN = "p2p";
    private static final ExecutorService worker = Executors.newSingleThreadExecutor();
    private static P2PWrapper wrapper;
    private static volatile boolean loggedIn = false;
    private static volatile boolean networkConnected = true;
    private static String userId = "";
    /** The last sign-in: token, user name, password. */
    private static String[] credentials;

    public static synchronized void init(Context context) {
        if (appContext == null) {
            appContext = context.getApplicationContext();
        }
    }

    /** This install's P2P client id, made once and kept. */
    public static synchronized String getUuid(Context context) {
        PreferenceStore store = PreferenceStore.open(context, "GeneralInfo");
        String uuid = store.getString("com.privarex.ipc.P2pUuid", "");
        if (TextUtils.isEmpty(uuid)) {
            uuid = UUID.randomUUID().toString();
            store.putString("com.privarex.ipc.P2pUuid", uuid).commit();
        }
        return uuid;
    }

    /** The device's own id, or this install's uuid where the device gives none. */
    public static String getDeviceId(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return TextUtils.isEmpty(id) ? getUuid(context) : id;
    }

    public static synchronized P2PWrapper getWrapper() {
        return wrapper;
    }

    public static synchronized void setWrapper(P2PWrapper p2pWrapper) {
        wrapper = p2pWrapper;
    }

    /** Forgets the session's peers, before the SDK starts again. */
    public static void reset() {
        loggedIn = false;
        onlineDevices.clear();
        friendIds.clear();
        currentJid = null;
    }

    /**
     * Starts the SDK when needed and signs in with the cloud token, or the user name and password,
     * in the background. The service only stands for the app's running service (unused here).
     */
    public static void login(Context ctx, Context service, String token, String user, String password, String unifiedId) {
        final Context c = ctx != null ? ctx.getApplicationContext() : appContext;
        synchronized (P2pManager.class) {
            if (c != null) {
                appContext = c;
            }
            credentials = new String[] {token, TextUtils.isEmpty(user) ? unifiedId : user, password};
        }
        worker.execute(new Runnable() {
            @Override
            public void run() {
                doLogin(c);
            }
        });
    }

    private static void doLogin(Context c) {
        String[] login;
        synchronized (P2pManager.class) {
            login = credentials;
        }
        // Without a network the sign-in waits for setNetworkConnected(true).
        if (login == null || c == null || !networkConnected) {
            return;
        }
        if (p2pState != 1 || getWrapper() == null) {
            StartP2pTask.productKey = AppConfig.productType.getAppKey();
            new StartP2pTask(getUuid(c), 0).run();
        }
        P2PWrapper w = getWrapper();
        int ret = (p2pState == 1 && w != null) ? w.Login(login[0], login[1], login[2]) : -1;
        if (ret == 0) {
            synchronized (P2pManager.class) {
                context = c;
                userId = w.GetUserId();
                friendIds.clear();
                for (String jid : w.GetFriendList()) {
                    friendIds.put(jid, toName(jid));
                }
                loggedIn = true;
            }
        }
        Logger.log("P2pManager", "login result: " + ret);
        Intent intent = new Intent("com.privarex.ipc.logincompleted");
        intent.putExtra("com.privarex.ipc.resultcode", ret);
        c.sendBroadcast(intent);
    }

    /** Signs out and forgets the session's peers and the last sign-in. */
    public static void logout(Context ctx, Context service) {
        synchronized (P2pManager.class) {
            credentials = null;
        }
        worker.execute(new Runnable() {
            @Override
            public void run() {
                P2PWrapper w = getWrapper();
                if (w != null) {
                    w.Logout();
                }
                synchronized (P2pManager.class) {
                    context = null;
                    userId = "";
                    reset();
                }
            }
        });
    }

    public static boolean isLoggedIn() {
        return loggedIn;
    }

    /** Whether the camera is online over P2P. */
    public static boolean isOnline(String srcId) {
        return srcId != null && loggedIn && onlineDevices.containsKey(srcId);
    }

    /** The network went away (all peers count as offline) or came back (signs in again). */
    public static void setNetworkConnected(boolean connected) {
        networkConnected = connected;
        if (!connected) {
            reset();
        } else if (!loggedIn && credentials != null) {
            login(appContext, null, credentials[0], credentials[1], credentials[2], null);
        }
    }

    /** The P2P user id of the signed-in account, or "". */
    public static synchronized String getUserId() {
        return userId;
    }

    /** This phone's id towards the cloud (location entries are keyed by it). */
    public static String getMacAddress(Context ctx) {
        return getDeviceId(ctx);
    }

    /** Whether the camera's Wi-Fi can be changed from the app: it must be reachable over P2P. */
    public static boolean supportsWifiChange(String srcId) {
        return isOnline(srcId);
    }

    /** The name a device id has on the P2P network: camera ids get the "xxxxS_" prefix. */
    public static String toXmppName(String deviceId) {
        if (deviceId == null || deviceId.matches("\\w{4}+S_.*")) {
            return deviceId;
        }
        return "xxxxS_" + deviceId;
    }

    /** The jid of a P2P name, with "@" written "\\40" (XMPP's escape). */
    public static String toJid(String name) {
        return name + "\\40" + DOMAIN;
    }

    /** The name part of a jid. */
    static String toName(String jid) {
        int at = jid == null ? -1 : jid.indexOf('@');
        return at < 0 ? jid : jid.substring(0, at);
    }

    /** Opens a data channel to the camera; 0 when none could be opened. */
    public static long openChannel(String srcId) {
        P2PWrapper w = getWrapper();
        return w == null || !isOnline(srcId) ? 0L : w.OpenChannel(toJid(srcId).replace("\\40", "@"));
    }

    public static void closeChannel(long channel) {
        P2PWrapper w = getWrapper();
        if (w != null && channel != 0L) {
            w.CloseChannel(channel);
        }
    }

    public static void onCameraOnline(String srcId) {
        onlineDevices.put(srcId, toJid(srcId).replace("\\40", "@"));
    }

    public static void onCameraOffline(String srcId) {
        onlineDevices.remove(srcId);
    }

    public static void addListener(ResultCallback listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public static void removeListener(ResultCallback listener) {
        listeners.remove(listener);
    }

    private static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }

    /** A peer came online or went offline (from P2pCallback). */
    static void onPresence(final String jid, final boolean online) {
        final String name = toName(jid);
        boolean camera = name.matches("\\w{4}+S_.*");
        if (online) {
            currentJid = jid;
            if (camera) {
                onlineDevices.put(name, jid);
            }
        } else {
            onlineDevices.remove(name);
        }
        post(new Runnable() {
            @Override
            public void run() {
                for (ResultCallback l : listeners) {
                    if (online) {
                        l.onMessage(name);
                    } else {
                        l.onFailure(name);
                    }
                }
            }
        });
    }

    /** A message from a peer (from P2pCallback): a camera message or an account event. */
    static void onPeerMessage(String jid, String json) {
        final CameraEvent event;
        final Object data;
        try {
            JSONObject o = new JSONObject(json);
            if (o.has("event")) {
                event = CameraEvent.valueOf(o.getString("event"));
                data = event == CameraEvent.AddNewCameraError ? o.optString("data") : o.optString("src", toName(jid));
            } else {
                event = CameraEvent.CameraMessage;
                data = XmppClient.parsePush(o);
            }
        } catch (JSONException | IllegalArgumentException e) {
            Logger.log("P2pManager", "bad message from " + jid + ": " + json);
            return;
        }
        post(new Runnable() {
            @Override
            public void run() {
                for (ResultCallback l : listeners) {
                    l.onResponse(event, data);
                }
            }
        });
    }
}
