/*
 * Reads the device's motion detection setting in the background. It sends request 14080/2 and,
 * after a zero response code, reads a 4-byte IntValuePacket. doInBackground returns that packet,
 * or null on any failure. onPostExecute turns the result into a success flag and an on/off state,
 * which go to both a broadcast and the optional callback.
 */
package com.arcsoft.closeli.discovery;

import android.content.Intent;

import com.arcsoft.closeli.Logger;
import com.arcsoft.closeli.utils.BaseAsyncTask;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;

class GetMotionDetectTask extends BaseAsyncTask {
    final DeviceSettingManager manager;
    final String ip;
    final int port;
    /**
     * Copied unchanged into the broadcast's src extra.
     */
    final String src;
    final GetMotionDetectCallback callback;

    GetMotionDetectTask(DeviceSettingManager deviceSettingManager, String ip, int port, String src, GetMotionDetectCallback getMotionDetectCallback) {
        this.manager = deviceSettingManager;
        this.ip = ip;
        this.port = port;
        this.src = src;
        this.callback = getMotionDetectCallback;
    }

    @Override
    protected Object doInBackground(Object[] params) {
        return queryMotionDetect((Void[]) params);
    }

    @Override
    protected void onPostExecute(Object result) {
        notifyResult((IntValuePacket) result);
    }

    /**
     * Returns the parsed packet only when the first reply has code 0 and the value read yields
     * data; otherwise it returns null.
     */
    protected IntValuePacket queryMotionDetect(Void... params) {
        boolean success = false;
        IntValuePacket intValuePacket = new IntValuePacket();
        Socket socket = null;
        try {
            CommandRequestPacket commandRequestPacket = new CommandRequestPacket(14080, 2);
            socket = new Socket(this.ip, this.port);
            socket.setSoTimeout(3000);
            OutputStream outputStream = socket.getOutputStream();
            outputStream.write(commandRequestPacket.toBytes());
            if (socket != null && !socket.isClosed()) {
                try {
                    // received becomes true only once the value is parsed, so a caught read error
                    // below leaves success false.
                    boolean received = false;
                    byte[] buffer = new byte[16];
                    InputStream inputStream = socket.getInputStream();
                    if (inputStream.read(buffer) > 0) {
                        ResponsePacket responsePacket = new ResponsePacket();
                        responsePacket.parse(buffer);
                        Logger.log("DeviceSettingTask", String.format("Received: response=%d, cmd=%d", Integer.valueOf(responsePacket.getResponseCode()), Integer.valueOf(responsePacket.getHeader().command)));
                        if (responsePacket.getResponseCode() == 0) {
                            byte[] valueBuffer = new byte[4];
                            // The value arrives after the 16-byte response and is read separately
                            // as 4 bytes.
                            if (inputStream.read(valueBuffer) > 0) {
                                intValuePacket.parse(valueBuffer);
                                received = true;
                            }
                        }
                    }
                    success = received;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // These closes run after a caught read error as well, so a failed read still closes
            // the socket.
            outputStream.close();
            socket.close();
            Logger.log("DeviceSettingTask", "Send: ip=" + this.ip + ", port=" + this.port);
        } catch (Exception e) {
            e.printStackTrace();
            if (socket != null) {
                try {
                    socket.close();
                } catch (Exception closeException) {
                    closeException.printStackTrace();
                }
            }
        }
        return success ? intValuePacket : null;
    }

    /**
     * A null packet means failure with motion detection reported off. Otherwise motion detection
     * counts as on only when the value is exactly 1, so 0 or any other number reports off.
     */
    protected void notifyResult(IntValuePacket intValuePacket) {
        boolean success = intValuePacket != null;
        boolean enabled = intValuePacket != null && intValuePacket.getValue() == 1;
        // Without a context only the callback is notified.
        if (this.manager.context != null) {
            Intent intent = new Intent("com.privarex.ipc.GetMotionDetect");
            intent.putExtra("com.privarex.ipc.src", this.src);
            intent.putExtra("com.privarex.ipc.ConfigResult", success);
            intent.putExtra("com.privarex.ipc.MotionDetectStatus", enabled);
            this.manager.context.sendBroadcast(intent);
        }
        if (this.callback != null) {
            this.callback.onResult(success, enabled);
        }
    }
}
