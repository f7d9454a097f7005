/*
 * Passes file deletion and renaming straight to the library's FileUtils and returns its success
 * flag unchanged.
 */
package com.selbevia.midunovel.base.util;

import com.blankj.utilcode.util.FileUtils;

import java.io.File;

public class FoxBaseFileUtils {

    public static boolean delete(File file) {
        return FileUtils.delete(file);
    }

    public static boolean rename(File file, String newName) {
        return FileUtils.rename(file, newName);
    }
}
