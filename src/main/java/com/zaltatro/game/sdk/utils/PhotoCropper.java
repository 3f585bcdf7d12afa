/*
 * Starts the system crop screen on a chosen image and asks for a square 200-by-200 PNG written
 * straight into the user icon file. The caller learns the outcome in onActivityResult under
 * REQUEST_CODE_CROP.
 */
package com.zaltatro.game.sdk.utils;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;

import com.zaltatro.game.sdk.core.StoragePaths;

import java.io.File;

/**
 * 头像裁剪: 调用系统裁剪界面，正方形输出到{@link StoragePaths#userIconFile}，请求码3.
 */
public class PhotoCropper {

    public static final int REQUEST_CODE_CROP = 3;

    private static final int OUTPUT_SIZE = 200;

    public static void startCrop(Activity activity, Uri source) {
        File output = new File(StoragePaths.userIconFile);
        // The output file is created first so the crop screen has a file behind the output URI.
        FileUtils.createFile(output.getAbsolutePath(), false);
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(source, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", OUTPUT_SIZE);
        intent.putExtra("outputY", OUTPUT_SIZE);
        intent.putExtra("scale", true);
        // With return-data false the result is written through the output URI instead of coming
        // back in the result intent.
        intent.putExtra("return-data", false);
        intent.putExtra("output", Uri.fromFile(output));
        intent.putExtra("outputFormat", Bitmap.CompressFormat.PNG.toString());
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        activity.startActivityForResult(intent, REQUEST_CODE_CROP);
    }
}
