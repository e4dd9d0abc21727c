package com.arcsoft.closeli.utils;

/**
 * Two strings that travel together: a picture URL and the key it is cached under, or the URLs of
 * the first and last picture of an event.
 */
public class ItemPair {
    public final String first;
    public final String second;

    public ItemPair(String first, String second) {
        this.first = first;
        this.second = second;
    }
}
