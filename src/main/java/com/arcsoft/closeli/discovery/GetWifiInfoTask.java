/*
 * Runs one Wi-Fi list query against a LAN camera over TCP, so it must run on a worker thread. The
 * query is a request, then the reply is read in strict sequence: a 16-byte ack, a 4-byte count,
 * then the records. Every outcome, including a refused ack, ends in the same broadcast.
 */
package com.arcsoft.closeli.discovery;

import android.content.Context;
import android.content.Intent;

import com.arcsoft.closeli.Logger;

import java.io.DataInputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.util.ArrayList;

/**
 * Asks a LAN camera for the Wi-Fi networks it sees (command 14080/4): an ack, the count as an
 * IntValuePacket, then one 228-byte DiscoveryMessage$WifiInfo record each. Broadcasts
 * "com.privarex.ipc.GetWifiInfoCompleted" with the list ("com.privarex.ipc.WifiInfoList", null when
 * the camera did not answer).
 */
public class GetWifiInfoTask implements Runnable {
    private final Context context;
    private final String ip;
    private final int port;

    public GetWifiInfoTask(Context context, String ip, int port) {
        this.context = context;
        this.ip = ip;
        this.port = port;
    }

    @Override
    public void run() {
        ArrayList<DiscoveryMessage$WifiInfo> list = null;
        Socket socket = null;
        try {
            socket = new Socket(this.ip, this.port);
            // A camera that stalls mid-reply makes a read throw after 10 seconds, which lands in
            // the catch with a null list.
            socket.setSoTimeout(10000);
            OutputStream out = socket.getOutputStream();
            DataInputStream in = new DataInputStream(socket.getInputStream());
            out.write(new CommandRequestPacket(14080, 4).toBytes());
            byte[] buffer = new byte[16];
            // readFully blocks until all 16 bytes arrive, or throws if the camera closes first.
            in.readFully(buffer);
            ResponsePacket ack = new ResponsePacket();
            ack.parse(buffer);
            // A non-zero code leaves list null, so a refused query looks the same as a failure to
            // receivers.
            if (ack.getResponseCode() == 0) {
                byte[] count = new byte[4];
                in.readFully(count);
                IntValuePacket value = new IntValuePacket();
                value.parse(count);
                list = new ArrayList<DiscoveryMessage$WifiInfo>();
                byte[] record = new byte[228];
                // A zero or negative count gives an empty list; a count of 3 reads 3 × 228 = 684
                // bytes after the count.
                for (int i = 0; i < value.getValue(); i++) {
                    in.readFully(record);
                    DiscoveryMessage$WifiInfo info = new DiscoveryMessage$WifiInfo();
                    info.fromBytes(record);
                    list.add(info);
                }
            }
        } catch (Exception e) {
            Logger.log("GetWifiInfoTask", "no Wi-Fi list from " + this.ip + ": " + e);
            // Drops any records already read, so receivers never get a partial list.
            list = null;
        } finally {
            try {
                if (socket != null) {
                    socket.close();
                }
            } catch (Exception e) {
                // closing a dead socket
            }
        }
        // Sent after every outcome, so the waiting screen always hears an end.
        Intent intent = new Intent("com.privarex.ipc.GetWifiInfoCompleted");
        intent.putParcelableArrayListExtra("com.privarex.ipc.WifiInfoList", list);
        this.context.sendBroadcast(intent);
    }
}
