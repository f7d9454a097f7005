package com.lanrenia.smsdk.api.callback;

import java.util.Map;

/**
 * The outcome of a WeChat login.
 */
public interface LoginCallback {
    void LoginSuccess(Map<String, String> result);

    void loginError(String code);

    void loginCancel();
}
