package com.daltelin.briefstore.util;

import android.content.Context;
import android.os.Build;

import java.net.NetworkInterface;
import java.util.Collections;

/** Device facts sent as request headers (ASCII only, since they go into HTTP headers). */
public class PhoneInfoUtil {

    private static final String NO_MAC = "02:00:00:00:00:00";

    /** The Wi-Fi MAC address, or 02:00:00:00:00:00 when the system does not reveal it. */
    public static String getMac(Context context) {
        try {
            for (NetworkInterface nif : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                if (!"wlan0".equalsIgnoreCase(nif.getName())) continue;
                byte[] mac = nif.getHardwareAddress();
                if (mac == null || mac.length == 0) break;
                StringBuilder sb = new StringBuilder();
                for (byte b : mac) {
                    if (sb.length() > 0) sb.append(':');
                    sb.append(String.format("%02X", b));
                }
                return sb.toString();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return NO_MAC;
    }

    public static String getOS() {
        return "Android " + Build.VERSION.RELEASE;
    }
}
