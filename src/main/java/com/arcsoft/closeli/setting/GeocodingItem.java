package com.arcsoft.closeli.setting;

/**
 * The last address lookup of the location chooser: the text looked up, whether the lookup is
 * still running, and its LocationHelper result code.
 */
class GeocodingItem {
    final CameraSettingChooseLocationActivity activity;
    String geocodingAddress = "";
    boolean isGeocoding;
    int geocodingStatus;

    GeocodingItem(CameraSettingChooseLocationActivity activity) {
        this.activity = activity;
    }
}
