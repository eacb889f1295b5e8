package com.daltelin.briefstore.util;

/**
 * Text from the server or an input box to a number; null, empty or unparsable text gives 0.
 */
public class NumberUtils {

    public static int str2Int(String str) {
        if (str == null) return 0;
        try {
            return Integer.parseInt(str.trim());
        } catch (NumberFormatException e) {
            return (int) str2Double(str);
        }
    }

    public static double str2Double(String str) {
        if (str == null) return 0;
        try {
            return Double.parseDouble(str.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
