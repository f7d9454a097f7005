/*
 * Facade the game calls for ads, promotion reports, Umeng statistics, WeChat login and device
 * facts, used as one shared instance. onActivityCreate reads promotion.json and ad.json from the
 * assets, starts PromotionReportAPI and preloads the flow ad; resume, pause and destroy are passed
 * on to the same SDK singletons, and the other lifecycle hooks do nothing. Each show method takes
 * ids, sizes and containers from a CommonAdParams and wraps the game's AdCallback in a
 * ToponCallback. The rest are one-step wrappers over utility, Umeng and platform calls.
 */
package com.lanrenia.smsdk.api;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.util.Log;
import android.widget.FrameLayout;

import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.ClipboardUtils;
import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.lanrenia.smsdk.api.callback.AdCallback;
import com.lanrenia.smsdk.api.callback.LoginCallback;
import com.lanrenia.smsdk.api.params.CommonAdParams;
import com.lanrenia.smsdk.utils.AssetsUtil;
import com.lanrenia.toponcq.api.ToponCNAPI;
import com.lanrenia.toponcq.api.callback.ToponCallback;
import com.mediamain.android.view.FoxWrapperView;
import com.ralmetec.generalizes.api.PromotionReportAPI;
import com.ralmetec.generalizes.params.PromotionInitParams;
import com.selbevia.midunovel.view.LandActivity;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import app.device.DeviceIdentifier;
import app.device.DeviceInfo;

/**
 * The game's one entry to the SDKs: ads through ToponCNAPI, promotion reports, statistics, login and
 * device information.
 */
public class SMGameAPI {
    private static final String TAG = "SMGameAPI";
    private static final String SOURCE = "topon";
    /**
     * volatile so that a thread seeing a non-null INSTANCE in getInstance's double-checked lock
     * also sees the fully built object.
     */
    private static volatile SMGameAPI INSTANCE;

    public static SMGameAPI getInstance() {
        // The first check, without the lock, keeps later calls cheap; the second, inside it, stops
        // two threads that both passed the first from creating two instances.
        if (INSTANCE == null) {
            synchronized (SMGameAPI.class) {
                if (INSTANCE == null) {
                    INSTANCE = new SMGameAPI();
                }
            }
        }
        return INSTANCE;
    }

    /**
     * An asset's JSON as an object of the given class; null when it is missing or can't be parsed.
     */
    public static <T> T readAssetsJson(Context context, String fileName, Class<T> type) {
        // AssetsUtil returns null for a missing or unreadable file, and TextUtils.isEmpty catches
        // that along with an empty file, so Gson never sees either.
        String json = AssetsUtil.getAssetsJson(fileName, context);
        // Any exception, not only a Gson one, becomes null, so callers need only a null check.
        try {
            return TextUtils.isEmpty(json) ? null : GsonUtils.fromJson(json, type);
        } catch (Exception e) {
            Log.e(TAG, "readAssetsJson: " + fileName, e);
            return null;
        }
    }

    public void onActivityCreate(Activity activity) {
        // Each config file is optional: when one is missing or bad, only its SDK is skipped and
        // the other still starts.
        PromotionInitParams promotionParams = readAssetsJson(activity, "promotion.json", PromotionInitParams.class);
        if (promotionParams != null) {
            PromotionReportAPI.getInstance().init(activity, promotionParams);
        }
        CommonAdParams adParams = readAssetsJson(activity, "ad.json", CommonAdParams.class);
        if (adParams != null) {
            // The size MainActivity shows the flow ad at: screen width x 270dp.
            int heightPx = Math.round(activity.getResources().getDisplayMetrics().density * 270.0f);
            // For a density of 3.0 the height is round(3.0 × 270) = 810 px; at 1.5 it is 405 px.
            ToponCNAPI.getInstance().loadFlowAd(activity, adParams.topon_flowAdCodeId, ScreenUtils.getAppScreenWidth(), heightPx);
        }
    }

    public void onActivityResume(Activity activity) {
        PromotionReportAPI.getInstance().onActivityResume(activity);
        ToponCNAPI.getInstance().onResume();
    }

    public void onActivityPause(Activity activity) {
        PromotionReportAPI.getInstance().onActivityPause(activity);
        ToponCNAPI.getInstance().onPause();
    }

    /**
     * Only the ad SDK hears of destroy; PromotionReportAPI gets no call here.
     */
    public void onActivityDestroy(Activity activity) {
        ToponCNAPI.getInstance().onDestroy();
    }

    public void onRestart(Activity activity) {
    }

    public void onActivityStop(Activity activity) {
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
    }

    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
    }

    public void onNewIntent(Activity activity, Intent intent) {
    }

    public void showInformationFlowAd(Activity activity, CommonAdParams params, AdCallback callback) {
        // flowAdContainer is transient and never comes from ad.json, so the caller must set it,
        // and the pixel size, on params before this call.
        ToponCNAPI.getInstance().showFlowAd(activity, params.topon_flowAdCodeId, params.flowAdContainer,
                params.flowAdWPx, params.flowAdHPx, toponCallback(callback, "flowAd", params.topon_flowAdCodeId));
    }

    public void showBanner(Activity activity, CommonAdParams params, AdCallback callback) {
        // The banner's height is passed as 0, so only the width comes from params; bannerContainer
        // must be set by the caller as with the flow ad.
        ToponCNAPI.getInstance().showBannerAd(activity, params.topon_bannerAdCodeId, params.bannerContainer,
                params.bannerWidthPx, 0, toponCallback(callback, "banner", params.topon_bannerAdCodeId));
    }

    public void showInterstitial(Activity activity, CommonAdParams params, AdCallback callback) {
        // isInterstitialVideo picks both the id and the ToponCNAPI method, while both branches
        // report the format as "interstitialAd", so the callback can tell them apart only by
        // posid.
        if (params.isInterstitialVideo) {
            String posid = params.topon_interstitialVideoAdCodeId;
            ToponCNAPI.getInstance().showInterstitialAdVideo(activity, posid, toponCallback(callback, "interstitialAd", posid));
        } else {
            String posid = params.topon_interstitialAdCodeId;
            ToponCNAPI.getInstance().showInterstitialAd(activity, posid, toponCallback(callback, "interstitialAd", posid));
        }
    }

    public void showRewardedAd(Activity activity, CommonAdParams params, AdCallback callback) {
        String posid = params.topon_rewardAdCodeId;
        ToponCNAPI.getInstance().showRewardAd(activity, posid, toponCallback(callback, "rewardAd", posid));
    }

    /**
     * Forwards each ToponCNAPI event to the matching AdCallback method with SOURCE and the format
     * name; show, click, close and completed also pass posid, and adInfo is dropped. The callback
     * must not be null, as each event calls it directly.
     */
    private static ToponCallback toponCallback(final AdCallback callback, final String adWayName, final String posid) {
        return new ToponCallback() {
            @Override
            public void onAdLoadSuccess() {
                callback.onAdLoadSuccess(SOURCE, adWayName);
            }

            @Override
            public void onAdShow(String adInfo) {
                callback.onAdShow(SOURCE, adWayName, posid);
            }

            @Override
            public void onAdShowFailed() {
                callback.onAdShowFailed(SOURCE, adWayName);
            }

            @Override
            public void onAdClicked(String adInfo) {
                callback.onAdClicked(SOURCE, adWayName, posid);
            }

            @Override
            public void onAdClose(String adInfo) {
                callback.onAdClose(SOURCE, adWayName, posid);
            }

            @Override
            public void onAdCompleted(String adInfo) {
                callback.onAdCompleted(SOURCE, adWayName, posid);
            }

            @Override
            public void onError(String code, String msg) {
                callback.onError(SOURCE, adWayName, code, msg);
            }
        };
    }

    /** Shows the floating ad of the given slot in the container. */
    public void showDobberAd(Activity activity, int slotId, FrameLayout container) {
        // Earlier views are removed first, so repeated calls leave a single ad view in the
        // container.
        container.removeAllViews();
        FoxWrapperView adView = new FoxWrapperView(activity);
        adView.loadAd(slotId);
        // MATCH_PARENT on both sides makes the ad fill the container, so the container's own size
        // sets the ad's size.
        container.addView(adView, FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
    }

    public String getDeviceId(Context context) {
        // Null when DeviceIdentifier returns no info; otherwise its key field.
        DeviceInfo info = DeviceIdentifier.getDeviceInfo(context);
        return info == null ? null : info.getKey();
    }

    public String getChannel(Context context) {
        try {
            // The channel is the UMENG_CHANNEL meta-data of the application in the manifest; null
            // when there is no meta-data, no such key, or the package can't be found.
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            return info.metaData == null ? null : info.metaData.getString("UMENG_CHANNEL");
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    /**
     * Uses ScreenUtils.getScreenWidth, a different call from the getAppScreenWidth used for the
     * flow ad preload.
     */
    public int getDeviceWidthPx() {
        return ScreenUtils.getScreenWidth();
    }

    public int getDeviceHeightPx() {
        return ScreenUtils.getScreenHeight();
    }

    public void setClipboardData(Context context, String data) {
        ClipboardUtils.copyText(data);
    }

    public void openAppIfExist(Context context, String packageName) {
        // When the app is not installed nothing happens and the caller gets no signal.
        if (AppUtils.isAppInstalled(packageName)) {
            AppUtils.launchApp(packageName);
        }
    }

    public void openWebView(Activity activity, String url) {
        // LandActivity is given the page under its BUNDLE_KEY_URL key.
        Intent intent = new Intent(activity, LandActivity.class);
        intent.putExtra(LandActivity.BUNDLE_KEY_URL, url);
        activity.startActivity(intent);
    }

    public void wechatLogin(Activity activity, final LoginCallback callback) {
        // Umeng calls the listener later: success passes the platform's user data map on
        // unchanged, an error logs the message and reports the action code as a string, and cancel
        // reports nothing more.
        UMShareAPI.get(activity).getPlatformInfo(activity, SHARE_MEDIA.WEIXIN, new UMAuthListener() {
            @Override
            public void onStart(SHARE_MEDIA platform) {
            }

            @Override
            public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
                callback.LoginSuccess(data);
            }

            @Override
            public void onError(SHARE_MEDIA platform, int action, Throwable t) {
                Log.i(TAG, "wechatLogin onError: " + t.getMessage());
                callback.loginError(String.valueOf(action));
            }

            @Override
            public void onCancel(SHARE_MEDIA platform, int action) {
                callback.loginCancel();
            }
        });
    }

    public void umengEvent(Context context, String eventName) {
        MobclickAgent.onEvent(context, eventName);
    }

    /** Sends an event with the values of a JSON object; bad JSON is logged and nothing is sent. */
    public void umengCustomEventJson(Context context, String eventName, String json) {
        // Values keep their org.json types: for {"level":3,"win":true} the map gets Integer 3 and
        // Boolean true, and a nested object goes in as a JSONObject.
        try {
            JSONObject object = new JSONObject(json);
            Map<String, Object> map = new HashMap<>();
            for (Iterator<String> keys = object.keys(); keys.hasNext(); ) {
                String key = keys.next();
                map.put(key, object.get(key));
            }
            MobclickAgent.onEventObject(context, eventName, map);
        } catch (JSONException e) {
            Log.e(TAG, "umengCustomEventJson: " + json, e);
        }
    }

    public void adShow(Context context, String adWayName, String posid) {
        adEvent(context, "adShow", adWayName, posid);
    }

    public void adClick(Context context, String adWayName, String posid) {
        adEvent(context, "adClick", adWayName, posid);
    }

    public void adClickSuccess(Context context, String adWayName, String posid) {
        adEvent(context, "adClickSuccess", adWayName, posid);
    }

    /**
     * Shared by the three ad events, each sending its event name with adWayName and posid as the
     * two attributes.
     */
    private void adEvent(Context context, String eventName, String adWayName, String posid) {
        Map<String, Object> map = new HashMap<>();
        map.put("adWayName", adWayName);
        map.put("posid", posid);
        MobclickAgent.onEventObject(context, eventName, map);
    }

    public void pay(String platformName, String orderId, String productId, int productCount, String currency,
                    String productName, boolean isSuccess, int price) {
        // Only forwards to PromotionReportAPI; nothing goes to Umeng here.
        PromotionReportAPI.getInstance().pay(platformName, orderId, productId, productCount, currency, productName, isSuccess, price);
    }
}
