package com.arcsoft.closeli.ui.login;

import android.view.View;

import com.arcsoft.closeli.TutorialPagerAdapter;

/**
 * Shows the login screen's panels (sign up, login, forgot password) as pages.
 */
class LoginPagerAdapter extends TutorialPagerAdapter {
    LoginPagerAdapter(LoginActivity activity) {
        super(activity, activity.pageViews.toArray(new View[0]));
    }
}
