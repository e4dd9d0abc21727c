/*
 * Runs geocoding lookups with the platform Geocoder, each on a fresh background thread, then posts
 * the outcome to the listener through a main-looper Handler. The shared locale, set by setLocale,
 * is read when each lookup builds its Geocoder, so a change applies only to lookups started
 * afterwards. Both lookups report CODE_SUCCESS with a value, CODE_TIMEOUT when the Geocoder throws
 * an IOException, and CODE_ERROR with a null value when nothing is found or another runtime error
 * occurs.
 */
package com.arcsoft.closeli.utils;

import android.location.Address;
import android.location.Geocoder;
import android.os.Handler;
import android.os.Looper;

import com.arcsoft.closeli.IPCamApplication;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

/**
 * Turns an address into a place and a place into an address with the platform's Geocoder, off the
 * main thread; the listener hears the result on the main thread.
 */
public class LocationHelper {
    public static final int CODE_SUCCESS = 0;
    public static final int CODE_ERROR = 1;
    public static final int CODE_TIMEOUT = 2;
    /** The geocoding service refused: too many lookups. */
    public static final int CODE_LIMIT = 3;

    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static Locale locale = Locale.getDefault();

    /** The language of the addresses, as "en_US". */
    public static void setLocale(String name) {
        if (name == null || name.length() == 0) {
            locale = Locale.getDefault();
            return;
        }
        // Splits on underscores: "en_US" gives language en and country US, "fr" gives language fr
        // alone, and any further part is ignored.
        String[] parts = name.split("_");
        locale = parts.length > 1 ? new Locale(parts[0], parts[1]) : new Locale(parts[0]);
    }

    public static void geocode(final String address, final GeocodeListener listener) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                double[] coordinates = null;
                int code = CODE_ERROR;
                try {
                    List<Address> list = geocoder().getFromLocationName(address, 1);
                    // Coordinates count only when the first match carries a latitude; otherwise
                    // the code stays CODE_ERROR.
                    if (list != null && !list.isEmpty() && list.get(0).hasLatitude()) {
                        coordinates = new double[] {list.get(0).getLatitude(), list.get(0).getLongitude()};
                        code = CODE_SUCCESS;
                    }
                } catch (IOException e) {
                    code = CODE_TIMEOUT;
                } catch (RuntimeException e) {
                    code = CODE_ERROR;
                }
                final double[] result = coordinates;
                final int resultCode = code;
                // The listener is called on the main thread and is not null-checked, so callers
                // must pass one.
                MAIN.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onGetLocationInfoFinish(result, resultCode);
                    }
                });
            }
        }).start();
    }

    public static void reverseGeocode(final double latitude, final double longitude, final GeocodeListener listener) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                String address = null;
                int code = CODE_ERROR;
                try {
                    List<Address> list = geocoder().getFromLocation(latitude, longitude, 1);
                    if (list != null && !list.isEmpty()) {
                        Address a = list.get(0);
                        StringBuilder sb = new StringBuilder();
                        // Joins every address line of the first match with commas, so "1 Main St"
                        // and "Springfield" become "1 Main St, Springfield"; a match with no lines
                        // gives an empty string that still counts as success.
                        for (int i = 0; i <= a.getMaxAddressLineIndex(); i++) {
                            sb.append(i > 0 ? ", " : "").append(a.getAddressLine(i));
                        }
                        address = sb.toString();
                        code = CODE_SUCCESS;
                    }
                } catch (IOException e) {
                    code = CODE_TIMEOUT;
                } catch (RuntimeException e) {
                    code = CODE_ERROR;
                }
                final String result = address;
                final int resultCode = code;
                MAIN.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onGetAddressFinish(result, resultCode);
                    }
                });
            }
        }).start();
    }

    /**
     * A new Geocoder for each lookup picks up whatever locale is current at that moment.
     */
    private static Geocoder geocoder() {
        return new Geocoder(IPCamApplication.getAppContext(), locale);
    }
}
