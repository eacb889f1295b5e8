// Stand-in for the JPush (Jiguang) push SDK, whose push server cannot be reached here: no push ever arrives.
package cn.jpush.android.api;

import android.content.Context;

public class JPushInterface {

    public static void setDebugMode(boolean debug) {
    }

    public static void init(Context context) {
    }
}
