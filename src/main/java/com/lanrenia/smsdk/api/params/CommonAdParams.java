package com.lanrenia.smsdk.api.params;

import android.view.ViewGroup;

/**
 * Ad settings: the ids come from ad.json, the sizes and containers are set by the caller for each
 * show (transient, so that Gson leaves them out).
 */
public class CommonAdParams {
    public String topon_appId;
    public String topon_appKey;
    public String topon_splashAdCodeId;
    public String topon_flowAdCodeId;
    public String topon_bannerAdCodeId;
    public String topon_interstitialAdCodeId;
    public String topon_interstitialVideoAdCodeId;
    public String topon_rewardAdCodeId;
    public int tuiaDobberAdId1;

    public int flowAdWPx;
    public int flowAdHPx;
    public transient ViewGroup flowAdContainer;
    public int bannerWidthPx;
    public int bannerCount;
    public transient ViewGroup bannerContainer;
    public int interstitialAdWpx;
    public boolean isInterstitialVideo;
}
