/*
 * Drives MainActivity under Robolectric with the phone-state permission granted, and reads its
 * private fields by reflection: the Unity player view and its ad containers. Tests call the
 * activity's public methods the way the Unity side would and advance the main looper with idle for
 * delayed work. Results are judged from views, started intents, the clipboard, toasts, the
 * download manager's queued request, and lines logged under tags such as UNITY, ATSDK, AppLog,
 * TurboAgent and MobclickAgent.
 */
package com.lanrenia.unitylibrary;

import android.Manifest;
import android.app.Application;
import android.app.DownloadManager;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.anythink.nativead.api.ATNativeAdView;
import com.ralmetec.apkdownloader.ApkDownloaderAPI;
import com.selbevia.midunovel.view.LandActivity;
import com.umeng.socialize.UMShareAPI;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;

import app.device.DeviceIdentifier;

import static com.lanrenia.unitylibrary.TestSupport.all;
import static com.lanrenia.unitylibrary.TestSupport.count;
import static com.lanrenia.unitylibrary.TestSupport.installLaunchable;
import static com.lanrenia.unitylibrary.TestSupport.idle;
import static com.lanrenia.unitylibrary.TestSupport.logged;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.util.ReflectionHelpers.getField;
import static org.robolectric.util.ReflectionHelpers.getStaticField;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private static final String UNITY = "Unity";
    private final Application app = RuntimeEnvironment.getApplication();
    private ActivityController<MainActivity> controller;
    private MainActivity activity;
    private ViewGroup unity;

    @Before
    public void start() {
        TestSupport.reset();
        // The permission is granted before setup so promotion reporting can start without first
        // opening the permission request that PromotionReportAPITest shows when it is missing.
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        // mUnityPlayer is read as a ViewGroup because the splash and ad containers are added as
        // its children.
        unity = getField(activity, "mUnityPlayer");
    }

    private FrameLayout container(String name) {
        return getField(activity, name);
    }

    @Test
    public void startShowsSplashOverUnityAddsHiddenContainersAndStartsTheParts() {
        assertEquals(3, unity.getChildCount());
        assertEquals(View.GONE, container("mFlowContainer").getVisibility());
        assertEquals(View.GONE, container("mBannerContainer").getVisibility());
        // The waits are split. 1000 ms is enough for the AppLog start, and the further 6000 ms
        // passes the six-second delay after which TurboAgent's onAppActive and the ATSDK start are
        // expected, along with the removal of one player child.
        idle(1000);
        assertEquals(1, ((ViewGroup) unity.getChildAt(0)).getChildCount());
        assertTrue(logged("AppLog", "init appId=100001 channel=chuanqu log=false"));
        idle(6000);
        assertEquals(2, unity.getChildCount());
        assertTrue(logged("TurboAgent", "onAppActive"));
        assertTrue(logged("ATSDK", "init appId=a0000000000001 appKey=k0000000000000000000000000000001"));
    }

    @Test
    public void showAdZeroShowsThePreloadedFlowAdAtScreenWidthBy270dp() {
        idle(1000);
        // Type 0 is the flow ad. One second of looper time beforehand lets its preload finish, and
        // it is sized to the full screen width by 270 dp, converted with the display density and
        // rounded.
        activity.showAd(0);
        FrameLayout flow = container("mFlowContainer");
        assertEquals(View.VISIBLE, flow.getVisibility());
        ATNativeAdView ad = (ATNativeAdView) flow.getChildAt(0);
        assertEquals(activity.getResources().getDisplayMetrics().widthPixels, ad.getLayoutParams().width);
        assertEquals(Math.round(activity.getResources().getDisplayMetrics().density * 270), ad.getLayoutParams().height);
        activity.closeAd(0);
        assertEquals(View.GONE, flow.getVisibility());
    }

    @Test
    public void bannerContainerIsShownOnceItsAdLoadsAndAnyOtherTypeClosesIt() {
        // Type 1 is the banner. Its container stays GONE until the load completes after the looper
        // runs, and closeAd with an unrelated type such as 7 still hides it.
        activity.showAd(1);
        FrameLayout banner = container("mBannerContainer");
        assertEquals(View.GONE, banner.getVisibility());
        idle(100);
        assertEquals(View.VISIBLE, banner.getVisibility());
        activity.closeAd(7);
        assertEquals(View.GONE, banner.getVisibility());
    }

    @Test
    public void interstitialAndInterstitialVideoAreShown() {
        // Types 2 and 3 map to two interstitial placements, whose ids appear in the ToponCNAPI log
        // lines.
        activity.showAd(2);
        activity.showAd(3);
        idle(100);
        assertTrue(logged("ToponCNAPI", "onInterstitialAdShow: b0000000000004"));
        assertTrue(logged("ToponCNAPI", "onInterstitialAdShow: b0000000000005"));
    }

    @Test
    public void rewardedAdReportsItsShowAndRewardThenTellsUnityOnClose() {
        // Type 4 is the rewarded ad. The show and click-success events go to MobclickAgent with
        // the placement and adWayName, and exactly one getAdstate(1) reaches UNITY on close.
        activity.showAd(4);
        idle(100);
        assertTrue(logged("MobclickAgent", "onEventObject adShow {posid=b0000000000006, adWayName=rewardAd}"));
        assertTrue(logged("MobclickAgent", "onEventObject adClickSuccess {posid=b0000000000006, adWayName=rewardAd}"));
        assertEquals(1, count(UNITY, "UnitySendMessage AndroidCallUnityObject.getAdstate(1)"));
    }

    @Test
    public void rewardedErrorsAndACloseWithoutRewardTellUnityZeroAndOtherFormatsNothing() {
        // An error on a banner sends nothing to UNITY. For rewardAd, an error, a failed show and a
        // close without a reward each send getAdstate(0), three in all.
        activity.onError("topon", "banner", "1", "no fill");
        assertTrue(all(UNITY) == 0);
        activity.onError("topon", "rewardAd", "1", "no fill");
        activity.onAdShowFailed("topon", "rewardAd");
        activity.onAdClose("topon", "rewardAd", "b6");
        assertEquals(3, count(UNITY, "UnitySendMessage AndroidCallUnityObject.getAdstate(0)"));
    }

    @Test
    public void anyAdClickSendsThePayReportAndARewardClickIsCounted() {
        // Every click sends the same fixed purchase report to AppLog, but only rewardAd clicks are
        // also counted as an adClick event.
        activity.onAdClicked("topon", "banner", "b3");
        assertTrue(logged("AppLog", "purchase 金币 钻石 123 1 cn cn true 1"));
        assertFalse(logged("MobclickAgent", "onEventObject adClick {posid=b3, adWayName=banner}"));
        activity.onAdClicked("topon", "rewardAd", "b6");
        assertTrue(logged("MobclickAgent", "onEventObject adClick {posid=b6, adWayName=rewardAd}"));
    }

    @Test
    public void dobberAdIsPlacedInItsContainerAndASecondCallMovesIt() {
        // The second call moves and resizes the same container rather than adding another, and the
        // ad view inside it is not duplicated.
        activity.showDobberAd(10, 20, 200, 100);
        activity.showDobberAd(30, 40, 150, 80);
        FrameLayout dobber = container("mDobberContainer");
        assertEquals(unity, dobber.getParent());
        assertEquals(30f, dobber.getX(), 0f);
        assertEquals(40f, dobber.getY(), 0f);
        assertEquals(150, dobber.getLayoutParams().width);
        assertEquals(80, dobber.getLayoutParams().height);
        assertEquals(1, dobber.getChildCount());
        assertEquals("Ad 100001", ((TextView) dobber.getChildAt(0)).getText().toString());
    }

    @Test
    public void deviceQueriesClipboardAndToast() {
        // getDeviceId_2 is expected to equal the key of DeviceIdentifier's cached info; with the
        // argument 0, both sizes equal the display metrics in pixels.
        assertEquals(DeviceIdentifier.getDeviceInfo(app).getKey(), activity.getDeviceId_2());
        assertEquals("default", activity.getChannel());
        assertEquals(activity.getResources().getDisplayMetrics().widthPixels, activity.getDeviceWidth(0));
        assertEquals(activity.getResources().getDisplayMetrics().heightPixels, activity.getDeviceHeight(0));
        assertTrue(activity.setClipboardData("code-42"));
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("code-42", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        activity.showToast("hello");
        assertEquals("hello", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void wechatOpensOnlyWhenInstalled() throws Exception {
        // openWechat starts nothing until a launchable com.tencent.mm package exists.
        activity.openWechat();
        assertNull(shadowOf(app).getNextStartedActivity());
        installLaunchable("com.tencent.mm");
        activity.openWechat();
        assertEquals("com.tencent.mm", shadowOf(app).getNextStartedActivity().getComponent().getPackageName());
    }

    @Test
    public void openWebViewStartsTheLandingPage() {
        activity.openWebView("https://example.com/a");
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(LandActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("https://example.com/a", intent.getStringExtra(LandActivity.BUNDLE_KEY_URL));
    }

    @Test
    public void wechatLoginSendsTheResultAsJsonOnlyOnSuccess() {
        // With no answer set for UMShareAPI, the login sends nothing; once answerForTest supplies
        // a map, that map is sent to UNITY as JSON through bindWXSuccess.
        activity.wechatLogin();
        assertTrue(all(UNITY) == 0);
        UMShareAPI.answerForTest(Collections.singletonMap("openid", "o1"));
        activity.wechatLogin();
        assertTrue(logged(UNITY, "UnitySendMessage AndroidCallUnityObject.bindWXSuccess({\"openid\":\"o1\"})"));
    }

    @Test
    public void statisticsEventsAreSentAndBadJsonSendsNone() {
        activity.event("level_up");
        activity.attributes("buy", "{\"item\":\"sword\"}");
        // Text that is not JSON is dropped without a log line, which is why only two MobclickAgent
        // lines exist.
        activity.attributes("sell", "not json");
        assertTrue(logged("MobclickAgent", "onEvent level_up"));
        assertTrue(logged("MobclickAgent", "onEventObject buy {item=sword}"));
        assertEquals(2, all("MobclickAgent"));
    }

    @Test
    public void downloadApkLaunchesAnInstalledAppElseDownloadsTheUrl() throws Exception {
        installLaunchable("com.game.installed");
        // An installed package is launched instead of downloaded. For an absent package, the
        // request queued in ApkDownloaderAPI's DownloadManager carries the apk url; the icon url
        // plays no part in these checks.
        activity.downloadApk("http://localhost/icon.png", "installed", "http://localhost/a.apk", "com.game.installed");
        assertEquals("com.game.installed", shadowOf(app).getNextStartedActivity().getComponent().getPackageName());
        activity.downloadApk("http://localhost/icon.png", "game", "http://localhost/game.apk", "com.game.absent");
        DownloadManager manager = getStaticField(ApkDownloaderAPI.class, "mDownloadManager");
        long id = getStaticField(ApkDownloaderAPI.class, "mDownloadId");
        assertEquals(Uri.parse("http://localhost/game.apk"), shadowOf(shadowOf(manager).getRequest(id)).getUri());
    }

    @Test
    public void lifecycleReachesPromotionReportsAndTheNativeAd() {
        idle(1000);
        activity.showAd(0);
        // Pausing reaches TurboAgent's page report and the native ad shown last, b0000000000002,
        // which the flow show made current.
        controller.pause();
        assertTrue(logged("TurboAgent", "onPagePause MainActivity"));
        assertTrue(logged("ATSDK", "native onPause b0000000000002"));
        controller.resume();
        // There are two resumes in all: one from setup and one here.
        assertEquals(2, count("TurboAgent", "onPageResume MainActivity"));
        controller.pause().stop().destroy();
        assertTrue(logged("ATSDK", "native destory b0000000000002"));
        // Six seconds of looper time have passed in all, and the player is still expected to hold
        // three children after the activity is destroyed.
        idle(5000);
        assertEquals(3, unity.getChildCount());
    }
}
