/*
 * Gives two device identifiers: a random UUID made on first request and kept in the private
 * "device_settings" preferences, and the system's ANDROID_ID read through the content resolver.
 */
package app.common.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;

import java.util.UUID;

/**
 * Identifiers kept for this device: an id made once and stored in SharedPreferences, and the
 * system's ANDROID_ID.
 */
public class SettingsStore {
    private static final String PREFS = "device_settings";
    private static final String KEY_DEVICE_ID = "device_id";

    /**
     * Synchronized so two first calls can't each make and store a different UUID; after apply the
     * value is read from memory at once while the disk write runs in the background.
     */
    public static synchronized String getDeviceId(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String deviceId = prefs.getString(KEY_DEVICE_ID, null);
        if (deviceId == null) {
            deviceId = UUID.randomUUID().toString();
            prefs.edit().putString(KEY_DEVICE_ID, deviceId).apply();
        }
        return deviceId;
    }

    public static String getAndroidId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }
}
