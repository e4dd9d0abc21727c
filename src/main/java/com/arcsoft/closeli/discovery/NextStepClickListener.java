package com.arcsoft.closeli.discovery;

import android.content.Intent;
import android.view.View;

class NextStepClickListener implements View.OnClickListener {
    final SetUpHorizontalPage owner;

    NextStepClickListener(SetUpHorizontalPage setUpHorizontalPage) {
        this.owner = setUpHorizontalPage;
    }

    @Override
    public void onClick(View view) {
        // A camera that needs firmware is sent to the update screen with its id and the measured
        // width, and this page finishes.
        if (this.owner.needsFirmwareUpgrade) {
            Intent intent = new Intent(this.owner.activity, SetupSimplicamUpdateActivity.class);
            intent.putExtra("com.privarex.ipc.src", this.owner.srcId);
            intent.putExtra("com.privarex.ipc.UpgradeShowAreaWidth", this.owner.upgradeShowAreaWidth);
            this.owner.activity.startActivity(intent);
            // The isFinished flag keeps the page from finishing twice and also makes the handler
            // drop any later messages.
            if (!this.owner.isFinished) {
                this.owner.isFinished = true;
                this.owner.activity.finish();
                return;
            }
            return;
        }
        this.owner.completeSetup();
    }
}
