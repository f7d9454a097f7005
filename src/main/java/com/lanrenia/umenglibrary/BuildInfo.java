/*
 * Holds fixed build constants for this library: a release build with debugging off, plus its
 * package name, version name and version code.
 */
package com.lanrenia.umenglibrary;

public final class BuildInfo {
    public static final boolean debugEnabled = false;
    public static final String packageName = "com.lanrenia.umenglibrary";
    public static final String versionName = "1.0.22";
    public static final int versionCode = 201210;
    public static final String buildType = "release";
}
