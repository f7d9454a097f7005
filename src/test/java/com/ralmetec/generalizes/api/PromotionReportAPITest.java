/*
 * Tests PromotionReportAPI, a singleton that starts two reporting SDKs logged under the AppLog and
 * TurboAgent tags. init needs READ_PHONE_STATE. With it, both SDKs start at once, and a delayed
 * task six seconds later sends the activation, registration and login reports. Without it, the
 * permission is requested through UtilsTransActivity, and the SDKs start once the request is
 * answered, even when it is denied. Next-day retention is tracked in SPUtil under FIRST_LOGIN and
 * NEXTDAY.
 */
package com.ralmetec.generalizes.api;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.blankj.utilcode.constant.TimeConstants;
import com.blankj.utilcode.util.UtilsTransActivity;
import com.lanrenia.unitylibrary.TestSupport;
import com.ralmetec.generalizes.params.PromotionInitParams;
import com.ralmetec.util.SPUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static com.lanrenia.unitylibrary.TestSupport.count;
import static com.lanrenia.unitylibrary.TestSupport.idle;
import static com.lanrenia.unitylibrary.TestSupport.logged;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PromotionReportAPITest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * The instance is fetched once per test object; TestSupport.reset does not clear it.
     */
    private final PromotionReportAPI api = PromotionReportAPI.getInstance();
    private Activity activity;

    @Before
    public void setUp() {
        TestSupport.reset();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    private static PromotionInitParams params(String channel) {
        PromotionInitParams params = new PromotionInitParams();
        params.TTAppId = "tt1";
        params.TTChannel = channel;
        params.KSAppId = "ks1";
        params.KSAppName = "game";
        params.KSChannel = "store";
        params.KSShowLog = true;
        return params;
    }

    @Test
    public void withThePermissionBothSdksStartAndSixSecondsLaterTheStartReportsFollow() {
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        // The stored SM_OAID value becomes the oaid given to TurboAgent and the uid of the login
        // report.
        SPUtil.save(app, "SM_OAID", "oaid-7");
        api.init(activity, params("default"));
        // With TTChannel set to default, the logged channel is chuanqu, while store passes through
        // unchanged in the denied-permission test.
        assertTrue(logged("AppLog", "init appId=tt1 channel=chuanqu log=false"));
        assertTrue(logged("TurboAgent", "init appId=ks1 appName=game channel=store debug=true oaid=oaid-7"));
        // 5999 ms is one short of the six-second delay, so nothing is reported yet; the next 1 ms
        // crosses it.
        idle(5999);
        assertFalse(logged("TurboAgent", "onAppActive"));
        idle(1);
        assertTrue(logged("TurboAgent", "onAppActive"));
        assertTrue(logged("AppLog", "register wechat true"));
        assertTrue(logged("AppLog", "onEventV3 login {\"uid\":\"oaid-7\"}"));
        // A first start is not reported as a next-day stay.
        assertFalse(logged("TurboAgent", "onNextDayStay"));
        // A second init activates again but does not repeat the registration, so registration is
        // sent only once across inits.
        api.init(activity, params("default"));
        idle(6000);
        assertEquals(2, count("TurboAgent", "onAppActive"));
        assertEquals(1, count("AppLog", "register wechat true"));
    }

    @Test
    public void withoutThePermissionItIsAskedForFirst() {
        api.init(activity, params("store"));
        Intent request = shadowOf(app).getNextStartedActivity();
        assertEquals(UtilsTransActivity.class.getName(), request.getComponent().getClassName());
        assertFalse(logged("AppLog", "init appId=tt1 channel=store log=false"));
        Activity asking = Robolectric.buildActivity(UtilsTransActivity.class, request).setup().get();
        // Answering the recorded request with DENIED still starts both SDKs, with an empty oaid
        // because none was stored.
        asking.onRequestPermissionsResult(shadowOf(asking).getLastRequestedPermission().requestCode,
                new String[]{Manifest.permission.READ_PHONE_STATE}, new int[]{PackageManager.PERMISSION_DENIED});
        assertTrue(logged("AppLog", "init appId=tt1 channel=store log=false"));
        assertTrue(logged("TurboAgent", "init appId=ks1 appName=game channel=store debug=true oaid="));
    }

    @Test
    public void nextDayIsReportedOnlyOnceOnTheDayAfter() {
        // With no FIRST_LOGIN older than a day, repeated calls report nothing.
        api.reportNextDay(app);
        api.reportNextDay(app);
        assertEquals(0, count("TurboAgent", "onNextDayStay"));
        // FIRST_LOGIN set 25 hours back (a day plus an hour in milliseconds) falls on the next
        // day. The first call reports, and the flag cleared below as NEXTDAY keeps the second call
        // from reporting again.
        SPUtil.save(app, "FIRST_LOGIN", System.currentTimeMillis() - TimeConstants.DAY - TimeConstants.HOUR);
        api.reportNextDay(app);
        api.reportNextDay(app);
        assertEquals(1, count("TurboAgent", "onNextDayStay"));
        SPUtil.save(app, "NEXTDAY", false);
        // Even with NEXTDAY cleared, 49 hours back is past the next day, so no report is made.
        SPUtil.save(app, "FIRST_LOGIN", System.currentTimeMillis() - 2 * TimeConstants.DAY - TimeConstants.HOUR);
        api.reportNextDay(app);
        assertEquals(1, count("TurboAgent", "onNextDayStay"));
    }

    @Test
    public void reportsReachTheSdksWithTheirValues() {
        api.register("phone", false);
        // The pay amount of 6 reaches TurboAgent as a double, logged as 6.0, while AppLog receives
        // every argument.
        api.pay("gold", "o1", "p1", 2, "cny", "gem", true, 6);
        api.login("u1");
        api.upgrade("u1", 9);
        api.onActivityResume(activity);
        api.onActivityPause(activity);
        assertTrue(logged("AppLog", "register phone false"));
        assertTrue(logged("AppLog", "purchase gold o1 p1 2 cny gem true 6"));
        assertTrue(logged("TurboAgent", "onPay 6.0"));
        assertTrue(logged("AppLog", "onEventV3 login {\"uid\":\"u1\"}"));
        assertTrue(logged("AppLog", "onEventV3 upgrade {\"uid\":\"u1\",\"level\":9}"));
        assertTrue(logged("TurboAgent", "onGameUpgradeRole 9"));
        // The page reports carry the activity's simple class name, here Activity.
        assertTrue(logged("TurboAgent", "onPageResume Activity"));
        assertTrue(logged("TurboAgent", "onPagePause Activity"));
    }
}
