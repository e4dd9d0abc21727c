package com.arcsoft.closeli.discovery;

import com.arcsoft.closeli.data.WifiItem;
import com.arcsoft.codec.ByteConverter;
import com.arcsoft.engine.data.ByteSerializable;

import java.io.UnsupportedEncodingException;

/**
 * The Wi-Fi network a camera is to join, and the account it is to register under, sent on the
 * LAN port after command 14081/4: the network as a DiscoveryMessage$WifiInfo record (228 bytes),
 * then the account name (100 bytes) and its password (20 bytes), UTF-8, padded with zeros.
 */
public class WifiAccountPacket implements ByteSerializable {
    public static final int SIZE = 348;
    public DiscoveryMessage$WifiInfo wifi = new DiscoveryMessage$WifiInfo();
    public String userName = "";
    public String password = "";

    public WifiAccountPacket() {
    }

    public WifiAccountPacket(WifiItem item, String wifiPassword, String userName, String password, int authType) {
        this.wifi.ssid = item.getSsid();
        this.wifi.password = wifiPassword == null ? "" : wifiPassword;
        this.wifi.authType = authType;
        this.wifi.deviceId = "";
        this.wifi.channel = item.channel;
        this.userName = userName == null ? "" : userName;
        this.password = password == null ? "" : password;
    }

    @Override
    public byte[] toBytes() throws UnsupportedEncodingException {
        byte[] bytes = new byte[SIZE];
        System.arraycopy(this.wifi.toBytes(), 0, bytes, 0, 228);
        byte[] user = this.userName.getBytes("UTF-8");
        System.arraycopy(user, 0, bytes, 228, Math.min(user.length, 99));
        byte[] pwd = this.password.getBytes("UTF-8");
        System.arraycopy(pwd, 0, bytes, 328, Math.min(pwd.length, 19));
        return bytes;
    }

    public void parse(byte[] bytes) {
        this.wifi.fromBytes(bytes);
        byte[] buffer = new byte[100];
        System.arraycopy(bytes, 228, buffer, 0, 100);
        this.userName = ByteConverter.bytesToString(buffer, 0, -1);
        buffer = new byte[20];
        System.arraycopy(bytes, 328, buffer, 0, 20);
        this.password = ByteConverter.bytesToString(buffer, 0, -1);
    }
}
