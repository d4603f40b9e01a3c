// Stand-in for the Baidu map SDK's initializer (com.baidu.mapapi.SDKInitializer): the SDK is not
// served by any registry; the map stand-ins need no set-up, so initialize only records the context.
package com.baidu.mapapi;

import android.content.Context;

public class SDKInitializer {
    private static Context context;

    public static void initialize(Context c) {
        context = c.getApplicationContext();
    }

    public static Context getContext() {
        return context;
    }
}
