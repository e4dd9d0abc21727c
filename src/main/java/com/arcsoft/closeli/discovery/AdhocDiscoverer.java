package com.arcsoft.closeli.discovery;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.arcsoft.closeli.IPCamApplication;
import com.arcsoft.closeli.Logger;
import com.arcsoft.closeli.utils.PreferenceStore;
import com.arcsoft.codec.ByteConverter;

import java.io.DataInputStream;
import java.io.OutputStream;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.util.HashSet;
import java.util.Set;

/**
 * Searches the LAN for cameras (or NAS boxes) and sends them requests on their port 9005.
 * A search is one UDP datagram, command 14082 with sub 1 (cameras) or 2 (NAS), to port 9005 of
 * the search address: the setting "com.privarex.ipc.LanSearchAddress" in "GeneralInfo", the
 * LAN broadcast address when it is not set. Each device answers with command 14082 and its hardware
 * id (100 bytes), name (100), access key (40) and preview path (200); answers are collected
 * for SEARCH_TIME ms, then the listener hears onSearchFinished.
 */
public class AdhocDiscoverer {
    public static final int PORT = 9005;
    static final int SEARCH_COMMAND = 14082;
    static final int SEARCH_TIME = 3000;
    private static final String TAG = "AdhocDiscoverer";
    private Thread searchThread;
    private DatagramSocket socket;
    private final Set<String> found = new HashSet<String>();

    /**
     * Starts a search; the account is what the setup flows sign in with afterwards, a search
     * itself goes without it.
     */
    public synchronized void start(final DeviceDiscoveryListener listener, String user, String password, final boolean nas) {
        stop();
        final Context context = IPCamApplication.getAppContext();
        final String address = PreferenceStore.getInstance(context, "GeneralInfo")
                .getString("com.privarex.ipc.LanSearchAddress", "255.255.255.255");
        searchThread = new Thread(new Runnable() {
            @Override
            public void run() {
                search(listener, address, nas);
            }
        }, "AdhocDiscoverer");
        searchThread.start();
    }

    private void search(DeviceDiscoveryListener listener, String address, boolean nas) {
        DatagramSocket s = null;
        try {
            s = new DatagramSocket();
            synchronized (this) {
                if (searchThread != Thread.currentThread()) {
                    return;
                }
                socket = s;
            }
            s.setBroadcast(true);
            byte[] request = new CommandRequestPacket(SEARCH_COMMAND, nas ? 2 : 1).toBytes();
            s.send(new DatagramPacket(request, request.length, InetAddress.getByName(address), PORT));
            long end = System.currentTimeMillis() + SEARCH_TIME;
            byte[] buffer = new byte[PacketHeader.SIZE + 440];
            while (!Thread.currentThread().isInterrupted()) {
                long left = end - System.currentTimeMillis();
                if (left <= 0) {
                    break;
                }
                s.setSoTimeout((int) left);
                DatagramPacket reply = new DatagramPacket(buffer, buffer.length);
                try {
                    s.receive(reply);
                } catch (SocketTimeoutException e) {
                    break;
                }
                DiscoveryResult result = parse(reply);
                if (result != null) {
                    boolean isNew;
                    synchronized (this) {
                        isNew = found.add(result.deviceId.toLowerCase());
                    }
                    if (isNew) {
                        listener.onDeviceFound(result);
                    }
                }
            }
        } catch (Exception e) {
            Logger.log(TAG, "search failed: " + e);
        } finally {
            if (s != null) {
                s.close();
            }
        }
        if (!Thread.currentThread().isInterrupted()) {
            listener.onSearchFinished();
        }
    }

    private static DiscoveryResult parse(DatagramPacket reply) {
        byte[] data = reply.getData();
        if (reply.getLength() < PacketHeader.SIZE + 440) {
            return null;
        }
        PacketHeader header = new PacketHeader();
        header.parse(data);
        if (header.command != SEARCH_COMMAND) {
            return null;
        }
        DiscoveryResult result = new DiscoveryResult();
        result.deviceId = ByteConverter.bytesToString(data, 8, 100);
        result.name = ByteConverter.bytesToString(data, 108, 100);
        result.key = ByteConverter.bytesToString(data, 208, 40);
        String extra = ByteConverter.bytesToString(data, 248, 200);
        result.extraInfo = TextUtils.isEmpty(extra) ? null : extra;
        result.address = reply.getAddress().getHostAddress();
        return TextUtils.isEmpty(result.deviceId) ? null : result;
    }

    /** Ends a running search; its listener hears nothing more. */
    public synchronized void stop() {
        if (searchThread != null) {
            searchThread.interrupt();
            searchThread = null;
        }
        if (socket != null) {
            socket.close();
            socket = null;
        }
    }

    /** Ends a running search and forgets the devices found, so the next search reports them again. */
    public synchronized void reset() {
        stop();
        found.clear();
    }

    /**
     * Tells a device where to record (command 14081/3, then the request) on a worker thread, and
     * broadcasts "com.privarex.ipc.SetRecordDevice" with the device id, the result and the
     * destination.
     */
    public void sendRequest(final String deviceId, final String ip, final int port, final DiscoverRequest request) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                boolean ok = false;
                Socket socket = null;
                try {
                    socket = new Socket(ip, port);
                    socket.setSoTimeout(3000);
                    OutputStream out = socket.getOutputStream();
                    DataInputStream in = new DataInputStream(socket.getInputStream());
                    out.write(new CommandRequestPacket(14081, 3).toBytes());
                    ResponsePacket ack = new ResponsePacket();
                    byte[] buffer = new byte[16];
                    in.readFully(buffer);
                    ack.parse(buffer);
                    if (ack.getResponseCode() == 0) {
                        out.write(request.toBytes());
                        in.readFully(buffer);
                        ack.parse(buffer);
                        ok = ack.getResponseCode() == 0;
                    }
                } catch (Exception e) {
                    Logger.log(TAG, "record device request to " + ip + " failed: " + e);
                } finally {
                    try {
                        if (socket != null) {
                            socket.close();
                        }
                    } catch (Exception e) {
                        // closing a dead socket
                    }
                }
                Intent intent = new Intent("com.privarex.ipc.SetRecordDevice");
                intent.putExtra("com.privarex.ipc.src", deviceId);
                intent.putExtra("com.privarex.ipc.ConfigResult", ok);
                intent.putExtra("com.privarex.ipc.StorageDestination", request.destination);
                IPCamApplication.getAppContext().sendBroadcast(intent);
            }
        }, "SetRecordDevice").start();
    }
}
