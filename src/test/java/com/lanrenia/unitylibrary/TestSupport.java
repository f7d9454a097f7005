/*
 * Shared helpers for the Robolectric tests. reset puts the project's static singletons back to a
 * fresh state before each test. idle advances the main looper's clock so posted and delayed work
 * runs. logged, all and count query ShadowLog by tag and exact message, and installLaunchable
 * registers a package that launch intents can resolve.
 */
package com.lanrenia.unitylibrary;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Looper;

import com.blankj.utilcode.util.Utils;
import com.lanrenia.toponcq.api.ToponCNAPI;
import com.ralmetec.apkdownloader.ApkDownloaderAPI;
import com.umeng.socialize.UMShareAPI;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

import app.device.DeviceIdentifier;

import static org.robolectric.Shadows.shadowOf;

/** What the tests share: a fresh start of the project's singletons, the main thread, the log. */
public final class TestSupport {

    /** Robolectric keeps static state between tests: each test starts from a new app. */
    public static void reset() {
        // Points Utils at this test's Application, so Utils.getApp, which FoxBaseUtils uses,
        // returns the current one.
        Utils.init(RuntimeEnvironment.getApplication());
        // Nulling these fields by reflection makes the next getInstance, getDeviceInfo and
        // download calls build fresh state; each field name must match its class exactly, or
        // setStaticField fails.
        ReflectionHelpers.setStaticField(ToponCNAPI.class, "INSTANCE", null);
        ReflectionHelpers.setStaticField(DeviceIdentifier.class, "cachedInfo", null);
        ReflectionHelpers.setStaticField(ApkDownloaderAPI.class, "mDownloadManager", null);
        ReflectionHelpers.setStaticField(ApkDownloaderAPI.class, "mReceiverRegistered", false);
        // A null answer makes the UMShareAPI login send no result until a test supplies one.
        UMShareAPI.answerForTest(null);
    }

    public static void idle(long millis) {
        // idleFor runs every task due within the given time, including delayed ones, and moves the
        // looper clock forward.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    public static boolean logged(String tag, String message) {
        // Messages must match exactly, not by substring.
        return ShadowLog.getLogsForTag(tag).stream().anyMatch(item -> item.msg.equals(message));
    }

    public static int all(String tag) {
        return ShadowLog.getLogsForTag(tag).size();
    }

    /** Installs a package with a launcher activity. */
    public static void installLaunchable(String packageName) throws Exception {
        ShadowPackageManager packageManager = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        packageManager.installPackage(info);
        // The launcher filter is what lets a launch intent for the package resolve to its Main
        // activity.
        ComponentName main = new ComponentName(packageName, packageName + ".Main");
        packageManager.addActivityIfNotPresent(main);
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        packageManager.addIntentFilterForActivity(main, filter);
    }

    public static long count(String tag, String message) {
        return ShadowLog.getLogsForTag(tag).stream().filter(item -> item.msg.equals(message)).count();
    }
}
