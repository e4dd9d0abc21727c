/*
 * Holds the Wi-Fi settings (SSID, password, auth type, channel) and a device id, which it can pack
 * into a fixed 228-byte block and read back with toBytes and fromBytes, or pass between Android
 * components as a Parcelable. The same five fields are the payload for both forms.
 */
package com.arcsoft.closeli.discovery;

import android.os.Parcel;
import android.os.Parcelable;

import com.arcsoft.codec.ByteConverter;
import com.arcsoft.engine.data.ByteSerializable;

import java.io.UnsupportedEncodingException;

public class DiscoveryMessage$WifiInfo implements Parcelable, ByteSerializable {
    /**
     * The slot sizes in the byte layout. The fixed offsets in toBytes and fromBytes are sums of
     * these: 20 = SSID_LEN, 120 = SSID_LEN + PASSWD_LEN, and 224 = 124 + DEVICEID_LEN.
     */
    private static final int DEVICEID_LEN = 100;
    private static final int PASSWD_LEN = 100;
    private static final int SSID_LEN = 20;
    public int authType;
    public int channel;
    public String deviceId;
    public String password;
    public String ssid;
    /**
     * Rebuilds instances from a Parcel. It must read the values back in the order writeToParcel
     * writes them.
     */
    public static final Creator<DiscoveryMessage$WifiInfo> CREATOR = new DiscoveryMessage$WifiInfo$1();

    // Fixed 228-byte layout: ssid at 0, password at 20, auth type at 120, device id at 124, channel at 224
    @Override
    public byte[] toBytes() throws UnsupportedEncodingException {
        byte[] bytes = new byte[228];
        // ssid, password and deviceId must be non-null, because getBytes is called on each of
        // them. Each one is copied at its full UTF-8 length, and unused bytes in its slot stay
        // zero.
        System.arraycopy(this.ssid.getBytes("UTF-8"), 0, bytes, 0, this.ssid.getBytes("UTF-8").length);
        System.arraycopy(this.password.getBytes("UTF-8"), 0, bytes, SSID_LEN, this.password.getBytes("UTF-8").length);
        System.arraycopy(ByteConverter.intToBytes(this.authType), 0, bytes, 120, 4);
        System.arraycopy(this.deviceId.getBytes("UTF-8"), 0, bytes, 124, this.deviceId.getBytes("UTF-8").length);
        System.arraycopy(ByteConverter.intToBytes(this.channel), 0, bytes, 224, 4);
        return bytes;
    }

    public void fromBytes(byte[] data) {
        // One 101-byte scratch buffer is reused for every field. Each arraycopy overwrites only
        // the start of it.
        byte[] buffer = new byte[101];
        // data must be at least 228 bytes long, because the last read starts at offset 224.
        System.arraycopy(data, 0, buffer, 0, SSID_LEN);
        this.ssid = ByteConverter.bytesToString(buffer, 0, -1);
        System.arraycopy(data, SSID_LEN, buffer, 0, PASSWD_LEN);
        this.password = ByteConverter.bytesToString(buffer, 0, -1);
        System.arraycopy(data, 120, buffer, 0, 4);
        // The cast keeps the low 32 bits of the long returned by bytesToLong.
        this.authType = (int) ByteConverter.bytesToLong(buffer);
        System.arraycopy(data, 124, buffer, 0, DEVICEID_LEN);
        this.deviceId = ByteConverter.bytesToString(buffer, 0, -1);
        System.arraycopy(data, 224, buffer, 0, 4);
        this.channel = (int) ByteConverter.bytesToLong(buffer);
    }

    /**
     * Returns 0 because no file descriptors are written to the Parcel.
     */
    public int describeContents() {
        return 0;
    }

    /**
     * The write order is ssid, password, authType, deviceId, channel. Changing it breaks the
     * matching read in CREATOR.
     */
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(this.ssid);
        parcel.writeString(this.password);
        parcel.writeInt(this.authType);
        parcel.writeString(this.deviceId);
        parcel.writeInt(this.channel);
    }
}
