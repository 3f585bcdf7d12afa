/*
 * Exposes static entry points a game calls to start the SDK, log a player in, show welcome and
 * exit prompts, and open SDK pages or the floating toolbar. Login begins in enterGame, which shows
 * a shared loading dialog and, after a delay, picks a path in loginGame. A registered last user
 * gets token or password auto-login, an unregistered one gets single sign-on bound to that
 * temporary account, and no user gets plain single sign-on. Each path falls back to stored users
 * or a new temporary user. Static flags mEnteringGame and mIsChangingAccount coordinate these
 * paths with the dialog's change-account button, and login results reach enterGameSuccess or
 * enterGameFailed, which close the dialog and dispatch event 1 or 2.
 */
package com.zaltatro.game.sdk.api.online;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zaltatro.framework.base.LogUtil;
import com.zaltatro.framework.utils.NetWorkUtil;
import com.zaltatro.game.sdk.api.common.BasePlatform;
import com.zaltatro.game.sdk.api.common.BaseSDKConfig;
import com.zaltatro.game.sdk.api.common.OnExitListener;
import com.zaltatro.game.sdk.api.common.OnPlatformEventListener;
import com.zaltatro.game.sdk.api.common.User;
import com.zaltatro.game.sdk.callback.DownloadCallback;
import com.zaltatro.game.sdk.callback.LoginCallback;
import com.zaltatro.game.sdk.callback.RecommendNameCallback;
import com.zaltatro.game.sdk.callback.UserCallback;
import com.zaltatro.game.sdk.core.EventDispatcher;
import com.zaltatro.game.sdk.core.SDKCore;
import com.zaltatro.game.sdk.core.UserManager;
import com.zaltatro.game.sdk.patch.PatchLoader;
import com.zaltatro.game.sdk.ui.dialog.LoadingDialog;
import com.zaltatro.game.sdk.ui.dialog.MessageDialog;
import com.zaltatro.game.sdk.ui.activity.LoginActivity;
import com.zaltatro.game.sdk.ui.widget.FloatView;
import com.zaltatro.game.sdk.utils.CipherUtils;
import com.zaltatro.game.sdk.utils.CrashReporter;
import com.zaltatro.game.sdk.utils.EncodeUtils;
import com.zaltatro.game.sdk.utils.AppResources;
import com.zaltatro.game.sdk.utils.SdkUtils;
import com.zaltatro.game.sdk.utils.SsoHelper;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 平台关键类,提供初始化方法以及各个功能模块的开启方法
 */
public class KGPlatform extends BasePlatform {
    /**
     * SDK版本名称
     */
    private static final String SDK_VERSION_NAME = "5.5.3";

    /**
     * SDK版本号
     */
    private static final int SDK_VERSION_CODE = 553;
    
    /**
     * Patches are loaded first, ahead of SDKCore.init and the message service start; those two
     * calls receive the same version code and name constants.
     */
    public static void init(Context context, BaseSDKConfig sdkConfig, OnPlatformEventListener eventListener) {
        loadDex(context);
        SDKCore.init(context, sdkConfig, SDK_VERSION_CODE, SDK_VERSION_NAME, eventListener);
        SdkUtils.startMessageService(context, sdkConfig, SDK_VERSION_CODE, SDK_VERSION_NAME);
    }

    /**
     * 加载dex
     */
    private static void loadDex(Context context) {
        // Runs the HACK-mode patch load and then the version patch for SDK_VERSION_CODE. Any
        // exception is printed and swallowed, so init goes on even when patching fails, and a
        // failure in the first call skips the second.
        try {
            PatchLoader.loadPatch(context, PatchLoader.LoadMode.HACK);
            PatchLoader.loadVersionPatch(context, SDK_VERSION_CODE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
   
    public static void showWelcomeDialog(Activity activity){
    	checkInit();
    	
		LayoutInflater inflater = activity.getLayoutInflater();
		View layout = inflater.inflate(AppResources.LayoutRes.welcomeToast, null);
		TextView text = (TextView) layout.findViewById(AppResources.IdRes.welcomeText);
		
		int[] screenSize = SdkUtils.getScreenSize(activity);
		LinearLayout.LayoutParams params = ( LinearLayout.LayoutParams) text.getLayoutParams();
		// Text width is 80% of the first value from getScreenSize, truncated to int: a value of
		// 1080 gives 864.
		params.width = (int) (screenSize[0] * 0.8);
		
		User user = UserManager.getInstance().getCurrentUser();
		 String welcomeText ;
        // A registered current user is greeted by account name; a null or unregistered user gets
        // the generic greeting.
        if (user != null  && user.isRegistered()) {
            welcomeText = "欢迎"+user.getAccountName()+"来到星云乐园！";
        }else {
            welcomeText = "星云乐园-欢迎您到来！";
        }
		text.setText(welcomeText);
		
		// A custom-view toast is shown briefly at top centre, offset 50 pixels down from the top
		// edge.
		Toast toast = new Toast(activity);
		toast.setGravity(Gravity.TOP|Gravity.CENTER_HORIZONTAL, 0, 50);
		toast.setDuration(Toast.LENGTH_SHORT);
		toast.setView(layout);
		toast.show();
    	
    }

    /** 标记是否进入过礼包页面 */
    static boolean mEnterGiftBagPage = false;
    /** 标记是否点击了退出按钮 */
    static boolean mClickExitButton = false;
    /** 标记当前是否正在登录 */
    private static boolean mEnteringGame;
    /**
     * 退出游戏
     * 
     * @param activity 界面
     * @param roleName 玩家角色名
     * @param roleLevel 玩家角色等级
     * @param listener 回调接口
     */
	public static void exitGame(final Activity activity, final String roleName, final int roleLevel,
            final OnExitListener listener) {
        checkInit();

        // The decision is posted to the main thread, where the gift prompt dialog may be built and
        // shown.
        EventDispatcher.postToMain(new Runnable() {
            @Override
            public void run() {
                // 是否需要弹出领取礼包弹窗
                User user = UserManager.getInstance().getCurrentUser();
                // The gift prompt appears only when a user is logged in, has a gift that can be
                // claimed, and the gift page has not been opened from here before. Once
                // mEnterGiftBagPage is set, nothing in this class clears it, so later exits go
                // straight to the else branch.
                if (user != null && !mEnterGiftBagPage && user.isCanGetGift() && user.isHasGift()) {
                    final MessageDialog dialog = new MessageDialog(activity);
                    dialog.setOkText2("领取礼包"); // OK按钮
                    dialog.setCancelText2("退出游戏"); // Cancel按钮
                    dialog.setMessage("不玩了？还有礼包哦，领取礼包再继续吧~");

                    dialog.setOkClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // mEnterGiftBagPage is set before dismiss, so the dismiss listener
                            // sees it and does not report onDialogDismiss.
                            enterGiftBagCenter(activity);
                            mEnterGiftBagPage = true;
                            dialog.dismiss();
                        }
                    });
                    dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                        public void onDismiss(DialogInterface dialog) {
                            // onDialogDismiss fires only when the dialog closes without either
                            // button. Each button handler sets its flag before dismissing, which
                            // keeps this callback silent.
                            if (!mClickExitButton && !mEnterGiftBagPage) {
                                if (listener != null) {
                                    listener.onDialogDismiss();
                                }
                            }
                        }
                    });
                    dialog.setCancelClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Exit statistics are sent even with a null listener. mClickExitButton
                            // is set before dismiss so the dismiss callback stays silent. The
                            // listener gets 1 here and 0 from the no-prompt branch, and any
                            // exception it throws is printed and swallowed.
                            sendExitGameStatics(roleName, roleLevel);
                            if (listener != null) {
                                mClickExitButton = true;

                                dialog.dismiss();
                                try {
                                    listener.exitGame(1);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    });
                    dialog.show();

                    // Reset right after show so that a value left true by an earlier exit prompt
                    // cannot silence this dialog's dismiss callback.
                    mClickExitButton = false;
                } else {
                    // With no prompt, statistics are sent and the listener receives 0 at once.
                    sendExitGameStatics(roleName, roleLevel);
                    if (listener != null) {
                        try {
                            listener.exitGame(0);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        });
        
    }

    /** 标记是否正在切换账号 */
    private static boolean mIsChangingAccount = false; 
    /** "登录中..."提示窗口,多个登录方法共用 */
    private static LoadingDialog mLoginingDialog;
    /**
     * 进入游戏
     */
    @SuppressWarnings("deprecation")
    public static void enterGame(final Activity activity) {
        checkInit();
        checkDebugMode();

        // The offline check comes before the re-entry guard, so a failed check shows only a toast
        // and leaves mEnteringGame unchanged.
        if (!NetWorkUtil.isNetworkAvailable(activity)) {
            Toast.makeText(activity, "请检查您的网络连接", Toast.LENGTH_SHORT).show();
            return;
        }

        /** 当前正在登录,直接返回掉,不能再触发 */
        if (mEnteringGame) {
            // A second call while a login is running does nothing. mEnteringGame is cleared by the
            // worker threads of the login paths or by the change-account button.
            return;
        }
        /** 设置需要登录 */
        mEnteringGame = true;
        // Cleared for each new attempt because the change-account button sets it true, and
        // enterGameSuccess and enterGameFailed drop every result while it stays true.
        mIsChangingAccount = false;

        // 设置捕获异常的处理器
        Thread.setDefaultUncaughtExceptionHandler(new CrashReporter(activity));

        // 弹出一个"登录中..."提示窗口
        showLoginDialog(activity);
        // 2秒后执行登录操作
        EventDispatcher.postToMainDelayed(new Runnable() {
			
			// The 2000 ms delay leaves time to press change account in the loading dialog. If it
			// was pressed, mIsChangingAccount is true when this runs, loginGame is skipped, and
			// LoginActivity takes over.
			@Override
			public void run() {
				// 如果没有被切换账号,就执行登录
				if (!mIsChangingAccount) {
			        loginGame(activity);
				}
			}
		}, 2000);
    }

    /** 开始登录操作
     * @param activity */
    private static void loginGame(Activity activity) {

        // 根据当前用户情况,自动登录游戏
        User user = UserManager.getInstance().getLastUser();
        // The path is chosen from getLastUser. No user goes to single sign-on, an unregistered
        // user goes to single sign-on that tries to bind it, and a registered user goes to
        // auto-login with its saved credentials.
        if (user == null) { // 没有用户存在,尝试单点登录
            startSSOWithoutAccount(activity);
        } else if (!user.isRegistered()) { // 临时账户,尝试单点登录并绑定
            startSSOWithTempAccount(user);
        }else {
            autoLogin(user, activity);
        }
    }

    /**
     * 弹出一个"登录中..."提示窗口
     * 
     * @param activity 当前activity
     */
    private static void showLoginDialog(final Activity activity) {

        /** 在activity是finish状态的时候不允许再显示dialog */
        if (activity.isFinishing()) {
            // A finishing activity gets no dialog and mLoginingDialog is left as it was, which is
            // why enterGameSuccess and enterGameFailed null-check it and test isShowing.
            return;
        }

        /** 如果有之前,就取消掉 */
        if (mLoginingDialog != null) {
            // Only one loading dialog is kept: an older one is cancelled and replaced, since every
            // login path closes it through this shared static field.
            mLoginingDialog.cancel();
            mLoginingDialog = null;
        }

        mLoginingDialog = LoadingDialog.create(activity);
        User user = UserManager.getInstance().getLastUser();
        if (user != null && user.isRegistered()) {
        	// Registered last users see their account name in the dialog; others keep the
        	// LoadingDialog default message.
        	mLoginingDialog.setMessage(user.getAccountName()); // 设置显示自动登录的用户账号
        }
        // 点击切换账号按钮
        mLoginingDialog.setOnAccountChangeListener(new LoadingDialog.OnAccountChangeListener() {
            @Override
            public void clickChangeAccount() {

                /** 设置标记，表示已经切换账号 */
                mIsChangingAccount = true;

                /** 设置为非登录状态 */
                mEnteringGame = false;
                // mIsChangingAccount was set first, so any login still running in the background
                // is ignored by enterGameSuccess and enterGameFailed. Clearing mEnteringGame lets
                // enterGame be called again.
                mLoginingDialog.dismiss();

                Intent intent = new Intent(activity, LoginActivity.class);
                intent.putExtra("from_key", 4);
                activity.startActivity(intent);
            }
        });
        mLoginingDialog.show();
    }

    /**
     * Credentials are chosen from the saved user. An empty password sends the stored token with
     * mode 1 and the token's own app id; otherwise the password is sent with mode 0 and app id 0.
     * Both go to UserManager.login on a new thread.
     */
    private static void autoLogin(User user, final Activity activity) {
        final String userName = user.getAccountName();
        final String password = user.getPassword();
        final long appId = SDKCore.getAppId();
        final long tAppId = user.getKugouTokenAppId();
        final String kugouToken = user.getKugouToken();

        final UserCallback listener = new UserCallback() {
            @Override
            public void onSuccess(User user) {
                enterGameSuccess(user);
            }

            @Override
            public void onFailed(String errorMsg) {
                // On failure the event is dispatched first, then LoginActivity opens with from_key
                // 4 so the player can sign in by hand.
                enterGameFailed(errorMsg);
                
				// 自动登录失败,弹出登录对话框,让用户进行操作
				Intent intent = new Intent(activity, LoginActivity.class);
				intent.putExtra("from_key", 4);
				activity.startActivity(intent);
            }
        };

        // mEnteringGame is cleared on this worker thread as soon as UserManager.login returns.
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (TextUtils.isEmpty(password)) { // 如果密码为空使用token自动登录
                    UserManager.getInstance().login(userName, kugouToken, appId, 1, tAppId, listener);
                } else { // 使用普通方式登录
                    UserManager.getInstance().login(userName, password, appId, 0, 0, listener);
                }
                /** 设置为非登录状态 */
                mEnteringGame = false;
            }
        }).start();
    }

    /**
     * Requests single sign-on with the app id, the app key and the package name encrypted under a
     * key formed from the first 8 characters of the encoded app key. substring throws if the
     * encoded key is shorter than 8.
     */
    private static void startSSOWithoutAccount(final Activity activity) {
        long appId = SDKCore.getAppId();
        String appKey = SDKCore.getAppKey();
        String packageName = SDKCore.getAppContext().getPackageName();

        String key = EncodeUtils.encode(appKey).substring(0, 8);
        String enPackageName = CipherUtils.encrypt(packageName, key);

        HashMap<String, Object> hash = new HashMap<String, Object>();
        hash.put("appId", appId + "");
        hash.put("appKey", appKey);
        hash.put("packageName", enPackageName);
        String jsonStr = SdkUtils.mapToJson(hash);
        SsoHelper.login(SDKCore.getAppContext(), jsonStr, new DownloadCallback() {
            @Override
            public void onComplete(String jsonStr) {

                try {
                    JSONObject jsonObj = new JSONObject(jsonStr);
                    // The reply must hold userName, token and userId. A missing field or bad JSON
                    // throws JSONException and falls back to stored user data, as onError does.
                    // The token itself is kept out of the log.
                    final String userName = jsonObj.getString("userName");
                    final String token = jsonObj.getString("token");
                    final long userId = jsonObj.getLong("userId");
                    LogUtil.d("ssolog", "nebula_userName:" + userName);
                    LogUtil.d("ssolog", "nebula_token:***");
                    LogUtil.d("ssolog", "nebula_userId:" + userId);
                    // Token login uses the user name and token from the sign-on reply; its failure
                    // also falls back to loginWithUserDataOnSDcard rather than dispatching an
                    // error.
                    loginByToken(activity,userName, token);
                } catch (JSONException e) {
                    e.printStackTrace();
                    loginWithUserDataOnSDcard(activity);
                }
            }

            @Override
            public void onError(int errorCode) {
                loginWithUserDataOnSDcard(activity);
            }
        });
    }

    /**
     * Makes the same three-way choice as loginGame, but on getDefaultUser. No user creates a
     * temporary one, an unregistered user logs in with name and password, and a registered user
     * goes to autoLogin, whose failure opens LoginActivity.
     */
    private static void loginWithUserDataOnSDcard(Activity activity) {
        User user = UserManager.getInstance().getDefaultUser();
        if (user == null) { // 从sdcard没获取到用户数据则,创建临时账户
            createTempUser();
        } else if (!user.isRegistered()) {
            loginByTempUser(user);
        }else {
            autoLogin(user, activity);
        }
    }

    /**
     * Sends the same sign-on request as startSSOWithoutAccount, but a successful reply binds the
     * signed-on account to the given temporary user instead of logging in by token. A parse error
     * or a sign-on error logs in as that temporary user instead.
     */
    private static void startSSOWithTempAccount(final User user) {
        long appId = SDKCore.getAppId();
        String appKey = SDKCore.getAppKey();
        String packageName = SDKCore.getAppContext().getPackageName();

        String key = EncodeUtils.encode(appKey).substring(0, 8);
        String enPackageName = CipherUtils.encrypt(packageName, key);

        HashMap<String, Object> hash = new HashMap<String, Object>();
        hash.put("appId", appId + "");
        hash.put("appKey", appKey);
        hash.put("packageName", enPackageName);
        String jsonStr = SdkUtils.mapToJson(hash);
        SsoHelper.login(SDKCore.getAppContext(), jsonStr, new DownloadCallback() {
            @Override
            public void onComplete(String jsonStr) {

                try {
                    JSONObject jsonObj = new JSONObject(jsonStr);
                    String userName = jsonObj.getString("userName");
                    String token = jsonObj.getString("token");
                    // 校验返回数据中包含userId
                    jsonObj.getLong("userId");
                    // Reached only when userName, token and userId all parsed.
                    bindKugouAccount(userName, token, user);
                } catch (JSONException e) {
                    e.printStackTrace();
                    loginByTempUser(user);
                }
            }

            @Override
            public void onError(int errorCode) {
                loginByTempUser(user);
            }
        });
    }

    /**
     * Last fallback: asks UserManager for a new temporary user on a worker thread, and the result
     * goes straight to the success or failure event.
     */
    private static void createTempUser() {

        final LoginCallback createUserListener = new LoginCallback() {
            @Override
            public void onSuccess(User user) {
                enterGameSuccess(user);
            }

            @Override
            public void onFailed(String errorMsg) {
                enterGameFailed(errorMsg);
            }
        };

        new Thread(new Runnable() {
            @Override
            public void run() {
                UserManager.getInstance().createTempUser(createUserListener);

                /** 设置为非登录状态 */
                mEnteringGame = false;
            }
        }).start();
    }

    /**
     * A null user ends here with no event dispatched.
     */
    private static void loginByTempUser(User user) {
        if (user == null) {
            return;
        }
        final long appId = SDKCore.getAppId();

        final String nickName = user.getAccountName();
        final String password = user.getPassword();

        final UserCallback loginListener = new UserCallback() {
            @Override
            public void onSuccess(User user) {
                enterGameSuccess(user);
            }

            @Override
            public void onFailed(String errorMsg) {
                enterGameFailed(errorMsg);
            }
        };

        new Thread(new Runnable() {
            @Override
            public void run() {
                // Temporary users log in with their account name and stored password in mode 0,
                // the same form as a password auto-login.
                UserManager.getInstance().login(nickName, password, appId, 0, 0, loginListener);

                /** 设置为非登录状态 */
                mEnteringGame = false;
            }
        }).start();
    }

    /**
     * Passes the SDK app id both as the app id and as the token app id, unlike autoLogin, which
     * uses the app id stored with the user's token. Failure is not reported but falls back to
     * stored user data.
     */
    private static void loginByToken(final Activity activity, final String userName, final String token) {
        final long appId = SDKCore.getAppId();

        final UserCallback loginListener = new UserCallback() {
            @Override
            public void onSuccess(User user) {
                enterGameSuccess(user);
            }

            @Override
            public void onFailed(String errorMsg) {
                loginWithUserDataOnSDcard(activity);
            }
        };

        new Thread(new Runnable() {
            @Override
            public void run() {
                UserManager.getInstance().login(userName, token, appId, 1, appId, loginListener);

                /** 设置为非登录状态 */
                mEnteringGame = false;
            }
        }).start();
    }

    private static void bindKugouAccount(final String userName, final String token,
                                                  final User user) {
        final long appId = SDKCore.getAppId();
        // On success the game is entered and mEnteringGame is cleared here, because the worker
        // thread below does not clear it. A failure or a list of recommended names both fall back
        // to logging in as the temporary user.
        final RecommendNameCallback onRegisterListener = new RecommendNameCallback() {
            @Override
            public void onSuccess(User user) {
                enterGameSuccess(user);

                /** 设置为非登录状态 */
                mEnteringGame = false;
            }

            @Override
            public void onFailed(String errorMsg, String errorCode) {
                loginByTempUser(user);
            }

            @Override
            public void onRecommendRegisterName(ArrayList<String> names) {
                loginByTempUser(user);
            }
        };

        new Thread(new Runnable() {
            @Override
            public void run() {
                // Sends the signed-on user name, the temporary account's name, the app id and the
                // sign-on token to registerWithKgToken.
                UserManager.getInstance().registerWithKgToken(userName, user.getAccountName(), appId,
                        token, onRegisterListener);
            }
        }).start();
    }

    private static void enterGameSuccess(User user) {

        // Results that arrive after the change-account button was pressed are dropped, so no event
        // fires while LoginActivity handles the login.
        if (mIsChangingAccount) { // 如果是正在切换账号状态,直接不处理
            return;
        }

        if (mLoginingDialog != null && mLoginingDialog.isShowing()) {
            mLoginingDialog.dismiss();
            mLoginingDialog = null;
        }
        // Event 1 carries the User as a Serializable under extra_user, and handleLoginEvent is
        // then called with the same code. Failure uses event 2 with extra_error_message and makes
        // no handleLoginEvent call.
        int eventCode = 1;
        Bundle data = new Bundle();
        data.putSerializable("extra_user", user);
        EventDispatcher.dispatchEvent(eventCode, data);

        SdkUtils.handleLoginEvent(eventCode);
    }

    /**
     * 登录失败 
     */
    private static void enterGameFailed(String errorMsg) {

        if (mIsChangingAccount) { // 如果是正在切换账号状态,直接不处理
            return;
        }

        if (mLoginingDialog != null && mLoginingDialog.isShowing()) {
            mLoginingDialog.dismiss();
            mLoginingDialog = null;
        }

        int eventCode = 2;
        Bundle data = new Bundle();
        data.putString("extra_error_message", errorMsg);
        EventDispatcher.dispatchEvent(eventCode, data);
    }

    /**
     * 进入用户中心
     * 
     * @param activity 界面
     */
    public static void enterUserCenter(Activity activity) {

        checkInit();

        // Each page opener and toolbar method calls checkInit first and then delegates to SDKCore
        // or FloatView.
        SDKCore.openUserCenter(activity);
    }

    /**
     * 进入礼包中心
     * 
     * @param activity 界面
     */
    public static void enterGiftBagCenter(Activity activity) {

        checkInit();

        // Also reached from the gift button of the exit prompt in exitGame.
        SDKCore.openGiftBag(activity);
    }

    /**
     * 进入游戏论坛
     * 
     * @param activity 界面
     */
    public static void enterGameForum(Activity activity) {

        checkInit();

        SDKCore.openGameForum(activity);
    }

    /**
     * 显示工具条
     * 
     * @param activity activity
     * @param position 工具条位置
     */
    public static void showToolBar(Activity activity, int position) {
        checkInit();

        // Only this overload passes a position to FloatView.getInstance; the others call
        // getInstance with the activity alone.
        FloatView.getInstance(activity, position).show();
    }

    /**
     * 显示工具条
     * 
     * @param activity activity
     */
    public static void showToolBar(Activity activity) {

        checkInit();

        FloatView.getInstance(activity).show();
    }

    /**
     * 隐藏工具条
     * 
     * @param activity activity
     */
    public static void hideToolBar(Activity activity) {

        checkInit();

        FloatView.getInstance(activity).hide();
    }

    /**
     * 回收工具条
     * 
     * @param activity activity
     */
    public static void recycleToolBar(Activity activity) {

        checkInit();

        // release is called on the FloatView instance for this activity; this class keeps no
        // toolbar state of its own.
        FloatView.getInstance(activity).release();
    }
}
