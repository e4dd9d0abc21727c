package com.arcsoft.closeli.utils;

/**
 * Hears the result of a LocationHelper lookup, with one of LocationHelper's CODE_ values:
 * coordinates {latitude, longitude} of an address, or the address of a place.
 */
public interface GeocodeListener {
    void onGetLocationInfoFinish(double[] coordinates, int code);

    void onGetAddressFinish(String address, int code);
}
