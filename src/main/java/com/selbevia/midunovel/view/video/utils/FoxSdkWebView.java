package com.selbevia.midunovel.view.video.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * The web view of the ad pages.
 */
public class FoxSdkWebView extends WebView {

    public FoxSdkWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
