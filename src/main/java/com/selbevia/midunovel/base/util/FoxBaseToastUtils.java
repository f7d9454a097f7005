/*
 * Shows a short toast by handing the text to the library's ToastUtils.
 */
package com.selbevia.midunovel.base.util;

import com.blankj.utilcode.util.ToastUtils;

public class FoxBaseToastUtils {

    public static void showShort(String text) {
        ToastUtils.showShort(text);
    }
}
