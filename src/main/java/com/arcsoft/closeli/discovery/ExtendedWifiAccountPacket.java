package com.arcsoft.closeli.discovery;

/**
 * The Wi-Fi account in the form of cameras that take command 14081/5 instead of 14081/4
 * (SetWifiAccountTask picks the sub command by this class); the bytes are the same.
 */
public class ExtendedWifiAccountPacket extends WifiAccountPacket {
}
