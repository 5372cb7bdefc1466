// Stand-in for JPush (cn.jpush.android.service.JCommonService; push is a service not rebuilt
// here): the service the app declares for the push SDK. It offers no binding.
package cn.jpush.android.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class JCommonService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
