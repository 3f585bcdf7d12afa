/*
 * Defines the SDK's external-storage paths as string constants and creates its folders. Every path
 * derives from externalRootDir, which is read once when the class is initialised, so later storage
 * changes do not move these paths. The folders form one tree under kugouPayDir. File constants
 * such as logFile or configFile only name files and are not created here. createDirectories,
 * called from SDKCore.init, makes the folders when storage is mounted.
 */
package com.zaltatro.game.sdk.core;

import android.os.Environment;

import cn.kugou.nuwa.Hack;

import com.zaltatro.game.sdk.hotfix.ClassVerifier;
import com.zaltatro.game.sdk.utils.FileUtils;

/**
 * SDK中，所有SD卡目录和文件路径集中放在这里定义，方便统一管理
 */
public class StoragePaths {

    public StoragePaths() {
        if (ClassVerifier.PREVENT_VERIFY) {
            System.out.println(Hack.class);
        }
    }

    /**
     * sd卡路径
     */
    public static final String externalRootDir = Environment.getExternalStorageDirectory().getAbsolutePath();

    /**
     * SDK数据路径，sd://ExamplePay/
     */
    public static final String kugouPayDir = externalRootDir + "/ExamplePay/";

    /**
     * 用户数据路径，sd://ExamplePay/UserData/
     */
    public static final String userDataDir = kugouPayDir + "UserData/";

    /**
     * apk路径，sd://ExamplePay/Apks/
     */
    public static final String apksDir = kugouPayDir + "Apks/";

    /**
     * 配置目录，sd://ExamplePay/Config/
     */
    public static final String configDir = kugouPayDir + "Config/";

    /**
     * log目录，sd://ExamplePay/Log/
     */
    public static final String logDir = kugouPayDir + "Log/";
    /**
     * Appended directly to logDir, which ends in a slash, giving ExamplePay/Log/log.txt under the
     * storage root.
     */
    public static final String logFile = logDir + "log.txt";

    /**
     * 图片目录，sd://ExamplePay/.image/
     */
    public static final String imageDir = kugouPayDir + ".image/";

    /**
     * Sits in the dot-prefixed image folder; the file itself is not created here.
     */
    public static final String userIconFile = imageDir + "user_icon.png";

    /**
     * 配置文件路径，sd://ExamplePay/Config/config.cfg
     */
    public static final String configFile = configDir + "config.cfg";

    /**
     * 单机配置文件路径，sd://ExamplePay/Config/config_single.cfg
     */
    public static final String configSingleFile = configDir + "config_single.cfg";

    /**
     * 充值模式配置文件，sd://ExamplePay/Config/recharge_mode.cfg
     */
    public static final String rechargeModeFile = configDir + "recharge_mode.cfg";

    /**
     *账号安全设置文件存放路径
     */
    public static final String securitySettingFile = configDir + "security_setting.cfg";

    /**
     *推送配置文件存放路径
     */
    public static final String pushSettingFile = configDir + "pushsettingconfig.cfg";

    /**
     * 临时jar包文件路径
     */
    public static final String tempJarFile = apksDir + "temp.jar";

    /**
     * 创建SDK所有目录
     */
    public static void createDirectories(){
        // 首先检查sd卡是否存在
        if(!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)){
            // Without mounted storage nothing is created and no error is reported.
            return;
        }

        // The root is created first, before the subfolders that sit inside it.
        createDirectory(kugouPayDir);
        createDirectory(userDataDir);
        createDirectory(apksDir);
        createDirectory(configDir);
        createDirectory(logDir);
        createDirectory(imageDir);
    }

    private static void createDirectory(String dir){
        // Existing folders are skipped, so repeated init calls only create what is missing.
        if(!FileUtils.exists(dir)){
            FileUtils.createFolder(dir, false);
        }
    }
}
