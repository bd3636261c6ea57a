package com.tencent.stat;

import android.app.Application;
import android.util.Log;

/**
 * Plain stand-in for the statistics SDK (not served; its service is not rebuilt):
 * lets the app's call run; nothing is counted or sent.
 */
public class StatService {

    public static void registerActivityLifecycleCallbacks(Application application) {
        Log.i("StatService", "registerActivityLifecycleCallbacks " + application);
    }
}
