/*
 * Downloads an image off the calling thread and hands a BitmapDrawable, or null, to the callback
 * on the main thread. Nothing is cached, so each call fetches the image again.
 */
package com.zaltatro.game.sdk.utils;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;

import cn.kugou.nuwa.Hack;

import com.zaltatro.game.sdk.hotfix.ClassVerifier;

/**
 * 在后台下载网络图片(不缓存)，在主线程回调Drawable.
 */
public class ImageLoader2 {

    public interface Callback {
        /**
         * @param imageDrawable 图片(BitmapDrawable)，失败为null
         */
        void onImageLoaded(Drawable imageDrawable, String imageUrl);
    }

    /**
     * Bound to the main looper, so the callback always runs on the UI thread whichever thread
     * called load.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    public ImageLoader2() {
        if (ClassVerifier.enabled) {
            System.out.println(Hack.class);
        }
    }

    public void load(final String url, final Callback callback) {
        TaskExecutor.execute(new Runnable() {
            @Override
            public void run() {
                // A null url skips the download. A null url or a null bitmap both give a null
                // drawable, and the callback is still posted.
                Bitmap bitmap = url == null ? null : ImageLoader.download(url, null);
                final Drawable drawable = bitmap == null ? null : new BitmapDrawable(bitmap);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onImageLoaded(drawable, url);
                    }
                });
            }
        });
    }
}
