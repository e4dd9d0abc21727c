package com.arcsoft.closeli.dragsort;

/**
 * Gives the speed of the scroll a drag-sort list makes while an item is dragged near its edge.
 */
public interface ScaleFactorProvider {
    /**
     * @param depth how far into the scroll region the dragged item is, 0 to 1
     * @param time the time since the drag scroll began, ms
     * @return the scroll speed, pixels per ms
     */
    float scaleFactor(float depth, long time);
}
