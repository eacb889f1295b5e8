package com.daltelin.briefstore.util;

import android.util.Base64;

/** Standard Base64 on one line (no line breaks), as it goes into a URL parameter. */
public class BASE64Encoder {

    public String encode(byte[] bytes) {
        return Base64.encodeToString(bytes, Base64.NO_WRAP);
    }
}
