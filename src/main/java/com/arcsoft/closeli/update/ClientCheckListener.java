package com.arcsoft.closeli.update;

import com.arcsoft.esd.CheckClientRet;

/**
 * Hears which app version the cloud offers for each camera asked about (main thread).
 */
public interface ClientCheckListener {
    void onClientChecked(CheckClientRet[] results);
}
