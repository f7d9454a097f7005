/*
 * Reads a whole asset file into a string for the JSON config readers.
 */
package com.lanrenia.smsdk.utils;

import android.content.Context;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class AssetsUtil {
    private static final String TAG = "AssetsUtil";

    /**
     * The text of an asset file, or null when it is missing or can't be read.
     */
    public static String getAssetsJson(String fileName, Context context) {
        // try-with-resources closes the stream on every path, a failed read included.
        try (InputStream in = context.getAssets().open(fileName)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            // Copies in 4 KB chunks until read returns -1, then decodes as UTF-8 once, so a
            // character split across chunks stays whole.
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return out.toString("UTF-8");
        } catch (IOException e) {
            Log.w(TAG, "getAssetsJson: " + fileName, e);
            return null;
        }
    }
}
