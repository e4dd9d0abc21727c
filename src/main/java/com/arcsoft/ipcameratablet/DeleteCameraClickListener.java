/*
 * Click listener bound to one camera that deletes it through mainPage.deleteCamera and then closes
 * cameraDialog.
 */
package com.arcsoft.ipcameratablet;

import android.view.View;

import com.arcsoft.closeli.data.CameraInfo;

class DeleteCameraClickListener implements View.OnClickListener {

    final MainTabletPage mainPage;
    final CameraInfo camera;

    DeleteCameraClickListener(MainTabletPage mainPage, CameraInfo camera) {
        this.mainPage = mainPage;
        this.camera = camera;
    }

    @Override
    public void onClick(View view) {
        mainPage.deleteCamera(camera);
        // The dialog is dismissed after deleteCamera returns, whatever the delete call did.
        mainPage.cameraDialog.dismiss();
    }
}
