package com.arcsoft.closeli.utils;

import android.support.v4.app.FragmentActivity;

/**
 * Base of the app's screens that host support fragments.
 */
public class BaseActivity2 extends FragmentActivity {
}
