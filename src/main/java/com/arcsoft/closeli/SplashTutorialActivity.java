/*
 * Runs the first-run tutorial as a swipeable pager of inflated layouts over a matching background
 * view. onCreate locks the orientation and stores ShowTutorialAuto as false, so SplashActivity
 * will not open it again. It then loads the fisheye set (2 pages) or the normal set (4 pages),
 * giving the page views to TutorialPagerAdapter and the drawables to SplashTutorialBackgroundView.
 * The page loaders also pick up the start button from the last page, so they must run before the
 * page listener and click handler use startButton. The indicator's listener shows that button only
 * on the last page, and tapping it opens LoginActivity and closes the tutorial.
 */
package com.arcsoft.closeli;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;

import com.arcsoft.closeli.ui.login.LoginActivity;
import com.arcsoft.closeli.utils.BaseActivity2;
import com.arcsoft.closeli.utils.DeviceUtils;
import com.arcsoft.closeli.utils.PreferenceStore;
import com.arcsoft.closeli.utils.SplashTutorialBackgroundView;
import com.arcsoft.closeli.viewpagerindicator.CirclePageIndicator;
import com.privarex.ipc.R;

public class SplashTutorialActivity extends BaseActivity2 {
    /**
     * Sets the size of the normal page arrays and the last-page index used by the listener.
     */
    private static int PAGE_COUNT = 4;

    private Button startButton;

    CirclePageIndicator pageIndicator;
    private ViewPager viewPager;
    SplashTutorialBackgroundView backgroundView;

    private RadioButton[] radioButtons = new RadioButton[PAGE_COUNT];

    private Drawable[] normalDrawables = new Drawable[PAGE_COUNT];
    private View[] normalViews = new View[PAGE_COUNT];

    /**
     * Field initializers run in order, so this count is set before the two fisheye arrays below
     * are sized from it.
     */
    private int fisheyePageCount = 2;
    private Drawable[] fisheyeDrawables = new Drawable[fisheyePageCount];
    private View[] fisheyeViews = new View[fisheyePageCount];

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        if (DeviceUtils.isPhone(this)) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        }

        setContentView(R.layout.splash_tutorial_activity);

        PreferenceStore configuration = PreferenceStore.open(getApplicationContext(), "GeneralInfo");
        // The flag is committed before any page is shown, so leaving the tutorial partway still
        // stops it from opening on its own again.
        configuration.putBoolean("com.privarex.ipc.ShowTutorialAuto", false).commit();

        viewPager = (ViewPager) findViewById(R.id.splash_tutorial_activity_viewpager);
        backgroundView = (SplashTutorialBackgroundView) findViewById(R.id.splash_tutorial_activity_backgroundview);

        if (AppConfig.isFisheye) {
            loadFisheyePages();

            backgroundView.setDrawables(fisheyeDrawables);
            viewPager.setAdapter(new TutorialPagerAdapter(this, fisheyeViews));
            // The offscreen limit equals the page count, so every page stays attached instead of
            // being rebuilt while swiping.
            viewPager.setOffscreenPageLimit(fisheyePageCount);
        } else {
            loadNormalPages();

            backgroundView.setDrawables(normalDrawables);
            viewPager.setAdapter(new TutorialPagerAdapter(this, normalViews));
            viewPager.setOffscreenPageLimit(PAGE_COUNT);
        }
        viewPager.setOverScrollMode(View.OVER_SCROLL_NEVER);

        final ViewPager.OnPageChangeListener pageListener = new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {

                if (startButton != null) {
                    // The last index is 1 for the fisheye set (2 - 1) and 3 for the normal set (4
                    // - 1).
                    if (position == (AppConfig.isFisheye ? fisheyePageCount : PAGE_COUNT) - 1) {
                        startButton.setVisibility(View.VISIBLE);
                    } else {
                        startButton.setVisibility(View.GONE);
                    }
                }
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        };

        pageIndicator = (CirclePageIndicator) findViewById(R.id.splash_tutorial_activity_indicator);
        pageIndicator.setViewPager(viewPager);
        // In setViewPager the indicator takes over the pager's page-change callback, so the
        // listener is given to the indicator, which passes the events on.
        pageIndicator.setOnPageChangeListener(pageListener);

        if (AppConfig.isFisheye) {
            pageIndicator.setFillColor(getResources().getColor(R.color.clr_fisheye_splash_indicator));
            pageIndicator.setStrokeWidth(0.5f);
            pageIndicator.setStrokeColor(getResources().getColor(R.color.clr_fisheye_splash_indicator));
        }

        // startButton is null only if the last page's layout lacks the button id, and then no
        // click handler is attached.
        if (startButton != null) {
            startButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    Intent i = new Intent();
                    i.setClass(SplashTutorialActivity.this, LoginActivity.class);
                    startActivity(i);
                    SplashTutorialActivity.this.finish();
                }
            });
        }
    }

    public void loadNormalPages() {
        // The array indices 0 to 3 set the page order, and the fourth layout holds the start
        // button.
        normalDrawables[0] = getResources().getDrawable(R.drawable.bg_splash_tutorial_first);
        normalDrawables[1] = getResources().getDrawable(R.drawable.bg_splash_tutorial_second);
        normalDrawables[2] = getResources().getDrawable(R.drawable.bg_splash_tutorial_third);
        normalDrawables[3] = getResources().getDrawable(R.drawable.bg_splash_tutorial_forth);

        View v1 = getLayoutInflater().inflate(R.layout.splash_tutorial_fragment_first, null);
        View v2 = getLayoutInflater().inflate(R.layout.splash_tutorial_fragment_second, null);
        View v3 = getLayoutInflater().inflate(R.layout.splash_tutorial_fragment_third, null);
        View v4 = getLayoutInflater().inflate(R.layout.splash_tutorial_fragment_forth, null);
        startButton = (Button) v4.findViewById(R.id.splash_tutorial_fragment_forth_btn_start);
        normalViews[0] = v1;
        normalViews[1] = v2;
        normalViews[2] = v3;
        normalViews[3] = v4;
    }

    public void loadFisheyePages() {
        // Both fisheye backgrounds are the same plain white color drawable.
        fisheyeDrawables[0] = getResources().getDrawable(R.color.clr_white);
        fisheyeDrawables[1] = getResources().getDrawable(R.color.clr_white);

        View v1 = getLayoutInflater().inflate(R.layout.splash_tutorial_fragment_fisheye, null);
        View v2 = getLayoutInflater().inflate(R.layout.splash_tutorial_fragment_cloud_package, null);
        startButton = (Button) v2.findViewById(R.id.splash_tutorial_fragment_cloud_package_start);
        fisheyeViews[0] = v1;
        fisheyeViews[1] = v2;
    }
}
