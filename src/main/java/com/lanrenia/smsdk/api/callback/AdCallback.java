package com.lanrenia.smsdk.api.callback;

/**
 * Ad events as SMGameAPI hands them on: source is the ad network, adWayname the ad format and posid
 * the placement id.
 */
public interface AdCallback {
    void onError(String source, String adWayname, String errorCode, String errorMsg);

    void onAdLoadSuccess(String source, String adWayName);

    void onAdShow(String source, String adWayname, String posid);

    void onAdShowFailed(String source, String adWayname);

    void onAdClose(String source, String adWayname, String posid);

    void onAdClicked(String source, String adWayname, String posid);

    void onAdCompleted(String source, String adWayname, String posid);

    void onAdSkippedVideo(String source, String adWayname);
}
