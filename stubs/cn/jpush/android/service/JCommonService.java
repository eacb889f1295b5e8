// Stand-in for the JPush (Jiguang) push SDK, whose push server cannot be reached here: no push ever arrives.
package cn.jpush.android.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public abstract class JCommonService extends Service {

    // No push connection to bind to.
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
