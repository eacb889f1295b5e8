// Stand-in for the Alipay SDK's authorisation, which needs the Alipay app or server and cannot run here: a plain sign-in stand-in whose Alipay account grants every authorisation with an auth code (resultStatus 9000, result_code 200).
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class AuthTask {
    // The Alipay user id of the account signed in on this stand-in.
    public static final String USER_ID = "2088000000000002";

    public AuthTask(Activity activity) {
    }

    public Map<String, String> authV2(String authInfo, boolean isShowLoading) {
        String targetId = "";
        for (String pair : authInfo.split("&")) {
            if (pair.startsWith("target_id=")) targetId = pair.substring("target_id=".length());
        }
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", "9000");
        result.put("result", "success=true&result_code=200&auth_code=" + UUID.randomUUID().toString().replace("-", "")
                + "&scope=kuaijie&user_id=" + USER_ID + "&target_id=" + targetId);
        result.put("memo", "");
        return result;
    }
}
