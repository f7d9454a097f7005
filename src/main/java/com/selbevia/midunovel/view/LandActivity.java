/*
 * Opens a full-screen web page whose address arrives as an intent extra. onCreate builds a
 * FoxSdkWebView with JavaScript on and loads the url if one was given. The back key steps back
 * through the page history before it closes the activity.
 */
package com.selbevia.midunovel.view;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.selbevia.midunovel.view.video.utils.FoxSdkWebView;

/**
 * Shows the page given as BUNDLE_KEY_URL in a web view.
 */
public class LandActivity extends Activity {
    public static final String BUNDLE_KEY_URL = "BUNDLE_KEY_URL";
    private WebView mWebView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mWebView = new FoxSdkWebView(this, null);
        mWebView.getSettings().setJavaScriptEnabled(true);
        // A plain WebViewClient keeps link navigation inside this view instead of handing it to
        // another app.
        mWebView.setWebViewClient(new WebViewClient());
        setContentView(mWebView);
        String url = getIntent().getStringExtra(BUNDLE_KEY_URL);
        if (url != null) {
            mWebView.loadUrl(url);
        }
    }

    @Override
    public void onBackPressed() {
        if (mWebView.canGoBack()) {
            mWebView.goBack();
        } else {
            super.onBackPressed();
        }
    }
}
