package com.selbevia.midunovel.view;

import android.content.Context;

/**
 * The host program's context, given once at start with init.
 */
public class FoxSDK {
    private static Context sContext;

    public static void init(Context context) {
        sContext = context.getApplicationContext();
    }

    public static Context getContext() {
        return sContext;
    }
}
