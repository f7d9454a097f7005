// Stand-in for Umeng's social SDK (a sign-in service, not rebuilt): it answers that WeChat is not
// installed. Only a test's own call to answerForTest sets a signed-in user's info instead.
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.Map;

public class UMShareAPI {
    public static final int ACTION_GET_PROFILE = 2;
    private static final UMShareAPI INSTANCE = new UMShareAPI();
    private static Map<String, String> testAnswer;

    public static UMShareAPI get(Context context) {
        return INSTANCE;
    }

    public static void answerForTest(Map<String, String> info) {
        testAnswer = info;
    }

    public void getPlatformInfo(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
        listener.onStart(platform);
        if (testAnswer == null) {
            listener.onError(platform, ACTION_GET_PROFILE, new IllegalStateException("WeChat is not installed"));
        } else {
            listener.onComplete(platform, ACTION_GET_PROFILE, testAnswer);
        }
    }
}
