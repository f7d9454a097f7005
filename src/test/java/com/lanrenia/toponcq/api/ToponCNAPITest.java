/*
 * Exercises the ToponCNAPI singleton, which each test gets fresh after TestSupport.reset. Tests
 * drive loads and shows against a new activity and container. They advance the main looper with
 * idle so asynchronous loads can finish. Results are judged from the ordered events that Events
 * records, the views left in the container, and the lines logged under the ATSDK tag.
 */
package com.lanrenia.toponcq.api;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.anythink.banner.api.ATBannerView;
import com.anythink.nativead.api.ATNativeAdView;
import com.lanrenia.toponcq.api.callback.ToponCallback;
import com.lanrenia.unitylibrary.TestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static com.lanrenia.unitylibrary.TestSupport.idle;
import static com.lanrenia.unitylibrary.TestSupport.logged;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ToponCNAPITest {
    private ToponCNAPI api;
    private Activity activity;
    private FrameLayout container;
    private final Events events = new Events();

    /** Records what ToponCNAPI tells its caller. */
    static class Events implements ToponCallback {
        /**
         * Callbacks are stored as short words in arrival order; onError keeps only the message, so
         * the code argument never reaches the assertions.
         */
        final List<String> list = new ArrayList<>();

        @Override
        public void onAdLoadSuccess() {
            list.add("loaded");
        }

        @Override
        public void onAdShow(String adInfo) {
            list.add("show");
        }

        @Override
        public void onAdShowFailed() {
            list.add("showFailed");
        }

        @Override
        public void onAdClicked(String adInfo) {
            list.add("clicked");
        }

        @Override
        public void onAdClose(String adInfo) {
            list.add("close");
        }

        @Override
        public void onAdCompleted(String adInfo) {
            list.add("reward");
        }

        @Override
        public void onError(String code, String msg) {
            list.add("error " + msg);
        }

        /**
         * Compares the whole list, so an extra or reordered callback fails the test; calling it
         * with no arguments asserts that nothing has happened yet.
         */
        void assertSeen(String... expected) {
            assertEquals(Arrays.asList(expected), list);
        }
    }

    @Before
    public void setUp() {
        TestSupport.reset();
        api = ToponCNAPI.getInstance();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        container = new FrameLayout(activity);
    }

    @Test
    public void onApplicationStartsTheSdkWithItsSettings() {
        api.onApplication(RuntimeEnvironment.getApplication(), "app1", "key1", true, "store");
        // onApplication is checked only through the lines logged under ATSDK, one line for each
        // setting passed.
        assertTrue(logged("ATSDK", "init appId=app1 appKey=key1"));
        assertTrue(logged("ATSDK", "setNetworkLogDebug true"));
        assertTrue(logged("ATSDK", "setChannel store"));
    }

    @Test
    public void flowAdIsRenderedAtItsSizeForwardsItsEventsAndTheNextOneLoads() {
        // A height of 0 is expected to become WRAP_CONTENT, while the width of 300 is kept as
        // given.
        api.loadFlowAd(activity, "f1", 300, 0);
        idle(10);
        api.showFlowAd(activity, "f1", container, 300, 0, events);
        ATNativeAdView adView = (ATNativeAdView) container.getChildAt(0);
        assertEquals(300, adView.getLayoutParams().width);
        assertEquals(ViewGroup.LayoutParams.WRAP_CONTENT, adView.getLayoutParams().height);
        LinearLayout rendered = (LinearLayout) adView.getChildAt(0);
        assertEquals("Native ad f1", ((TextView) rendered.getChildAt(0)).getText().toString());
        idle(10);
        // Clicking the rendered content reports clicked, and clicking the ad view's second child
        // acts as the close control, which empties the container.
        rendered.performClick();
        adView.getChildAt(1).performClick();
        assertEquals(0, container.getChildCount());
        events.assertSeen("show", "clicked", "close");

        // A second show of the same placement works without another loadFlowAd, so the first show
        // must have started the next load; here a height of 200 stays 200 and the container is
        // visible.
        api.showFlowAd(activity, "f1", container, 300, 200, events);
        assertEquals(View.VISIBLE, container.getVisibility());
        assertEquals(200, container.getChildAt(0).getLayoutParams().height);
    }

    @Test
    public void flowAdShownBeforeItLoadedReportsAnErrorAndHidesTheContainer() {
        // There is no idle between the load and the show, so the ad is not ready: the show reports
        // the error message and sets the container to GONE.
        api.loadFlowAd(activity, "f1", 300, 0);
        api.showFlowAd(activity, "f1", container, 300, 0, events);
        events.assertSeen("error 加载失败");
        assertEquals(View.GONE, container.getVisibility());
    }

    @Test
    public void rewardAdIsShownOnceLoadedThenAtOnceWhenReady() {
        // With nothing loaded, showRewardAd starts a load and stays silent until the looper runs.
        // It then shows the ad, reports the reward before close, and loads again after close. The
        // second call therefore shows with no new loaded event.
        api.showRewardAd(activity, "r1", events);
        events.assertSeen();
        idle(10);
        events.assertSeen("loaded", "show", "reward", "close", "loaded");
        events.list.clear();
        api.showRewardAd(activity, "r1", events);
        idle(10);
        events.assertSeen("show", "reward", "close", "loaded");
    }

    @Test
    public void interstitialsWaitForTheLoadWithTheirOwnInstancesAndCloseReloads() {
        // A separate recorder for the video placement shows that the two interstitial kinds keep
        // their own instances and callbacks.
        Events video = new Events();
        api.showInterstitialAd(activity, "i1", events);
        api.showInterstitialAdVideo(activity, "v1", video);
        idle(10);
        events.assertSeen("loaded", "show", "close", "loaded");
        video.assertSeen("loaded", "show", "close", "loaded");
        events.list.clear();
        api.showInterstitialAd(activity, "i1", events);
        idle(10);
        events.assertSeen("show", "close", "loaded");
    }

    @Test
    public void bannerIsPutInTheContainerAtItsSizeAndForwardsItsEvents() {
        // Unlike the flow ad, the banner is attached to the container at once, before any idle;
        // its loaded and show events come only after the looper runs.
        api.showBannerAd(activity, "b1", container, 320, 0, events);
        ATBannerView banner = (ATBannerView) container.getChildAt(0);
        assertEquals(320, banner.getLayoutParams().width);
        assertEquals(ViewGroup.LayoutParams.WRAP_CONTENT, banner.getLayoutParams().height);
        idle(10);
        banner.getChildAt(0).performClick();
        events.assertSeen("loaded", "show", "clicked");
    }

    @Test
    public void aSecondScreenGetsItsOwnBannerView() {
        api.showBannerAd(activity, "b1", container, 320, 0, events);
        Activity second = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout secondContainer = new FrameLayout(second);
        api.showBannerAd(second, "b1", secondContainer, 320, 0, events);
        // Each activity gets its own ATBannerView built with that activity's context, even for the
        // same placement id.
        assertEquals(second, secondContainer.getChildAt(0).getContext());
        assertEquals(activity, container.getChildAt(0).getContext());
    }

    @Test
    public void showsWithNoPlacementAndNoAdYetReportAnError() {
        // An empty placement id makes each of the five show kinds report the same error message
        // once.
        api.showRewardAd(activity, "", events);
        api.showInterstitialAd(activity, "", events);
        api.showInterstitialAdVideo(activity, "", events);
        api.showBannerAd(activity, "", container, 320, 0, events);
        api.showFlowAd(activity, "", container, 320, 0, events);
        events.assertSeen("error 加载失败", "error 加载失败", "error 加载失败", "error 加载失败", "error 加载失败");
    }

    @Test
    @Config(qualifiers = "hdpi")
    public void dip2pxRoundsAndLifecycleReachesTheLatestNativeAd() {
        // At hdpi the density is 1.5, so 33 dp gives 49.5, which is rounded to 50 rather than
        // truncated to 49.
        assertEquals(50, api.dip2px(activity, 33));
        api.loadFlowAd(activity, "f2", 300, 0);
        idle(10);
        api.showFlowAd(activity, "f2", container, 300, 0, events);
        // The lifecycle calls reach the most recently shown native ad, f2; each log message is
        // matched exactly as it is logged.
        api.onResume();
        api.onPause();
        api.onDestroy();
        assertTrue(logged("ATSDK", "native onResume f2"));
        assertTrue(logged("ATSDK", "native onPause f2"));
        assertTrue(logged("ATSDK", "native destory f2"));
    }
}
