/*
 * Opens the events screen for the camera given at construction when the view is clicked, starting
 * it from the stored context.
 */
package com.arcsoft.closeli;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.arcsoft.closeli.data.CameraInfo;

/**
 * The highlights entry of the player: opens the camera's events.
 */
class HighlightsClickListener implements View.OnClickListener {
    final MediaPlayerController owner;
    final Context context;
    final CameraInfo camera;

    HighlightsClickListener(MediaPlayerController owner, Context context, CameraInfo camera) {
        this.owner = owner;
        this.context = context;
        this.camera = camera;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(context, EventsActivity.class);
        // The camera's source id is the only extra put on the intent.
        intent.putExtra("com.privarex.ipc.src", camera.getSrcId());
        context.startActivity(intent);
    }
}
