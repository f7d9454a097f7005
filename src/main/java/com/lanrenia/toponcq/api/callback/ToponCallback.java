package com.lanrenia.toponcq.api.callback;

/**
 * What ToponCNAPI tells its caller of an ad; adInfo is the ad's description.
 */
public interface ToponCallback {
    void onAdLoadSuccess();

    void onAdShow(String adInfo);

    void onAdShowFailed();

    void onAdClicked(String adInfo);

    void onAdClose(String adInfo);

    void onAdCompleted(String adInfo);

    void onError(String code, String msg);
}
