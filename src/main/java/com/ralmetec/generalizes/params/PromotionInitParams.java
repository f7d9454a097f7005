package com.ralmetec.generalizes.params;

/**
 * Settings of the promotion reports (ByteDance AppLog and Kwai Turbo), read from promotion.json.
 */
public class PromotionInitParams {
    public String TTAppId;
    public String TTChannel;
    public boolean TTShowLog;
    public String KSAppId;
    public String KSAppName;
    public String KSChannel;
    public boolean KSShowLog;
}
