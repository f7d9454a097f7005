/*
 * Returns the MD5 digest of a string by handing it to the library's EncryptUtils.
 */
package com.selbevia.midunovel.base.util;

import com.blankj.utilcode.util.EncryptUtils;

public class FoxBaseEncryptUtils {

    public static String encryptMD5ToString(String data) {
        return EncryptUtils.encryptMD5ToString(data);
    }
}
