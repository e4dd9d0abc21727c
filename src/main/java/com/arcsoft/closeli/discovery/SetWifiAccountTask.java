/*
 * Pushes a Wi-Fi account configuration to a camera in a single TCP exchange and then broadcasts
 * the outcome. run opens a socket and sends a command request. Only when the camera's first
 * 16-byte reply parses to code 0 does it send the account packet and read a second reply, and code
 * 0 there marks success. An exception, a nonzero code or a read that returns no bytes leaves the
 * result false. The completion broadcast is sent from finally, so listeners hear back on every
 * path, with the caller's source and title echoed in it.
 */
package com.arcsoft.closeli.discovery;

import android.content.Context;
import android.content.Intent;

import com.arcsoft.closeli.Logger;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;

public class SetWifiAccountTask implements Runnable {
    private final String tag = "SetWifiAccountTask";
    private Context context;
    private String ip;
    private int port;
    private WifiAccountPacket accountConfig;
    private String source;
    private String title;

    public SetWifiAccountTask(Context context, String ip, int port, WifiAccountPacket accountConfig, String source, String title) {
        this.context = context;
        this.ip = ip;
        this.port = port;
        this.accountConfig = accountConfig;
        this.source = source;
        this.title = title;
    }

    public void run() {
        boolean result = false;
        Socket socket = null;
        try {
            Logger.d("SetWifiAccountTask", String.format("SetWifiAccountTask start, ip=%s", ip));
            // The second argument is 5 for an ExtendedWifiAccountPacket and 4 for any other
            // packet, so the request tells the two account formats apart.
            CommandRequestPacket requestPacket = new CommandRequestPacket(14081, (accountConfig instanceof ExtendedWifiAccountPacket) ? 5 : 4);
            socket = new Socket(this.ip, this.port);
            // This is a 40-second read timeout. A camera that stops answering makes read throw,
            // the catch below takes it, and result stays false.
            socket.setSoTimeout(40000);
            OutputStream outputStream = socket.getOutputStream();
            outputStream.write(requestPacket.toBytes());
            byte[] firstResponse = new byte[16];
            InputStream inputStream = socket.getInputStream();
            ResponsePacket response;
            // Each reply is taken with a single read into a 16-byte buffer. A return of -1 (stream
            // closed) is logged as a timeout.
            if (inputStream.read(firstResponse) > 0) {
                response = new ResponsePacket();
                response.parse(firstResponse);
                Logger.d("SetWifiAccountTask", String.format("SetWifiAccountTask read responseData1, ip=%s, result=%s", new Object[] { ip, Integer.valueOf(response.getResponseCode()) }));
                // A nonzero first code ends the exchange without sending the account, so result
                // stays false.
                if (response.getResponseCode() == 0) {
                    outputStream.write(accountConfig.toBytes());
                    Logger.d("SetWifiAccountTask", String.format("SetWifiAccountTask send account, ip=%s", new Object[] { ip }));
                    byte[] secondResponse = new byte[16];
                    if (inputStream.read(secondResponse) > 0) {
                        // The same ResponsePacket instance is reused to parse the second reply.
                        response.parse(secondResponse);
                        if (response.getResponseCode() == 0) {
                            result = true;
                        } else {
                            result = false;
                        }
                        Logger.d("SetWifiAccountTask", String.format("SetWifiAccountTask read responseData2, ip=%s, result=%s", new Object[] { ip, Integer.valueOf(response.getResponseCode()) }));
                    } else {
                        Logger.d("SetWifiAccountTask", String.format("SetWifiAccountTask read responseData2 timeout, ip=%s", new Object[] { ip }));
                    }
                }
            } else {
                Logger.d("SetWifiAccountTask", String.format("SetWifiAccountTask read responseData1 timeout, ip=%s", new Object[] { ip }));
            }
        }
        catch (Exception exception) {
            exception.printStackTrace();
        }
        finally {
            // The socket is closed before the broadcast. A failure while closing is only printed,
            // so the broadcast still goes out.
            if (socket != null) {
                try {
                    socket.close();
                } catch (Exception closeException) {
                    closeException.printStackTrace();
                }
            }
            Logger.d("SetWifiAccountTask", String.format("SetWifiAccountTask end, ip=%s, result=%s", new Object[]{ip, Boolean.valueOf(result)}));
            // ConfigResult is true only when both replies carried code 0.
            Intent intent = new Intent("com.privarex.ipc.SetWifiAccountCompleted");
            intent.putExtra("com.privarex.ipc.src", source);
            intent.putExtra("com.privarex.ipc.Title", title);
            intent.putExtra("com.privarex.ipc.ConfigResult", result);
            context.sendBroadcast(intent);
        }
    }
}
