// Stand-in for the TopOn ad SDK (an ad service, not served): a banner view that loads later on the
// main thread, then shows a plain placeholder and reports loaded and shown; a click reports clicked.
package com.anythink.banner.api;

import android.content.Context;
import android.graphics.Color;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.ATSDK;

public class ATBannerView extends FrameLayout {
    private String placementId;
    private ATBannerListener listener;

    public ATBannerView(Context context) {
        super(context);
    }

    public void setUnitId(String placementId) {
        this.placementId = placementId;
    }

    public void setBannerAdListener(ATBannerListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        ATSDK.finishLoad(placementId, () -> {
            ATAdInfo info = new ATAdInfo(placementId);
            removeAllViews();
            TextView ad = new TextView(getContext());
            ad.setText("Banner ad");
            ad.setTextColor(Color.WHITE);
            ad.setBackgroundColor(Color.rgb(0x15, 0x65, 0xc0));
            ad.setOnClickListener(v -> listener.onBannerClicked(info));
            addView(ad, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            if (listener != null) {
                listener.onBannerLoaded();
                listener.onBannerShow(info);
            }
        }, error -> {
            if (listener != null) {
                listener.onBannerFailed(error);
            }
        });
    }
}
