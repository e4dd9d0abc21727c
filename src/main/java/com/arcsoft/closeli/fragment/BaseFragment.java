package com.arcsoft.closeli.fragment;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;

/**
 * A page of the main screen's drawer, shown over the camera list by its host (FragmentHost).
 */
public abstract class BaseFragment extends Fragment {
    protected FragmentActivity activity;
    protected Context context;

    /** The page's name, the one FragmentHost.openPage knows it by. */
    public abstract String getFragmentName();

    /** The page's title: a string resource id or a text. */
    public abstract Object getTitle();

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
        this.activity = getActivity();
    }

    /** A key the host received while this page shows; true when the page used it. */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return false;
    }

    /** Leaves this page, back to what the host showed before (animated or not). */
    public void goBack(FragmentHost host, boolean animate) {
        if (host != null) {
            host.closePage(this);
        }
    }
}
