/*
 * STAND-IN for a camera on the phone's LAN (the first camera of standin.CloudState marked "lan",
 * seeded from "lanCameras" of the data file). It listens on port 9005 of this machine, UDP for
 * the LAN search and TCP for the camera's setup commands, once started (LanCamera.start(), or the
 * system property standin.lan=true when the cloud loads). The app finds it through its search
 * address setting ("com.privarex.ipc.LanSearchAddress"), e.g. 127.0.0.1.
 * Packets (little-endian): an 8-byte head {command, length of the rest}.
 * - Search (UDP): {14082, 8} sub (1 cameras, 2 NAS) + 0; answer {14082, 440} id[100] name[100]
 *   key[40] path[200]. There is no NAS here.
 * - Account (TCP): {0, 144} user[100] password[20] token[20] flags; the camera registers itself
 *   with that account (CloudState.bind) and answers {0, 8} 0 + code (0 done, 1 unknown account).
 * - Commands (TCP): {14080 get | 14081 set, 8} sub + 0, answered {cmd, 8} 0 + code. A get then
 *   sends the value: sub 2 motion detection (4-byte 1/0), sub 4 the Wi-Fi networks it sees (count,
 *   then 228-byte records), sub 6 the time zone (128 bytes). A set reads the value, applies it and
 *   answers again: sub 1 name (256), 2 motion (4), 3 where to record (120: address[20]
 *   destination[100]), 4/5 Wi-Fi network and account (348: the 228-byte record, user[100],
 *   password[20]; it joins the network and registers with the account), 6 time zone (128).
 * A test frees the port again with stop(). scanQrCode stands for the camera reading the setup QR code the app shows.
 */
package standin;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.Map;

public final class LanCamera {
    public static final int PORT = 9005;
    private static boolean started = false;
    private static DatagramSocket searchSocket;
    private static ServerSocket commandSocket;

    private LanCamera() {
    }

    /** Starts listening (once, until stop()). */
    public static synchronized void start() {
        if (started) {
            return;
        }
        started = true;
        Thread udp = new Thread(LanCamera::serveSearch, "standin-lan-search");
        udp.setDaemon(true);
        udp.start();
        Thread tcp = new Thread(LanCamera::serveCommands, "standin-lan-camera");
        tcp.setDaemon(true);
        tcp.start();
    }

    /** Stops listening and frees the port (another process on this machine may want it). */
    public static synchronized void stop() {
        started = false;
        for (java.io.Closeable c : new java.io.Closeable[] {searchSocket, commandSocket}) {
            try {
                if (c != null) {
                    c.close();
                }
            } catch (IOException e) {
                // closed already
            }
        }
        searchSocket = null;
        commandSocket = null;
    }

    /** Waits (up to half a minute) while another process on this machine holds the port. */
    private static <T> T bind(java.util.concurrent.Callable<T> open) throws IOException {
        for (int i = 0; ; i++) {
            try {
                return open.call();
            } catch (java.net.BindException e) {
                if (i >= 300) {
                    throw e;
                }
                try {
                    Thread.sleep(100);
                } catch (InterruptedException ie) {
                    throw e;
                }
            } catch (Exception e) {
                throw new IOException(e);
            }
        }
    }

    /** The camera this machine stands for, or null when the cloud has no LAN camera. */
    static CloudState.Camera camera() {
        CloudState state = CloudState.get();
        synchronized (state) {
            for (CloudState.Camera c : state.cameras) {
                if (c.lan) {
                    return c;
                }
            }
        }
        return null;
    }

    /**
     * The camera reads the app's setup QR code (JSON: ssid, auth, user, token, and src when it is
     * only to move to another network): it joins the network and registers with the account.
     * Returns false when the code names no account it knows.
     */
    public static boolean scanQrCode(String code) {
        try {
            JSONObject o = new JSONObject(code);
            CloudState state = CloudState.get();
            CloudState.Account account = state.findByToken(o.optString("token"));
            if (account == null) {
                account = state.findAccount(o.optString("user"));
            }
            CloudState.Camera c = o.has("src") ? state.camera(o.getString("src")) : camera();
            if (account == null || c == null || o.optString("ssid").isEmpty()) {
                return false;
            }
            c.wifiSsid = o.optString("ssid");
            state.bind(account, c);
            return true;
        } catch (JSONException e) {
            return false;
        }
    }

    private static void serveSearch() {
        try (DatagramSocket socket = bind(() -> new DatagramSocket(PORT))) {
            synchronized (LanCamera.class) {
                if (!started) {
                    return;
                }
                searchSocket = socket;
            }
            byte[] buffer = new byte[64];
            while (true) {
                DatagramPacket request = new DatagramPacket(buffer, buffer.length);
                socket.receive(request);
                if (request.getLength() < 12 || readInt(buffer, 0) != 14082 || readInt(buffer, 8) != 1) {
                    continue;
                }
                CloudState.Camera c = camera();
                if (c == null) {
                    continue;
                }
                byte[] answer = new byte[8 + 440];
                writeInt(answer, 0, 14082);
                writeInt(answer, 4, 440);
                writeText(answer, 8, 100, c.deviceId);
                writeText(answer, 108, 100, c.name);
                writeText(answer, 208, 40, c.lanKey);
                writeText(answer, 248, 200, c.lanPath);
                socket.send(new DatagramPacket(answer, answer.length, request.getAddress(), request.getPort()));
            }
        } catch (IOException e) {
            if (started) {
                System.err.println("stand-in LAN camera: search port " + PORT + " not open: " + e);
            }
        }
    }

    private static void serveCommands() {
        try (ServerSocket server = bind(() -> new ServerSocket(PORT))) {
            synchronized (LanCamera.class) {
                if (!started) {
                    return;
                }
                commandSocket = server;
            }
            while (true) {
                final Socket client = server.accept();
                Thread t = new Thread(() -> handle(client), "standin-lan-client");
                t.setDaemon(true);
                t.start();
            }
        } catch (IOException e) {
            if (started) {
                System.err.println("stand-in LAN camera: port " + PORT + " not open: " + e);
            }
        }
    }

    private static void handle(Socket client) {
        try (Socket socket = client) {
            socket.setSoTimeout(10000);
            DataInputStream in = new DataInputStream(socket.getInputStream());
            OutputStream out = socket.getOutputStream();
            byte[] head = new byte[8];
            in.readFully(head);
            int command = readInt(head, 0);
            byte[] rest = new byte[Math.max(0, Math.min(readInt(head, 4), 1024))];
            in.readFully(rest);
            CloudState.Camera c = camera();
            if (c == null) {
                answer(out, command, 1);
                return;
            }
            if (command == 0) {
                answer(out, 0, register(c, text(rest, 0, 100), text(rest, 100, 20), text(rest, 120, 20)) ? 0 : 1);
                return;
            }
            int sub = readInt(rest, 0);
            if (command == 14080) {
                get(c, sub, out);
            } else if (command == 14081) {
                set(c, sub, in, out);
            } else {
                answer(out, command, 1);
            }
        } catch (IOException e) {
            // the app went away
        }
    }

    private static void get(CloudState.Camera c, int sub, OutputStream out) throws IOException {
        if (sub == 2) {
            answer(out, 14080, 0);
            byte[] value = new byte[4];
            writeInt(value, 0, Boolean.TRUE.equals(c.settings.get(2)) ? 1 : 0);
            out.write(value);
        } else if (sub == 6) {
            answer(out, 14080, 0);
            byte[] zone = new byte[128];
            Object tz = c.settings.get(18);
            writeText(zone, 0, 128, tz == null ? "" : String.valueOf(tz));
            out.write(zone);
        } else if (sub == 4) {
            answer(out, 14080, 0);
            byte[] list = new byte[4 + 228 * c.networks.size()];
            writeInt(list, 0, c.networks.size());
            int at = 4;
            for (Map.Entry<String, Integer> n : c.networks.entrySet()) {
                writeText(list, at, 20, n.getKey());
                writeInt(list, at + 120, n.getValue());
                writeText(list, at + 124, 100, c.deviceId);
                at += 228;
            }
            out.write(list);
        } else {
            answer(out, 14080, 1);
        }
        out.flush();
    }

    private static void set(CloudState.Camera c, int sub, DataInputStream in, OutputStream out) throws IOException {
        int size = sub == 1 ? 256 : sub == 2 ? 4 : sub == 3 ? 120 : sub == 4 || sub == 5 ? 348 : sub == 6 ? 128 : -1;
        if (size < 0) {
            answer(out, 14081, 1);
            return;
        }
        answer(out, 14081, 0);
        byte[] value = new byte[size];
        in.readFully(value);
        boolean ok = true;
        CloudState state = CloudState.get();
        synchronized (state) {
            switch (sub) {
                case 1:
                    c.name = text(value, 0, 256);
                    ok = !c.name.isEmpty();
                    break;
                case 2:
                    c.settings.put(2, readInt(value, 0) == 1);
                    break;
                case 3:
                    c.recordTo = text(value, 20, 100);
                    break;
                case 6:
                    c.settings.put(18, text(value, 0, 128));
                    break;
                default:
                    break;
            }
        }
        if (sub == 4 || sub == 5) {
            String ssid = text(value, 0, 20);
            ok = !ssid.isEmpty();
            if (ok) {
                c.wifiSsid = ssid;
                String user = text(value, 228, 100);
                ok = register(c, user, text(value, 328, 20), "") || !c.owner.isEmpty();
            }
        }
        answer(out, 14081, ok ? 0 : 1);
    }

    /** Registers the camera with the account named by token, or by user and password. */
    private static boolean register(CloudState.Camera c, String user, String password, String token) {
        CloudState state = CloudState.get();
        CloudState.Account account = token.isEmpty() ? null : state.findByToken(token);
        if (account == null) {
            CloudState.Account named = state.findAccount(user);
            if (named != null && named.password.equals(password)) {
                account = named;
            }
        }
        if (account == null) {
            return false;
        }
        state.bind(account, c);
        return true;
    }

    private static void answer(OutputStream out, int command, int code) throws IOException {
        byte[] packet = new byte[16];
        writeInt(packet, 0, command);
        writeInt(packet, 4, 8);
        writeInt(packet, 12, code);
        out.write(packet);
        out.flush();
    }

    private static int readInt(byte[] b, int at) {
        return (b[at] & 0xff) | (b[at + 1] & 0xff) << 8 | (b[at + 2] & 0xff) << 16 | (b[at + 3] & 0xff) << 24;
    }

    private static void writeInt(byte[] b, int at, int v) {
        b[at] = (byte) v;
        b[at + 1] = (byte) (v >> 8);
        b[at + 2] = (byte) (v >> 16);
        b[at + 3] = (byte) (v >> 24);
    }

    private static String text(byte[] b, int at, int len) {
        int end = at;
        while (end < at + len && end < b.length && b[end] != 0) {
            end++;
        }
        return new String(b, at, end - at, StandardCharsets.UTF_8);
    }

    private static void writeText(byte[] b, int at, int len, String s) {
        byte[] t = (s == null ? "" : s).getBytes(StandardCharsets.UTF_8);
        System.arraycopy(t, 0, b, at, Math.min(t.length, len - 1));
    }
}
