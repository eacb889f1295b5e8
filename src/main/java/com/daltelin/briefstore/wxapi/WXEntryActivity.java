/*
 * Shows the result the WeChat SDK returns for a request from this app as a long toast, then
 * closes. The launch intent and any later intent go to handleIntent, which calls onReq or onResp
 * on this handler. onCreate uses an API object it builds itself, while onNewIntent uses the one
 * held by WechatHelper.
 */
package com.daltelin.briefstore.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.daltelin.briefstore.util.LogUtils;
import com.daltelin.briefstore.util.WechatHelper;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    private static final int RETURN_MSG_TYPE_LOGIN = 1;
    public static final String SHARE_STATUS = "WeiXin";
    private static final int RETURN_MSG_TYPE_SHARE = 2;
    private IWXAPI wxapi;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogUtils.i("WXEntryActivity  onCreate");
        wxapi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
        wxapi.handleIntent(this.getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes later getIntent calls return this new intent instead of the one that
        // first launched the activity.
        setIntent(intent);
        WechatHelper.getInstance().getApi().handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq baseReq) {

    }

    @Override
    public void onResp(BaseResp baseResp) {
        LogUtils.i(baseResp.errStr);
        LogUtils.i("错误码 : " + baseResp.errCode);
        String result = null;
        // The response code picks the message: ERR_AUTH_DENIED gives "send refused",
        // ERR_USER_CANCEL gives "send cancelled", ERR_OK gives "shared successfully", and any
        // other code gives "send returned".
        switch (baseResp.errCode) {
            case BaseResp.ErrCode.ERR_AUTH_DENIED:
                result = "发送被拒绝";
                break;

            case BaseResp.ErrCode.ERR_USER_CANCEL:
                result = "发送取消";
                break;

            case BaseResp.ErrCode.ERR_OK:
                result = "分享成功";
                break;

            default:
                result = "发送返回";
                break;
        }

        Toast.makeText(this, result, Toast.LENGTH_LONG).show();
        // The activity finishes once the toast is shown, so every response, error or not, ends by
        // closing this screen.
        this.finish();

    }

}
