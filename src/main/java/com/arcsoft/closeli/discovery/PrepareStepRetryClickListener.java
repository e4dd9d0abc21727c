/*
 * Behaves like PrepareStepClickListener on tap: it shows Step_Prepare1 and hides the owner's tip
 * view.
 */
package com.arcsoft.closeli.discovery;

import android.view.View;

class PrepareStepRetryClickListener implements View.OnClickListener {
    final SetUpHorizontalPage owner;

    PrepareStepRetryClickListener(SetUpHorizontalPage setUpHorizontalPage) {
        this.owner = setUpHorizontalPage;
    }

    @Override
    public void onClick(View view) {
        this.owner.showStep(SetupStep.Step_Prepare1);
        this.owner.tipView.setVisibility(View.GONE);
    }
}
