package com.arcsoft.closeli.utils;

/**
 * What a RecycleAnimationHelper needs from its list: the two picture URLs of an item, and a
 * word when an item's pictures are loaded.
 */
public interface RecycleAnimationCallback {
    ItemPair getItemPair(int position);

    void onItemLoaded(int position);
}
