/*
 * STAND-IN: the one state behind all the stand-in cloud SDKs in stubs/ (accounts, check codes,
 * cloud files, faces, the accounts' cameras with their settings, events and recorded sections,
 * scenes, alert mail settings). It starts from the JSON file that the system property
 * "standin.data" names (see stubs/standin-data.json), or empty, and lives as long as the process.
 * The device cloud (com.arcsoft.esd.EsdCloud) and the P2P link (com.arcsoft.p2p.P2PWrapper) both
 * reach a camera through camera(), and a camera command runs through command().
 */
package standin;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Iterator;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

public final class CloudState {
    public static final class Account {
        public String email = "";
        public String mobile = "";
        public String password = "";
        public boolean activated = true;
        public int subscribe = 0;
        public String userId = "";
        public String token = "";
        public String vipNumber = "";
        public int activationMails = 0;
        /** The feedback the account sent: "type:text". */
        public final List<String> feedback = new ArrayList<>();
        /** Scenes of the account's devices; a default one is made on first use. */
        public final List<Scene> scenes = new ArrayList<>();
        /** The account's IoT devices (gateways and sensors), as the IoT service lists them. */
        public final List<JSONObject> iotDevices = new ArrayList<>();
        /** The account's emergency contacts: {"name", "number", "default": true|false}. */
        public final List<JSONObject> contacts = new ArrayList<>();
    }

    /** One camera bound to an account. */
    public static final class Camera {
        /** The id the app keys cameras by, "xxxxS_" and the hardware id. */
        public String srcId = "";
        /** The hardware id (MAC address). */
        public String deviceId = "";
        /** The user id of the owning account; empty when unbound. */
        public String owner = "";
        public String name = "";
        public String model = "";
        public String firmware = "";
        public String thumbnail = "";
        /** The camera's feature text (registration info). */
        public String comment = "";
        public boolean online = true;
        /** 1 turned on, 4 turned off (camera command 1815). */
        public int status = 1;
        public int order = 0;
        public String shareKey = "";
        public int shareState = 0;
        /** The cloud recording plan the camera has: id, name, state and period (epoch seconds).
         *  The data file gives none: only a test sets a plan. */
        public int serviceId = 0;
        public String serviceName = "";
        public int serviceStatus = 0;
        public long serviceStart = 0;
        public long serviceEnd = 0;
        public int autoPayment = 0;
        public int standby = 0;
        /** Days the plan keeps recordings, 0 no plan. */
        public int serviceDays = 0;
        /** 0 own camera, 1 shared with this account, 2 public camera. */
        public int shareType = 0;
        /** When it was added, epoch seconds. */
        public long addTime = System.currentTimeMillis() / 1000;
        /** The cloud server its files are on. */
        public String server = "";
        /** Setting values by setting id (the sub id of command 1793). */
        public final Map<Integer, Object> settings = new HashMap<>();
        public final List<Lbs> lbs = new ArrayList<>();
        public boolean emailAlert = false;
        public final List<String> emails = new ArrayList<>();
        public final List<Event> events = new ArrayList<>();
        public final List<Section> sections = new ArrayList<>();
        /** A camera on this machine's LAN, answering on port 9005 (standin.LanCamera). */
        public boolean lan = false;
        /** Its LAN access key and the path of its LAN preview stream ("" none). */
        public String lanKey = "";
        public String lanPath = "";
        /** The Wi-Fi network it was told to join ("" none yet). */
        public String wifiSsid = "";
        /** The Wi-Fi networks it sees: name and security (0 none, 1 WPA, 2 WPA2, 3 WEP). */
        public final Map<String, Integer> networks = new java.util.LinkedHashMap<>();
        /** Where it records: "ArcSoftCloud" or the id of a NAS. */
        public String recordTo = "ArcSoftCloud";
        /** The voice the app sent it in talks (16-bit PCM, 8 kHz mono), as received. */
        public final java.io.ByteArrayOutputStream voice = new java.io.ByteArrayOutputStream();
        /** Its own password, which adding it by its id asks for (P2PWrapper.AddFriend). */
        public String password = "";
    }

    /** A phone's location-based switching entry for a camera. */
    public static final class Lbs {
        public String clientDevId = "";
        public String clientDevName = "";
        public int types = 0;
        public int status = 0;
        public boolean enable = false;
    }

    /** Something a camera saw (motion, sound, face...), in epoch milliseconds. */
    public static final class Event {
        public String id = "";
        public String type = "";
        public String name = "";
        public String tag = "";
        public String personId = "";
        public long start;
        public long end;
        public int status = 0;
    }

    /** A stretch of cloud-recorded video, in epoch milliseconds. */
    public static final class Section {
        public long start;
        public long end;

        public Section(long start, long end) {
            this.start = start;
            this.end = end;
        }
    }

    /** A named group of an account's devices. */
    public static final class Scene {
        public String uuid = "";
        public String name = "";
        public final List<String> devices = new ArrayList<>();
    }

    /** A promotion the cloud runs. */
    public static final class Campaign {
        /** 0 running. */
        public int status = 0;
        public String name = "";
        public String description = "";
        public String url = "";
        public String picUrl = "";
    }

    /** Hears each camera change that a command made. */
    public interface Listener {
        void onCameraChanged(Camera camera, int command, int sub, Object value);

        /** The account was changed on the cloud's side: "ChangePassword" or "RemoveAccount". */
        default void onAccountChanged(Account account, String event) {
        }
    }

    public static final class CheckCode {
        public final String code;
        public final int type;
        public final long sentAt;

        CheckCode(String code, int type, long sentAt) {
            this.code = code;
            this.type = type;
            this.sentAt = sentAt;
        }
    }

    public static final class CloudFile {
        public String id;
        public String owner;
        public String deviceId;
        public String name;
        public String path;
        public int type;
        public long version = 1;
        /** The recorded stretch the file holds, epoch milliseconds. */
        public long start;
        public long end;
    }

    private static CloudState instance;
    private final SecureRandom random = new SecureRandom();
    public final List<Account> accounts = new ArrayList<>();
    public final Map<String, CheckCode> checkCodes = new HashMap<>();
    public final List<CloudFile> files = new ArrayList<>();
    /** Picture URLs of each known face, by person id. */
    public final Map<String, List<String>> faces = new HashMap<>();
    public final List<Camera> cameras = new ArrayList<>();
    public final List<Campaign> campaigns = new ArrayList<>();
    /** The newest firmware for each camera model. */
    public final Map<String, String> newestFirmware = new HashMap<>();
    /** The newest app version offered, its download page and whether it must be installed. */
    public String newestClient = "";
    public String clientUrl = "";
    public boolean clientForced = false;
    public final List<Listener> listeners = new CopyOnWriteArrayList<>();
    /** Billing: nothing is paid for. Only a test may set this. */
    public boolean paid = false;
    /** Play services' location stand-in: the phone's last position {latitude, longitude}, null = unknown. */
    public double[] phoneLocation = null;
    /** Play services' location stand-in: registered geofences, request id -> {latitude, longitude, radius}. */
    public final Map<String, double[]> geofences = new HashMap<>();
    private long nextClipId = 1;

    /** The pseudo command listeners hear when a camera registers itself with an account (bind); sub 1 when it joined the account, 0 when it came back on another network. */
    public static final int COMMAND_BOUND = 0;

    public static synchronized CloudState get() {
        if (instance == null) {
            reset();
            if (Boolean.getBoolean("standin.lan")) {
                LanCamera.start();
            }
        }
        return instance;
    }

    /** Starts over from the file that "standin.data" names, or from an empty cloud. */
    public static synchronized void reset() {
        instance = new CloudState();
        String seed = System.getProperty("standin.data");
        if (seed != null && !seed.isEmpty()) {
            instance.load(seed);
        }
    }

    private void load(String path) {
        try {
            JSONObject root = new JSONObject(new String(Files.readAllBytes(Paths.get(path)), StandardCharsets.UTF_8));
            JSONObject firmware = root.optJSONObject("firmware");
            for (Iterator<String> it = firmware == null ? null : firmware.keys(); it != null && it.hasNext(); ) {
                String model = it.next();
                newestFirmware.put(model, firmware.getString(model));
            }
            JSONObject client = root.optJSONObject("client");
            if (client != null) {
                newestClient = client.optString("version");
                clientUrl = client.optString("url");
                clientForced = client.optBoolean("force");
            }
            JSONArray promos = root.optJSONArray("campaigns");
            for (int i = 0; promos != null && i < promos.length(); i++) {
                JSONObject p = promos.getJSONObject(i);
                Campaign c = new Campaign();
                c.status = p.optInt("status");
                c.name = p.optString("name");
                c.description = p.optString("description");
                c.url = p.optString("url");
                c.picUrl = p.optString("picUrl");
                campaigns.add(c);
            }
            JSONArray lans = root.optJSONArray("lanCameras");
            for (int i = 0; lans != null && i < lans.length(); i++) {
                JSONObject l = lans.getJSONObject(i);
                Camera c = new Camera();
                c.deviceId = l.getString("deviceId");
                c.srcId = "xxxxS_" + c.deviceId;
                c.name = l.optString("name");
                c.model = l.optString("model");
                c.firmware = l.optString("firmware");
                c.comment = l.optString("comment");
                c.lan = true;
                c.lanKey = l.optString("key");
                c.lanPath = l.optString("path");
                c.password = l.optString("password");
                JSONArray nets = l.optJSONArray("networks");
                for (int j = 0; nets != null && j < nets.length(); j++) {
                    c.networks.put(nets.getJSONObject(j).getString("ssid"), nets.getJSONObject(j).optInt("auth"));
                }
                cameras.add(c);
            }
            JSONArray list = root.optJSONArray("accounts");
            for (int i = 0; list != null && i < list.length(); i++) {
                JSONObject a = list.getJSONObject(i);
                Account account = addAccount(a.optString("email"), a.optString("mobile"), a.getString("password"));
                account.activated = a.optBoolean("activated", true);
                JSONArray iot = a.optJSONArray("iotDevices");
                for (int j = 0; iot != null && j < iot.length(); j++) {
                    account.iotDevices.add(iot.getJSONObject(j));
                }
                JSONArray contacts = a.optJSONArray("contacts");
                for (int j = 0; contacts != null && j < contacts.length(); j++) {
                    account.contacts.add(contacts.getJSONObject(j));
                }
                JSONArray cams = a.optJSONArray("cameras");
                for (int j = 0; cams != null && j < cams.length(); j++) {
                    loadCamera(account, cams.getJSONObject(j));
                }
            }
        } catch (IOException | JSONException e) {
            throw new IllegalStateException("stand-in cloud: cannot read " + path, e);
        }
    }

    private void loadCamera(Account account, JSONObject c) throws JSONException {
        Camera camera = addCamera(account, c.getString("srcId"), c.optString("deviceId"), c.optString("name"));
        camera.model = c.optString("model");
        camera.firmware = c.optString("firmware");
        camera.thumbnail = c.optString("thumbnail");
        camera.comment = c.optString("comment");
        camera.online = c.optBoolean("online", true);
        camera.status = c.optInt("status", 1);
        camera.shareKey = c.optString("shareKey");
        JSONArray clips = c.optJSONArray("clips");
        for (int k = 0; clips != null && k < clips.length(); k++) {
            JSONObject clip = clips.getJSONObject(k);
            CloudFile f = new CloudFile();
            f.id = clip.has("id") ? clip.getString("id") : String.valueOf(newClipId());
            f.owner = camera.owner;
            f.deviceId = camera.srcId;
            f.name = clip.optString("name");
            f.start = clip.optLong("start");
            f.end = clip.optLong("end");
            f.path = "/" + camera.deviceId + "/" + f.start + "-" + f.end + ".mp4";
            files.add(f);
        }
        camera.shareType = c.optInt("shareType");
        camera.server = c.optString("server");
        camera.emailAlert = c.optBoolean("emailAlert");
        JSONObject settings = c.optJSONObject("settings");
        for (Iterator<String> it = settings == null ? null : settings.keys(); it != null && it.hasNext(); ) {
            String key = it.next();
            camera.settings.put(Integer.valueOf(key), settings.get(key));
        }
        JSONArray events = c.optJSONArray("events");
        for (int i = 0; events != null && i < events.length(); i++) {
            JSONObject e = events.getJSONObject(i);
            Event event = new Event();
            event.id = e.optString("id", String.valueOf(i + 1));
            event.type = e.optString("type");
            event.name = e.optString("name");
            event.start = e.getLong("start");
            event.end = e.optLong("end", event.start);
            event.status = e.optInt("status");
            camera.events.add(event);
        }
        JSONArray sections = c.optJSONArray("sections");
        for (int i = 0; sections != null && i < sections.length(); i++) {
            JSONObject e = sections.getJSONObject(i);
            camera.sections.add(new Section(e.getLong("start"), e.getLong("end")));
        }
    }

    public synchronized Account addAccount(String email, String mobile, String password) {
        Account account = new Account();
        account.email = email == null ? "" : email;
        account.mobile = mobile == null ? "" : mobile;
        account.password = password;
        account.userId = String.valueOf(1000 + accounts.size());
        accounts.add(account);
        return account;
    }

    /** The account's password is changed (elsewhere): its sign-ins end, listeners hear "ChangePassword". */
    public void changePassword(Account account, String password) {
        synchronized (this) {
            account.password = password;
            account.token = "";
        }
        for (Listener l : listeners) {
            l.onAccountChanged(account, "ChangePassword");
        }
    }

    /** The account is removed with its cameras: listeners hear "RemoveAccount". */
    public void removeAccount(Account account) {
        synchronized (this) {
            for (Camera c : camerasOf(account)) {
                c.owner = "";
            }
            accounts.remove(account);
            account.token = "";
        }
        for (Listener l : listeners) {
            l.onAccountChanged(account, "RemoveAccount");
        }
    }

    /** The account whose e-mail address, phone number or user id is the given name. */
    public synchronized Account findAccount(String name) {
        if (name == null || name.isEmpty()) {
            return null;
        }
        for (Account a : accounts) {
            if (name.equalsIgnoreCase(a.email) || name.equals(a.mobile) || name.equals(a.userId)) {
                return a;
            }
        }
        return null;
    }

    public synchronized Account findByToken(String token) {
        if (token == null || token.isEmpty()) {
            return null;
        }
        for (Account a : accounts) {
            if (token.equals(a.token)) {
                return a;
            }
        }
        return null;
    }

    /** Binds a camera to the account (or makes it, the first time), last in the account's order. */
    public synchronized Camera addCamera(Account account, String srcId, String deviceId, String name) {
        Camera camera = camera(srcId);
        if (camera == null) {
            camera = new Camera();
            camera.srcId = srcId;
            cameras.add(camera);
        }
        camera.deviceId = deviceId == null || deviceId.isEmpty() ? srcId.substring(srcId.indexOf('_') + 1) : deviceId;
        camera.name = name == null ? "" : name;
        camera.owner = account.userId;
        camera.order = camerasOf(account).size();
        return camera;
    }

    /**
     * A camera registers itself with an account (what it does when it gets the account on the
     * LAN or from a QR code): bound and online; the listeners hear COMMAND_BOUND (sub 1 when it
     * newly joined the account).
     */
    public Camera bind(Account account, Camera camera) {
        boolean joined;
        synchronized (this) {
            joined = !account.userId.equals(camera.owner);
            if (joined) {
                addCamera(account, camera.srcId, camera.deviceId, camera.name);
            }
            camera.online = true;
        }
        for (Listener l : listeners) {
            l.onCameraChanged(camera, COMMAND_BOUND, joined ? 1 : 0, null);
        }
        return camera;
    }

    /** The camera with this source id or hardware id, or null. */
    public synchronized Camera camera(String id) {
        for (Camera c : cameras) {
            if (c.srcId.equalsIgnoreCase(id) || c.deviceId.equalsIgnoreCase(id)) {
                return c;
            }
        }
        return null;
    }

    /** The camera, when it belongs to the account; else null. */
    public synchronized Camera camera(Account account, String id) {
        Camera c = camera(id);
        return c != null && account != null && account.userId.equals(c.owner) ? c : null;
    }

    /** The account's cameras in their order. */
    public synchronized List<Camera> camerasOf(Account account) {
        List<Camera> list = new ArrayList<>();
        for (Camera c : cameras) {
            if (account != null && account.userId.equals(c.owner)) {
                list.add(c);
            }
        }
        list.sort((a, b) -> a.order - b.order);
        return list;
    }

    /** The account's scenes; the first call makes a default scene holding its cameras. */
    public synchronized List<Scene> scenesOf(Account account) {
        if (account.scenes.isEmpty()) {
            Scene scene = new Scene();
            scene.uuid = account.userId + "-home";
            scene.name = "Home";
            for (Camera c : camerasOf(account)) {
                scene.devices.add(c.srcId);
            }
            account.scenes.add(scene);
        }
        return account.scenes;
    }

    public synchronized long newClipId() {
        return nextClipId++;
    }

    /**
     * Runs a camera command as the camera would, and tells the listeners what changed. Commands:
     * 1815 turns the camera on (value 1) or off (4); 1793 sets setting {@code sub} to the value
     * (setting 1 is also the name); 1824 sets the time zone (sub 1, kept as setting 18) or the
     * name (sub 2); 1829 reboots; 2304 removes the camera from its account; 4097 installs the
     * firmware version given as the value.
     * Returns 0, or -1 when the camera is unknown or offline, -2 for a command or value it does
     * not know.
     */
    public int command(Camera camera, int command, int sub, Object value) {
        synchronized (this) {
            if (camera == null || !camera.online) {
                return -1;
            }
            switch (command) {
                case 1815: {
                    int state = toInt(value);
                    if (state != 1 && state != 4) {
                        return -2;
                    }
                    camera.status = state;
                    break;
                }
                case 1793:
                    camera.settings.put(sub, value);
                    if (sub == 1) {
                        camera.name = String.valueOf(value);
                    }
                    break;
                case 1824:
                    if (sub == 1) {
                        camera.settings.put(18, value);
                    } else if (sub == 2) {
                        camera.name = String.valueOf(value);
                        camera.settings.put(1, camera.name);
                    } else {
                        return -2;
                    }
                    break;
                case 1829:
                    break;
                case 2304:
                    camera.owner = "";
                    break;
                case 4097:
                    if (value == null || String.valueOf(value).isEmpty()) {
                        return -2;
                    }
                    camera.firmware = String.valueOf(value);
                    break;
                default:
                    return -2;
            }
        }
        for (Listener l : listeners) {
            l.onCameraChanged(camera, command, sub, value);
        }
        return 0;
    }

    /** A whole number from a number, a boolean (1/0) or a number's text; else -1. */
    public static int toInt(Object value) {
        if (value instanceof Number) {
            return ((Number) value).intValue();
        }
        if (value instanceof Boolean) {
            return (Boolean) value ? 1 : 0;
        }
        try {
            return Integer.parseInt(String.valueOf(value).trim());
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    public synchronized CloudFile findFile(String id) {
        for (CloudFile f : files) {
            if (f.id.equals(id)) {
                return f;
            }
        }
        return null;
    }

    public synchronized String newToken() {
        return UUID.randomUUID().toString();
    }

    /** Makes and keeps a 4-digit check code for the account, as if sent to it. */
    public synchronized String sendCheckCode(String account, int type) {
        String code = String.format("%04d", random.nextInt(10000));
        checkCodes.put(account, new CheckCode(code, type, System.currentTimeMillis()));
        return code;
    }
}
