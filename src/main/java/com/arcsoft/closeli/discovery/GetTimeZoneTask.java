/*
 * Reads the device's time zone in the background. It sends request 14080/6 and, after a zero
 * response code, reads TimeZonePacket.SIZE bytes into a TimeZonePacket. doInBackground returns
 * that packet, or null on any failure. notifyResult trims the value to its first word before
 * broadcasting it and passing it to the optional callback. DeviceSettingManager.fetchTimeZone
 * performs the same exchange synchronously and returns a string instead of a null-or-packet
 * result.
 */
package com.arcsoft.closeli.discovery;

import android.content.Intent;

import com.arcsoft.closeli.Logger;
import com.arcsoft.closeli.utils.BaseAsyncTask;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;

class GetTimeZoneTask extends BaseAsyncTask {
    final DeviceSettingManager manager;
    final String ip;
    final int port;
    final String src;
    final GetTimeZoneCallback callback;

    GetTimeZoneTask(DeviceSettingManager deviceSettingManager, String ip, int port, String src, GetTimeZoneCallback getTimeZoneCallback) {
        this.manager = deviceSettingManager;
        this.ip = ip;
        this.port = port;
        this.src = src;
        this.callback = getTimeZoneCallback;
    }

    @Override
    protected Object doInBackground(Object[] params) {
        return queryTimeZone((Void[]) params);
    }

    @Override
    protected void onPostExecute(Object result) {
        notifyResult((TimeZonePacket) result);
    }

    /**
     * The finally block closes the socket on every exit, including after the normal close above.
     * Closing a Socket that is already closed has no effect.
     */
    protected TimeZonePacket queryTimeZone(Void... params) {
        boolean success = false;
        TimeZonePacket timeZonePacket = new TimeZonePacket();
        Socket socket = null;
        try {
            CommandRequestPacket commandRequestPacket = new CommandRequestPacket(14080, 6);
            socket = new Socket(this.ip, this.port);
            socket.setSoTimeout(3000);
            OutputStream outputStream = socket.getOutputStream();
            outputStream.write(commandRequestPacket.toBytes());
            if (socket != null && !socket.isClosed()) {
                try {
                    // received becomes true only after the payload is parsed, so an empty second
                    // read or a caught error yields null.
                    boolean received = false;
                    byte[] buffer = new byte[16];
                    InputStream inputStream = socket.getInputStream();
                    if (inputStream.read(buffer) > 0) {
                        ResponsePacket responsePacket = new ResponsePacket();
                        responsePacket.parse(buffer);
                        Logger.log("DeviceSettingTask", String.format("Received: response=%d, cmd=%d", Integer.valueOf(responsePacket.getResponseCode()), Integer.valueOf(responsePacket.getHeader().command)));
                        if (responsePacket.getResponseCode() == 0) {
                            // The time-zone payload is read separately after the 16-byte response.
                            byte[] timeZoneBuffer = new byte[TimeZonePacket.SIZE];
                            if (inputStream.read(timeZoneBuffer) > 0) {
                                timeZonePacket.parse(timeZoneBuffer);
                                received = true;
                            }
                        }
                    }
                    success = received;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            outputStream.close();
            socket.close();
            Logger.log("DeviceSettingTask", "Send: ip=" + this.ip + ", port=" + this.port);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (socket != null) {
                try {
                    socket.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return success ? timeZonePacket : null;
    }

    protected void notifyResult(TimeZonePacket timeZonePacket) {
        boolean success = timeZonePacket != null;
        // On failure the broadcast carries an empty string. On success it carries only the first
        // word of the device's value, so "UTC+1 Paris" becomes "UTC+1".
        String timeZone = timeZonePacket == null ? "" : this.manager.firstWord(timeZonePacket.timeZone);
        if (this.manager.context != null) {
            Intent intent = new Intent("com.privarex.ipc.GetDeviceTimeZone");
            intent.putExtra("com.privarex.ipc.src", this.src);
            intent.putExtra("com.privarex.ipc.ConfigResult", success);
            intent.putExtra("com.privarex.ipc.timezone", timeZone);
            this.manager.context.sendBroadcast(intent);
        }
        if (this.callback != null) {
            this.callback.onResult(success, timeZone);
        }
    }
}
