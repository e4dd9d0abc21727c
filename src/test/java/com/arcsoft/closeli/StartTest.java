/*
 * Launches the app fresh and walks the tutorial pager to its last page, whose start button must be
 * shown and lead to the login screen with the sign-up text; a second launch must then go straight
 * to login.
 */
package com.arcsoft.closeli;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.view.View;

import org.robolectric.RuntimeEnvironment;

import com.arcsoft.closeli.ui.login.LoginActivity;
import com.privarex.ipc.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
    @Test
    public void newUserGoesThroughTutorialToLogin() throws Exception {
        AppRunner runner = new AppRunner(RuntimeEnvironment.getApplication());
        runner.launch();
        Activity tutorial = runner.follow();
        assertEquals(SplashTutorialActivity.class, tutorial.getClass());

        ViewPager pager = tutorial.findViewById(R.id.splash_tutorial_activity_viewpager);
        // Moving to count − 1 shows the last page, where the start button is expected to be shown.
        pager.setCurrentItem(pager.getAdapter().getCount() - 1);
        View start = tutorial.findViewById(R.id.splash_tutorial_fragment_forth_btn_start);
        assertTrue(start.isShown());
        start.performClick();

        Activity login = runner.follow();
        assertEquals(LoginActivity.class, login.getClass());
        assertTrue(AppRunner.visibleTexts(login.getWindow().getDecorView()).contains(login.getString(R.string.sign_up)));

        // the tutorial shows once: the next start goes straight to the login screen
        runner.launch();
        assertEquals(LoginActivity.class, runner.follow().getClass());
    }
}
