/*
 * Lazily created singleton around the Hyphenate EMClient. init must run first to configure the
 * SDK. The manager getters just delegate to the client. The IM account id is cached in im_id and,
 * when empty, taken from LoginManager's login bean. login uses that id as both username and
 * password and reports failures by toast.
 */
package com.daltelin.briefstore.emchat;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMChatManager;
import com.hyphenate.chat.EMChatRoomManager;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConferenceManager;
import com.hyphenate.chat.EMContactManager;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMGroupManager;
import com.hyphenate.chat.EMOptions;
import com.daltelin.briefstore.manager.LoginManager;
import com.daltelin.briefstore.util.ToastUtil;

public class HXIMHelper {
    private static final String TAG = HXIMHelper.class.getSimpleName();

    /**
     * Created on first getInstance call under a class-level lock, with a re-check inside the lock
     * so that only one instance is built.
     */
    private static HXIMHelper mInstance;

    private String im_id;

    private HXIMHelper() {

    }

    public static HXIMHelper getInstance() {
        if (mInstance == null) {
            synchronized (HXIMHelper.class) {
                if (mInstance == null) {
                    mInstance = new HXIMHelper();
                }
            }
        }
        return mInstance;
    }

    public void init(Context context) {
        // initSDK returns true unconditionally, so SDK debug mode is turned on after every init.
        if (initSDK(context)) {
            EMClient.getInstance().setDebugMode(true);
        }
    }

    private boolean initSDK(Context context) {
        /***
         * EMOptions 选项设置
         * */
        EMOptions options = new EMOptions();
        // 设置是否使用自定义 RTC 配置
        options.setUseRtcConfig(true);
        //初始化
        EMClient.getInstance().init(context, options);
        return true;
    }

    public boolean isLoggedIn() {
        // This reflects whether the SDK remembers an earlier login, not whether it is currently
        // connected.
        return getEMClient().isLoggedInBefore();
    }

    public EMClient getEMClient() {
        return EMClient.getInstance();
    }

    public EMContactManager getContactManager() {
        return getEMClient().contactManager();
    }

    public EMGroupManager getGroupManager() {
        return getEMClient().groupManager();
    }

    public EMChatRoomManager getChatroomManager() {
        return getEMClient().chatroomManager();
    }

    public EMConferenceManager getConferenceManager() {
        return getEMClient().conferenceManager();
    }

    public EMChatManager getChatManager() {
        return getEMClient().chatManager();
    }

    public EMConversation getConversation(String username, EMConversation.EMConversationType type, boolean createIfNotExists) {
        // With createIfNotExists false, the chat manager may return null for an unknown user.
        return getChatManager().getConversation(username, type, createIfNotExists);
    }

    public String getCurrentUser() {
        return getEMClient().getCurrentUser();
    }

    public void setIm_id(String im_id) {
        this.im_id = im_id;
    }

    public String getIm_id() {
        // An empty value is refetched from the login bean on each call until a non-empty id is
        // cached.
        if (TextUtils.isEmpty(im_id)) {
            im_id = LoginManager.getInstance().getLoginBean().getIm_id();
        }
        return im_id;
    }

    // 以im_id作为账号和密码登录IM
    public void login() {
        // Without an IM id no login is attempted and no callback fires.
        if (TextUtils.isEmpty(getIm_id())) return;
        EMClient.getInstance().login(getIm_id(), getIm_id(), new EMCallBack() {
            @Override
            public void onSuccess() {
                Log.e(TAG, "IM登录成功");
            }

            @Override
            public void onError(int code, String error) {
                Log.e(TAG, "IM登录失败：" + error);
                // Concatenating with "" turns a null error into the text "null" rather than
                // failing.
                ToastUtil.showToastSHORTSync("" + error);
            }

            @Override
            public void onProgress(int progress, String status) {

            }
        });
    }

    public void logout() {
        // The argument asks the SDK to unbind the push token, so unbinding is requested only while
        // the client is connected.
        EMClient.getInstance().logout(EMClient.getInstance().isConnected());
    }

}
