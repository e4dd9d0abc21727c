package com.arcsoft.share;

/**
 * Hears how sharing to a channel (and signing in to it) went.
 */
public interface ShareListener {
    void onShareSucceed(ShareChannel channel);

    void onShareStart(ShareChannel channel);

    void onShareFailed(ShareChannel channel);

    void onAuthSucceed(ShareChannel channel);

    void onAuthStart(ShareChannel channel);

    void onAuthFailed(ShareChannel channel);
}
