package com.arcsoft.closeli.widget;

/**
 * Shape of the hole a guide cuts around the view it points at.
 */
public enum GuideShape {
    CIRCULAR, RECTANGULAR
}
