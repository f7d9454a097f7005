package com.selbevia.midunovel.base.util;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;

import com.blankj.utilcode.util.IntentUtils;

import java.io.File;

public class FoxBaseCommonUtils {
    private static final int NOTIFICATION_ID = 8820;

    public static boolean isEmpty(String text) {
        return TextUtils.isEmpty(text);
    }

    public static String getUserAgent() {
        return System.getProperty("http.agent", "");
    }

    /** Opens a link that a web view can't show, such as an app's own scheme. */
    public static void startActivity(Context context, Uri uri) {
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }

    /** The folder of the app's downloads of the given kind, made when missing. */
    public static String getDownLoadPath(String dirName) {
        File dir = new File(FoxBaseUtils.getApp().getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), dirName);
        dir.mkdirs();
        return dir.getPath();
    }

    /** The downloaded file of that name, or null when it is not there. */
    public static File checkFileExit(String dirName, String fileName) {
        File file = new File(getDownLoadPath(dirName), fileName);
        return file.exists() ? file : null;
    }

    /**
     * Shows the download's notification in the given channel: its progress below 100, and a tap
     * that installs the file or, without one, opens the package.
     */
    public static void showChannelNewNotification(Context context, String channelId, String title, String content,
                                                  String packageName, int progress, File file, String tmId, int icon) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification.Builder builder;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(new NotificationChannel(channelId, "download", NotificationManager.IMPORTANCE_LOW));
            builder = new Notification.Builder(context, channelId);
        } else {
            builder = new Notification.Builder(context);
        }
        builder.setSmallIcon(icon).setContentTitle(title).setContentText(content).setAutoCancel(true);
        if (progress < 100) {
            builder.setProgress(100, progress, false);
        }
        Intent intent = file != null ? IntentUtils.getInstallAppIntent(file)
                : context.getPackageManager().getLaunchIntentForPackage(packageName);
        if (intent != null) {
            builder.setContentIntent(PendingIntent.getActivity(context, 0, intent,
                    PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
        }
        manager.notify(NOTIFICATION_ID, builder.build());
    }
}
