/*
 * Takes the result of a thumbnail download for one timeline record and fills the owner's empty
 * view with it. It does nothing once the owner is released or has no empty view, and it ignores a
 * result for a different event or section id. An accepted result hides the spinner, shows the
 * picture or a grey fill, stores the record as the view's tag, makes the view clickable with its
 * play icon, and logs the fetch with the event tracker.
 */
package com.arcsoft.closeli;

import android.graphics.BitmapFactory;
import android.view.View;
import android.widget.ImageView;

import com.arcsoft.closeli.data.CameraDataStore;
import com.arcsoft.closeli.task.ThumbnailListener;
import com.arcsoft.closeli.tracking.EventTracker;
import com.arcsoft.closeli.tracking.TrackEvent;
import com.arcsoft.closeli.tracking.TrackStep;
import com.privarex.ipc.R;

/**
 * Puts a downloaded picture of a timeline record into the timeline's thumbnail window, if the window
 * still shows that record; a tap on the window then plays it.
 */
class EventThumbnailCallback implements ThumbnailListener {
    final MediaPlayerController owner;
    final String cameraId;
    final CameraDataStore record;
    final long time;
    final String eventId;
    final String sectionId;

    EventThumbnailCallback(MediaPlayerController owner, String cameraId, CameraDataStore record, long time, String eventId, String sectionId) {
        this.owner = owner;
        this.cameraId = cameraId;
        this.record = record;
        this.time = time;
        this.eventId = eventId;
        this.sectionId = sectionId;
    }

    @Override
    public void onDownloaded(String id, String path) {
        if (owner.isReleased || owner.emptyView == null) {
            return;
        }
        // A null id counts as a match; a non-null id must equal this record's event id or its
        // section id.
        if (id != null && !id.equals(eventId) && !id.equals(sectionId)) {
            return;
        }
        owner.emptyView.findViewById(R.id.thumbnail_loading).setVisibility(View.GONE);
        // A null path means no picture came back, so the image gets the grey colour instead of a
        // decoded file.
        if (path != null) {
            ((ImageView) owner.emptyView.findViewById(R.id.image)).setImageBitmap(BitmapFactory.decodeFile(path));
        } else {
            ((ImageView) owner.emptyView.findViewById(R.id.image)).setImageResource(R.color.clr_text_grey_2);
        }
        owner.emptyView.setTag(record);
        owner.emptyView.setClickable(true);
        owner.emptyView.findViewById(R.id.icon_play).setVisibility(View.VISIBLE);
        // The tracked step and its label follow the record's kind; for example an event record
        // logs "EventId=" followed by the id.
        EventTracker.track(record.isEvent() ? TrackEvent.GetEventThumbnail : TrackEvent.GetSectionThumbnail, TrackStep.Step2,
                (record.isEvent() ? "EventId=" : "SectionId=") + id);
    }
}
