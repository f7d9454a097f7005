/*
 * Extends the Unity player activity so the Unity game can use an SDK singleton, a splash ad
 * library and utility helpers. Lifecycle callbacks call super first and then forward to the SDK.
 * Ad requests read ad.json from assets on every call and parse it into ad parameters. Ads are
 * shown on the UI thread in FrameLayouts added over the Unity view. The activity is its own ad
 * callback and sends rewarded-ad outcomes and WeChat login results back to Unity through
 * UnitySendMessage to one game object.
 */
package com.lanrenia.unitylibrary;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.AdError;
import com.anythink.splashad.api.ATSplashAd;
import com.anythink.splashad.api.ATSplashAdListener;
import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.unity3d.player.UnityPlayer;
import com.unity3d.player.UnityPlayerActivity;
import com.lanrenia.smsdk.api.SMGameAPI;
import com.lanrenia.smsdk.api.callback.AdCallback;
import com.lanrenia.smsdk.api.callback.LoginCallback;
import com.lanrenia.smsdk.api.params.CommonAdParams;
import com.lanrenia.smsdk.utils.AssetsUtil;
import com.ralmetec.apkdownloader.ApkDownloaderAPI;

import java.util.Map;

import org.json.JSONObject;

public class MainActivity extends UnityPlayerActivity implements AdCallback {
    private static final String TAG = "unity-android";
    /**
     * Points at this activity once onCreate runs, and is passed to every SDK ad call so that
     * results arrive in the overridden callbacks below.
     */
    private AdCallback mAdCallback;
    /**
     * Kept in a field so that onDestroy can release the splash ad.
     */
    private ATSplashAd mAtSplashAd;
    /**
     * Bottom-aligned white container for banners, created in createView. It is shown only after a
     * banner loads, and closeAd hides it for any type other than 0.
     */
    private FrameLayout mBannerContainer;
    /**
     * Created on the first showDobberAd call and moved and resized on each later call.
     */
    private FrameLayout mDobberContainer;
    /**
     * Bottom-aligned container for information-flow ads, made visible when type 0 is shown and
     * hidden by closeAd(0).
     */
    private FrameLayout mFlowContainer;
    /** Set when the rewarded ad grants its reward; read and cleared when that ad closes. */
    private boolean mRewarded;
    /**
     * Static handle to the most recently created activity, set in onCreate.
     */
    public static MainActivity instance = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // onCreate runs on the UI thread, so runOnUiThread in loadSplash and createView runs its
        // runnable at once. The splash layer is therefore added to the Unity view before the ad
        // containers, which draw above it but start hidden.
        loadSplash();
        instance = this;
        this.mAdCallback = this;
        createView();
        // The SDK learns of creation only after the splash layer and the containers exist, because
        // the earlier runnables have already run synchronously.
        SMGameAPI.getInstance().onActivityCreate(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        SMGameAPI.getInstance().onActivityResume(this);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        SMGameAPI.getInstance().onRestart(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        SMGameAPI.getInstance().onActivityStop(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        SMGameAPI.getInstance().onActivityPause(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The splash ad is not created when ad.json is missing or invalid
        if (this.mAtSplashAd != null) {
            this.mAtSplashAd.onDestory();
        }
        SMGameAPI.getInstance().onActivityDestroy(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        SMGameAPI.getInstance().onActivityResult(this, requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        SMGameAPI.getInstance().onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        SMGameAPI.getInstance().onNewIntent(this, intent);
    }

    /**
     * Shows a floating ad with the given pixel size at pixel position (x, y) over the Unity view,
     * on the UI thread. The ad slot id comes from the tuiaDobberAdId1 field of ad.json.
     */
    public void showDobberAd(final int x, final int y, final int width, final int height) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // ad.json is read and parsed again on each call. An empty, missing or unparsable
                // file leaves params null, and the method then returns without showing anything,
                // as loadSplash and showAd also do.
                String adJson = AssetsUtil.getAssetsJson("ad.json", MainActivity.this);
                Log.i(TAG, "showDobberAd: " + adJson);
                CommonAdParams params = null;
                try {
                    if (!TextUtils.isEmpty(adJson)) {
                        params = GsonUtils.fromJson(adJson, CommonAdParams.class);
                    }
                } catch (Exception e) {
                    Log.e(TAG, "showDobberAd: ", e);
                }
                if (params == null) {
                    return;
                }
                int tuiaDobberAdId = params.tuiaDobberAdId1;
                if (mDobberContainer == null) {
                    mDobberContainer = new FrameLayout(MainActivity.this);
                }
                // Removing the container first lets repeated calls add the same container again
                // with a new size, since adding a view that already has a parent throws. Removing
                // a view that is not a child does nothing.
                mUnityPlayer.removeView(mDobberContainer);
                // setX and setY place the container at pixel offsets inside the Unity view; for
                // example, x=100 and y=400 put its top-left corner there.
                mDobberContainer.setX(x);
                mDobberContainer.setY(y);
                mDobberContainer.setVisibility(View.VISIBLE);
                mDobberContainer.invalidate();
                mUnityPlayer.addView(mDobberContainer, width, height);
                SMGameAPI.getInstance().showDobberAd(MainActivity.this, tuiaDobberAdId, mDobberContainer);
            }
        });
    }

    private void createView() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mFlowContainer = new FrameLayout(MainActivity.this);
                // The container spans the width and sits on the bottom edge.
                FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
                layoutParams.gravity = Gravity.BOTTOM;
                // Later children of the Unity view draw above earlier ones, so the banner
                // container added next covers the flow container when both are visible.
                mUnityPlayer.addView(mFlowContainer, layoutParams);
                mBannerContainer = new FrameLayout(MainActivity.this);
                mBannerContainer.setBackgroundColor(Color.WHITE);
                FrameLayout.LayoutParams layoutParams2 = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
                layoutParams2.gravity = Gravity.BOTTOM;
                mUnityPlayer.addView(mBannerContainer, layoutParams2);
                // Both containers stay hidden until an ad is requested; the banner becomes visible
                // only in onAdLoadSuccess.
                mFlowContainer.setVisibility(View.GONE);
                mBannerContainer.setVisibility(View.GONE);
            }
        });
    }

    public String getDeviceId_2() {
        String deviceId = SMGameAPI.getInstance().getDeviceId(this);
        Log.i(TAG, "getDeviceId: " + deviceId);
        return deviceId;
    }

    /**
     * Returns true whatever the outcome of the SDK call.
     */
    public boolean setClipboardData(String data) {
        Log.i(TAG, "setClipboardData: " + data);
        SMGameAPI.getInstance().setClipboardData(this, data);
        return true;
    }

    /**
     * Puts a full-screen layer over the Unity view and hands it to the splash ad, using
     * topon_splashAdCodeId from ad.json. The layer is removed when no ad is available or when the
     * ad is dismissed, which uncovers the game.
     */
    public void loadSplash() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                String adJson = AssetsUtil.getAssetsJson("ad.json", MainActivity.this);
                Log.i(TAG, "loadSplash: " + adJson);
                CommonAdParams params = null;
                try {
                    if (!TextUtils.isEmpty(adJson)) {
                        params = GsonUtils.fromJson(adJson, CommonAdParams.class);
                    }
                } catch (Exception e) {
                    Log.e(TAG, "loadSplash: ", e);
                }
                if (params == null) {
                    return;
                }
                // This local layer is captured by the listener below, so each callback removes
                // exactly this view.
                FrameLayout frameLayout = new FrameLayout(MainActivity.this);
                FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
                mUnityPlayer.addView(frameLayout, layoutParams);
                mAtSplashAd = new ATSplashAd(MainActivity.this, frameLayout, params.topon_splashAdCodeId, new ATSplashAdListener() {
                    @Override
                    public void onAdLoaded() {
                        Log.i(TAG, "onAdLoaded: ");
                    }

                    @Override
                    public void onNoAdError(AdError adError) {
                        mUnityPlayer.removeView(frameLayout);
                    }

                    @Override
                    public void onAdShow(ATAdInfo atAdInfo) {
                        Log.i(TAG, "onAdShow: ");
                    }

                    @Override
                    public void onAdClick(ATAdInfo atAdInfo) {
                        Log.i(TAG, "onAdClick: ");
                    }

                    @Override
                    public void onAdDismiss(ATAdInfo atAdInfo) {
                        mUnityPlayer.removeView(frameLayout);
                    }

                    @Override
                    public void onAdTick(long l) {
                        Log.i(TAG, "onAdTick: ");
                    }
                });
            }
        });
    }

    /**
     * The url is passed unchanged to the SDK on the UI thread.
     */
    public void openWebView(String url) {
        Log.i(TAG, "openWebView: ");
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                SMGameAPI.getInstance().openWebView(MainActivity.this, url);
            }
        });
    }

    public void wechatLogin() {
        Log.i(TAG, "wechatLogin: ");
        // Only success reaches Unity: the result map becomes a JSON object string, so a map with
        // key k and value v sends {"k":"v"} to bindWXSuccess on AndroidCallUnityObject. Errors and
        // cancellation are only logged, so Unity gets no message for them.
        SMGameAPI.getInstance().wechatLogin(this, new LoginCallback() {
            @Override
            public void LoginSuccess(Map<String, String> result) {
                JSONObject jsonObject = new JSONObject(result);
                String jsonStr = jsonObject.toString();
                Log.i(TAG, "run: " + jsonStr);
                UnityPlayer.UnitySendMessage("AndroidCallUnityObject", "bindWXSuccess", jsonStr);
            }

            @Override
            public void loginError(String code) {
                Log.i(TAG, "loginError: ");
            }

            @Override
            public void loginCancel() {
                Log.i(TAG, "loginCancel: ");
            }
        });
    }

    public String getChannel() {
        String channel = SMGameAPI.getInstance().getChannel(this);
        Log.i(TAG, "getChannel: " + channel);
        return channel;
    }

    /**
     * Shows an ad of the given type with fresh ad.json parameters, adding sizes and containers for
     * that type before calling the SDK; results arrive in the callbacks below. A type outside 0 to
     * 4 does nothing after parsing.
     */
    public void showAd(final int type) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                String adJson = AssetsUtil.getAssetsJson("ad.json", MainActivity.this);
                Log.i(TAG, "showAd: " + adJson);
                Log.e(TAG, "run: type-->" + type);
                CommonAdParams params = null;
                try {
                    if (!TextUtils.isEmpty(adJson)) {
                        params = GsonUtils.fromJson(adJson, CommonAdParams.class);
                    }
                } catch (Exception e) {
                    Log.e(TAG, "showAd: ", e);
                }
                if (params == null) {
                    return;
                }
                // 0: information flow, 1: banner, 2: interstitial, 3: interstitial video, 4: rewarded
                if (type == 0) {
                    // The flow container is made visible before its ad loads, unlike the banner
                    // container, which waits for onAdLoadSuccess.
                    mFlowContainer.setVisibility(View.VISIBLE);
                    params.flowAdWPx = ScreenUtils.getAppScreenWidth();
                    // Converts 270 dp to pixels and rounds: a density of 3.0 gives 810 px, and
                    // 2.75 gives 742.5, which rounds to 743.
                    params.flowAdHPx = Math.round(getResources().getDisplayMetrics().density * 270.0f);
                    params.flowAdContainer = mFlowContainer;
                    SMGameAPI.getInstance().showInformationFlowAd(MainActivity.this, params, mAdCallback);
                } else if (1 == type) {
                    params.bannerWidthPx = ScreenUtils.getAppScreenWidth();
                    params.bannerCount = 3;
                    params.bannerContainer = mBannerContainer;
                    SMGameAPI.getInstance().showBanner(MainActivity.this, params, mAdCallback);
                } else if (2 == type) {
                    // Uses 85% of the device width, truncated by the int cast: 1080 px gives 918,
                    // and 1079 gives 917.15, which becomes 917.
                    params.interstitialAdWpx = (int) (SMGameAPI.getInstance().getDeviceWidthPx() * 0.85d);
                    SMGameAPI.getInstance().showInterstitial(MainActivity.this, params, mAdCallback);
                } else if (3 == type) {
                    Log.i(TAG, "全屏视频: " + adJson);
                    // Types 2 and 3 use the same interstitial call, and this flag selects the
                    // video form.
                    params.isInterstitialVideo = true;
                    SMGameAPI.getInstance().showInterstitial(MainActivity.this, params, mAdCallback);
                } else if (4 == type) {
                    SMGameAPI.getInstance().showRewardedAd(MainActivity.this, params, mAdCallback);
                }
            }
        });
    }

    /**
     * Only hides containers. Type 0 hides the flow container; every other value, including the
     * interstitial and rewarded types, hides the banner container.
     */
    public void closeAd(final int type) {
        Log.i(TAG, "closeAd: " + type);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (type == 0) {
                    mFlowContainer.setVisibility(View.GONE);
                } else {
                    mBannerContainer.setVisibility(View.GONE);
                }
            }
        });
    }

    public void event(String eventName) {
        Log.i(TAG, "umengStatistics: event-->" + eventName);
        SMGameAPI.getInstance().umengEvent(this, eventName);
    }

    /**
     * Passes the event name and the JSON string unchanged to the SDK custom-event call.
     */
    public void attributes(String event, String jsonStr) {
        Log.i(TAG, "umengStatistics: event-->" + event);
        Log.i(TAG, "umengStatistics: json-->" + jsonStr);
        SMGameAPI.getInstance().umengCustomEventJson(this, event, jsonStr);
    }

    public int getDeviceWidth(int ds) {
        int deviceWidthPx = SMGameAPI.getInstance().getDeviceWidthPx();
        Log.i("Advert", "getDeviceWidth: " + deviceWidthPx);
        return deviceWidthPx;
    }

    public int getDeviceHeight(int ds) {
        int deviceHeightPx = SMGameAPI.getInstance().getDeviceHeightPx();
        Log.i("Advert", "getDeviceHeight: " + deviceHeightPx);
        return deviceHeightPx;
    }

    public void openWechat() {
        SMGameAPI.getInstance().openAppIfExist(this, "com.tencent.mm");
    }

    public void downloadApk(String icon, String name, String url, String appPkg) {
        Log.i(TAG, "downloadApk: " + icon);
        Log.i(TAG, "downloadApk: " + name);
        Log.i(TAG, "downloadApk: " + url);
        // Launches the app when its package is installed; otherwise it downloads from url with the
        // given name and icon.
        if (AppUtils.isAppInstalled(appPkg)) {
            AppUtils.launchApp(appPkg);
        } else {
            ApkDownloaderAPI.download(this, url, name, icon);
        }
    }

    public void showToast(final String msg) {
        // Logs the calling thread's name. The toast is always posted to the UI thread, so this can
        // be called from any thread.
        Log.i(TAG, "showToast: " + Thread.currentThread().getName());
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(MainActivity.this, msg, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Only the rewarded ad, whose way name is "rewardAd", reports to Unity: the getAdstate method
     * on AndroidCallUnityObject gets "0" for an error or a show failure, and "1" or "0" on close.
     */
    @Override
    public void onError(String source, String adWayname, String errorCode, String errorMsg) {
        if ("rewardAd".equals(adWayname)) {
            UnityPlayer.UnitySendMessage("AndroidCallUnityObject", "getAdstate", "0");
        }
    }

    @Override
    public void onAdLoadSuccess(String source, String adWayName) {
        // The visibility change is posted to the UI thread, so the view is touched only there,
        // whatever thread delivers this callback.
        if ("banner".equals(adWayName)) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mBannerContainer.setVisibility(View.VISIBLE);
                }
            });
        }
    }

    @Override
    public void onAdShow(String source, String adWayname, String posid) {
        // Reports the rewarded ad's impression back to the SDK with its placement id.
        if ("rewardAd".equals(adWayname)) {
            SMGameAPI.getInstance().adShow(this, adWayname, posid);
        }
    }

    @Override
    public void onAdShowFailed(String source, String adWayname) {
        if ("rewardAd".equals(adWayname)) {
            UnityPlayer.UnitySendMessage("AndroidCallUnityObject", "getAdstate", "0");
        }
    }

    @Override
    public void onAdClose(String source, String adWayname, String posid) {
        // "1" is sent on a close of the rewarded ad only when onAdCompleted came first, else "0".
        if ("rewardAd".equals(adWayname)) {
            UnityPlayer.UnitySendMessage("AndroidCallUnityObject", "getAdstate", mRewarded ? "1" : "0");
            // Resets the flag so the next rewarded ad starts with no reward. For example, if one
            // ad completes and closes, Unity gets "1"; if a second ad is then closed early, Unity
            // gets "0".
            mRewarded = false;
        }
    }

    @Override
    public void onAdClicked(String source, String adWayname, String posid) {
        if ("rewardAd".equals(adWayname)) {
            // Only rewarded-ad clicks are reported with the placement id. The pay call below runs
            // for a click on any ad type.
            SMGameAPI.getInstance().adClick(this, adWayname, posid);
        }
        SMGameAPI.getInstance().pay("金币", "钻石", "123", 1, "cn", "cn", true, 1);
    }

    @Override
    public void onAdCompleted(String source, String adWayname, String posid) {
        if ("rewardAd".equals(adWayname)) {
            // This must be set before the close arrives for Unity to get "1".
            mRewarded = true;
            SMGameAPI.getInstance().adClickSuccess(this, adWayname, posid);
        }
    }

    /**
     * Skipping a video sends nothing to Unity, and a later close still reports from mRewarded.
     */
    @Override
    public void onAdSkippedVideo(String source, String adWayname) {
    }
}
