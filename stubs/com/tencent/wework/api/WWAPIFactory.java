// Stand-in for the WeCom (WeWork) open SDK, which needs the WeCom app and cannot run here: a plain sign-in stand-in, installed, that answers an auth request as an approved sign-in with an auth code; only the members this app calls.
package com.tencent.wework.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.tencent.wework.api.model.BaseMessage;
import com.tencent.wework.api.model.WWAuthMessage;

public class WWAPIFactory {

    // The auth code that the WeCom account signed in on this stand-in hands over; the backend stand-in's
    // workWXLogin finds the user bound to it (the users' wework_code in data.json).
    public static final String AUTH_CODE = "ww_auth_code_1";

    // An auth request is answered later on the main thread, as WeCom answers when it hands control back to the app.
    public static IWWAPI createWWAPI(Context context) {
        return new IWWAPI() {
            @Override
            public boolean registerApp(String schema) {
                return true;
            }

            @Override
            public void unregisterApp() {
            }

            @Override
            public boolean isWWAppInstalled() {
                return true;
            }

            @Override
            public boolean sendMessage(BaseMessage message, IWWAPIEventHandler handler) {
                if (!(message instanceof WWAuthMessage.Req)) {
                    return false;
                }
                WWAuthMessage.Resp resp = new WWAuthMessage.Resp();
                resp.errCode = 0;
                resp.code = AUTH_CODE;
                new Handler(Looper.getMainLooper()).post(() -> handler.handleResp(resp));
                return true;
            }
        };
    }
}
