package com.arcsoft.closeli.utils;

import com.arcsoft.coreapi.sdk.LecamCloudDef;

/**
 * Ids of timeline records as the app keys them (thumbnail caches, intents): an event by its event
 * id, a section by its start time. A null record has the empty id.
 */
public class EventIdFormatter {
    public static String getId(LecamCloudDef.EventInfo event) {
        return event == null ? "" : event.szEventId;
    }

    public static String getId(LecamCloudDef.SectionInfo section) {
        return section == null ? "" : String.valueOf(section.llStartTime);
    }

    /** Same event: same id, or (events without ids) same start and type. */
    public static boolean isSameEvent(LecamCloudDef.EventInfo a, LecamCloudDef.EventInfo b) {
        if (a == null || b == null) {
            return a == b;
        }
        if (a.szEventId != null && a.szEventId.length() > 0) {
            return a.szEventId.equals(b.szEventId);
        }
        return a.llStartTime == b.llStartTime && String.valueOf(a.szType).equals(String.valueOf(b.szType));
    }
}
