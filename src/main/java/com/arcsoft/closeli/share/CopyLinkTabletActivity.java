package com.arcsoft.closeli.share;

/**
 * The copy-link screen on tablets, shown as a dialog over the player (see the manifest's theme).
 */
public class CopyLinkTabletActivity extends CopyLinkActivity {
}
