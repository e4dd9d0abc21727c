/*
 * Switches motion detection on or off in the background. It sends request 14081/2, waits for a
 * zero response code, sends an IntValuePacket, then waits for a second zero code. The Boolean
 * outcome goes to notifyResult, which broadcasts it with the requested state and passes both to
 * the optional callback.
 */
package com.arcsoft.closeli.discovery;

import android.content.Intent;

import com.arcsoft.closeli.Logger;
import com.arcsoft.closeli.utils.BaseAsyncTask;

import java.io.OutputStream;
import java.net.Socket;

class SetMotionDetectTask extends BaseAsyncTask {
    final DeviceSettingManager manager;
    final String ip;
    final int port;
    final boolean enabled;
    final String src;
    final SetMotionDetectCallback callback;

    SetMotionDetectTask(DeviceSettingManager deviceSettingManager, String ip, int port, boolean enabled, String src, SetMotionDetectCallback setMotionDetectCallback) {
        this.manager = deviceSettingManager;
        this.ip = ip;
        this.port = port;
        this.enabled = enabled;
        this.src = src;
        this.callback = setMotionDetectCallback;
    }

    @Override
    protected Object doInBackground(Object[] params) {
        return sendMotionDetect((Void[]) params);
    }

    @Override
    protected void onPostExecute(Object result) {
        notifyResult((Boolean) result);
    }

    /**
     * Returns true only when both replies carry code 0. The catch below does not break, but
     * control falls through to the false assignment after it, so a read error still ends the loop
     * with false.
     */
    protected Boolean sendMotionDetect(Void... params) {
        boolean success;
        Socket socket = null;
        OutputStream outputStream;
        try {
            success = true;
            CommandRequestPacket commandRequestPacket = new CommandRequestPacket(14081, 2);
            socket = new Socket(this.ip, this.port);
            socket.setSoTimeout(3000);
            outputStream = socket.getOutputStream();
            outputStream.write(commandRequestPacket.toBytes());
            while (true) {
                if (socket != null && !socket.isClosed()) {
                    try {
                        byte[] buffer = new byte[16];
                        if (socket.getInputStream().read(buffer) <= 0) {
                            success = false;
                            break;
                        }
                        ResponsePacket responsePacket = new ResponsePacket();
                        responsePacket.parse(buffer);
                        Logger.log("DeviceSettingTask", String.format("Received: response=%d, cmd=%d", Integer.valueOf(responsePacket.getResponseCode()), Integer.valueOf(responsePacket.getHeader().command)));
                        if (responsePacket.getResponseCode() == 0) {
                            // true is sent as 1 and false as 0, which matches GetMotionDetectTask
                            // treating only 1 as on.
                            outputStream.write(new IntValuePacket(this.enabled ? 1 : 0).toBytes());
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
                        // Read failures, including the 3000 ms timeout, end the loop with false.
                        e.printStackTrace();
                    }
                }
                success = false;
                break;
            }
        } catch (Exception e) {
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
     * The status in the broadcast and callback is the requested state, not one read back from the
     * device. success tells whether the device accepted it.
     */
    protected void notifyResult(Boolean bool) {
        boolean success = bool.booleanValue();
        if (this.manager.context != null) {
            Intent intent = new Intent("com.privarex.ipc.SetMotionDetect");
            intent.putExtra("com.privarex.ipc.src", this.src);
            intent.putExtra("com.privarex.ipc.ConfigResult", success);
            intent.putExtra("com.privarex.ipc.MotionDetectStatus", this.enabled);
            this.manager.context.sendBroadcast(intent);
        }
        if (this.callback != null) {
            this.callback.onResult(success, this.enabled);
        }
    }
}
