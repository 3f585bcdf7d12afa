/*
 * Opens the system package installer on an APK file path. FLAG_ACTIVITY_NEW_TASK lets a context
 * that is not an activity, such as the application, start it.
 */
package com.zaltatro.game.sdk.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.io.File;

/**
 * 调起系统安装界面安装apk
 */
public class InstallTask {

    public static void installPackage(Context context, String apkPath) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(new File(apkPath)), "application/vnd.android.package-archive");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
