package com.arcsoft.closeli.ui;

import android.os.Bundle;

import com.arcsoft.closeli.VideoViewActivity;
import com.arcsoft.closeli.task.CloudAccountManager;

/**
 * The recorded-video player showing the cloud's experience clip, for trying the app without a camera.
 */
public class ExperienceHemuRecordedVideoActivity extends VideoViewActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        getIntent().putExtra("com.privarex.ipc.VideoUrl", CloudAccountManager.buildExperienceVideoUrl());
        super.onCreate(savedInstanceState);
    }
}
