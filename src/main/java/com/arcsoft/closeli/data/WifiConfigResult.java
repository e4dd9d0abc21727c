package com.arcsoft.closeli.data;

/**
 * Whether one camera took the Wi-Fi account it was sent, with the camera's title for the summary.
 */
public class WifiConfigResult {
    private final String title;
    private final boolean success;

    public WifiConfigResult(String title, boolean success) {
        this.title = title;
        this.success = success;
    }

    public String getTitle() {
        return this.title;
    }

    public boolean isSuccess() {
        return this.success;
    }
}
