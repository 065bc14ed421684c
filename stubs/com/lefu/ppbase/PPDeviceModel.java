// Stand-in for the Lefu scale base SDK's device model: the scale a controller talks to, as its
// search found it.
package com.lefu.ppbase;

public class PPDeviceModel {
    /** The scale's Bluetooth address, six colon-separated hex bytes (e.g. "CF:E7:05:0A:00:68"). */
    public String deviceMac;
    /** The scale's advertised name. */
    public String deviceName;
    /** Bytes the scale's advertising carries at least. */
    public int advLength;
    /** Byte index in the advertising at which the MAC ends; the scale's own data follows it. */
    public int macAddressStart;
}
