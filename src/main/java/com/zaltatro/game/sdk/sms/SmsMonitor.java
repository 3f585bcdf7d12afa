/*
 * Watches the SMS provider after start and, on each change, scans inbox messages dated at or after
 * the start time, newest first, for the first standalone run of 4 to 8 digits. A single
 * main-thread Handler drives the content observer, the timeout task and the callback. The outcome
 * (a code, a timeout or a read error) goes through finish, which clears state via stop before
 * calling back. Calling start again stops any earlier watch first.
 */
package com.zaltatro.game.sdk.sms;

import android.content.Context;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import cn.kugou.nuwa.Hack;

import com.zaltatro.game.sdk.entity.SmsColumns;
import com.zaltatro.game.sdk.hotfix.ClassVerifier;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 监听短信收件箱，在超时前从新收到的短信中读出验证码。回调在主线程。
 */
public class SmsMonitor {

    /** 超时未收到验证码 */
    public static final int ERROR_TIMEOUT = 1;

    /** 无法读取短信(如没有权限) */
    public static final int ERROR_READ = 2;

    private static final Uri SMS_URI = Uri.parse("content://sms");

    private static final Uri INBOX_URI = Uri.parse("content://sms/inbox");

    /**
     * The lookarounds keep a match from being part of a longer digit run: "code 4821." yields
     * 4821, while "123456789" yields nothing.
     */
    private static final Pattern CODE_PATTERN = Pattern.compile("(?<!\\d)(\\d{4,8})(?!\\d)");

    public interface MonitorCallback {
        void onError(int errorCode);

        void onCodeReceived(String authCode);
    }

    private final Context context;

    /**
     * Observer changes and the timeout both run on the main looper, so they cannot interleave with
     * each other.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    private MonitorCallback callback;

    private ContentObserver observer;

    private long startTime;

    private final Runnable timeoutTask = new Runnable() {
        @Override
        public void run() {
            finish(ERROR_TIMEOUT, null);
        }
    };

    public SmsMonitor(Context context) {
        if (ClassVerifier.enabled) {
            System.out.println(Hack.class);
        }
        // The application context is kept when there is one, so a long watch does not hold on to
        // an Activity.
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    /**
     * 开始监听，timeoutMs毫秒内没有读到验证码则回调onError
     */
    public void start(int timeoutMs, MonitorCallback callback) {
        // Clears any earlier observer and pending timeout; the earlier callback is dropped without
        // being called.
        stop();
        this.callback = callback;
        // Compared with the provider's date column, so messages that arrived before start are
        // ignored.
        this.startTime = System.currentTimeMillis();
        observer = new ContentObserver(handler) {
            @Override
            public void onChange(boolean selfChange) {
                checkInbox();
            }
        };
        try {
            // true also reports changes on descendant URIs; the whole sms tree is observed, while
            // the query reads only the inbox.
            context.getContentResolver().registerContentObserver(SMS_URI, true, observer);
        } catch (Exception e) {
            // A registration failure reports ERROR_READ at once, and no timeout is posted.
            finish(ERROR_READ, null);
            return;
        }
        handler.postDelayed(timeoutTask, timeoutMs);
    }

    public void stop() {
        handler.removeCallbacks(timeoutTask);
        if (observer != null) {
            try {
                context.getContentResolver().unregisterContentObserver(observer);
            } catch (Exception e) {
                e.printStackTrace();
            }
            observer = null;
        }
        callback = null;
    }

    private void checkInbox() {
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(INBOX_URI,
                    new String[] { SmsColumns._ID, "body", "date" }, "date >= ?",
                    new String[] { String.valueOf(startTime) }, "date desc");
            while (cursor != null && cursor.moveToNext()) {
                String code = parseCode(cursor.getString(cursor.getColumnIndex("body")));
                if (code != null) {
                    finish(0, code);
                    return;
                }
            }
        } catch (Exception e) {
            // Any query failure, such as a missing permission, ends monitoring with ERROR_READ.
            finish(ERROR_READ, null);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * 短信内容中第一个4到8位的数字串
     */
    static String parseCode(String body) {
        if (body == null) {
            return null;
        }
        Matcher matcher = CODE_PATTERN.matcher(body);
        return matcher.find() ? matcher.group(1) : null;
    }

    private void finish(int errorCode, String code) {
        // The callback is saved before stop nulls it; a later finish then finds null and returns,
        // so each start reports at most once.
        MonitorCallback cb = callback;
        stop();
        if (cb == null) {
            return;
        }
        if (code != null) {
            cb.onCodeReceived(code);
        } else {
            cb.onError(errorCode);
        }
    }
}
