package com.arcsoft.closeli.ui;

import com.arcsoft.homelink.entity.RecordVideoInfo;

/**
 * What a clip's rename and delete actions of a menu do.
 */
public interface ClipActionListener {
    void onRename(RecordVideoInfo clip);

    void onDelete(RecordVideoInfo clip);
}
