/*
 * Reads and changes device settings over a direct TCP connection to the device's ip and port. Each
 * public setter or getter starts one background task that runs the socket exchange, then
 * broadcasts an Intent on the stored context and calls the optional callback. Each exchange opens
 * with a CommandRequestPacket: the write paths use command 14081 and the read paths use 14080,
 * with sub-command 1 for the name, 2 for motion detection and 6 for the time zone. The device
 * answers with a 16-byte ResponsePacket, and its code must be 0 before any value is written or
 * read.
 */
package com.arcsoft.closeli.discovery;

import android.content.Context;
import android.text.TextUtils;

import com.arcsoft.closeli.Logger;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;

public class DeviceSettingManager {
    /**
     * The context may be null. Each task checks it, skips the broadcast when it is null, and still
     * runs the callback.
     */
    Context context;

    public DeviceSettingManager(Context context) {
        this.context = context;
    }

    /**
     * Like the other overloads that take no callback, this one reports its outcome only through
     * the broadcast Intent.
     */
    public void setDeviceName(String src, String ip, int port, String deviceName) {
        setDeviceName(src, ip, port, deviceName, null);
    }

    /**
     * Returns at once, and the task reports its result later through its notifyResult.
     */
    public void setDeviceName(String src, String ip, int port, String deviceName, SetDeviceNameCallback setDeviceNameCallback) {
        new SetDeviceNameTask(this, ip, port, deviceName, src, setDeviceNameCallback).execute(new Void[0]);
    }

    public void setMotionDetect(String src, String ip, int port, boolean enabled) {
        setMotionDetect(src, ip, port, enabled, null);
    }

    public void setMotionDetect(String src, String ip, int port, boolean enabled, SetMotionDetectCallback setMotionDetectCallback) {
        new SetMotionDetectTask(this, ip, port, enabled, src, setMotionDetectCallback).execute(new Void[0]);
    }

    public void getMotionDetect(String src, String ip, int port) {
        getMotionDetect(src, ip, port, null);
    }

    public void getMotionDetect(String src, String ip, int port, GetMotionDetectCallback getMotionDetectCallback) {
        new GetMotionDetectTask(this, ip, port, src, getMotionDetectCallback).execute(new Void[0]);
    }

    /**
     * Performs a synchronous two-step write for SetTimeZoneTask: send request 14081/6, wait for a
     * zero response code, send the TimeZonePacket, then wait for a second zero code. It returns
     * true only when both codes are 0. An empty read, a non-zero code, a read timeout and a
     * connect or write failure all give false.
     */
    final boolean sendTimeZone(String src, String ip, int port, String timeZone) {
        boolean success;
        Socket socket = null;
        OutputStream outputStream;
        try {
            success = true;
            CommandRequestPacket commandRequestPacket = new CommandRequestPacket(14081, 6);
            socket = new Socket(ip, port);
            // Each blocking read fails with an exception after 3000 ms, so a silent device ends
            // the exchange instead of leaving the read waiting.
            socket.setSoTimeout(3000);
            outputStream = socket.getOutputStream();
            outputStream.write(commandRequestPacket.toBytes());
            // The loop body runs once. It breaks with success still true only after both replies
            // carry code 0, and every other path reaches the false assignment below and breaks.
            while (true) {
                if (socket != null && !socket.isClosed()) {
                    try {
                        byte[] buffer = new byte[16];
                        // An empty read ends the exchange with false.
                        if (socket.getInputStream().read(buffer) <= 0) {
                            success = false;
                            break;
                        }
                        ResponsePacket responsePacket = new ResponsePacket();
                        responsePacket.parse(buffer);
                        Logger.log("DeviceSettingTask", String.format("Received: response=%d, cmd=%d", Integer.valueOf(responsePacket.getResponseCode()), Integer.valueOf(responsePacket.getHeader().command)));
                        // The time zone is sent only if the first reply is zero; a non-zero code
                        // drops through to the failure exit.
                        if (responsePacket.getResponseCode() == 0) {
                            outputStream.write(new TimeZonePacket(timeZone).toBytes());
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
                        // A read or parse failure, including the 3000 ms timeout, is printed and
                        // the exchange ends with false.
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
        // Errors while closing are printed but do not change the result.
        try {
            outputStream.close();
            socket.close();
            Logger.log("DeviceSettingTask", "Send: ip=" + ip + ", port=" + port);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return success;
    }

    public void setTimeZone(String src, String ip, int port, String timeZone) {
        setTimeZone(src, ip, port, timeZone, null);
    }

    public void setTimeZone(String src, String ip, int port, String timeZone, SetTimeZoneCallback setTimeZoneCallback) {
        new SetTimeZoneTask(this, src, ip, port, timeZone, setTimeZoneCallback).execute(new Void[0]);
    }

    /**
     * Blocking form of the time-zone read: it sends request 14080/6 and, after a zero response
     * code, reads TimeZonePacket.SIZE bytes into the packet. It can block during the connect and
     * then for up to 3000 ms per read. It returns the packet's timeZone field, which is left as
     * the no-argument TimeZonePacket set it when the reply is empty or non-zero, or when the read
     * fails.
     */
    public static String fetchTimeZone(String src, String ip, int port) {
        TimeZonePacket timeZonePacket = new TimeZonePacket();
        try {
            Socket socket = null;
            try {
                CommandRequestPacket commandRequestPacket = new CommandRequestPacket(14080, 6);
                socket = new Socket(ip, port);
                socket.setSoTimeout(3000);
                OutputStream outputStream = socket.getOutputStream();
                outputStream.write(commandRequestPacket.toBytes());
                if (socket != null && !socket.isClosed()) {
                    try {
                        byte[] buffer = new byte[16];
                        InputStream inputStream = socket.getInputStream();
                        if (inputStream.read(buffer) > 0) {
                            ResponsePacket responsePacket = new ResponsePacket();
                            responsePacket.parse(buffer);
                            Logger.log("DeviceSettingTask", String.format("Received: response=%d, cmd=%d", Integer.valueOf(responsePacket.getResponseCode()), Integer.valueOf(responsePacket.getHeader().command)));
                            if (responsePacket.getResponseCode() == 0) {
                                byte[] timeZoneBuffer = new byte[TimeZonePacket.SIZE];
                                if (inputStream.read(timeZoneBuffer) > 0) {
                                    timeZonePacket.parse(timeZoneBuffer);
                                }
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                outputStream.close();
                socket.close();
                Logger.log("DeviceSettingTask", "Send: ip=" + ip + ", port=" + port);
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
        } catch (Throwable th) {
            // Any other throwable is swallowed; whatever was read so far is returned.
            return timeZonePacket.timeZone;
        }
        return timeZonePacket.timeZone;
    }

    public void getTimeZoneAsync(String src, String ip, int port) {
        getTimeZone(src, ip, port, null);
    }

    /**
     * Besides the task, this also starts a separate thread running a BackgroundRunnable built on
     * this manager. Nothing here orders the two.
     */
    public void getTimeZone(String src, String ip, int port, GetTimeZoneCallback getTimeZoneCallback) {
        new GetTimeZoneTask(this, ip, port, src, getTimeZoneCallback).execute(new Void[0]);
        new Thread(new BackgroundRunnable(this)).start();
    }

    /**
     * Keeps the text before the first space, so "UTC+1 Paris" gives "UTC+1" and a leading space
     * gives an empty string. Null or empty text is returned unchanged. GetTimeZoneTask uses this
     * to trim the device's reply.
     */
    final String firstWord(String text) {
        return !TextUtils.isEmpty(text) ? text.split(" ")[0] : text;
    }
}
