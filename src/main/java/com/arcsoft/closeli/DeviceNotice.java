package com.arcsoft.closeli;

/**
 * One warning in the main page's warnings drawer: a motion (type 0) or sound (type 1) alert of a
 * camera, with the push's title and message.
 */
class DeviceNotice {
    final MainPhonePage page;
    int type;
    String title;
    String message;
    /** The camera's srcId. */
    String srcId;

    DeviceNotice(MainPhonePage page) {
        this.page = page;
    }
}
