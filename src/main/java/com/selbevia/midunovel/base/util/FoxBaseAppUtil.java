/*
 * Package helpers for downloads: an install check and APK install through utilcode's AppUtils, and
 * a launch by the package's launcher intent.
 */
package com.selbevia.midunovel.base.util;

import android.content.Context;
import android.content.Intent;

import com.blankj.utilcode.util.AppUtils;

import java.io.File;

public class FoxBaseAppUtil {

    public static boolean isAppInstall(Context context, String packageName) {
        return AppUtils.isAppInstalled(packageName);
    }

    /** Installs the APK. */
    public static void openFile(Context context, File file) {
        AppUtils.installApp(file);
    }

    /** Opens the installed app; false when it has no launcher entry. */
    public static boolean openOtherApp(Context context, String packageName) {
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
        if (intent == null) {
            return false;
        }
        // NEW_TASK lets a non-Activity context, such as the application, start the activity
        // without an exception.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
        return true;
    }
}
