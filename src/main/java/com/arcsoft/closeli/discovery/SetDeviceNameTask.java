/*
 * Writes a new device name in the background using a two-step handshake: request 14081/1, a zero
 * response code, the DeviceNamePacket, then a second zero code. doInBackground returns a Boolean,
 * which onPostExecute passes to notifyResult. notifyResult broadcasts the outcome together with
 * the requested name and calls the optional callback.
 */
package com.arcsoft.closeli.discovery;

import android.content.Intent;

import com.arcsoft.closeli.Logger;
import com.arcsoft.closeli.utils.BaseAsyncTask;

import java.io.OutputStream;
import java.net.Socket;

class SetDeviceNameTask extends BaseAsyncTask {
    final DeviceSettingManager manager;
    final String ip;
    final int port;
    final String deviceName;
    final String src;
    final SetDeviceNameCallback callback;

    SetDeviceNameTask(DeviceSettingManager deviceSettingManager, String ip, int port, String deviceName, String src, SetDeviceNameCallback setDeviceNameCallback) {
        this.manager = deviceSettingManager;
        this.ip = ip;
        this.port = port;
        this.deviceName = deviceName;
        this.src = src;
        this.callback = setDeviceNameCallback;
    }

    @Override
    protected Object doInBackground(Object[] params) {
        return sendDeviceName((Void[]) params);
    }

    @Override
    protected void onPostExecute(Object result) {
        notifyResult((Boolean) result);
    }

    /**
     * Returns true only when both replies carry code 0. The loop body runs once, and every other
     * path ends in false.
     */
    protected Boolean sendDeviceName(Void... params) {
        boolean success;
        Socket socket = null;
        OutputStream outputStream;
        try {
            success = true;
            CommandRequestPacket commandRequestPacket = new CommandRequestPacket(14081, 1);
            socket = new Socket(this.ip, this.port);
            socket.setSoTimeout(3000);
            outputStream = socket.getOutputStream();
            outputStream.write(commandRequestPacket.toBytes());
            while (true) {
                if (socket != null && !socket.isClosed()) {
                    try {
                        byte[] buffer = new byte[16];
                        // An empty read or end of stream ends the exchange with false before any
                        // parsing.
                        if (socket.getInputStream().read(buffer) <= 0) {
                            success = false;
                            break;
                        }
                        ResponsePacket responsePacket = new ResponsePacket();
                        responsePacket.parse(buffer);
                        Logger.log("DeviceSettingTask", String.format("Received: response=%d, cmd=%d", Integer.valueOf(responsePacket.getResponseCode()), Integer.valueOf(responsePacket.getHeader().command)));
                        // The name is sent only after the device accepts the request with code 0.
                        if (responsePacket.getResponseCode() == 0) {
                            outputStream.write(new DeviceNamePacket(this.deviceName).toBytes());
                            byte[] resultBuffer = new byte[16];
                            if (socket.getInputStream().read(resultBuffer) > 0) {
                                ResponsePacket responsePacket2 = new ResponsePacket();
                                responsePacket2.parse(resultBuffer);
                                if (responsePacket2.getResponseCode() == 0) {
                                    break;
                                }
                            }
                        }
                    } catch (Exception e) {
                        // Read failures, including the 3000 ms timeout, end the exchange with
                        // false.
                        e.printStackTrace();
                        success = false;
                        break;
                    }
                }
                success = false;
                break;
            }
        } catch (Exception e) {
            // A connect or write failure closes the socket here and returns false, which skips the
            // normal close below.
            e.printStackTrace();
            if (socket != null) {
                try {
                    socket.close();
                } catch (Exception closeException) {
                    closeException.printStackTrace();
                }
            }
            return false;
        }
        // Errors while closing are printed but leave the computed result unchanged.
        try {
            outputStream.close();
            socket.close();
            Logger.log("DeviceSettingTask", "Send: ip=" + this.ip + ", port=" + this.port);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return success;
    }

    /**
     * bool is never null here because sendDeviceName always returns a boxed boolean. The broadcast
     * carries the requested name whether or not the write succeeded, so only ConfigResult tells
     * whether it worked.
     */
    protected void notifyResult(Boolean bool) {
        boolean success = bool.booleanValue();
        if (this.manager.context != null) {
            Intent intent = new Intent("com.privarex.ipc.SetDeviceName");
            intent.putExtra("com.privarex.ipc.src", this.src);
            intent.putExtra("com.privarex.ipc.ConfigResult", success);
            intent.putExtra("com.privarex.ipc.devicename", this.deviceName);
            this.manager.context.sendBroadcast(intent);
        }
        if (this.callback != null) {
            this.callback.onResult(success);
        }
    }
}
