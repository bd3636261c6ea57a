package com.xiaomi.mipush.sdk;

import android.content.Context;
import android.util.Log;

/**
 * Plain stand-in for the push SDK (not served; its push service is not rebuilt):
 * keeps the alias the app sets so that the code runs; nothing is sent.
 */
public class MiPushClient {
    public static String alias;

    public static void setAlias(Context context, String alias, String category) {
        MiPushClient.alias = alias;
        Log.i("MiPushClient", "setAlias " + alias);
    }
}
