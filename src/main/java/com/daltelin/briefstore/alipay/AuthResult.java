package com.daltelin.briefstore.alipay;

import android.text.TextUtils;

import java.util.Map;

/**
 * The map that AuthTask.authV2 returns: resultStatus ("9000" = done), memo, and result, a
 * "key=value&key=value" text holding result_code ("200" = authorised), user_id and auth_code.
 */
public class AuthResult {

    private String resultStatus;
    private String resultCode;
    private String user_id;

    /** removeBrackets strips the quotes or braces the SDK may put around values. */
    public AuthResult(Map<String, String> rawResult, boolean removeBrackets) {
        if (rawResult == null) return;
        resultStatus = rawResult.get("resultStatus");
        String result = rawResult.get("result");
        if (TextUtils.isEmpty(result)) return;
        for (String pair : result.split("&")) {
            int eq = pair.indexOf('=');
            if (eq < 0) continue;
            String key = pair.substring(0, eq);
            String value = pair.substring(eq + 1);
            if (removeBrackets) value = removeBrackets(value);
            if ("result_code".equals(key)) resultCode = value;
            else if ("user_id".equals(key)) user_id = value;
        }
    }

    private static String removeBrackets(String value) {
        if (value.length() >= 2 && (value.startsWith("\"") && value.endsWith("\"")
                || value.startsWith("{") && value.endsWith("}"))) {
            return value.substring(1, value.length() - 1);
        }
        return value;
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResultCode() {
        return resultCode;
    }

    public String getUser_id() {
        return user_id;
    }
}
