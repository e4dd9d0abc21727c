package com.arcsoft.closeli.widget;

/**
 * Where a guide's picture sits against the view it points at.
 */
public enum GuideAnchor {
    LEFT_TOP, LEFT_BOTTOM
}
