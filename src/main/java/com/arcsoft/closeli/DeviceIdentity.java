/*
 * Derives a MAC-style string for this install by signing the client id and formatting the first
 * twelve characters of the signature. It logs the package, the id and the result before returning.
 */
package com.arcsoft.closeli;

import android.content.Context;

import com.arcsoft.closeli.utils.DeviceUtils;
import com.arcsoft.common.crypto.SignUtils;

public class DeviceIdentity
{
    private static String cachedMac = null;
    
    public static String getMacAddress(Context context) {
        String deviceId = getDeviceId(context);
        String deviceHash = SignUtils.sign(deviceId);
        // The signature must be at least twelve characters long, or substring throws.
        String macTemp = deviceHash.substring(0, 12);
        // Format the first 12 hash characters as six colon-separated pairs.
        char macChr[] = new char[17];
        for (int i = 0; i < 6; i++) {
            // Pair i is copied to offset 3*i, which leaves offsets 2, 5, 8, 11 and 14 for the
            // colons. Six pairs plus five colons fill exactly seventeen characters.
            macTemp.getChars(i * 2, i * 2 + 2, macChr, i * 3);
            if (i < 5) {
                macChr[i * 3 + 2] = ':';
            }
        }
        String mac = new String(macChr);
        Logger.log("INSTALLATION", String.format("package=[%s], deviceId=[%s], mac=[%s]",
                "com.privarex.ipc", deviceId, mac));
        return mac;
    }

    public static String getDeviceId(Context context) {
        return DeviceUtils.getClientId(context);
    }
}
