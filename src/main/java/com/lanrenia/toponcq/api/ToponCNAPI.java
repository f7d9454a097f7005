/*
 * Wraps the AnyThink ad SDK behind one shared instance that loads and shows native, rewarded
 * video, two interstitial slots and banner ads, and reports their events to a ToponCallback.
 * onApplication must run first to initialise the SDK. Each ad type then follows a load-then-show
 * cycle. A show call either displays an ad that is already ready, or starts a load and sets a
 * pending flag so the load listener shows the ad. Ad objects live in fields and are reused, and
 * each show call installs a new listener, so the most recent caller receives the events.
 */
package com.lanrenia.toponcq.api;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;

import com.anythink.banner.api.ATBannerListener;
import com.anythink.banner.api.ATBannerView;
import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.ATSDK;
import com.anythink.core.api.AdError;
import com.anythink.interstitial.api.ATInterstitial;
import com.anythink.interstitial.api.ATInterstitialListener;
import com.anythink.nativead.api.ATNative;
import com.anythink.nativead.api.ATNativeAdView;
import com.anythink.nativead.api.ATNativeDislikeListener;
import com.anythink.nativead.api.ATNativeEventListener;
import com.anythink.nativead.api.ATNativeNetworkListener;
import com.anythink.nativead.api.NativeAd;
import com.anythink.rewardvideo.api.ATRewardVideoAd;
import com.anythink.rewardvideo.api.ATRewardVideoListener;
import com.anythink.splashad.api.ATSplashAd;
import com.lanrenia.toponcq.api.callback.ToponCallback;
import com.lanrenia.toponcq.render.NativeRender;

import java.util.HashMap;
import java.util.Map;

/**
 * TopOn广告管理类;
 *
 */
public class ToponCNAPI {

    private static final String TAG = "ToponCNAPI";
    /**
     * Volatile so that the double-checked locking in getInstance sees a fully constructed instance
     * from any thread.
     */
    private static volatile ToponCNAPI INSTANCE = null;
    private boolean FlowFlag;
    /**
     * Set when showRewardAd had to start a load. The load-success listener then shows the ad once
     * and clears this flag.
     */
    private boolean RewardFlag;
    /**
     * Pending-show flags for the two interstitial slots. Each is set when a show call had to start
     * a load, and is cleared only when that slot's ad closes.
     */
    private boolean InterstitialFlag, InterstitialFlag_Video;
    private boolean BannerFlag;
    //信息流广告
    private ATNativeAdView anyThinkNativeAdView;
    /**
     * Recreated by every loadFlowAd call with a non-empty id. showFlowAd reads the ad that this
     * object has loaded.
     */
    private ATNative mAtFlowNativeAd;
    /**
     * The native ad last taken for display. The lifecycle methods at the end of the class act on
     * it.
     */
    private NativeAd mNativeAd;
    /**
     * Created together with mAtFlowNativeAd, so it is non-null whenever that field is.
     */
    private NativeRender mNativeRender;
    //激励广告
    private ATRewardVideoAd mAtRewardVideoAd;

    //插屏广告
    private ATInterstitial mAtInterstitial, mAtInterstitial_video;

    //开屏广告
    private ATSplashAd mAtSplashAd;
    //Banner广告
    private ATBannerView mAtBannerView;


    /**
     * 单例模式
     */
    public static ToponCNAPI getInstance() {
        // The first, unlocked check skips the lock once the instance exists. The second check,
        // inside the lock, stops two racing threads from each building an instance.
        if (INSTANCE == null) {
            synchronized (ToponCNAPI.class) {
                if (INSTANCE == null) {
                    INSTANCE = new ToponCNAPI();
                }
                return INSTANCE;
            }
        }
        return INSTANCE;
    }

    /**
     * 在 Application 方法中进行初始化
     *
     * @param openLog 是否开启log
     */
    public void onApplication(Application application, String appId, String appKey, boolean openLog, String countryName) {
        //设置WebView的路径，适配Android 9.0
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            // Application.getProcessName exists only from API 28, which is why the version check
            // comes first. A secondary process gets its own WebView data directory suffix, because
            // Android 9 does not let processes share one directory.
            String processName = Application.getProcessName();
            if (!application.getPackageName().equals(processName)) {
                WebView.setDataDirectorySuffix(processName);
            }
        }

        // Initialisation must come first, because the integration check, log switch and channel
        // setting all configure the initialised SDK.
        ATSDK.init(application, appId, appKey);
        //检查sdk 集成情况
        ATSDK.integrationChecking(application);
        ATSDK.setNetworkLogDebug(openLog);
        //自定义渠道
        ATSDK.setChannel(countryName);
    }

    /**
     * 信息流广告
     * 在申请广告时传入广告的承载位尺寸
     */
    public void loadFlowAd(final Context context, final String placeID, int expectWidth, final int expectHeight) {
        // With an empty id no request is made, and the previous ATNative and renderer stay in
        // place.
        if (TextUtils.isEmpty(placeID)) {
            return;
        }
        mNativeRender = new NativeRender(context);
        // Each call replaces any earlier ATNative. Its listener only logs, so a failed load shows
        // up later, when showFlowAd finds no ad and reports 加载失败.
        mAtFlowNativeAd = new ATNative(context, placeID, new ATNativeNetworkListener() {
            @Override
            public void onNativeAdLoaded() {
                Log.i(TAG, "onNativeAdLoaded: ");
            }

            @Override
            public void onNativeAdLoadFail(AdError adError) {
                Log.e(TAG, "onNativeAdLoadFail: " + adError.getDesc());
            }
        });
        // The expected slot size goes to the SDK as local extras under key_width and key_height.
        // These are the same numbers that showFlowAd later uses as layout sizes.
        Map<String, Object> map = new HashMap<>();
        map.put("key_width", expectWidth);
        map.put("key_height", expectHeight);//期望尺寸
        mAtFlowNativeAd.setLocalExtra(map);
        mAtFlowNativeAd.makeAdRequest();
    }

    /**
     * Shows the native ad that the last loadFlowAd fetched inside adContainer, then requests the
     * next one. adContainer and callback must be non-null. The container is cleared and made
     * visible before the code knows whether an ad exists, and is hidden again on failure.
     */
    public void showFlowAd(final Context context, final String placeID, final ViewGroup adContainer,
                           int expectWidth, final int expectHeight, final ToponCallback callback) {
        adContainer.removeAllViews();
        adContainer.setVisibility(View.VISIBLE);
        anyThinkNativeAdView = new ATNativeAdView(context);
        // Null when no native ad has loaded on the current ATNative, or when no loadFlowAd with a
        // non-empty placeID has created one yet.
        mNativeAd = mAtFlowNativeAd == null ? null : mAtFlowNativeAd.getNativeAd();

        if (null != mNativeAd) {
            // Impressions and clicks are forwarded with the ad info as text. Video start, end and
            // progress events are ignored.
            mNativeAd.setNativeEventListener(new ATNativeEventListener() {
                @Override
                public void onAdImpressed(ATNativeAdView atNativeAdView, ATAdInfo adInfo) {
                    callback.onAdShow(adInfo.toString());
                }

                @Override
                public void onAdClicked(ATNativeAdView atNativeAdView, ATAdInfo adInfo) {
                    callback.onAdClicked(adInfo.toString());
                }

                @Override
                public void onAdVideoStart(ATNativeAdView atNativeAdView) {

                }

                @Override
                public void onAdVideoEnd(ATNativeAdView atNativeAdView) {

                }

                @Override
                public void onAdVideoProgress(ATNativeAdView atNativeAdView, int i) {

                }
            });

            // When the user taps the ad's close button, the container is emptied before the caller
            // is told.
            mNativeAd.setDislikeCallbackListener(new ATNativeDislikeListener() {
                @Override
                public void onAdCloseButtonClick(ATNativeAdView atNativeAdView, ATAdInfo entity) {
                    adContainer.removeAllViews();
                    callback.onAdClose(entity.toString());
                }
            });
            // On a render exception the container is hidden, the view is neither prepared nor
            // attached, and the callback gets an empty error code.
            try {
                //--视图渲染
                mNativeAd.renderAdView(anyThinkNativeAdView, mNativeRender);
                // prepare registers the click view that the renderer supplies, so it must run
                // after renderAdView, which builds that view.
                mNativeAd.prepare(anyThinkNativeAdView, mNativeRender.getmClickView(), null);
            } catch (Exception e) {
                e.printStackTrace();
                callback.onError("", "渲染失败-->" + e.getMessage());
                adContainer.setVisibility(View.GONE);//不显示广告
                anyThinkNativeAdView = null;
            }
        } else {
            callback.onError("", "加载失败");
            adContainer.setVisibility(View.GONE);//不显示广告
        }

        //加载完后加载下一条
        loadFlowAd(context, placeID, expectWidth, expectHeight);

        // The view is null here when there was no ad or rendering failed. Otherwise it was created
        // in this call and is not yet attached to any parent.
        if (anyThinkNativeAdView != null) {
            if (anyThinkNativeAdView.getParent() == null) {
                Log.i(TAG, "showFlowAd:expectHpx--> " + expectHeight);

                // The width is used as given, and a height of 0 becomes WRAP_CONTENT. For example,
                // width MATCH_PARENT (-1) with height 0 gives a full-width, content-high view
                // centred horizontally.
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(expectWidth, expectHeight == 0 ? FrameLayout.LayoutParams.WRAP_CONTENT : expectHeight);
                params.gravity = Gravity.CENTER_HORIZONTAL;
                adContainer.addView(anyThinkNativeAdView, params);
            }
        }

    }

    /**
     * @param dpValue dp单位数字
     * @return 像素Px
     * @context 上下文
     * @desc dp转px
     */
    public int dip2px(Context context, float dpValue) {
        // Rounds to the nearest pixel by adding 0.5 before truncating. For example, 10 dp at
        // density 2.75 gives 27.5 + 0.5 = 28.0, which becomes 28 px.
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * 激励视频广告
     */
    public void loadRewardAd(Activity activity, String placementId) {
        // With an empty id nothing happens; a later show call with no existing ad then reports an
        // error.
        if (TextUtils.isEmpty(placementId)) {
            return;
        }
        // The ad object is built with the first placement id passed. Later calls reuse that
        // object, whatever id they pass.
        if (mAtRewardVideoAd == null) {
            mAtRewardVideoAd = new ATRewardVideoAd(activity, placementId);
        }
        mAtRewardVideoAd.load();
    }

    /**
     * Either shows a ready ad at once, or starts a load and sets RewardFlag so the load listener
     * shows the ad. The listener set below replaces any earlier one, so events go to this call's
     * callback.
     */
    public void showRewardAd(final Activity activity, String placementId, final ToponCallback callback) {
        if (mAtRewardVideoAd == null || !mAtRewardVideoAd.isAdReady()) {
            loadRewardAd(activity, placementId);
            RewardFlag = true;
        }
        // This is still null only when no ad object existed yet and placementId was empty.
        if (mAtRewardVideoAd == null) {
            callback.onError("", "加载失败");
            return;
        }

        Log.i(TAG, "showRewardAd: ");

        mAtRewardVideoAd.setAdListener(new ATRewardVideoListener() {
            @Override
            public void onRewardedVideoAdLoaded() {
                Log.i(TAG, "onRewardedVideoAdLoaded: 预加载成功");
                callback.onAdLoadSuccess();
                // When RewardFlag is set (a show call found no ready ad), the freshly loaded ad is
                // shown and the flag is cleared. Otherwise a load only reports success.
                if (RewardFlag && mAtRewardVideoAd.isAdReady()) {
                    mAtRewardVideoAd.show(activity);//准备就绪，显示广告
                    RewardFlag = false;
                }
            }

            @Override
            public void onRewardedVideoAdFailed(AdError adError) {
                Log.i(TAG, "onRewardedVideoAdFailed error:" + adError.printStackTrace());
                callback.onError(adError.getCode(), adError.getDesc());
            }

            @Override
            public void onRewardedVideoAdPlayStart(ATAdInfo atAdInfo) {
                Log.i(TAG, "onRewardedVideoAdPlayStart:\n" + atAdInfo.toString());
                callback.onAdShow(atAdInfo.toString());
            }

            @Override
            public void onRewardedVideoAdPlayEnd(ATAdInfo atAdInfo) {
                Log.i(TAG, "onRewardedVideoAdPlayEnd:\n" + atAdInfo.toString());
            }

            @Override
            public void onRewardedVideoAdPlayFailed(AdError adError, ATAdInfo atAdInfo) {
                Log.i(TAG, "onRewardedVideoAdPlayFailed error:" + adError.printStackTrace());
                callback.onAdShowFailed();
            }

            @Override
            public void onRewardedVideoAdClosed(ATAdInfo atAdInfo) {
                Log.i(TAG, "onRewardedVideoAdClosed:\n" + atAdInfo.toString());
                callback.onAdClose(atAdInfo.toString());
                //开始再进行一次预加载
                loadRewardAd(activity, placementId);
            }

            @Override
            public void onRewardedVideoAdPlayClicked(ATAdInfo atAdInfo) {
                Log.i(TAG, "onRewardedVideoAdPlayClicked:\n" + atAdInfo.toString());
                callback.onAdClicked(atAdInfo.toString());
            }

            @Override
            public void onReward(ATAdInfo atAdInfo) {
                Log.e(TAG, "onReward:\n" + atAdInfo.toString());
                // The reward grant is reported to the caller as onAdCompleted.
                callback.onAdCompleted(atAdInfo.toString());
            }
        });
        // Shows immediately when an ad was already ready. Otherwise the show waits for the load
        // listener above.
        if (mAtRewardVideoAd != null && mAtRewardVideoAd.isAdReady()) {
            mAtRewardVideoAd.show(activity);
        }
    }


    /**
     * 插屏广告
     */
    public void loadInterstitialAd(Activity activity, String placementId) {
        if (TextUtils.isEmpty(placementId)) {
            return;
        }
        // As with the reward ad, the first placement id fixes the object, and later ids are
        // ignored.
        if (mAtInterstitial == null) {
            mAtInterstitial = new ATInterstitial(activity, placementId);
        }
        mAtInterstitial.load();
    }

    /**
     * 插屏广告 video
     */
    public void loadInterstitialAdVideo(Activity activity, String placementId) {
        if (TextUtils.isEmpty(placementId)) {
            return;
        }
        // This object is separate from mAtInterstitial, so the video and plain interstitials load
        // and track readiness independently, each with the first id it received.
        if (mAtInterstitial_video == null) {
            mAtInterstitial_video = new ATInterstitial(activity, placementId);
        }
        mAtInterstitial_video.load();
    }

    /**
     * 显示插屏广告
     */
    public void showInterstitialAd(final Activity activity, final String placementId, final ToponCallback callback) {
        Log.i(TAG, "topon showInterstitialAd: " + placementId);
        // A missing or unready ad starts a load and sets InterstitialFlag, which stays set until
        // the ad closes.
        if (mAtInterstitial == null || !mAtInterstitial.isAdReady()) {
            loadInterstitialAd(activity, placementId);
            InterstitialFlag = true;
        }
        if (mAtInterstitial == null) {
            callback.onError("", "加载失败");
            return;
        }

        mAtInterstitial.setAdListener(new ATInterstitialListener() {
            @Override
            public void onInterstitialAdLoaded() {
                callback.onAdLoadSuccess();
                Log.i(TAG, "onInterstitialAdLoaded: load success-->" + mAtInterstitial.toString());
                // For a pending show, the loaded ad is displayed with the no-argument show, not
                // the show(activity) used at the end of the method.
                if (InterstitialFlag && mAtInterstitial.isAdReady()) {
                    mAtInterstitial.show();//show ad
                }
            }

            @Override
            public void onInterstitialAdLoadFail(AdError adError) {
                Log.i(TAG, "onInterstitialAdLoadFail: " + adError.printStackTrace());
                callback.onError(adError.getCode(), adError.getDesc());
            }

            @Override
            public void onInterstitialAdClicked(ATAdInfo atAdInfo) {
                callback.onAdClicked(atAdInfo.toString());
            }

            @Override
            public void onInterstitialAdShow(ATAdInfo atAdInfo) {
                callback.onAdShow(atAdInfo.toString());
                Log.i(TAG, "onInterstitialAdShow: " + atAdInfo.getTopOnPlacementId());
                Log.i(TAG, "onInterstitialAdShow: " + atAdInfo.toString());
            }

            @Override
            public void onInterstitialAdClose(ATAdInfo atAdInfo) {
                callback.onAdClose(atAdInfo.toString());
                // Reloads for the next show, then clears the pending flag so later loads no longer
                // show the ad automatically.
                loadInterstitialAd(activity, placementId);
                InterstitialFlag = false;
            }

            @Override
            public void onInterstitialAdVideoStart(ATAdInfo atAdInfo) {
                // Video start also reports onAdShow, so a video interstitial can deliver onAdShow
                // both here and from onInterstitialAdShow.
                callback.onAdShow(atAdInfo.toString());
            }

            @Override
            public void onInterstitialAdVideoEnd(ATAdInfo atAdInfo) {

            }

            @Override
            public void onInterstitialAdVideoError(AdError adError) {
                Log.i(TAG, "onInterstitialAdVideoError: " + adError.printStackTrace());
                callback.onAdShowFailed();
            }
        });
        // Shows immediately only when no load is pending and an ad is ready. On a first call with
        // nothing loaded, the flag becomes true, this step is skipped and the load listener shows
        // the ad. After that ad closes, the flag is false and the reloaded ad shows here on the
        // next call.
        if (!InterstitialFlag && mAtInterstitial.isAdReady()) {
            mAtInterstitial.show(activity);//show ad
        }
    }

    /**
     * 显示插屏广告 video
     */
    public void showInterstitialAdVideo(final Activity activity, final String placementId, final ToponCallback callback) {
        Log.i(TAG, "topon showInterstitialAd video : " + placementId);
        // Same flow as showInterstitialAd, but on the separate video object with its own
        // InterstitialFlag_Video.
        if (mAtInterstitial_video == null || !mAtInterstitial_video.isAdReady()) {
            loadInterstitialAdVideo(activity, placementId);
            InterstitialFlag_Video = true;
        }
        if (mAtInterstitial_video == null) {
            callback.onError("", "加载失败");
            return;
        }

        mAtInterstitial_video.setAdListener(new ATInterstitialListener() {
            @Override
            public void onInterstitialAdLoaded() {
                callback.onAdLoadSuccess();
                Log.i(TAG, "onInterstitialAdLoaded: load success-->" + mAtInterstitial_video.toString());
                if (InterstitialFlag_Video && mAtInterstitial_video.isAdReady()) {
                    mAtInterstitial_video.show();//show ad
                }
            }

            @Override
            public void onInterstitialAdLoadFail(AdError adError) {
                Log.i(TAG, "onInterstitialAdLoadFail: " + adError.printStackTrace());
                callback.onError(adError.getCode(), adError.getDesc());
            }

            @Override
            public void onInterstitialAdClicked(ATAdInfo atAdInfo) {
                callback.onAdClicked(atAdInfo.toString());
            }

            @Override
            public void onInterstitialAdShow(ATAdInfo atAdInfo) {
                callback.onAdShow(atAdInfo.toString());
                Log.i(TAG, "onInterstitialAdShow: " + atAdInfo.getTopOnPlacementId());
                Log.i(TAG, "onInterstitialAdShow: " + atAdInfo.toString());
            }

            @Override
            public void onInterstitialAdClose(ATAdInfo atAdInfo) {
                callback.onAdClose(atAdInfo.toString());
                // Reloads the video slot and clears its pending flag, mirroring the plain
                // interstitial's close handling.
                loadInterstitialAdVideo(activity, placementId);
                InterstitialFlag_Video = false;
            }

            @Override
            public void onInterstitialAdVideoStart(ATAdInfo atAdInfo) {
                callback.onAdShow(atAdInfo.toString());
            }

            @Override
            public void onInterstitialAdVideoEnd(ATAdInfo atAdInfo) {

            }

            @Override
            public void onInterstitialAdVideoError(AdError adError) {
                Log.i(TAG, "onInterstitialAdVideoError: " + adError.printStackTrace());
                callback.onAdShowFailed();
            }
        });
        // An immediate show happens only when no video load is pending and the ad is ready.
        if (!InterstitialFlag_Video && mAtInterstitial_video.isAdReady()) {
            mAtInterstitial_video.show(activity);//show ad
        }
    }

    /**
     * Banner广告
     */
    public void loadBannerAd(Activity activity, String placementId) {
        if (TextUtils.isEmpty(placementId)) {
            return;
        }
        // The banner view is created once per Activity, so a later screen gets its own view. The
        // unit id is set on every load, so the same view switches placement.
        if (mAtBannerView == null || mAtBannerView.getContext() != activity) {
            mAtBannerView = new ATBannerView(activity);
        }

        //设置广告位ID
        mAtBannerView.setUnitId(placementId);
        //调用加载Banner广告的方法
        mAtBannerView.loadAd();

    }

    public void showBannerAd(final Activity activity, final String placementId, final ViewGroup adContainer,
                             int expectWidth, final int expectHeight, final ToponCallback callback) {
        // Must come before addView, since loadBannerAd creates mAtBannerView. An empty placementId
        // skips that creation, and with no view yet the caller gets an error.
        loadBannerAd(activity, placementId);
        if (mAtBannerView == null) {
            callback.onError("", "加载失败");
            return;
        }
        adContainer.removeAllViews();
        // A view still held by another container is taken out of it first, since addView throws
        // for a view that has a parent.
        if (mAtBannerView.getParent() != null) {
            ((ViewGroup) mAtBannerView.getParent()).removeView(mAtBannerView);
        }
        // A height of 0 becomes WRAP_CONTENT, and the width is used as given.
        adContainer.addView(mAtBannerView, new FrameLayout.LayoutParams(expectWidth, expectHeight == 0 ? FrameLayout.LayoutParams.WRAP_CONTENT : expectHeight));

        // The listener is set after loadAd has started, and is replaced on each call so events
        // reach this call's callback.
        mAtBannerView.setBannerAdListener(new ATBannerListener() {
            @Override
            public void onBannerLoaded() {
                //Banner广告准备就绪，加载Banner广告成功
                callback.onAdLoadSuccess();
            }

            @Override
            public void onBannerFailed(AdError adError) {
                //Banner广告加载失败，同时返回错误信息adError
                callback.onError(adError.getCode(), adError.getDesc());
            }

            @Override
            public void onBannerShow(ATAdInfo adInfo) {
                // Banner广告展示成功后的回调方法
                callback.onAdShow(adInfo.toString());
            }

            @Override
            public void onBannerClicked(ATAdInfo adInfo) {
                // Banner广告被点击后的回调方法
                callback.onAdClicked(adInfo.toString());
            }

            @Override
            public void onBannerClose(ATAdInfo adInfo) {
                //Banner广告关闭后的回调方法
                callback.onAdClose(adInfo.toString());
            }

            @Override
            public void onBannerAutoRefreshed(ATAdInfo adInfo) {
                //Banner广告自动刷新成功后的回调方法
            }

            // A failed auto refresh is reported as a show failure. A successful refresh is not
            // reported to the caller.
            @Override
            public void onBannerAutoRefreshFail(AdError adError) {
                //Banner广告自动刷新失败时的回调方法
                callback.onAdShowFailed();
            }
        });
    }


    /**
     * Lifecycle events reach only the latest native ad. Reward, interstitial and banner ads are
     * not forwarded; on destroy the banner view is let go, so it keeps no destroyed Activity.
     */
    public void onResume() {
        if (mNativeAd != null) {
            mNativeAd.onResume();
        }
    }

    public void onPause() {
        if (mNativeAd != null) {
            mNativeAd.onPause();
        }
    }

    public void onDestroy() {
        if (mNativeAd != null) {
            // Only the native ad is destroyed. The banner view receives no call; only its
            // reference is dropped.
            mNativeAd.destory();
        }
        // Clearing this field means the next loadBannerAd builds a new banner view.
        mAtBannerView = null;
    }
}
