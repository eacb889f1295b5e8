// Stand-in for the WeCom (WeWork) open SDK, which needs the WeCom app and cannot run here: a plain sign-in stand-in, installed, that answers an auth request as an approved sign-in with an auth code; only the members this app calls.
package com.tencent.wework.api;

import com.tencent.wework.api.model.BaseMessage;

public interface IWWAPIEventHandler {
    void handleResp(BaseMessage resp);
}
