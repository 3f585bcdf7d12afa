/*
 * Reports an uncaught exception once, then hands it to the previous default handler and shuts the
 * SDK down. A flag in shared preferences records whether a crash was already reported. The
 * constructor clears it and uncaughtException sets it before reporting, so crashes after the first
 * are skipped until a new instance is made. Traces mentioning an SDK package prefix are reported
 * as type 1, all others as type 2, and nothing is sent in debug mode.
 */
package com.zaltatro.game.sdk.utils;

import android.content.Context;
import android.text.TextUtils;

import cn.kugou.nuwa.Hack;

import com.zaltatro.game.sdk.core.SDKCore;
import com.zaltatro.game.sdk.hotfix.ClassVerifier;
import com.zaltatro.game.sdk.stat.StatReporter;

public class CrashReporter implements Thread.UncaughtExceptionHandler {
    private Context                    context;

    /**
     * Default handler captured at construction; uncaughtException passes the crash on to it after
     * reporting.
     */
    private Thread.UncaughtExceptionHandler defaultHandler;

    public CrashReporter(Context context) {
    	if(ClassVerifier.enabled){
    		System.out.println(Hack.class);
    	}
    	
        this.context = context;
        
        //异常未上报，标识设为false
        setReported(false);
        
        defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        // The flag is set before reportCrash, so a second crash during reporting or shutdown finds
        // it true and is not reported again; any Exception in this sequence is caught and only
        // logged.
        try {
        	//异常不为空，并且未上报，则上报
            if (ex != null && isReported() == false) {
            	//更改异常上报标识为true
            	setReported(true);
            	
            	//异常上报
                reportCrash(ex);
                
                defaultHandler.uncaughtException(thread, ex);

                // These steps run only after the previous handler returns; if that handler ends
                // the process, they never run.
                Thread.setDefaultUncaughtExceptionHandler(null);

                Thread.sleep(1000);
                
                //退出SDK
                SdkUtils.finishBackgroundActivities();
                SDKCore.exitSdk(true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 上报异常
     * @param ex
     */
    private void reportCrash(Throwable ex) {
        if (ex != null) {
            String crashReport = SdkUtils.getStackTraceString(ex);

            if (!TextUtils.isEmpty(crashReport)) {
                if (SDKCore.isDebugMode() == false) {
                	boolean crash = isSdkCrash(crashReport);
                	//异常类型，1：SDK引起，2：游戏自身原因引起
                	if (crash) {
                		StatReporter.reportCrash(crashReport, 1);
					}else {
						StatReporter.reportCrash(crashReport, 2);
					}
				}
            }
        }
    }

    /**
     * 判断是否为SDK导致的异常
     * @param crashReport
     * @return
     */
    private boolean isSdkCrash(String crashReport)
    {
    	 // Matching is a plain substring test over the whole trace, so a prefix appearing in any
    	 // frame or cause marks the crash as type 1.
    	 String[] sdkPackageNames = new String[] {"com.zaltatro.game.sdk", "com.kuyou.platform.ui.push", "com.zaltatro.framework", "com.zaltatro.download", "com.zaltatro.sdk"};

         if (!TextUtils.isEmpty(crashReport)) {
             for (String name : sdkPackageNames) {
                 if (crashReport.contains(name)) {
                     return true;
                 }
             }
         }
         return false;
    }

    /**
     * 设置是否已上报状态
     * @param isReported
     */
    private void setReported(boolean isReported) {
        // commit writes synchronously, so the flag is stored before crash handling continues.
        context.getSharedPreferences("sdk_crash_reported_setting", Context.MODE_PRIVATE).edit().putBoolean("reported", isReported).commit();
    }

    /**
     * 是否已上报
     * @return
     */
    private boolean isReported() {
        return context.getSharedPreferences("sdk_crash_reported_setting", Context.MODE_PRIVATE).getBoolean("reported", false);
    }
}
