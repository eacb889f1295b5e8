/*
 * String helpers that turn a nullable CharSequence into a String and check a loose e-mail shape.
 */
package com.daltelin.briefstore.util;

import java.util.regex.Pattern;

public class StringUtils {

    private static final Pattern EMAIL = Pattern.compile("^[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+$");

    /** null becomes "", anything else its text. */
    public static String null2Length0(CharSequence s) {
        return s == null ? "" : s.toString();
    }

    public static boolean isEmail(String s) {
        return s != null && EMAIL.matcher(s).matches();
    }
}
