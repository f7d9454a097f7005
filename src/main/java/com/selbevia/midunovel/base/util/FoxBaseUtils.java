/*
 * Returns the Application held by the library's Utils class, unchanged.
 */
package com.selbevia.midunovel.base.util;

import android.app.Application;

import com.blankj.utilcode.util.Utils;

public class FoxBaseUtils {

    public static Application getApp() {
        return Utils.getApp();
    }
}
