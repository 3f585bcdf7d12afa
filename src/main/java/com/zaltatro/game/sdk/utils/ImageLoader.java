/*
 * Looks up a bitmap by key in an in-memory HashMap, then decodes savePath if that file exists, and
 * otherwise downloads url on TaskExecutor. A background result goes into the cache and is reported
 * on the main thread. load returns the bitmap at once on a cache or file hit, with no callback,
 * and returns null when the result will come later through the listener. Cache access is
 * synchronized on the map because worker threads also put into it.
 */
package com.zaltatro.game.sdk.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import cn.kugou.nuwa.Hack;

import com.zaltatro.game.sdk.hotfix.ClassVerifier;

import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;

/**
 * 图片加载: 先取内存缓存，再取本地文件，都没有时在后台下载到savePath，完成后在主线程回调.
 */
public class ImageLoader {

    public interface ImageLoadListener {
        /**
         * @param bitmap 图片，失败为null
         * @param imageUrl 加载时传入的key
         */
        void imageLoaded(Bitmap bitmap, String imageUrl);
    }

    /**
     * Unbounded; entries stay until clear is called.
     */
    private final HashMap<String, Bitmap> cache = new HashMap<String, Bitmap>();

    private final Handler handler = new Handler(Looper.getMainLooper());

    public ImageLoader() {
        if (ClassVerifier.enabled) {
            System.out.println(Hack.class);
        }
    }

    /**
     * @return 已缓存的图片；没有时返回null并在后台加载，完成后回调listener
     */
    public Bitmap load(Context context, final String key, final String url, final String savePath,
            final ImageLoadListener listener) {
        // Only the lookup is locked, so two concurrent loads of the same key can both miss and
        // both download.
        synchronized (cache) {
            Bitmap bitmap = cache.get(key);
            if (bitmap != null) {
                return bitmap;
            }
        }
        // The local file is decoded on the caller's thread.
        if (!TextUtils.isEmpty(savePath) && new File(savePath).isFile()) {
            Bitmap bitmap = BitmapFactory.decodeFile(savePath);
            if (bitmap != null) {
                // If decoding fails, control falls through to the download, which replaces the
                // file on success.
                put(key, bitmap);
                return bitmap;
            }
        }
        // With nothing cached and no URL, the listener still gets null, posted so it arrives after
        // load returns, as in the download case.
        if (TextUtils.isEmpty(url)) {
            if (listener != null) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.imageLoaded(null, key);
                    }
                });
            }
            return null;
        }
        TaskExecutor.execute(new Runnable() {
            @Override
            public void run() {
                final Bitmap bitmap = download(url, savePath);
                if (bitmap != null) {
                    // Failed downloads are not cached, so the next load tries again.
                    put(key, bitmap);
                }
                if (listener != null) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.imageLoaded(bitmap, key);
                        }
                    });
                }
            }
        });
        return null;
    }

    public Bitmap loadImage(Context context, String key, String url, String savePath, ImageLoadListener listener) {
        return load(context, key, url, savePath, listener);
    }

    public Bitmap loadBitmap(Context context, String key, String url, String savePath, ImageLoadListener listener) {
        return load(context, key, url, savePath, listener);
    }

    public void clear() {
        synchronized (cache) {
            cache.clear();
        }
    }

    public void clearCache() {
        clear();
    }

    private void put(String key, Bitmap bitmap) {
        synchronized (cache) {
            cache.put(key, bitmap);
        }
    }

    /**
     * 下载图片，有savePath时存到该文件
     */
    static Bitmap download(String url, String savePath) {
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(15000);
            conn.setReadTimeout(15000);
            // Any status other than 200 returns null without writing a file.
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return null;
            }
            InputStream in = conn.getInputStream();
            if (TextUtils.isEmpty(savePath)) {
                try {
                    // Without savePath the stream is decoded directly and nothing is stored.
                    return BitmapFactory.decodeStream(in);
                } finally {
                    in.close();
                }
            }
            // The thread id keeps two workers loading the same savePath from sharing a temp file,
            // e.g. /x/a.png on thread 12 writes /x/a.png.12.tmp.
            String tmp = savePath + "." + Thread.currentThread().getId() + ".tmp";
            // writeFile closes the input stream.
            FileUtils.writeFile(tmp, in);
            Bitmap bitmap = BitmapFactory.decodeFile(tmp);
            if (bitmap != null) {
                // The old file is removed, then the temp file is moved into place; neither result
                // is checked, so the bitmap is returned even if the file did not land.
                FileUtils.deleteFile(savePath);
                FileUtils.renameFile(tmp, savePath);
            } else {
                // Undecodable data is discarded, and an earlier file at savePath stays.
                FileUtils.deleteFile(tmp);
            }
            return bitmap;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }
}
