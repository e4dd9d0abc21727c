/*
 * Advances the setup page to Step_Prepare1 when tapped and hides the owner's tip view.
 */
package com.arcsoft.closeli.discovery;

import android.view.View;

class PrepareStepClickListener implements View.OnClickListener {
    final SetUpHorizontalPage owner;

    PrepareStepClickListener(SetUpHorizontalPage setUpHorizontalPage) {
        this.owner = setUpHorizontalPage;
    }

    @Override
    public void onClick(View view) {
        this.owner.showStep(SetupStep.Step_Prepare1);
        this.owner.tipView.setVisibility(View.GONE);
    }
}
