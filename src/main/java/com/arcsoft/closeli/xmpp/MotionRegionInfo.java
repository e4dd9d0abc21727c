/*
 * Holds one rectangle as four floats and carries it between components through a Parcel.
 */
package com.arcsoft.closeli.xmpp;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One area of the picture where a camera looks for motion, as fractions of the picture (0-1).
 */
public class MotionRegionInfo implements Parcelable {
    public float left;
    public float top;
    public float right;
    public float bottom;

    public MotionRegionInfo() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        // createFromParcel reads the floats back in this same order (left, top, right, bottom), so
        // changing one side alone mixes up the edges.
        out.writeFloat(left);
        out.writeFloat(top);
        out.writeFloat(right);
        out.writeFloat(bottom);
    }

    public static final Parcelable.Creator<MotionRegionInfo> CREATOR = new Parcelable.Creator<MotionRegionInfo>() {
        @Override
        public MotionRegionInfo createFromParcel(Parcel in) {
            // The fields start at 0 and are then filled one by one from the parcel.
            MotionRegionInfo r = new MotionRegionInfo();
            r.left = in.readFloat();
            r.top = in.readFloat();
            r.right = in.readFloat();
            r.bottom = in.readFloat();
            return r;
        }

        @Override
        public MotionRegionInfo[] newArray(int size) {
            return new MotionRegionInfo[size];
        }
    };
}
