/*
 * Runs a game's login flow and a few services on top of the SDK core. init starts the core, a
 * message service and location updates. enterGame picks one of four paths: server-side account
 * creation when no user is saved, auto-login of a saved registered user, direct entry of a saved
 * unregistered user, or guest entry when offline. Each login path ends in enterGameSuccess, which
 * stores the current user, dismisses the loading dialog, dispatches event code 1 and reports a
 * stat. The static flags mEnteringGame, mEnteringGameByGuest and mIsChangingAccount are shared by
 * the main thread, delayed runnables and worker threads; they block repeated calls and cancel
 * pending logins when the player switches account.
 */
package com.zaltatro.game.sdk.api.single;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.zaltatro.game.sdk.api.common.BasePlatform;
import com.zaltatro.game.sdk.api.common.BaseSDKConfig;
import com.zaltatro.game.sdk.api.common.OnExitListener;
import com.zaltatro.game.sdk.api.common.OnPlatformEventListener;
import com.zaltatro.game.sdk.api.common.OnReceiveRankListListener;
import com.zaltatro.game.sdk.api.common.User;
import com.zaltatro.game.sdk.callback.DownloadCallback;
import com.zaltatro.game.sdk.callback.UserCallback;
import com.zaltatro.game.sdk.core.EventDispatcher;
import com.zaltatro.game.sdk.core.SDKCore;
import com.zaltatro.game.sdk.core.UserManager;
import com.zaltatro.game.sdk.stat.StatReporter;
import com.zaltatro.game.sdk.ui.dialog.LoadingDialog;
import com.zaltatro.game.sdk.ui.activity.LoginActivity;
import com.zaltatro.game.sdk.utils.AdManager;
import com.zaltatro.game.sdk.utils.CrashReporter;
import com.zaltatro.game.sdk.utils.SdkUtils;
import com.zaltatro.game.sdk.utils.EncodeUtils;
import com.zaltatro.game.sdk.utils.NetworkUtils;
import com.zaltatro.game.sdk.utils.SsoHelper;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class KGPlatform extends BasePlatform {
    // ----------------------------------SDK版本号配置------------------------------------------
    private static final int SDK_VERSION_CODE = 210;
    private static final String SDK_VERSION_NAME = "2.1.0";
    // ----------------------------------SDK版本号配置------------------------------------------

    private static LoadingDialog mLoginingDialog;

    /**
     * Blocks re-entry into enterGame. enterGameSuccess, the change-account button and the login
     * worker threads (once their login call returns) clear it.
     */
    private static boolean mEnteringGame = false;

    /**
     * The version constants go to both the core and the message service. Location updates start
     * here because requestGameRankList later reads the last known location.
     */
    public static void init(Context context, BaseSDKConfig config, OnPlatformEventListener callback) {
        SDKCore.init(context, config, SDK_VERSION_CODE, SDK_VERSION_NAME, callback);
        SdkUtils.startMessageService(context, config, SDK_VERSION_CODE, SDK_VERSION_NAME);
        com.zaltatro.game.sdk.core.LocationHelper.getInstance(context).start();
    }

    /**
     * Set when the player taps change account in the loading dialog. The delayed runnables and
     * enterGameSuccess check it so that a pending login does not enter the game over the switch.
     */
    private static boolean mIsChangingAccount = false;

    /**
     * 进入游戏接口
     */
    public static void enterGame(final Activity activity) {
        checkInit();
        checkDebugMode();
        // A second call while an entry is still in progress returns at once.
        if (mEnteringGame) {
            return;
        }
        mEnteringGame = true;
        mIsChangingAccount = false;
        Thread.setDefaultUncaughtExceptionHandler(new CrashReporter(activity));
        if (NetworkUtils.isNetworkAvailable(activity)) {
            final User user = UserManager.getInstance().getLastUser();
            // With no saved user, the dialog shows and, after 2000 ms, the server is asked to
            // create an account, unless the player chose to change account during that wait.
            if (user == null) {
                showLoginDialog(activity);
                EventDispatcher.postToMainDelayed(new Runnable() {

                    @Override
                    public void run() {
                        if (mIsChangingAccount) {
                            return;
                        }
                        startSSOWithoutAccount();
                    }

                }, 2000);
            } else if (user.isRegistered()) {
                // A registered saved user gets the same 2000 ms window, in which the dialog's
                // change-account button can cancel the auto-login.
                showLoginDialog(activity);
                final User temp = user;
                EventDispatcher.postToMainDelayed(new Runnable() {

                    @Override
                    public void run() {
                        if (mIsChangingAccount) {
                            return;
                        }
                        autoLogin(temp, activity);
                    }
                }, 2000);
            } else {
                // An unregistered saved user enters straight away, with no dialog and no network
                // login.
                enterGameSuccess(user);
            }
        } else {
            // Without a network the player always enters as a guest.
            enterGameByGuest();
        }
    }

    /**
     * 发送通行证创建请求。后台接收到该请求后，会自动创建通行证并自动登录进游戏
     */
    private static void startSSOWithoutAccount() {
        // The key is the first 8 characters of the encoded app key, so the encoded value must have
        // at least 8 characters or substring throws.
        long appId = SDKCore.getAppId();
        String appKey = SDKCore.getAppKey();
        String packageName = SDKCore.getAppContext().getPackageName();
        String key = EncodeUtils.encode(appKey).substring(0, 8);
        String enPackageName = com.zaltatro.game.sdk.utils.CipherUtils.encrypt(packageName, key);
        HashMap<String, Object> hash = new HashMap<String, Object>();
        hash.put("appId", appId + "");
        hash.put("appKey", appKey);
        hash.put("packageName", enPackageName);
        String jsonStr = SdkUtils.mapToJson(hash);
        SsoHelper.login(SDKCore.getAppContext(), jsonStr, new DownloadCallback() {

            @Override
            public void onComplete(String jsonStr) {
                // The reply must hold userName, token and a numeric userId. Any missing or
                // malformed field raises JSONException and falls back to guest entry.
                try {
                    JSONObject jsonObj = new JSONObject(jsonStr);
                    String userName = jsonObj.getString("userName");
                    String token = jsonObj.getString("token");
                    // The value is discarded, so this call only validates that userId is present
                    // and numeric.
                    jsonObj.getLong("userId");
                    loginByToken(userName, token);
                } catch (JSONException e) {
                    e.printStackTrace();
                    enterGameByGuest();
                }
                
            }

            @Override
            public void onError(int errorCode) {
                // Any request error also falls back to guest entry.
                enterGameByGuest();
            }

        });
    }

    /**
     * Logs in with the token from account creation, using mode 1 and the app id as token app id.
     * Success enters with the returned user; failure falls back to guest entry.
     */
    private static void loginByToken(final String userName, final String token) {
        final long appId = SDKCore.getAppId();
        final UserCallback loginListener = new UserCallback() {

            @Override
            public void onSuccess(final User user) {
                enterGameSuccess(user);
            }

            @Override
            public void onFailed(String errorMsg) {
                enterGameByGuest();
            }

        };
        new Thread(new Runnable() {

            @Override
            public void run() {
                UserManager.getInstance().login(userName, token, appId, 1, appId, loginListener);
                // Cleared only after the login call returns on this worker thread, so enterGame
                // stays blocked while the login runs.
                mEnteringGame = false;
            }
        }).start();
    }

    /**
     * Guards enterGameByGuest against repeat calls. enterGameSuccess and the change-account button
     * clear it.
     */
    private static boolean mEnteringGameByGuest = false;

    /**
     * 使用游客账号进入游戏
     */
    public static void enterGameByGuest() {
        checkInit();
        checkDebugMode();
        if (mEnteringGameByGuest) {
            // 避免重复调用该接口
            return;
        }
        Log.d("kugou_sdk", ">>>>>>>>>>>>>>>>>>调用游客登录接口");
        mEnteringGameByGuest = true;
        mIsChangingAccount = false;
        Context context = SDKCore.getAppContext();
        Thread.setDefaultUncaughtExceptionHandler(new CrashReporter(context));
        User user = UserManager.getInstance().getLocalGuestUser(context);
        enterGameSuccess(user);
    }

    /**
     * Shows a loading dialog with the saved user's name when that user is registered. Its
     * change-account button sets mIsChangingAccount, clears both entry flags so either entry
     * method can run again, dismisses the dialog and opens LoginActivity with from_key 4.
     */
    private static void showLoginDialog(final Activity activity) {
        mLoginingDialog = LoadingDialog.create(activity);
        User user = UserManager.getInstance().getLastUser();
        if (user != null && user.isRegistered()) {
            mLoginingDialog.setMessage(user.getUserName());
        }
        mLoginingDialog.setOnAccountChangeListener(new LoadingDialog.OnAccountChangeListener() {

            @Override
            public void clickChangeAccount() {
                mIsChangingAccount = true;
                mEnteringGame = false;
                mEnteringGameByGuest = false;
                mLoginingDialog.dismiss();
                Intent intent = new Intent(activity, LoginActivity.class);
                intent.putExtra("from_key", 4);
                activity.startActivity(intent);
            }

        });
        mLoginingDialog.show();
    }

    /**
     * An empty saved password selects login by stored token and its token app id (mode 1);
     * otherwise the password is used (mode 0, token app id 0). On failure the player still enters
     * with the saved user, so a failed login does not block a registered player.
     */
    private static void autoLogin(final User user, final Activity activity) {
        final String userName = user.getUserName();
        final String password = user.getPassword();
        final long appId = SDKCore.getAppId();
        final long tAppId = user.getKugouTokenAppId();
        final String kugouToken = user.getKugouToken();
        final UserCallback listener = new UserCallback() {

            @Override
            public void onSuccess(User newUser) {
                enterGameSuccess(newUser);
            }

            @Override
            public void onFailed(String errorMsg) {
                enterGameSuccess(user);
            }

        };
        new Thread(new Runnable() {

            @Override
            public void run() {
                if (TextUtils.isEmpty(password)) {
                    UserManager.getInstance().login(userName, kugouToken, appId, 1, tAppId, listener);
                } else {
                    UserManager.getInstance().login(userName, password, appId, 0, 0, listener);
                }
                mEnteringGame = false;
            }

        }).start();
    }

    /**
     * The current user is updated before the change-account check, so even a cancelled login
     * stores its user. After a switch the method returns without clearing flags or dispatching the
     * event.
     */
    private static void enterGameSuccess(User user) {
        UserManager.getInstance().updateCurrentUser(user);
        if (mIsChangingAccount) {
            return;
        }
        mEnteringGame = false;
        mEnteringGameByGuest = false;
        // The dialog reference is cleared only when it is showing.
        if (mLoginingDialog != null && mLoginingDialog.isShowing()) {
            mLoginingDialog.dismiss();
            mLoginingDialog = null;
        }
        int eventCode = 1;
        Bundle data = new Bundle();
        data.putSerializable("extra_user", user);
        EventDispatcher.dispatchEvent(eventCode, data);
        SdkUtils.handleLoginEvent(eventCode);
        Log.d("kugou_sdk", ">>>>>>>>>>>>>>发送登录游戏成功统计");
        StatReporter.reportStat(3);
    }

    /**
     * Main-looper handler shared by requestAdInfo and exitGame.
     */
    private static Handler uiHanler = new Handler(Looper.getMainLooper());

    /**
     * 获取广告数据
     */
    public static void requestAdInfo(final Activity activity) {
        Log.d("kugou_sdk", ">>>>>>>>>>>>>>>>>调用请求单机广告接口");
        // Delayed 500 ms on the main thread; the ad request runs only with a network and no ad
        // loaded yet.
        uiHanler.postDelayed(new Runnable() {

            @Override
            public void run() {
                if (NetworkUtils.isNetworkAvailable(SDKCore.getAppContext()) && !(AdManager.getInstance(activity).isAdLoaded())) {
                    AdManager.getInstance(activity).requestAd();
                }
            }
        }, 500);
    }

    /**
     * The exit work is posted to the main thread. With a network, the ad manager's exit dialog
     * receives the listener. Exceptions are printed rather than thrown back to the caller.
     */
    public static void exitGame(final Activity activity, final OnExitListener listener) {
        uiHanler.post(new Runnable() {

            @Override
            public void run() {
                try {
                    if (NetworkUtils.isNetworkAvailable(SDKCore.getAppContext())) {
                        AdManager.getInstance(activity).showExitDialog(activity, listener);
                    } else {
                        if (listener != null) {
                            try {
                                // Without a network the listener gets exitGame(0) without the exit
                                // flow.
                                listener.exitGame(0);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        // Runs immediately, before the posted exit work.
        Log.d("kugou_sdk", ">>>>>>>>>>>>>>>>>>>>>>>>>>>调用退出游戏接口");
    }

    /**
     * 进入游戏的用户需要调用该接口，来获取游戏排行列表
     */
    public static void getRankingList(int score, String role, OnReceiveRankListListener listener) {
        // Without a network, a toast is shown and the listener is never called. Otherwise the
        // ranking is fetched on a worker thread and its result string is handed to the listener on
        // the main thread through the Handler.
        checkInit();
        Context context = SDKCore.getAppContext();
        if (NetworkUtils.isNetworkAvailable(context)) {
            final int sc = score;
            String acc = "";
            try {
                // If this throws, for example with no current user, the account name stays empty
                // and the request still goes out.
                acc = KGPlatform.getCurrentUser().getUserName();
            } catch (Exception e) {
                e.printStackTrace();
            }
            final String ro = role;
            final OnReceiveRankListListener slistener = listener;
            final Handler handler = new Handler(Looper.getMainLooper()) {

                public void handleMessage(android.os.Message msg) {
                    // The listener may receive either ranking data or the location error message
                    // from requestGameRankList.
                    String result = (String) msg.obj;
                    if (slistener != null) {
                        slistener.handleResult(result);
                    }
                }
            };

            final String name = acc;
            new Thread(new Runnable() {

                @Override
                public void run() {
                    String result = requestGameRankList(sc, name, ro);
                    android.os.Message message = new android.os.Message();
                    message.obj = result;
                    handler.sendMessage(message);
                }
            }).start();
        } else {
            Toast.makeText(context, "请检查您的网络连接", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Returns a message string instead of contacting the ranking service when no location is known
     * yet.
     */
    private static String requestGameRankList(int score, String account, String role) {
        BDLocation bdLoc = com.zaltatro.game.sdk.core.LocationHelper.getInstance(SDKCore.getAppContext()).getLastLocation();
        if (bdLoc == null) {
            return "请求位置信息失败";
        }
        return com.zaltatro.game.sdk.core.RankListRequester.requestRankList(bdLoc, score, account, role);
    }
}
