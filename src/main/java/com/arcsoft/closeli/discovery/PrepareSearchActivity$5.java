package com.arcsoft.closeli.discovery;

/**
 * "Go to Wi-Fi settings" of the tips for app type 2: the same as the other such button
 * (PrepareSearchActivity$4).
 */
class PrepareSearchActivity$5 extends PrepareSearchActivity$4 {
    PrepareSearchActivity$5(PrepareSearchActivity activity) {
        super(activity);
    }
}
