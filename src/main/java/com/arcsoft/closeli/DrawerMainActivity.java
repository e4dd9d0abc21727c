package com.arcsoft.closeli;

import android.os.Bundle;

import com.arcsoft.closeli.utils.BaseActivity2;
import com.privarex.ipc.R;

/**
 * The main screen that the start and the login open.
 */
public class DrawerMainActivity extends BaseActivity2 {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main);
    }
}
