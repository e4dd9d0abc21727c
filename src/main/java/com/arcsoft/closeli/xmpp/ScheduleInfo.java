/*
 * Converts a schedule entry between three forms: the cloud's ValueInfo, the JSON placed inside
 * requests to a camera, and a Parcel for passing between components. It also renders the entry as
 * text for lists, with time building each clock time, getTimeRange joining two of them and
 * getSummary putting the days in front. The selected flag travels only through the Parcel;
 * toValueInfo and toJson leave it out.
 */
package com.arcsoft.closeli.xmpp;

import android.os.Parcel;
import android.os.Parcelable;

import com.arcsoft.closeli.data.CameraInfo;
import com.arcsoft.esd.ValueInfo;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Locale;

/**
 * One entry of a camera schedule (turn on/off, no alerts, mute, cloud recording): whether it is
 * on, its days and its time range (minutes after midnight; an end before the start ends the next
 * day), what it does, and whether it is selected in the list being edited.
 */
public class ScheduleInfo implements Parcelable {
    private static final String[] DAYS = {"Sun", "Mon", "Tue", "Wed", "Thu", "Fri", "Sat"};

    /**
     * Left empty when fromValueInfo gets no camera.
     */
    String srcId = "";
    boolean enabled;
    int startMinute;
    int endMinute;
    /** Bit 0 Sunday ... bit 6 Saturday. */
    int repeatDays;
    int turnType;
    boolean selected;

    public ScheduleInfo() {
    }

    /** The entry as the cloud keeps it, for the given camera. */
    public static ScheduleInfo fromValueInfo(ValueInfo value, CameraInfo camera) {
        ScheduleInfo info = new ScheduleInfo();
        info.srcId = camera != null ? camera.getSrcId() : "";
        // With a null value the entry stays off, from minute 0 to minute 0, with no days and type
        // 0.
        if (value != null) {
            info.enabled = value.bStatus;
            info.startMinute = value.iStartTime;
            info.endMinute = value.iEndTime;
            info.repeatDays = value.iRepeat;
            info.turnType = value.iType;
        }
        return info;
    }

    /** The entry in the cloud's form. */
    public ValueInfo toValueInfo() {
        ValueInfo v = new ValueInfo();
        v.bStatus = enabled;
        v.iStartTime = startMinute;
        v.iEndTime = endMinute;
        v.iRepeat = repeatDays;
        v.iType = turnType;
        return v;
    }

    /**
     * The keys are the ValueInfo field names that toValueInfo fills.
     */
    JSONObject toJson() throws JSONException {
        return new JSONObject().put("bStatus", enabled).put("iStartTime", startMinute).put("iEndTime", endMinute)
                .put("iRepeat", repeatDays).put("iType", turnType);
    }

    public boolean isEnabled() {
        return enabled;
    }

    public int getTurnType() {
        return turnType;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    private static String time(int minute, boolean twelveHour) {
        // Hours wrap past 24: 1470 gives h 0 and m 30, so "00:30" or "12:30 AM"; hour 13 shows as
        // "1:.. PM".
        int h = (minute / 60) % 24;
        int m = minute % 60;
        if (!twelveHour) {
            return String.format(Locale.US, "%02d:%02d", h, m);
        }
        return String.format(Locale.US, "%d:%02d %s", h % 12 == 0 ? 12 : h % 12, m, h < 12 ? "AM" : "PM");
    }

    /** "08:00 - 18:00", with " next day" when asked and the range ends the next day. */
    public String getTimeRange(boolean twelveHour, boolean markNextDay) {
        String range = time(startMinute, twelveHour) + " - " + time(endMinute, twelveHour);
        // An equal start and end also counts as ending the next day. For example, 1320 to 360
        // gives "22:00 - 06:00 next day".
        return markNextDay && endMinute <= startMinute ? range + " next day" : range;
    }

    /** The days and time range, e.g. "Weekdays 08:00 - 18:00". */
    public String getSummary(boolean twelveHour) {
        String days;
        // Only the low seven bits are days, and higher bits are ignored here. 0x3e is Monday to
        // Friday, and 0x41 is Sunday and Saturday.
        if ((repeatDays & 0x7f) == 0x7f) {
            days = "Every day";
        } else if ((repeatDays & 0x7f) == 0x3e) {
            days = "Weekdays";
        } else if ((repeatDays & 0x7f) == 0x41) {
            days = "Weekends";
        } else if ((repeatDays & 0x7f) == 0) {
            days = "Once";
        } else {
            // Any other set lists its days from Sunday on; for example, 0x0a gives "Mon, Wed".
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < 7; i++) {
                if ((repeatDays & (1 << i)) != 0) {
                    sb.append(sb.length() > 0 ? ", " : "").append(DAYS[i]);
                }
            }
            days = sb.toString();
        }
        return days + " " + getTimeRange(twelveHour, true);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        // createFromParcel reads the fields back in this exact order; booleans go as the ints 1 or
        // 0.
        out.writeString(srcId);
        out.writeInt(enabled ? 1 : 0);
        out.writeInt(startMinute);
        out.writeInt(endMinute);
        out.writeInt(repeatDays);
        out.writeInt(turnType);
        out.writeInt(selected ? 1 : 0);
    }

    public static final Parcelable.Creator<ScheduleInfo> CREATOR = new Parcelable.Creator<ScheduleInfo>() {
        @Override
        public ScheduleInfo createFromParcel(Parcel in) {
            ScheduleInfo info = new ScheduleInfo();
            info.srcId = in.readString();
            // Any value but 1 reads as false.
            info.enabled = in.readInt() == 1;
            info.startMinute = in.readInt();
            info.endMinute = in.readInt();
            info.repeatDays = in.readInt();
            info.turnType = in.readInt();
            info.selected = in.readInt() == 1;
            return info;
        }

        @Override
        public ScheduleInfo[] newArray(int size) {
            return new ScheduleInfo[size];
        }
    };
}
