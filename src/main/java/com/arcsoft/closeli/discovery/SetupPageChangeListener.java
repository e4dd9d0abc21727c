/*
 * Keeps SetupAdhocPresenter in step with the pager. Each page selection updates the indicator,
 * currentStep and step, stops running animations, and sets how the pager may move. Page 0 restarts
 * its animation and allows moving forward. Page 1 restarts its animation on phones only and blocks
 * moving forward. Page 2 blocks all scrolling. The scroll callbacks only log.
 */
package com.arcsoft.closeli.discovery;

import android.support.v4.view.ViewPager;
import android.view.View;

import com.arcsoft.closeli.Logger;
import com.arcsoft.closeli.utils.DeviceUtils;
import com.privarex.ipc.R;

class SetupPageChangeListener implements ViewPager.OnPageChangeListener {
    final SetupAdhocPresenter presenter;

    SetupPageChangeListener(SetupAdhocPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        Logger.d("SetUpHorizontalPageEX", "onPageScrollStateChanged index : " + state);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        Logger.d("SetUpHorizontalPageEX", "onPageScrolled index : " + position + " arg1 : " + positionOffset + " arg2 : " + positionOffsetPixels);
    }

    @Override
    public void onPageSelected(int position) {
        Logger.d("SetUpHorizontalPageEX", "onPageSelected position : " + position);
        presenter.updateIndicator(position);
        presenter.currentStep = position;
        // Every animation is stopped first, so only the selected page's animation is restarted
        // below.
        presenter.stopAnimations();
        // Scrolling is re-enabled on every selection, so only the page-2 case leaves it locked.
        presenter.pager.setCanScroll(true);
        switch (position) {
            case 0:
                presenter.step = SetupStep2.Step_Prepare0;
                View view0 = presenter.stepOneView.findViewById(R.id.center_view);
                presenter.startAnimation(view0);
                presenter.pager.setCanNext(true);
                break;
            case 1:
                presenter.step = SetupStep2.Step_Prepare1;
                if (DeviceUtils.isPhone(presenter.activity)) {
                    View view1 = presenter.stepThreeView.findViewById(R.id.center_view);
                    presenter.startAnimation(view1);
                }
                presenter.pager.setCanNext(false);
                break;
            case 2:
                presenter.step = SetupStep2.Step_Prepare2;
                presenter.pager.setCanScroll(false);
                break;
            default:
                break;
        }
    }
}
