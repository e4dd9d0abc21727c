package com.arcsoft.closeli;

/**
 * Told when a player's asynchronous close has finished (the native player is released).
 */
interface CloseEndCallback {
    void onCloseEnd();
}
