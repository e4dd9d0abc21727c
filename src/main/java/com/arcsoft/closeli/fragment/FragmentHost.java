package com.arcsoft.closeli.fragment;

/**
 * The activity that shows the drawer's pages (BaseFragment).
 */
public interface FragmentHost {
    /** Shows the page known by pageName. */
    void openPage(String pageName);

    /** Closes the page, back to what showed before it. */
    void closePage(BaseFragment page);
}
