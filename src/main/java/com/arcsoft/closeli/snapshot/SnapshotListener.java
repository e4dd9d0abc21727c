package com.arcsoft.closeli.snapshot;

import java.util.Map;

/**
 * Hears a snapshot: first {@code "getimgorvideofilepath"} with the file path in "msg" (empty when no
 * file can be written), then {@code "notifypicturehasbeentaken"} with "msg" and "errcode" (0 saved).
 */
public interface SnapshotListener {
    void onResult(String action, Map metaData);
}
