/*
 * Callback for a timeline section delete task. It hides the activity's progress first, then
 * reloads the shared playback timeline on success or shows the msg_18 error toast on failure.
 */
package com.arcsoft.closeli.setting;

import com.arcsoft.closeli.task.PlaybackTimelineLoader;
import com.arcsoft.closeli.task.SectionDeleteListener;
import com.arcsoft.closeli.task.TimeLineSectionDeleteTask;
import com.privarex.ipc.R;

class CameraSettingActivity$88 implements SectionDeleteListener {
    final CameraSettingActivity activity;
    
    CameraSettingActivity$88(final CameraSettingActivity activity) {
        super();
        this.activity = activity;
    }
    
    @Override
    public void onSectionDeleted(final TimeLineSectionDeleteTask task, final boolean success, final int result) {
        // Runs before either branch, so the progress indicator is hidden whatever the result.
        this.activity.dismissProgress();
        if (success) {
            PlaybackTimelineLoader.getInstance().reload();
            return;
        }
        this.activity.showToastRes(R.string.msg_18);
    }
}
