// Stand-in for the TopOn ad SDK (an ad service, not served): the app's part that builds a native
// ad's views and fills them with the ad's texts.
package com.anythink.nativead.api;

import android.content.Context;
import android.view.View;

public interface ATNativeAdRenderer {
    View createView(Context context, int networkFirmId);

    void renderAdView(View view, NativeAd ad);
}
