// Stand-in for the TopOn ad SDK (an ad service, not served): remembers its settings and hands loads
// to the main thread, so that a load finishes later, never inside load().
package com.anythink.core.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

public class ATSDK {
    public static final String TAG = "ATSDK";
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public static void init(Context context, String appId, String appKey) {
        Log.i(TAG, "init appId=" + appId + " appKey=" + appKey);
    }

    public static void integrationChecking(Context context) {
        Log.i(TAG, "integrationChecking");
    }

    public static void setNetworkLogDebug(boolean debug) {
        Log.i(TAG, "setNetworkLogDebug " + debug);
    }

    public static void setChannel(String channel) {
        Log.i(TAG, "setChannel " + channel);
    }

    /** Posts the outcome of a load: an ad for a non-empty placement, an error otherwise. */
    public static void finishLoad(String placementId, Runnable loaded, LoadFailure failed) {
        MAIN.post(() -> {
            if (TextUtils.isEmpty(placementId)) {
                failed.onFailed(new AdError("4001", "placement id is empty"));
            } else {
                loaded.run();
            }
        });
    }

    public static void post(Runnable runnable, long delayMillis) {
        MAIN.postDelayed(runnable, delayMillis);
    }

    public interface LoadFailure {
        void onFailed(AdError error);
    }
}
