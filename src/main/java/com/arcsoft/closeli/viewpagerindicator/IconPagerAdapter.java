package com.arcsoft.closeli.viewpagerindicator;

/**
 * A pager adapter whose tabs also show an icon (0: none).
 */
public interface IconPagerAdapter {
    int getIconResId(int index);

    int getCount();
}
