package app.common.util;

import android.os.Build;
import android.text.TextUtils;

/**
 * Values that identify no real device: null, empty and Build.UNKNOWN.
 */
public class Blacklist {

    public static boolean isBlacklisted(String value) {
        return TextUtils.isEmpty(value) || Build.UNKNOWN.equals(value);
    }
}
