/*
 * Holds one location rule and moves it between Android components as a Parcel. writeToParcel
 * writes the six fields in a fixed order, and CREATOR reads them back in that same order into an
 * instance made by the no-argument constructor, setting the fields directly.
 */
package com.arcsoft.closeli.data;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One phone's location rule for a camera, as the device cloud lists it: the camera, the phone
 * (client id and name), what the rule switches ("1" camera on/off, "2" cloud recording, "3"
 * alerts), its status and whether it is on.
 */
public class LBSStatusInfo implements Parcelable {
    private String deviceId;
    private String clientDevId;
    private String clientDevName;
    private String lbsTypes;
    private int status;
    private boolean enable;

    /**
     * Used by CREATOR, which fills the fields afterwards; a fresh instance has null strings,
     * status 0 and enable false.
     */
    public LBSStatusInfo() {
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getClientDevId() {
        return clientDevId;
    }

    public void setClientDevId(String clientDevId) {
        this.clientDevId = clientDevId;
    }

    public String getClientDevName() {
        return clientDevName;
    }

    public void setClientDevName(String clientDevName) {
        this.clientDevName = clientDevName;
    }

    public String getLbsTypes() {
        return lbsTypes;
    }

    public void setLbsTypes(String lbsTypes) {
        this.lbsTypes = lbsTypes;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public boolean getEnable() {
        return enable;
    }

    public void setEnable(boolean enable) {
        this.enable = enable;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        // This order is the wire format: createFromParcel reads the same fields in the same order,
        // so adding or moving a field means changing both places.
        out.writeString(deviceId);
        out.writeString(clientDevId);
        out.writeString(clientDevName);
        out.writeString(lbsTypes);
        out.writeInt(status);
        // The boolean is written as an int, 1 for true and 0 for false.
        out.writeInt(enable ? 1 : 0);
    }

    public static final Parcelable.Creator<LBSStatusInfo> CREATOR = new Parcelable.Creator<LBSStatusInfo>() {
        @Override
        public LBSStatusInfo createFromParcel(Parcel in) {
            LBSStatusInfo info = new LBSStatusInfo();
            info.deviceId = in.readString();
            info.clientDevId = in.readString();
            info.clientDevName = in.readString();
            info.lbsTypes = in.readString();
            info.status = in.readInt();
            // Only 1 reads back as true; any other int, such as 0, gives false.
            info.enable = in.readInt() == 1;
            return info;
        }

        @Override
        public LBSStatusInfo[] newArray(int size) {
            return new LBSStatusInfo[size];
        }
    };
}
