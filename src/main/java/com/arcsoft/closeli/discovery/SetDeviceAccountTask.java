/*
 * Sends a LAN camera its account over one TCP connection. It writes a setup packet built from the
 * user name and password, reads a 16-byte reply, and counts success only when the reply's code is
 * 0. Whatever happens, even a failed connect or read, it then broadcasts the camera's id with the
 * boolean outcome, so each run yields exactly one result.
 */
package com.arcsoft.closeli.discovery;

import android.content.Context;
import android.content.Intent;

import com.arcsoft.closeli.Logger;

import java.io.DataInputStream;
import java.net.Socket;

/**
 * Gives a LAN camera the account to register under (a DeviceSetupPacket, command 0) and
 * broadcasts "com.privarex.ipc.SetAccountInfo" with the camera's id and whether it took it.
 */
public class SetDeviceAccountTask implements Runnable {
    private final Context context;
    private final String ip;
    private final int port;
    private final String deviceId;
    private final String userName;
    private final String password;

    public SetDeviceAccountTask(Context context, String ip, int port, String deviceId, String userName, String password) {
        this.context = context;
        this.ip = ip;
        this.port = port;
        this.deviceId = deviceId;
        // A null name or password becomes an empty string, so the packet is always built from two
        // non-null values.
        this.userName = userName == null ? "" : userName;
        this.password = password == null ? "" : password;
    }

    @Override
    public void run() {
        boolean result = false;
        Socket socket = null;
        try {
            DeviceSetupPacket packet = new DeviceSetupPacket(this.userName, this.password);
            socket = new Socket(this.ip, this.port);
            // The 10 s read timeout keeps a silent camera from blocking this thread forever; the
            // read then throws and the result stays false.
            socket.setSoTimeout(10000);
            socket.getOutputStream().write(packet.toBytes());
            byte[] buffer = new byte[16];
            // readFully blocks until exactly 16 bytes arrive. A connection closed earlier throws
            // EOFException, which lands in the catch with the result still false.
            new DataInputStream(socket.getInputStream()).readFully(buffer);
            ResponsePacket response = new ResponsePacket();
            response.parse(buffer);
            result = response.getResponseCode() == 0;
        } catch (Exception e) {
            Logger.log("SetDeviceAccountTask", "account not given to " + this.ip + ": " + e);
        } finally {
            try {
                if (socket != null) {
                    socket.close();
                }
            } catch (Exception e) {
                // closing a dead socket
            }
        }
        // Sent only after the socket is closed, on success and failure alike.
        Intent intent = new Intent("com.privarex.ipc.SetAccountInfo");
        intent.putExtra("com.privarex.ipc.src", this.deviceId);
        intent.putExtra("com.privarex.ipc.ConfigResult", result);
        this.context.sendBroadcast(intent);
    }
}
