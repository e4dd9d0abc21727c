package com.arcsoft.closeli;

import android.graphics.drawable.AnimationDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.arcsoft.closeli.data.CameraInfo;
import com.privarex.ipc.R;

/**
 * One event of the events gallery: its picture (animated once loaded), time, kind icons (1
 * motion, 2 sound, 3 face), the faces' names, and the mark of an event whose video is gone.
 */
public class EventViewHolder extends RecyclerView.ViewHolder {
    final CameraInfo camera;
    View unavailableView;
    ImageView thumbnailView;
    AnimationDrawable thumbnailAnimation;
    TextView timeText;
    View typeOneIcon;
    View typeTwoIcon;
    View typeThreeIcon;
    TextView faceNamesText;
    int boundPosition = -1;

    public EventViewHolder(View itemView, CameraInfo camera) {
        super(itemView);
        this.camera = camera;
        unavailableView = itemView.findViewById(R.id.events_gallery_item_unavailable);
        thumbnailView = (ImageView) itemView.findViewById(R.id.events_gallery_item_iv_thumb);
        timeText = (TextView) itemView.findViewById(R.id.events_gallery_item_tv_time);
        typeOneIcon = itemView.findViewById(R.id.events_gallery_item_iv_motion);
        typeTwoIcon = itemView.findViewById(R.id.events_gallery_item_iv_sound);
        typeThreeIcon = itemView.findViewById(R.id.events_gallery_item_iv_face);
        faceNamesText = (TextView) itemView.findViewById(R.id.events_gallery_item_tv_faces);
    }

    /** Shows the bound event: starts its picture animation and hides an empty names line. */
    void refreshView() {
        if (thumbnailAnimation != null) {
            thumbnailAnimation.start();
        }
        if (faceNamesText != null) {
            faceNamesText.setVisibility(faceNamesText.getText().length() > 0 ? View.VISIBLE : View.GONE);
        }
    }
}
