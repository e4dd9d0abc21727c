package com.arcsoft.closeli.discovery;

import android.view.View;

/**
 * Ends setup with the NoSound result.
 */
class NoSoundClickListener implements View.OnClickListener {
    final SetUpHorizontalPage owner;

    NoSoundClickListener(SetUpHorizontalPage setUpHorizontalPage) {
        this.owner = setUpHorizontalPage;
    }

    @Override
    public void onClick(View view) {
        this.owner.onSetupResult(SetupAction.NoSound);
    }
}
