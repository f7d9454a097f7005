/*
 * Wraps two analytics SDKs, AppLog and TurboAgent, behind a lazily created singleton that reports
 * activation, registration, login, purchases, level-ups, page events and next-day retention. Where
 * runtime permissions exist, init asks for READ_PHONE_STATE, but initSDK runs whether it is
 * granted or denied. initSDK configures both SDKs, stores any OAID they deliver under SM_OAID in
 * SPUtil, and sends the start-up events after a delay. SPUtil also holds FIRST_LOGIN (first-run
 * time, 0 when unset) and NEXTDAY (retention already reported), which link initSDK and
 * reportNextDay across launches.
 */
package com.ralmetec.generalizes.api;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Handler;
import android.util.Log;

import com.blankj.utilcode.constant.TimeConstants;
import com.blankj.utilcode.util.PermissionUtils;
import com.blankj.utilcode.util.TimeUtils;
import com.bytedance.applog.AppLog;
import com.bytedance.applog.GameReportHelper;
import com.bytedance.applog.IOaidObserver;
import com.bytedance.applog.InitConfig;
import com.kwai.monitor.log.OAIDListener;
import com.kwai.monitor.log.OAIDProxy;
import com.kwai.monitor.log.TurboAgent;
import com.kwai.monitor.log.TurboConfig;
import com.ralmetec.generalizes.params.PromotionInitParams;
import com.ralmetec.util.SPUtil;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class PromotionReportAPI {
    private static final String TAG = "PromotionReportAPI";
    //双重检查单例
    private static volatile PromotionReportAPI INSTANCE;
    /**
     * The unsynchronized first check skips locking once the instance exists; the second check
     * inside the lock stops two threads from both constructing it, and volatile ensures other
     * threads see a fully built object.
     */
    public static PromotionReportAPI getInstance(){
        if(INSTANCE==null){
            synchronized (PromotionReportAPI.class){
                if(INSTANCE==null){
                    INSTANCE=new PromotionReportAPI();
                }
            }
        }
        return INSTANCE;
    }
    //需要申请的权限
    private String[]permissions=new String[]{
            Manifest.permission.READ_PHONE_STATE
    };
    /**
     * On API 23+ with the permission already granted, or below API 23, initSDK runs at once;
     * otherwise it runs from the permission callback, after the user answers.
     */
    public void init(Activity activity, PromotionInitParams promotionInitParams){
        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.M){
            if(activity.checkSelfPermission(permissions[0])==PackageManager.PERMISSION_GRANTED){
                Log.i(TAG, "init: 有权限-->"+promotionInitParams.toString());
                initSDK(activity,promotionInitParams);
            }else{
                Log.i(TAG, "init: 无权限-->申请");
                PermissionUtils.permission(permissions).callback(new PermissionUtils.FullCallback() {
                    @Override
                    public void onGranted(List<String> permissionsGranted) {
                        Log.i(TAG, "onGranted: 申请成功");
                        initSDK(activity,promotionInitParams);
                    }
                    @Override
                    public void onDenied(List<String> permissionsDeniedForever, List<String> permissionsDenied) {
                        Log.i(TAG, "onDenied: ");
                        initSDK(activity,promotionInitParams);
                    }
                }).request();
            }
        }else{
            Log.i(TAG, "init: 低版本不配申请权限");
            initSDK(activity,promotionInitParams);
        }


    }
    //初始化turbo和头条
    private void initSDK(Activity activity, PromotionInitParams promotionInitParams) {
        Log.i(TAG, "initSDK: "+promotionInitParams.toString());
        //如果channel为default则默认为chuanqu
        //头条及抖音
        InitConfig config=new InitConfig(promotionInitParams.TTAppId, promotionInitParams.TTChannel.equals("default")?"chuanqu":promotionInitParams.TTChannel);
        config.setUriConfig(0);
        config.setEnablePlay(true);//是否采集视频播放行为
        AppLog.setEnableLog(promotionInitParams.TTShowLog);
        AppLog.init(activity,config);
        // The OAID arrives asynchronously; a null result is ignored, so SM_OAID keeps any earlier
        // value.
        AppLog.setOaidObserver(new IOaidObserver() {
            @Override
            public void onOaidLoaded(Oaid oaid) {
                if (oaid!=null){
                    SPUtil.save(activity,"SM_OAID",oaid.id);
                    Log.i(TAG, "OAID-->"+oaid.id);
                }
            }
        });

        TurboAgent.init(

                TurboConfig.TurboConfigBuilder.create(activity)
                        .setAppId(promotionInitParams.KSAppId)
                        .setAppName(promotionInitParams.KSAppName)
                        .setAppChannel(promotionInitParams.KSChannel.equals("default")?"chuanqu":promotionInitParams.KSChannel)
                        .setEnableDebug(promotionInitParams.KSShowLog)
                        .setOAIDProxy(new OAIDProxy() {
                            // Read from SPUtil on every call, so TurboAgent gets whichever OAID
                            // either SDK stored last, or an empty string if none has been stored.
                            @Override
                            public String getOAID() {
                                Log.i(TAG, "getOAID: "+ SPUtil.get(activity,"SM_OAID",""));
                                return SPUtil.get(activity,"SM_OAID","");
                            }
                       }).build());
        // This listener and the AppLog observer write the same SM_OAID key, so the later callback
        // wins.
        TurboAgent.registerOAIDListener(activity, new OAIDListener() {
            @Override
            public void OnOAIDValid(String s) {
                Log.i(TAG, "OnOAIDValid: ks-->"+s);
                SPUtil.save(activity,"SM_OAID",s);
            }
        });
        // new Handler() uses the calling thread's Looper, so initSDK must run on a thread that has
        // one. The 6000 ms delay gives the OAID callbacks time to fill SM_OAID before login reads
        // it; if none has arrived, "default" is sent as the uid.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                Log.i(TAG, "run: 延时6秒之后上报数据"+Thread.currentThread().getName());
                TurboAgent.onAppActive();//激活
                // register must run before reportNextDay, which writes FIRST_LOGIN on the first
                // run; in the reverse order the first-run registration would never be sent.
                if(SPUtil.get(activity,"FIRST_LOGIN",0L)==0L){
                    register("wechat",true);
                }
                login(SPUtil.get(activity,"SM_OAID","default"));
                reportNextDay(activity);
            }
        },6000);

    }
    /**
     * The first call only records the current time; later calls compare against it.
     * getTimeSpan(first, now, DAY) is (first − now) divided by one day with integer truncation. So
     * 30 hours after the first login gives −1 and reports, while 20 hours gives 0 and 50 hours
     * gives −2, and both of those are skipped. NEXTDAY limits the report to once.
     */
    public void reportNextDay(Context activity){
        Log.i(TAG, "reportNextDay: start");
        long localLogin=SPUtil.get(activity,"FIRST_LOGIN",0L);
        if(localLogin==0L){
            Log.i(TAG, "reportNextDay: save first day!");
            SPUtil.save(activity,"FIRST_LOGIN", TimeUtils.getNowMills());
        }else{
            Log.i(TAG, "reportNextDay: judge-->"+TimeUtils.getTimeSpan(TimeUtils.millis2Date(localLogin),TimeUtils.getNowDate(),TimeConstants.DAY));
            //首次登录距今满一天且不足两天
            if(TimeUtils.getTimeSpan(TimeUtils.millis2Date(localLogin),TimeUtils.getNowDate(),TimeConstants.DAY)==-1L){
                if(!SPUtil.get(activity,"NEXTDAY",false)){
                    Log.i(TAG, "reportNextDay: 次留上报");
                    TurboAgent.onNextDayStay();
                    SPUtil.save(activity,"NEXTDAY",true);
                }else{
                    Log.i(TAG, "reportNextDay: 已上报过次留");
                }
            }
        }

    }
    /**
     * 玩家注册统计
     * @param channelName（注册的渠道名称，如微信等）
     * @param isSuccess（注册是否成功）
     */
    public void register(String channelName,boolean isSuccess){
        Log.i(TAG, "register: "+channelName);
        // Only AppLog gets the channel name and result; TurboAgent is told of a registration
        // regardless of isSuccess.
        GameReportHelper.onEventRegister(channelName,isSuccess);
        TurboAgent.onRegister();
    }

    /**
     * 内购相关上报
     * @param platformName
     * @param orderId
     * @param productId
     * @param productCount
     * @param currency
     * @param productName
     * @param isSuccess（是否付款成功）
     * @param price（内购金额）
     */
    public void pay(String platformName,String orderId,String productId,int productCount,String currency,String productName,boolean isSuccess,int price){
       Log.i(TAG, "pay: "+platformName+"--"+productId+"--"+orderId+"--"+productCount+"--"+currency+"--"+productName+"--"+isSuccess+"--"+price);
        // TurboAgent receives only the price, and receives it whether or not isSuccess is true.
        GameReportHelper.onEventPurchase(platformName,orderId,productId,productCount,currency,productName,isSuccess,price);
        //快手付款上报
        TurboAgent.onPay(price);
    }
    /**
     * 登录上报
     * @param uid
     */
    public void login(String uid){
        Log.i(TAG, "login: ");
        JSONObject props = new JSONObject();
        // A JSONException is only printed, and the login event is still sent with whatever props
        // holds.
        try {
            //userId 一般是用户uid
            props.put("uid", uid);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        AppLog.onEventV3("login",props);
    }

    /**
     * 玩家升级上报
     * @param uid
     * @param level
     */
    public void upgrade(String uid,int level){
        Log.i(TAG, "upgrade: "+level);
        JSONObject props = new JSONObject();
        try {
            //userId 一般是用户uid
            props.put("uid", uid);
            props.put("level",level);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        AppLog.onEventV3("upgrade",props);
        // The level goes to both SDKs: inside the AppLog properties and as TurboAgent's role
        // level.
        TurboAgent.onGameUpgradeRole(level);
    }

    /**
     * 页面恢复时上报数据
     * @param activity
     */
    public void onActivityResume(Activity activity){
        Log.i(TAG, "onActivityResume: ");
        // Forwards only to TurboAgent; AppLog gets no page events from this class.
        TurboAgent.onPageResume(activity);
    }

    /**
     * 页面暂停时上报数据
     * @param activity
     */
    public void onActivityPause(Activity activity){
        Log.i(TAG, "onActivityPause: ");
        TurboAgent.onPagePause(activity);
    }
}
