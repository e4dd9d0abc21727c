package com.arcsoft.closeli.utils;

import android.content.Context;

import com.arcsoft.closeli.ProductType;
import com.privarex.ipc.R;

/**
 * Names of the Wi-Fi networks the setup screens talk about.
 */
public class NetworkNameUtils {
    /** The name of the network a product's cameras open for setup: the app's name and "-Setup". */
    public static String getNetworkName(Context context, ProductType productType) {
        return context.getString(R.string.camera_setup_network, DeviceUtils.getAppName(context));
    }
}
