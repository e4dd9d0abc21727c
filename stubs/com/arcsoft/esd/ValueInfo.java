/*
 * STAND-IN for the maker's device-cloud SDK type com.arcsoft.esd.ValueInfo: one schedule entry.
 */
package com.arcsoft.esd;

public class ValueInfo {
    /** Whether the entry is on. */
    public boolean bStatus;
    /** Start and end, in minutes after midnight. */
    public int iStartTime;
    public int iEndTime;
    /** Days the entry repeats on, bit 0 Sunday ... bit 6 Saturday. */
    public int iRepeat;
    /** What the entry does (for the turn on/off schedule: 1 on, 4 off). */
    public int iType;
}
