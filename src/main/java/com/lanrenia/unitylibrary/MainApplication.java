package com.lanrenia.unitylibrary;

import android.app.Application;

import com.lanrenia.smsdk.api.SMGameAPI;
import com.lanrenia.smsdk.api.params.CommonAdParams;
import com.lanrenia.toponcq.api.ToponCNAPI;
import com.lanrenia.umenglibrary.BuildInfo;

/**
 * Starts the TopOn SDK with the app id and key of ad.json and the app's channel.
 */
public class MainApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        CommonAdParams params = SMGameAPI.readAssetsJson(this, "ad.json", CommonAdParams.class);
        if (params != null) {
            ToponCNAPI.getInstance().onApplication(this, params.topon_appId, params.topon_appKey,
                    BuildInfo.debugEnabled, SMGameAPI.getInstance().getChannel(this));
        }
    }
}
