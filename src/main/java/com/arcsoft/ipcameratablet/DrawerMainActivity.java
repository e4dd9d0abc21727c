package com.arcsoft.ipcameratablet;

/**
 * The main screen on tablets; it shows the phone's main screen.
 */
public class DrawerMainActivity extends com.arcsoft.closeli.DrawerMainActivity {
}
