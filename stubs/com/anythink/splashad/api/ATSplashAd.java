// Stand-in for the TopOn ad SDK (an ad service, not served): a splash ad that loads later on the main
// thread, shows a plain placeholder in its container and is dismissed after three seconds.
package com.anythink.splashad.api;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.ATSDK;

public class ATSplashAd {
    static final long SHOW_MILLIS = 3000;
    private boolean destroyed;

    public ATSplashAd(Context context, ViewGroup container, String placementId, ATSplashAdListener listener) {
        ATAdInfo info = new ATAdInfo(placementId);
        ATSDK.finishLoad(placementId, () -> {
            if (destroyed) {
                return;
            }
            listener.onAdLoaded();
            TextView ad = new TextView(context);
            ad.setText("Splash ad");
            ad.setGravity(Gravity.CENTER);
            ad.setTextColor(Color.WHITE);
            ad.setBackgroundColor(Color.rgb(0x2e, 0x7d, 0x32));
            container.addView(ad, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            listener.onAdShow(info);
            ATSDK.post(() -> {
                if (!destroyed) {
                    listener.onAdDismiss(info);
                }
            }, SHOW_MILLIS);
        }, listener::onNoAdError);
    }

    public void onDestory() {
        destroyed = true;
    }
}
