/*
 * Holds the SDK's global state in static fields and drives startup. init validates and stores the
 * context, config, versions and listener, and rejects a config that fails checkConfig. It then
 * reads the channel id from a raw resource into the config and, outside two named helper
 * processes, creates storage folders, starts InstallHelper and binds the download service. Once
 * that service connects, progressListener turns download progress and errors into broadcasts and
 * StatReporter events. Most getters read sdkConfig or the KGPayInfo from setPayInfo, with a fixed
 * default when either is unset.
 */
package com.zaltatro.game.sdk.core;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.text.TextUtils;
import android.util.Log;

import cn.kugou.nuwa.Hack;

import com.zaltatro.download.DownloadFile;
import com.zaltatro.download.IProgressListener;
import com.zaltatro.game.sdk.api.common.BaseSDKConfig;
import com.zaltatro.game.sdk.api.common.KGPayInfo;
import com.zaltatro.game.sdk.api.common.OnPlatformEventListener;
import com.zaltatro.game.sdk.api.common.User;
import com.zaltatro.game.sdk.download.DownloadServiceClient;
import com.zaltatro.game.sdk.download.DownloadService;
import com.zaltatro.game.sdk.download.DownloadTableOperator;
import com.zaltatro.game.sdk.hotfix.ClassVerifier;
import com.zaltatro.game.sdk.patch.HotFixHelper;
import com.zaltatro.game.sdk.stat.StatReporter;
import com.zaltatro.game.sdk.ui.activity.GameCenterActivity;
import com.zaltatro.game.sdk.ui.activity.GameForumActivity;
import com.zaltatro.game.sdk.ui.activity.GiftBagActivity;
import com.zaltatro.game.sdk.ui.activity.LoginActivity;
import com.zaltatro.game.sdk.ui.activity.RechargeActivity;
import com.zaltatro.game.sdk.ui.activity.RegisterByPhoneActivity;
import com.zaltatro.game.sdk.ui.activity.UserCenterActivity;
import com.zaltatro.game.sdk.utils.DownloadHelper;
import com.zaltatro.game.sdk.utils.InstallHelper;
import com.zaltatro.game.sdk.utils.AppResources;
import com.zaltatro.game.sdk.utils.SdkUtils;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;

public class SDKCore{

    /**
     * Null until init stores it; every getter that reads it falls back to a default while it is
     * null.
     */
    private static BaseSDKConfig sdkConfig;
    private static OnPlatformEventListener platformListener;

    private static int sdkVersionCode;
    private static String sdkVersionName;
    private static Context appContext;
    private static int serverId = -1;
    private static boolean debugMode = true;
    /**
     * Only init assigns it, from checkConfig; a null argument makes init throw before this
     * assignment, leaving the previous value.
     */
    private static boolean  initialized = false;//SDK是否已初始化（配置校验是否通过）

    /**
     * Changed only by incrementOpenCount and decrementOpenCount; nothing here keeps it from going
     * below zero.
     */
    private static int openCount = 0;

    public SDKCore() {
        if (ClassVerifier.PREVENT_VERIFY) {
            System.out.println(Hack.class);
        }
    }

    /**
     * 初始化SDK,初始化Sdk后才能正常使用SDK，否则会抛异常
     *
     * @param context 上下文
     * @param config 相关初始化信息配置类
     * @param sdkVersionCode SDK版本版本号，这里是客户端提供给SDK的接口
     * @param sdkVersionName SDK版本名称，这里是客户端提供给SDK的接口
     * @param listener 接口监听器
     *
     * @throws RuntimeException 初始化失败抛出异常
     */
    public static void init(Context context, BaseSDKConfig config,
                            int sdkVersionCode, String sdkVersionName, OnPlatformEventListener listener){
        // Each null argument throws before any static field is changed.
        if(context == null){
            throw new RuntimeException("context can't be null.");
        }
        if(config == null){
            throw new RuntimeException("sdkConfig can't be null.");
        }

        if(listener == null){
            throw new RuntimeException("eventListener can't be null.");
        }

        // The application context is kept rather than the passed one, so a passed Activity is not
        // held by these static fields.
        appContext = context.getApplicationContext();

        // The config must be stored before checkConfig runs, because the check reads it back
        // through the static getters.
        sdkConfig = config;

        SDKCore.sdkVersionCode = sdkVersionCode;
        SDKCore.sdkVersionName = sdkVersionName;
        platformListener = listener;

        // 检测填写的配置是否有误
        initialized = checkConfig();
        // When the check fails, the fields assigned above stay set, so getters return the rejected
        // config's values while isInitialized returns false.
        if(!initialized){
            throw new RuntimeException("sdk初始化失败.");
        }

        //设置R资源的清单对象
        AppResources.setContext(appContext);

        //读取渠道号
        int channelId = readChannelId();
        // The channel id read from the raw resource overrides any value the config held; a missing
        // or malformed file gives 0.
        config.setChannelId(channelId);
        Log.d("sdk_dev", "channelid-->" + channelId);

        // Everything above runs in every process that calls init; the steps below are skipped in
        // the two processes named next.
        String currentProcess = SdkUtils.getCurrentProcessName(context);

        // 推送进程和定位进程不做后续初始化
        if ("com.zaltatro.game.sdk.pushservice".equals(currentProcess)) {
            return;
        }
        if ("com.zaltatro.sdk.bdlocation".equals(currentProcess)) {
            return;
        }

        // 创建SDK所有相关文件夹
        StoragePaths.createDirectories();

        // 下面这是下载管理服务
        InstallHelper.getInstance().init(appContext);
        // InstallHelper is initialised before its listener is set, and the download service is
        // then bound with downloadCallback; progress handling starts only when that callback's
        // onConnected runs.
        InstallHelper.getInstance().setListener(serviceCallback);
        downloadManager = DownloadServiceClient.bind(appContext,downloadCallback);

        // Repeated init calls run all the steps above again, but startup is reported and the ids
        // logged only once per process.
        logInitOnce(config);

    }

    /**
     * Process-wide guard, read and written only inside the synchronized logInitOnce.
     */
    private static boolean initLogged = false;

    private static synchronized void logInitOnce(BaseSDKConfig config) {
        if (!initLogged) {
            // 上报初始化事件
            StatReporter.reportStartup();

            Log.d("example_sdk", ">>>>>>>>>>>>>调用初始化SDK接口 merchantId = "
                    + config.getMerchantId() + ", appId = "
                    + config.getAppId() + ", gameId = "
                    + config.getGameId());
            initLogged = true;
        }
    }

    public static int getActivityOrientation(){
        // Same result as getScreenOrientation; 0 when init has not stored a config.
        return sdkConfig != null ? sdkConfig.getActivityOrientation() : 0;
    }

	/**
	 * Reads the raw channel resource line by line, skips empty lines and parses the single
	 * remaining line as an int. For the lines "", "1001", "" the list is ["1001"] and 1001 is
	 * returned. Two non-empty lines log an error and return 0, and text that is not a plain
	 * number, such as "1001 " with a trailing space, is caught and also returns 0. A line of only
	 * spaces is not empty to TextUtils.isEmpty, so it counts as a line.
	 */
	private static int readChannelId() {
        InputStream is = null;
        BufferedReader br = null;
        int channelId = 0;
        try {
            Resources res = appContext.getResources();
            is = res.openRawResource(AppResources.RawRes.channel);
            br = new BufferedReader(new InputStreamReader(is));
            String line = null;
            ArrayList<String> list = new ArrayList<String>();
            while ((line = br.readLine()) != null) {
                if (TextUtils.isEmpty(line)) continue;
                list.add(line);
            }
            //raw/channel文件只能有一行
            if (list.size() != 1) {
                Log.e("configcheck", "!!!Example SDK res/raw/channel文件填写有误!!!");
            } else {
                channelId = Integer.parseInt(list.get(0));
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Close failures are ignored, so they cannot replace the channel id already computed.
            try {
                if (is != null)
                    is.close();
                if (br != null)
                    br.close();
            } catch (Exception e) {
            }
        }
        return channelId;
	}

	/**
	 * Checks the stored config in the order merchant id, app id, app key, code, game id, stops at
	 * the first failure and logs only that one. For merchant id 5 and app id 0 it logs the app id
	 * message and returns false without checking the rest. Because the getters return 0 or null
	 * without a config, a missing config fails on the first check.
	 */
	private static boolean checkConfig() {
        boolean valide = true;
        if (SDKCore.getMerchantId() == 0) {
            valide = false;
            Log.e("configcheck", "配置信息merchatid不能为空或0");
        } else if (SDKCore.getAppId() == 0) {
            valide = false;
            Log.e("configcheck", "配置信息appid不能为空或0");
        } else if (TextUtils.isEmpty(SDKCore.getAppKey())) {
            valide = false;
            Log.e("configcheck", "配置信息appkey不能为空或填写错误");
        } else if (TextUtils.isEmpty(SDKCore.getCode())) {
            valide = false;
            Log.e("configcheck", "配置信息Code不能为空或填写错误");
        } else if (SDKCore.getGameId() == 0) {
            valide = false;
            Log.e("configcheck", "配置信息gameid不能为空或0");
        }
        return valide;
	}
	
    /**
     * Registered as the download service's global listener in downloadCallback.onConnected. For
     * downloads whose class id is not 1, progress is ignored and only onError's auto-download
     * update and error report run.
     */
    private static IProgressListener progressListener = new IProgressListener(){
        {
            if (ClassVerifier.PREVENT_VERIFY) {
                System.out.println(Hack.class);
            }
        }

        public void onProgressChanged(DownloadFile file, int state) {
            String key = file.getKey();
            int classid = file.getClassId();
            // Device id, install uuid, user id and token are gathered on every callback, even when
            // nothing is reported; with no current user the id is "0" and the token is empty.
            String mid = SdkUtils.getDeviceIdentifier(appContext);
            String dwid = SdkUtils.getOrCreateUuid(appContext);
            User currUser = UserManager.getInstance().getCurrentUser();
            String uid = currUser != null ? currUser.getKugouid() : "0";
            String token = currUser != null ? currUser.getKugouToken() : "";
            long appid = getAppId();
            String ext10 = file.getExt10();
            if(classid==1){
                // State 5 reports event 16 for a new download and 17 for a resumed one, passing
                // the download speed as a string, and then stores the completion time in whole
                // seconds, so 12345 ms becomes 12.
                if(state == 5){
					// 上报统计
                    if (file.isNewDownload()) {
                        StatReporter.reportEvent(appContext, file.getExt6(),file.getExt7(), 16, file.getStatis().getDownloadSpeed() + "",0, "", mid, dwid, uid, token, appid,ext10);
                    } else {
                        // 属于续传事件
                        StatReporter.reportEvent(appContext, file.getExt6(),file.getExt7(), 17, file.getStatis().getDownloadSpeed() + "",0, "", mid, dwid, uid, token, appid,ext10);
                    }
                    // 记录下载完成时间
                    long id = file.getId();
                    long currTime = System.currentTimeMillis() / 1000;
                    DownloadTableOperator.getInstance().updateDownloadCompleteTime(id, currTime);
                }
                //下载状态分发
                if(state== 1||state== 4||
                        state== 5||state== 6){
                    // Only states 1, 4, 5 and 6 are broadcast, with type 1 and the state as the
                    // value; the class id is added as the classId extra.
                    final Intent intent = DownloadHelper.buildStateIntent(key,1,state);
                    intent.putExtra("classId", file.getClassId());
                    appContext.sendBroadcast(intent);
                }
            }
        }
        public void onError(DownloadFile file,int err) {
            String key = file.getKey();
            int classid = file.getClassId();
            if(classid==1) {
                // Errors are broadcast with type 2 and the error code, only for class id 1.
                final Intent intent = DownloadHelper.buildStateIntent(key, 2, err);
                intent.putExtra("classId", classid);
                appContext.sendBroadcast(intent);
            }
            //失败后取消自动下载
            DownloadHelper.updateAutoDownload(key, 1);
            // Unlike the broadcast, the auto-download update above and this report run for every
            // class id.
            reportDownloadError(file,err);
            
        }
    };

    /**
     * Maps the download error to a report code and sends it as event 18 with speed "0". Errors 10
     * to 17 map in turn to 6, 13, 20, 18, 17, 31, 15 and 8, so err 12 is reported as 20; any other
     * value is reported as 0. A null file returns without reporting.
     */
    private static void reportDownloadError(DownloadFile file,int err) {
        if(file==null)
            return;
        String mid = SdkUtils.getDeviceIdentifier(appContext);
        String dwid = SdkUtils.getOrCreateUuid(appContext);
        User currUser = UserManager.getInstance().getCurrentUser();
        String uid = currUser != null ? currUser.getKugouid() : "0";
        long appid = getAppId();
        String token = currUser != null ? currUser.getKugouToken() : "";
        int errcode = 0;
        // 下载错误类型映射为上报的错误码
        switch(err){
            case 10:
                errcode = 6;
                break;
            case 11:
                errcode = 13;
                break;
            case 12:
                errcode = 20;
                break;
            case 13:
                errcode = 18;
                break;
            case 14:
                errcode = 17;
                break;
            case 15:
                errcode = 31;
                break;
            case 16:
                errcode = 15;
                break;
            case 17:
                errcode = 8;
                break;
            default:
                break;
        }
        // Ext10 fills the same last argument that onProgressChanged fills with Ext10.
        String ext5 = file.getExt10();
        StatReporter.reportEvent(appContext, file.getExt6(),file.getExt7(), 18, "0",errcode, "", mid, dwid, uid, token, appid,ext5);
    }

    /**
     * Adds no callbacks of its own; its initializer only prints Hack.class when
     * ClassVerifier.PREVENT_VERIFY is true.
     */
    private static InstallHelper.InstallListener serviceCallback = new InstallHelper.InstallListener(){
        {
            if (ClassVerifier.PREVENT_VERIFY) {
                System.out.println(Hack.class);
            }
        }
    };
    /**
     * Set by DownloadServiceClient.bind in init; it stays null before init and in the two skipped
     * processes, and exitSdk unbinds only when it is set.
     */
    private static DownloadServiceClient.ServiceToken downloadManager ;
    private static DownloadServiceClient.ConnectListener downloadCallback = new DownloadServiceClient.ConnectListener(){
        {
            if (ClassVerifier.PREVENT_VERIFY) {
                System.out.println(Hack.class);
            }
        }

        // Progress events are routed only after the service connects, and the patch check waits
        // for the same point.
        public void onConnected() {
            DownloadServiceClient.setGlobalListener(progressListener);
            HotFixHelper.checkForPatch();
        }
    };

    //////下面是一些get方法
	/**
     * 设置sdk初始化上下文
     */
    public static void setAppContext(Context context) {
        // Replaces the context that init stored exactly as given, without taking its application
        // context.
        appContext = context;
    }

    /**
     * 获取sdk初始化上下文
     */
    public static Context getAppContext() {
        return appContext;
    }

    /**
     * 返回SDK初始化配置信息
     *
     */
    public static BaseSDKConfig getSdkConfig(){
        return sdkConfig;
    }

    /**
     * 返回SDK版本号，非用户定义，是内部版本号
     *
     */
    public static int getSdkVersionCode(){
        return sdkVersionCode;
    }

    /**
     * 返回SDK版本名，非用户定义，是内部版本名
     *
     */
    public static String getSdkVersionName(){
        return sdkVersionName;
    }

    /**
     * 返回SDK监听器
     *
     */
    public static OnPlatformEventListener getPlatformListener(){
        return platformListener;
    }

    /**
     * 获取商户id（merchantId）
     *
     * @return 当初始化成功时返回商户id，否则返回{@code 0}.
     */
    public static int getMerchantId(){
        return sdkConfig != null ? sdkConfig.getMerchantId() : 0;
    }

    /**
     * 获取游戏的id（appId）
     *
     * @return 当初始化成功时返回游戏的id，否则返回{@code 0}
     */
    public static long getAppId(){
        return sdkConfig != null ? sdkConfig.getAppId() : 0L;
    }

    /**
     * 获取appkey
     *
     * @return 当初始化成功时返回appkey，否则返回{@code null}
     */
    public static String getAppKey(){
        return sdkConfig != null ? sdkConfig.getAppKey() : null;
    }

    /**
     * 获取code
     *
     * @return 当初始化成功时返回code，否则返回null.
     */
    public static String getCode(){
        return sdkConfig != null ? sdkConfig.getCode() : null;
    }

    /**
     * 渠道id
     * @return 渠道id
     */
    public static int getChannelId(){
        return sdkConfig != null ? sdkConfig.getChannelId() : 0;
    }

    /**
     * 获取游戏id
     *
     * @return 当初始化成功时返回游戏id，否则返回{@code 0}.
     */
    public static int getGameId(){
        return sdkConfig != null ? sdkConfig.getGameId() : 0;
    }

    /**
     * 界面横竖屏
     */
    public static int getScreenOrientation(){
        return sdkConfig != null ? sdkConfig.getActivityOrientation() : 0;
    }

    /**
     * 界面横竖屏, 同{@link #getScreenOrientation()}
     */
    public static int getOrientation(){
        return getScreenOrientation();
    }

    /**
     * 新的订单号
     */
    public static String createOrderId(){
        // Returns a new random UUID string on each call; it neither reads nor changes the stored
        // pay info.
        return java.util.UUID.randomUUID().toString();
    }

    /**
     * 初始化参数，用于调试日志
     */
    public static String getConfigParams(){
        // Built from the getters, so before init it shows their defaults, such as 0 for the ids
        // and the orientation.
        return "merchantId:" + getMerchantId() + "\nappId:" + getAppId() + "\ngameId:" + getGameId()
                + "\nchannelId:" + getChannelId() + "\norientation:" + getScreenOrientation() + "\n";
    }

    /**
     * 界面全屏或窗口

     * @return  true 界面全屏显示，否则窗口显示
     */
    public static boolean isFullScreen() {
        // Defaults to true without a config, as do isRestartOnAccountChange and isPushEnabled; the
        // other boolean config getters default to false.
        return sdkConfig != null ? sdkConfig.isFullScreen() : true;
    }

    /**
     * 切换账号时，是否重新启动游戏
     **/
    public static boolean isRestartOnAccountChange(){
        return sdkConfig != null ? sdkConfig.isNeedRestartWhenAccountChanged(): true;
    }

    public static boolean isPayModuleHidden(){
        return sdkConfig != null ? sdkConfig.isNeedHidePayModule() : false;
    }

    /**
     * 是否要隐藏游戏的“游戏中心”入口，true表示隐藏入口，false表示显示
     **/
    public static boolean isGameCenterHidden(){
        return sdkConfig != null ? sdkConfig.isNeedHideGameCenter() : false;
    }

    /**
     * 游戏的推送消息总开关
     */
    public static boolean isPushEnabled(){
        return sdkConfig != null ? sdkConfig.isPushMessage() : true;
    }

    /**
     * 获取游戏类型
     *
     * @return 当初始化成功时返回游戏类型，否则返回{@code 0}.
     */
    public static int getGameType(){
        return sdkConfig != null ? sdkConfig.getGameType() : 0;
    }

    /**
     * 是否支持强制更新
     *
     * @return 支持强制更新返回true，未初始化时返回{@code false}.
     */
    public static boolean isForceUpdateSupported(){
        return sdkConfig != null ? sdkConfig.isSupportForceUpdate() : false;
    }


    /**
     * Set only through setPayInfo; the role name, server id, order id and extension getters read
     * from it.
     */
    private static KGPayInfo payInfo;
    public static KGPayInfo getPayInfo(){
        return payInfo;
    }
    public static void setPayInfo(KGPayInfo payParams){
        payInfo = payParams;
    }


    public static String getRoleName(){
        // A null pay info and an empty role name both give an empty string, so this never returns
        // null; the order id and extension getters follow the same rule.
        if(getPayInfo() != null && !TextUtils.isEmpty(getPayInfo().getRoleName())){
            return getPayInfo().getRoleName();
        }
        return "";
    }

    public static void setServerId(int serverId) {
        SDKCore.serverId = serverId;
    }

    public static int getServerId(){
        // Uses the pay info's server id if it is positive, then the value from setServerId if
        // positive, else 1. With no pay info and the default -1 the result is 1; with a pay info
        // server id of 0 and setServerId(3) it is 3.
        if(getPayInfo() != null && getPayInfo().getServerId() > 0){
            return getPayInfo().getServerId();
        }
        if(serverId > 0){
            return serverId;
        }
        return 1;
    }


    public static String getOrderId(){
        if(getPayInfo() != null && !TextUtils.isEmpty(getPayInfo().getOrderId())){
            return getPayInfo().getOrderId();
        }
        return "";
    }

    public static String getExtension1(){
        if(getPayInfo() != null && !TextUtils.isEmpty(getPayInfo().getExtension1())){
            return getPayInfo().getExtension1();
        }
        return "";
    }

    public static String getExtension2(){
        if(getPayInfo() != null && !TextUtils.isEmpty(getPayInfo().getExtension2())){
            return getPayInfo().getExtension2();
        }
        return "";
    }

    public static boolean isDebugMode() {
        return debugMode;
    }

    public static void setDebugMode(boolean debugModel) {
        SDKCore.debugMode = debugModel;
    }

    public static boolean isInitialized(){
        return initialized;
    }


    public static void exitSdk(boolean flag){

        // Does nothing when flag is false. Otherwise it stops all downloads, unbinds and stops the
        // download service, printing any exception, and then kills the current process even if
        // those steps failed.
        if(flag){
            try {
                DownloadServiceClient.stopAll();
                if(downloadManager!=null)
                    DownloadServiceClient.unbind(downloadManager);
                if(appContext!=null){
                    appContext.stopService(new Intent(appContext, DownloadService.class));
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            android.os.Process.killProcess(android.os.Process.myPid());
        }
    }

    /**
     * 打开充值
     */
    public static void openRecharge(Activity activity){
        // Each open method calls startActivity on the passed Activity, so a null activity throws
        // NullPointerException.
        activity.startActivity(new Intent(activity, RechargeActivity.class));
    }
    /**
     * 带金额打开充值
     */
    public static void openRechargeWithMoney(Activity activity, int money){
        activity.startActivity(RechargeActivity.createIntent(activity, money));
    }

    /**
     * 打开用户中心
     */
    public static void openUserCenter(Activity activity){

        Intent intent = new Intent(activity, UserCenterActivity.class);
        activity.startActivity(intent);
    }

    /**
     * 打开手机注册
     */
    public static void openRegisterByPhone(Activity activity){
        Intent intent = new Intent(activity, RegisterByPhoneActivity.class);
        User user = UserManager.getInstance().getCurrentUserCopy();
        // A current user gives from_key 7 and no user gives 6; openLogin always sends 3.
        if(user != null){
            intent.putExtra("from_key", 7);
        } else {
            intent.putExtra("from_key", 6);
        }
        activity.startActivity(intent);
    }

    /**
     * 打开游戏中心
     */
    public static void openGameCenter(Activity activity){
        Intent intent = new Intent(activity, GameCenterActivity.class);
        activity.startActivity(intent);
    }

    /**
     * 打开登录
     */
    public static void openLogin(Activity activity){
        Intent intent = new Intent(activity, LoginActivity.class);
        intent.putExtra("from_key", 3);
        activity.startActivity(intent);
    }

    /**
     * 打开游戏礼包
     * @param activity
     */
    public static void openGiftBag(Activity activity){
        Intent intent = new Intent(activity, GiftBagActivity.class);

        activity.startActivity(intent);
    }

    public static void openGameForum(Activity activity) {
        Intent intent = new Intent(activity, GameForumActivity.class);
       activity.startActivity(intent);
    }
    /**
     * 获取当前sdk配置信息，返回String类型配置信息
     */
    public static String dumpConfig(){
        // Includes the app key and code alongside the ids and pay fields; without a config the key
        // and code are null, which StringBuilder writes as "null".
        StringBuilder response = new StringBuilder();
        try {
            response.append("MerchantId=").append(getMerchantId()).append("\n")
                    .append("AppId=").append(getAppId()).append("\n")
                    .append("AppKey=").append(getAppKey()).append("\n")
                    .append("Code=").append(getCode()).append("\n")
                    .append("GameId=").append(getGameId()).append("\n")
                    .append("RoleName=").append(getRoleName()).append("\n")
                    .append("Extendsion1=").append(getExtension1()).append("\n")
                    .append("Extendsion2=").append(getExtension2()).append("\n")
                    .append("OrderId=").append(getOrderId()).append("\n")
                    .append("GameType=").append(getGameType()).append("\n")
                    .append("PushMessage=").append(isPushEnabled()).append("\n")
                    .append("isSupportForceUpdate=").append(isForceUpdateSupported()).append("\n")
                    .append("ChannelId=").append(getChannelId()).append("\n");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return response.toString();
    }

    /**
     * 增加打开activity的计数
     */
    public static void incrementOpenCount() {
        openCount++;
    }

    /**
     * 减小打开activity的计数
     */
    public static void decrementOpenCount() {
        openCount--;
    }

    /**
     * 获取当前打开的activity的计数，当为0 时表示此时没有activity打开
     */
    public static int getOpenCount() {
        // Returns the raw counter, which is negative if decrements have outnumbered increments.
        return openCount;
    }

    public static boolean hasSdkHost() {
        if("http://sdk2.sdk-host.example/index.php".contains("sdk2.sdk-host.example")){
            return true;
        } else {
            return false;
        }
    }

}
