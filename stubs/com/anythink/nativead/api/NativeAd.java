// Stand-in for the TopOn ad SDK (an ad service, not served): one native ad. It is rendered by the
// app's renderer; prepared, it reports its impression, its click view reports a click, and a close
// button reports the dislike.
package com.anythink.nativead.api;

import android.content.Context;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.ATSDK;

/**
 * The ad's title is fixed text built from the placement id, and its description is always the same
 * string, unlike a real TopOn native ad, which shows the content that its ad network served.
 */
public class NativeAd {
    private final Context context;
    private final ATAdInfo info;
    private ATNativeEventListener eventListener;
    private ATNativeDislikeListener dislikeListener;

    NativeAd(Context context, String placementId) {
        this.context = context;
        this.info = new ATAdInfo(placementId);
    }

    public String getTitle() {
        return "Native ad " + info.getTopOnPlacementId();
    }

    public String getDescriptionText() {
        return "A plain native ad";
    }

    public void setNativeEventListener(ATNativeEventListener listener) {
        this.eventListener = listener;
    }

    public void setDislikeCallbackListener(ATNativeDislikeListener listener) {
        this.dislikeListener = listener;
    }

    public void renderAdView(ATNativeAdView view, ATNativeAdRenderer renderer) {
        View adView = renderer.createView(context, 0);
        renderer.renderAdView(adView, this);
        view.removeAllViews();
        view.addView(adView);
    }

    public void prepare(ATNativeAdView view, View clickView, FrameLayout.LayoutParams layoutParams) {
        clickView.setOnClickListener(v -> eventListener.onAdClicked(view, info));
        TextView close = new TextView(context);
        close.setText("X");
        close.setOnClickListener(v -> dislikeListener.onAdCloseButtonClick(view, info));
        view.addView(close, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.END | Gravity.TOP));
        ATSDK.post(() -> eventListener.onAdImpressed(view, info), 0);
    }

    public void onResume() {
        Log.i(ATSDK.TAG, "native onResume " + info.getTopOnPlacementId());
    }

    public void onPause() {
        Log.i(ATSDK.TAG, "native onPause " + info.getTopOnPlacementId());
    }

    public void destory() {
        Log.i(ATSDK.TAG, "native destory " + info.getTopOnPlacementId());
    }
}
