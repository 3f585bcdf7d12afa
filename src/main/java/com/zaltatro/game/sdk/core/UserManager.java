/*
 * Keeps the signed-in User in memory and keeps user records on the SD card as scrambled JSON files
 * under StoragePaths.userDataDir, one file per openid. A pointer to the last user's file is kept
 * in SharedPreferences and copied into an SD-card config file chosen by game type. Each account
 * method builds a requester, calls it, and reports the result through its callback on the calling
 * thread. On success many of them rebuild or edit currentUser and pass it to updateCurrentUser,
 * which sets it in memory, records its path as the last user and rewrites its file. The lookup
 * methods fall back from memory to the preference path, then to the first registered user file,
 * then to the SD-card config path.
 */
package com.zaltatro.game.sdk.core;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.TextUtils;

import cn.kugou.nuwa.Hack;

import com.zaltatro.framework.base.AppException;
import com.zaltatro.game.sdk.account.AccountDistributeApi;
import com.zaltatro.game.sdk.account.AccountDistributeApi.AccountDistributeResponse;
import com.zaltatro.game.sdk.account.AccountSecurityInfoApi;
import com.zaltatro.game.sdk.account.AccountSecurityInfoApi.AccountSecurityInfoResponse;
import com.zaltatro.game.sdk.account.BindMobileApi;
import com.zaltatro.game.sdk.account.BindMobileApi.BindMobileResult;
import com.zaltatro.game.sdk.account.BindMobileApi2;
import com.zaltatro.game.sdk.account.BindMobileApi2.BindMobileResponse;
import com.zaltatro.game.sdk.account.BindTempAccountApi;
import com.zaltatro.game.sdk.account.BindTempAccountApi.BindTempAccountResponse;
import com.zaltatro.game.sdk.account.ChargeHistoryApi;
import com.zaltatro.game.sdk.account.ChargeHistoryApi.ChargeHistoryResponse;
import com.zaltatro.game.sdk.account.CheckAnswerApi;
import com.zaltatro.game.sdk.account.CheckAnswerApi.CheckAnswerResponse;
import com.zaltatro.game.sdk.account.FaqDetailApi;
import com.zaltatro.game.sdk.account.FaqDetailApi.FaqDetailResponse;
import com.zaltatro.game.sdk.account.FaqListApi;
import com.zaltatro.game.sdk.account.FaqListApi.FaqListResponse;
import com.zaltatro.game.sdk.account.FirstSetPwdApi;
import com.zaltatro.game.sdk.account.FirstSetPwdApi.FirstSetPwdResponse;
import com.zaltatro.game.sdk.account.GiftBagApi;
import com.zaltatro.game.sdk.account.GiftBagApi.GiftBagResponse;
import com.zaltatro.game.sdk.account.LoginRequester;
import com.zaltatro.game.sdk.account.LoginRequester.LoginResponse;
import com.zaltatro.game.sdk.account.MessageActionApi;
import com.zaltatro.game.sdk.account.MessageActionApi.MessageActionResponse;
import com.zaltatro.game.sdk.account.MessageInfoRequester;
import com.zaltatro.game.sdk.account.MessageInfoRequester.MessageInfoResponse;
import com.zaltatro.game.sdk.account.MessageListRequester;
import com.zaltatro.game.sdk.account.MessageListRequester.MessageListResponse;
import com.zaltatro.game.sdk.account.ModifyPasswordApi;
import com.zaltatro.game.sdk.account.ModifyPasswordApi.ModifyPasswordResponse;
import com.zaltatro.game.sdk.account.ModifyUserHeadApi;
import com.zaltatro.game.sdk.account.ModifyUserHeadApi.UpdatePhotoResponse;
import com.zaltatro.game.sdk.account.PayPsdCodeApi;
import com.zaltatro.game.sdk.account.PayPsdCodeApi.PayPsdCodeResponse;
import com.zaltatro.game.sdk.account.PhoneBindApi;
import com.zaltatro.game.sdk.account.PhoneBindApi.PhoneBindedResponse;
import com.zaltatro.game.sdk.account.QueryKubiApi;
import com.zaltatro.game.sdk.account.QueryKubiApi.QueryKubiResponse;
import com.zaltatro.game.sdk.account.RegisterApi;
import com.zaltatro.game.sdk.account.RegisterApi.RegisterResponse;
import com.zaltatro.game.sdk.account.RegisterByAutoApi;
import com.zaltatro.game.sdk.account.RegisterByAutoApi.RegisterByAutoResponse;
import com.zaltatro.game.sdk.account.RegisterByPhone;
import com.zaltatro.game.sdk.account.RegisterByPhone.RegisterByPhoneResult;
import com.zaltatro.game.sdk.account.RequestEmailCodeApi;
import com.zaltatro.game.sdk.account.ResetPasswordApi;
import com.zaltatro.game.sdk.account.ResetPasswordApi.ResetPasswordTypeResult;
import com.zaltatro.game.sdk.account.ResetPasswordApi2;
import com.zaltatro.game.sdk.account.ResetPasswordApi2.ResetPasswordResponse;
import com.zaltatro.game.sdk.account.ResetPasswordTask;
import com.zaltatro.game.sdk.account.ResetPayPasswordApi;
import com.zaltatro.game.sdk.account.ResetPayPasswordApi.ResetPayPasswordResponse;
import com.zaltatro.game.sdk.account.SendEmailCodeApi;
import com.zaltatro.game.sdk.account.SendEmailCodeApi.SendEmailCodeResponse;
import com.zaltatro.game.sdk.account.SendSmsCodeApi;
import com.zaltatro.game.sdk.account.SendSmsCodeApi.SendSmsCodeResponse;
import com.zaltatro.game.sdk.account.SetPayPwdApi;
import com.zaltatro.game.sdk.account.SetPayPwdApi.SetPayPwdResponse;
import com.zaltatro.game.sdk.account.SetSecurityEmailApi;
import com.zaltatro.game.sdk.account.SetSecurityEmailApi.SetSecurityEmailResponse;
import com.zaltatro.game.sdk.account.SetSecurityQuestionApi;
import com.zaltatro.game.sdk.account.SetSecurityQuestionApi.SetSecurityQuestionResponse;
import com.zaltatro.game.sdk.account.TipsApi;
import com.zaltatro.game.sdk.account.UnbindMobileApi;
import com.zaltatro.game.sdk.account.UnbindMobileApi.UnbindMobileResponse;
import com.zaltatro.game.sdk.account.UpdateIdCardApi;
import com.zaltatro.game.sdk.account.UpdateIdCardApi.UpdateIdCardResult;
import com.zaltatro.game.sdk.account.UpdatePayPsdApi;
import com.zaltatro.game.sdk.account.UpdatePayPsdApi.UpdatePayPsdResult;
import com.zaltatro.game.sdk.account.UpdateSecurityEmailApi;
import com.zaltatro.game.sdk.account.UpdateSecurityEmailApi.UpdateSecurityEmailResult;
import com.zaltatro.game.sdk.api.common.User;
import com.zaltatro.game.sdk.callback.AuthCallback;
import com.zaltatro.game.sdk.callback.CancelCallback;
import com.zaltatro.game.sdk.callback.ActionCallback;
import com.zaltatro.game.sdk.callback.ErrorCodeCallback;
import com.zaltatro.game.sdk.callback.ExitCallback;
import com.zaltatro.game.sdk.callback.FailureCallback;
import com.zaltatro.game.sdk.callback.LoginCallback;
import com.zaltatro.game.sdk.callback.NoticeListCallback;
import com.zaltatro.game.sdk.callback.OrderCallback;
import com.zaltatro.game.sdk.callback.PairCallback;
import com.zaltatro.game.sdk.callback.ProgressCallback;
import com.zaltatro.game.sdk.callback.RecommendNameCallback;
import com.zaltatro.game.sdk.callback.RegisterCallback;
import com.zaltatro.game.sdk.callback.RoleCallback;
import com.zaltatro.game.sdk.callback.RoleListCallback;
import com.zaltatro.game.sdk.callback.ServerCallback;
import com.zaltatro.game.sdk.callback.ServerListCallback;
import com.zaltatro.game.sdk.callback.TextCallback;
import com.zaltatro.game.sdk.callback.TokenCallback;
import com.zaltatro.game.sdk.callback.UserCallback;
import com.zaltatro.game.sdk.callback.VoidCallback;
import com.zaltatro.game.sdk.entity.ApiResponse;
import com.zaltatro.game.sdk.entity.PayRecord;
import com.zaltatro.game.sdk.entity.SecurityInfo;
import com.zaltatro.game.sdk.hotfix.ClassVerifier;
import com.zaltatro.game.sdk.utils.FileUtils;
import com.zaltatro.game.sdk.utils.SdkUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 用户管理器
 */
public class UserManager {

    /**
     * Lazily created singleton, set only inside getInstance.
     */
    private static UserManager instance;

    /**
     * The signed-in user shared by every method here. It is null until a login, registration,
     * temp-user call or updateCurrentUser sets it. Several security, gift and kubi methods
     * dereference it without a check, so they must only be called after it is set.
     */
    private User currentUser;

    private UserManager() {
        // 热修复: 引用Hack类
        if (ClassVerifier.preventVerify) {
            // Runs only when ClassVerifier.preventVerify is true. Otherwise the constructor does
            // nothing.
            System.out.println(Hack.class);
        }
    }

    /**
     * Double-checked creation. The outer null test skips the lock once the instance exists. The
     * inner test stops a second thread that also saw null from building another instance after the
     * first one leaves the lock.
     */
    public static UserManager getInstance() {
        if (instance == null) {
            synchronized (UserManager.class) {
                if (instance == null) {
                    instance = new UserManager();
                }
            }
        }
        return instance;
    }
    
    /**
     * Builds the JSON stored in a user file, writing "" for every nullable String so that each key
     * is always present. userType and kugouTokenAppId are written as numbers. Only these fields
     * are kept, so token, kubiNum, bindPhoneNum and similar values are not stored. Returns null if
     * building the JSON throws.
     */
    private static byte[] serializeUser(User user){
    	try{
    		JSONObject json_md5 = new JSONObject();
            // The key "userName" holds the openId and "nickName" holds the account name.
            // loadUserFromFile and loadRegisteredUsers read them back with the same mapping, so
            // renaming a key here means changing those readers too.
            json_md5.put("userName", user.getOpenId() == null ? "" : user.getOpenId());
            json_md5.put("nickName", user.getAccountName() == null ? "" : user.getAccountName());
            json_md5.put("password", user.getPassword() == null ? "" : user.getPassword());
            json_md5.put("userType", user.getUserType());
            json_md5.put("signature", user.getSignature() == null ? "" : user.getSignature());
            json_md5.put("sex", user.getSex() == null ? "" : user.getSex());
            json_md5.put("birthday", user.getBirthday() == null ? "" : user.getBirthday());
            json_md5.put("age", user.getAge() == null ? "" : user.getAge());
            json_md5.put("province", user.getProvince() == null ? "" : user.getProvince());
            json_md5.put("city", user.getCity() == null ? "" : user.getCity());
            json_md5.put("headIconUrl", user.getHeadIconUrl() == null ? "" : user.getHeadIconUrl());
            json_md5.put("trueName", user.getTrueName() == null ? "" : user.getTrueName());
            json_md5.put("securityEmail", user.getSecurityEmail() == null ? "" : user.getSecurityEmail());
            json_md5.put("kugouTokenAppId", user.getKugouTokenAppId());
            json_md5.put("kugouToken", user.getKugouToken() == null ? "" : user.getKugouToken());
    		String s_json = json_md5.toString();
    		if(TextUtils.isEmpty(s_json))
    			return null;
    		// Encoded with the platform default charset. The readers decode with new
    		// String(bytes), which uses the same default.
    		byte[] b = s_json.getBytes();
    		return b;
    	}catch(Exception e){
    		e.printStackTrace();
    	}
    	return null;
    }
    
    /**
     * Reads the last-user file path from the "last_user_path_setting" preferences, key
     * "userDataFilePath". Returns null if it was never written. Returns "" after rememberLastUser
     * was given a null user, because getUserFilePath returns "" for null.
     */
    private static String readLastUserPath(){
    	String userDataFilePath;
    	SharedPreferences sp = SDKCore.getAppContext().getSharedPreferences("last_user_path_setting", Context.MODE_PRIVATE);
		userDataFilePath = sp.getString("userDataFilePath", null);
    	return userDataFilePath;
    }
    
    /**
     * Reads the last-user path from the SD-card config file. Returns null when the card is
     * unavailable, the file is absent or empty, or the JSON cannot be parsed. It also returns null
     * when the "userDataFilePath" key is missing, because getString then throws and the empty
     * catch swallows it.
     */
    private static String readSdcardUserPath(){
    	if(!FileUtils.isSdCardAvailable())
    		return null;
    	byte[] b = null;
    	int t = SDKCore.getGameType();
    	// Game type 0 reads configFile. Any other type reads configSingleFile only, because the
    	// else-if is tied to the type test and not to the first file's existence.
    	if(t == 0){
    		if(FileUtils.fileExists(StoragePaths.configFile))
    			b = FileUtils.readFileBytes(StoragePaths.configFile);
    	}else if(FileUtils.fileExists(StoragePaths.configSingleFile))
    			b = FileUtils.readFileBytes(StoragePaths.configSingleFile);
    	if(b != null && b.length > 0){
    		// Undoes the scrambling that saveLastUserPath applied with SdkUtils.xorWithSecretKey
    		// before the text is parsed.
    		SdkUtils.xorWithSecretKeyCopy(b);
    		String s = new String(b);
    		if(!TextUtils.isEmpty(s)){
	            try {
	            	JSONObject json_md5 = new JSONObject(s);
	            	String path_val = json_md5.getString("userDataFilePath");
	            	return path_val;
	            } catch (Exception e1) {
	            }
    		}
    	}
    	return null;
    }
    
    /**
     * Stores the path in preferences first, even when it is empty, so an empty path replaces the
     * old pointer with "". It then mirrors a non-empty path to the SD card. Both config files are
     * created if absent, but only the one for the current game type is written. For example, with
     * game type 3 only configSingleFile gets the new path, and configFile is merely created empty
     * when it was missing.
     */
    private static void saveLastUserPath(String userDataFilePath){
    	SharedPreferences sp = SDKCore.getAppContext().getSharedPreferences("last_user_path_setting", Context.MODE_PRIVATE);
		// commit() writes synchronously, and its boolean result is ignored.
		sp.edit().putString("userDataFilePath", userDataFilePath).commit();
    	if(TextUtils.isEmpty(userDataFilePath))
    		return;
    	if(!FileUtils.isSdCardAvailable())
    		return;
    	if(!FileUtils.fileExists(StoragePaths.configFile))
    		FileUtils.createFile(StoragePaths.configFile, 1);
    	if(!FileUtils.fileExists(StoragePaths.configSingleFile))
    		FileUtils.createFile(StoragePaths.configSingleFile, 1);
    	JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("userDataFilePath", userDataFilePath);
			byte[] b = jsonObject.toString().getBytes();
        	// Scrambled in place before writing. readSdcardUserPath reverses this with
        	// xorWithSecretKeyCopy.
        	SdkUtils.xorWithSecretKey(b);
        	int t = SDKCore.getGameType();
        	if(t == 0)
        		FileUtils.writeFileBytes(StoragePaths.configFile, b);
        	else
        		FileUtils.writeFileBytes(StoragePaths.configSingleFile, b);
		} catch (Exception e1) {
		}
    }
     
    /**
     * The path is userDataDir plus openId plus ".ud". For example, openId "abc123" gives
     * userDataDir + "abc123.ud". A null user gives "". A user whose openId is null gives a file
     * named "null.ud", because StringBuilder appends a null String as "null".
     */
    private static String getUserFilePath(User userData){
        if(userData == null)
            return "";
        return new StringBuilder(StoragePaths.userDataDir).append(userData.getOpenId()).append(".ud").toString();
    }
    
    /**
     * Same layout as getUserFilePath, but returns "" when the openid is null or empty, so
     * loadUserByOpenId then hands loadUserFromFile an empty path.
     */
    private static String getUserFilePathByOpenId(String openid){
        if(TextUtils.isEmpty(openid))
            return "";
        return new StringBuilder(StoragePaths.userDataDir).append(openid).append(".ud").toString();
    }

    /**
     * Returns whatever loadUserFromFile gives for the openid's file, or null when no readable file
     * exists.
     */
    private User loadUserByOpenId(String openid){
        String path = getUserFilePathByOpenId(openid);
        User user = loadUserFromFile(path);
        return user;
    }
    
    /**
     * Writes the user's record to its openid-named file, so saving the same openid again
     * overwrites that one file while other users' files stay. Returns false for a null user, when
     * no SD card is available, or when any step throws. Otherwise it returns true after the write
     * call.
     */
    public boolean saveUser(User user) {
        try {
            if(user == null)
                return false;
            if (!FileUtils.isSdCardAvailable())
                return false;
            String filePath = getUserFilePath(user);
            if(!FileUtils.fileExists(filePath))
                FileUtils.createFile(filePath, 1);
            byte[] b = serializeUser(user);
            // The buffer is scrambled in place before it is written. Every reader reverses it with
            // SdkUtils.xorWithSecretKeyCopy.
            SdkUtils.xorWithSecretKey(b);
             
            FileUtils.writeFileBytes(filePath, b);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Removes the user's file if present. Returns true both when a file was deleted and when there
     * was none. Returns false only for a null user, a missing SD card or an exception.
     */
    public boolean deleteUser(User user) {
        try {
            if(user == null)
                return false;
            if (!FileUtils.isSdCardAvailable())
                return false;
            String filePath = getUserFilePath(user);
            if(FileUtils.fileExists(filePath))
                FileUtils.deleteFile(filePath);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }
    
    // 记住上次用户
    public boolean rememberLastUser(User ud) {
        // Points the last-user pointer at this user's file path. It does not check that the file
        // exists, and a null user stores "" and skips the SD-card copy. It returns false only if
        // saveLastUserPath throws.
        try {
        	String userDataFilePath = getUserFilePath(ud);
            saveLastUserPath(userDataFilePath);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }
    
    /**
     * 获取上次登录的用户
     * 先从SharedPreference获取用户文件路径,如果获取不到，直接返回null;
     * 再从文件中读取用户信息，如果读取不到，直接返回null
     * @return
     */
    public User getLastUser() {
        // Requires the SD card even though the path comes from preferences, because the user file
        // itself lives on the card.
        if (!FileUtils.isSdCardAvailable())
            return null;
        User user = null;
        try {         
            String latestUserDataFilePathOnSp = readLastUserPath();
            // loadUserFromFile restores only the four constructor values and the kugouToken pair.
            // Fields such as kubiNum, bindPhoneNum or verify token come back with the User
            // defaults.
            user = loadUserFromFile(latestUserDataFilePathOnSp);
            if (user == null)
                return null;
            return user;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
    
    /**
     * 获取默认登陆用户
     * 读取设备上所有用户信息，取第一个；如果为空，
     * 读取sd卡之中的用户信息，如果不为空返回，如果为空直接返回null
     * @return
     */
    public User getDefaultUser() {
        if (!FileUtils.isSdCardAvailable())
            return null;
        User user = null;
        try {
            // "First" means the first file that passes the filters, in whatever order
            // FileUtils.listFiles returns the directory.
            ArrayList<User> datas = loadRegisteredUsers();
            if(datas != null && datas.size() > 0)
                return datas.get(0);         
            // Reached only when no registered user file passes the filters, including when
            // loadRegisteredUsers returned null.
            String latestUserDataFilePathOnSDcard = readSdcardUserPath();
            user = loadUserFromFile(latestUserDataFilePathOnSDcard);
            if (user == null)
                return null;
            return user;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
    
    /**
     * Reads and unscrambles one user file. "userName", "nickName", "password" and "userType" are
     * required: if any is missing, JSON parsing throws and null is returned. A missing, empty or
     * unreadable file also gives null.
     */
    private User loadUserFromFile(String filePath) {
        if (FileUtils.fileExists(filePath)) {
            byte[] b = FileUtils.readFileBytes(filePath);
            if (b != null && b.length > 0) {
                SdkUtils.xorWithSecretKeyCopy(b);
                String s = new String(b);
                if (!TextUtils.isEmpty(s)) {
                    try {
                        JSONObject jsonObject = new JSONObject(s);
                        String md5_openid = jsonObject.getString("userName");
                        String md5_username = jsonObject.getString("nickName");
                        String md5_userpsd = jsonObject.getString("password");
                        int md5_usertype = jsonObject.getInt("userType");
                        String token = "";
                        long tokenappid = 0L;
                        // The token pair is restored only when both keys hold non-null values. For
                        // example, a file with "kugouToken" but no "kugouTokenAppId" yields token
                        // "" and app id 0.
                        if(!jsonObject.isNull("kugouToken") && !jsonObject.isNull("kugouTokenAppId")){
                        	token = jsonObject.getString("kugouToken");
                        	tokenappid = jsonObject.getLong("kugouTokenAppId");
                        }
                        User userData = new User(md5_openid, md5_username, md5_userpsd, md5_usertype);
                        userData.setKugouToken(token);
                        userData.setKugouTokenAppId(tokenappid);
                        return userData;
                    } catch (Exception e) {
                        e.printStackTrace();
                        return null;
                    }
                }
            }
        }
        return null;
    }
    
    /**
     * 直接从sd卡中读取用户信息，只返回已注册的用户
     * 
     * @return
     */
    public ArrayList<User> loadRegisteredUsers() {
        // Returns null, not an empty list, when the card is unavailable, the directory is missing
        // or it holds no files. An empty list means files exist but none passed the filters. Every
        // file in the directory is read, whatever its extension.
        try {
            if(!FileUtils.isSdCardAvailable())
                return null;
            if(FileUtils.fileExists(StoragePaths.userDataDir)){
            	int gametype = SDKCore.getGameType();
                List<File> files = FileUtils.listFiles(StoragePaths.userDataDir);
                if(files == null || files.size() == 0)
                    return null;
                ArrayList<User> datas = new ArrayList<User>();
                for (File file : files) {
                    byte[] b = FileUtils.readFileBytes(file.getAbsolutePath());
                    if (b != null && b.length > 0) {
                        SdkUtils.xorWithSecretKeyCopy(b);
                        String s = new String(b);
                        if (!TextUtils.isEmpty(s)) {
                            // A file that fails to parse is skipped by the empty catch, so one
                            // corrupt file does not stop the scan.
                            try {
                                JSONObject jsonObject = new JSONObject(s);
                                String md5_openid = jsonObject.getString("userName");
                                String md5_username = jsonObject.getString("nickName");
                                String md5_userpsd = jsonObject.getString("password");
                                int md5_usertype = jsonObject.getInt("userType");
                                String token = "";
                                long tokenappid = 0L;
                                if(!jsonObject.isNull("kugouToken") && !jsonObject.isNull("kugouTokenAppId")){
                                	token = jsonObject.getString("kugouToken");
                                	tokenappid = jsonObject.getLong("kugouTokenAppId");
                                }
                                // Files with userType other than 1, such as temp accounts saved
                                // with type 0 by createTempUser, are left out.
                                if(md5_usertype == 1){ // 只出已注册的用户
                                	User userData = new User(md5_openid, md5_username, md5_userpsd, md5_usertype);
                                	userData.setKugouToken(token);
                                	userData.setKugouTokenAppId(tokenappid);
                                	// 按游戏类型过滤openid
                                	if(gametype == 0){
                                		// Game type 0 keeps openids whose length is not 32. A
                                		// 32-character openid is dropped and a 10-character one is
                                		// kept.
                                		if(md5_openid.length() != 32)
                                			datas.add(userData);
                                	}else{
                                		// Every other game type keeps openids that contain no
                                		// underscore. "ab_12" is dropped and "ab12" is kept.
                                		if(!md5_openid.contains("_"))
                                			datas.add(userData);
                                	}
                                }
                            } catch (Exception e) {
                            }
                        }
                    }
                }
                return datas;
            }
            return null;
        } catch (Exception e1) {
            e1.printStackTrace();
            return null;
        }
    }

    /**
     * Returns the live shared object, not a copy. Changes made through it show up everywhere but
     * reach disk only when updateCurrentUser or saveUser is called.
     */
    public User getCurrentUser() {
        return currentUser;
    }

    
    /**
     * Null when nobody is signed in. Otherwise it returns the result of copySimpleUser, so callers
     * do not hold the shared object itself.
     */
    public User getCurrentUserCopy(){
    	if(currentUser != null)
    		return currentUser.copySimpleUser();
    	return null;
    }
    
    /**
     * The order is memory, then the last-user pointer, then the user file. The boolean results of
     * the two disk steps are ignored, so a failed write still leaves the new user in memory. A
     * null user clears currentUser, sets the pointer to "" and saves nothing.
     */
    public void updateCurrentUser(User user) {
        currentUser = user;
        rememberLastUser(user);
        saveUser(user);
    }

    /**
     * 分配临时用户
     */
    public void createTempUser(final LoginCallback listener) {
        // Throws at once for a null listener. A successful response becomes a temp user with
        // userType 0 and an empty password, stored through updateCurrentUser, so it also becomes
        // the last user. A null response reports a fixed failure text, and an unsuccessful one
        // reports the server prompt.
        if (listener == null)
            throw new RuntimeException("OnTempUserCreateListener can't be null");
        AccountDistributeApi task = new AccountDistributeApi();
        AccountDistributeResponse ret = task.distributeAccount();
        if (ret != null) {
            if (ret.isSuccess()) {
                User user = new User();
                user.setOpenId(ret.getOpenId());
                user.setAccountName(ret.getUserName());
                user.setNickName(ret.getNickName());
                user.setToken(ret.getVerifyToken());
                user.setUnixTime(ret.getUnixTime());
                user.setPassword("");
                user.setUserType(0);
                user.setKubiNum(ret.getKubiNum());
                updateCurrentUser(user);
                listener.onSuccess(user);
            } else {
                listener.onFailed(ret.getPrompt());
            }
        } else {
            listener.onFailed("分配临时账号失败");
        }
    }

    /**
     * 本地游客账号(单机版): made on the device without a request. Its openid is the device's stored
     * uuid, so every call gives the same guest, read back from its saved file once it was stored.
     */
    public User getLocalGuestUser(Context context) {
        // The uuid serves as both openid and name for a new guest.
        String uuid = SdkUtils.getOrCreateUuid(context);
        User user = loadUserByOpenId(uuid);
        // A guest made here is not saved. Its file only appears once a caller passes it to
        // saveUser or updateCurrentUser, and until then each call builds a fresh object.
        return user != null ? user : new User(uuid, uuid, "", User.TEMP_USER);
    }

    /**
     * 用户登录
     * 
     * @param username
     * @param password
     * @param listener
     */
    public void login(String username, String password, final long appid, final int verifytype, final long tAppId,
            final UserCallback listener) {
        // Throws at once for a null listener. On success the response is turned into a new User
        // that replaces currentUser and is saved before onSuccess runs. On failure nothing local
        // changes.
        if (listener == null)
            throw new RuntimeException("OnLoginListener can't be null");
        LoginRequester task = new LoginRequester();
        // tAppId and verifytype go to the request, while the appid argument is only stored on the
        // user as its token app id.
        LoginResponse ret = task.login(username, password, verifytype, tAppId);
        if (ret != null) {
            if (ret.isSuccess()) {
                User user = new User();
                user.setOpenId(ret.getOpenId());
                user.setAccountName(ret.getUserName());
                user.setNickName(ret.getNickName());
                // The password is kept only for verifytype 0. Any other type leaves it unset, and
                // the saved file then holds "" for it.
                if(verifytype == 0)
                	user.setPassword(password);
                user.setKugouTokenAppId(appid);
                user.setKugouToken(ret.getKugouToken());
                user.setToken(ret.getVerifyToken());
                user.setKugouid(ret.getKugouUserId());
                user.setUnixTime(ret.getUnixTime());
                int accoutntype = ret.getAccountType();
                // The account type maps inversely to userType: response type 0 becomes userType 1,
                // which loadRegisteredUsers treats as registered, and any other value, such as 2,
                // becomes userType 0.
                if (accoutntype == 0) {
                    user.setUserType(1);
                } else {
                    user.setUserType(0);
                }
                String bindphone = ret.getBindedPhone();
                // An empty or null bound phone is stored as "", so hasBindPhone then returns
                // false.
                if (!TextUtils.isEmpty(bindphone)) {
                    user.setBindPhoneNum(bindphone);
                } else {
                    user.setBindPhoneNum("");
                }
                user.setKubiNum(ret.getKubiNum());
                user.setUnreadmails(ret.getUnreadMails());
                user.setHeadIconUrl(ret.getHeadIconUrl());
                user.setTrueName(ret.getTrueName());
                user.setSecurityEmail(ret.getSecurityEmail());
                user.setLoginEmail(ret.getLoginEmail());
                // The has-set-password flag is set only for account type 0, and only a value of
                // exactly 1 counts as true. For other account types it keeps the User default.
                if(accoutntype == 0){
                	boolean issetpsd = ret.getIsSetPwd() == 1;
                	user.setSetKugouPsd(issetpsd);
                }
                updateCurrentUser(user);
                listener.onSuccess(user);
            } else {
                listener.onFailed(ret.getPrompt());
            }
        } else {
            listener.onFailed("网络请求失败");
        }
    }
    
    /**
     * 用户注册
     * @param username
     * @param tempaccount
     * @param userpwd
     * @param listener
     */
    public void register(String username, String tempaccount, String userpwd,
            final RecommendNameCallback listener){
    	// Throws at once for a null listener. An AppException from the request is reported as a
    	// network failure, with the exception's type number as the code string.
    	if(listener == null)
            throw new RuntimeException("OnRegisterListener can't be null");
        try {
            RegisterApi task = new RegisterApi();
            RegisterResponse ret = task.register(username, tempaccount, userpwd);
            if (ret != null) {
                if (ret.isSuccess()) {
                	final User user = new User();
                    user.setOpenId(ret.getOpenId());
                    user.setAccountName(ret.getUserName());
                    user.setNickName(ret.getNickName());
                    // The plain password passed in is stored, since this account was just created
                    // with it.
                    user.setPassword(userpwd);
                    user.setKugouTokenAppId(SDKCore.getAppId());
                    user.setKugouToken(ret.getAccountToken());
                    user.setToken(ret.getVerifyToken());
                    user.setKugouid(ret.getAccountUserId());
                    user.setUnixTime(ret.getUnixTime());
                    user.setUserType(1);
                    user.setKubiNum(ret.getKubiNum());
                    user.setUnreadmails(ret.getUnreadMails());
                    updateCurrentUser(user);
                    listener.onSuccess(user);
                }else{
                	// Code "19" with a non-empty name list calls onRecommendRegisterName instead
                	// of onFailed. For example, code "19" with ["tom1","tom2"] offers those names,
                	// while code "19" with a null or empty list, or any other code, falls through
                	// to onFailed with the prompt and code.
                	if("19".equals(ret.getCode())){
             			if(ret.getRecommendUsernames() != null){
            				if (ret.getRecommendUsernames().size() == 0) {
            					listener.onFailed(ret.getPrompt(), ret.getCode());
            				} else {
            					ArrayList<String> names = ret.getRecommendUsernames();
            					listener.onRecommendRegisterName(names);
            				}
            			}else{
        					listener.onFailed(ret.getPrompt(), ret.getCode());
        				}
                	}else{
                		listener.onFailed(ret.getPrompt(), ret.getCode());
                	}
                	
                }
            } else {
                listener.onFailed("网络请求失败","");
            }
        }catch(AppException e){
        	listener.onFailed("网络请求失败", e.getType()+"");
        }
    }
    
    /**
     * 手机号一键注册
     */
    public void registerByMobile(String mobile, String tempaccount, String registerphonecode,
    		final RecommendNameCallback listener){
    	// Throws at once for a null listener. On success the given mobile is stored as the bound
    	// phone and the new user replaces currentUser.
    	if(listener == null)
    		throw new RuntimeException("OnRegisterListener can't be null");
    	try {
    		RegisterByPhone task = new RegisterByPhone();
    		RegisterByPhoneResult ret = task.registerByPhone(mobile, tempaccount, registerphonecode);
    		if (ret != null) {
    			if (ret.isSuccess()) {
    				User user = new User();
    				user.setOpenId(ret.getOpenId());
    				user.setAccountName(ret.getUserName());
    				user.setNickName(ret.getNickName());
    				/**
                     * 线上加密后的用户密码
                     */
                    if(!TextUtils.isEmpty(ret.getPassword())){
                    	String enpwd = ret.getPassword();
                        String newpwd =	SdkUtils.decryptData(enpwd);
    					user.setPassword(newpwd);
                    }
    				user.setKugouTokenAppId(SDKCore.getAppId());
                    user.setKugouToken(ret.getKgToken());
                    user.setToken(ret.getVerifyToken());
                    user.setKugouid(ret.getKgUserId());
                    user.setUnixTime(ret.getUnixTime());
    				user.setUserType(1);
    				user.setBindPhoneNum(mobile);
    				user.setKubiNum(ret.getKubiNum());
    				user.setUnreadmails(ret.getUnreadMails());
    				updateCurrentUser(user);
    				listener.onSuccess(user);
    			}else{
    				listener.onFailed(ret.getPrompt(), ret.getCode());
    			}
    		} else {
    			listener.onFailed("网络请求失败","");
    		}
    	}catch(AppException e){
    		listener.onFailed("网络请求失败", e.getType()+"");
    	}
    }
    
    /**
     * 一键注册
     */
    public void quickRegister(String tempaccount,
    		final RecommendNameCallback listener){
    	// Throws at once for a null listener. Unlike the other registration methods, it edits the
    	// existing currentUser in place instead of building a new User.
    	if(listener == null)
    		throw new RuntimeException("OnRegisterListener can't be null");
    	try {
    		RegisterByAutoApi task = new RegisterByAutoApi();
    		RegisterByAutoResponse ret = task.registerByAuto(tempaccount);
    		if (ret != null) {
    			if(ret.isSuccess()){
    				// Because the object is reused, fields not set below, such as bindPhoneNum,
    				// headIconUrl or the security email, keep the previous user's values.
    				if (currentUser == null) {
    					currentUser = new User();
    				}

    				currentUser.setOpenId(ret.getOpenId());
    				currentUser.setAccountName(ret.getUserName());
    				currentUser.setNickName(ret.getNickName());
    				/**
                     * 线上加密后的用户密码
                     */
                    if(!TextUtils.isEmpty(ret.getPassword())){
                    	String enpwd = ret.getPassword();
                    	String newpwd =	SdkUtils.decryptData(enpwd);
                    	currentUser.setPassword(newpwd);
                    }
    				currentUser.setKugouTokenAppId(SDKCore.getAppId());
    				currentUser.setKugouToken(ret.getAccountToken());
    				currentUser.setToken(ret.getVerifyToken());
    				currentUser.setKugouid(ret.getAccountUserId());
    				currentUser.setUnixTime(ret.getUnixTime());
                    currentUser.setUserType(1);
                    currentUser.setKubiNum(ret.getKubiNum());
                    currentUser.setUnreadmails(ret.getUnreadMails());
                    updateCurrentUser(currentUser);
                    listener.onSuccess(currentUser);
    			}else{
    				listener.onFailed(ret.getPrompt(), ret.getCode());
    			}
    		} else {
    			listener.onFailed("网络请求失败","");
    		}
    	}catch(AppException e){
    		listener.onFailed("网络请求失败", e.getType()+"");
    	}
    }
    
    /**
     * 游客绑定用户名，将游客注册为虚拟账户
     * @param username 待注册的用户名
     * @param tempaccount 已保存的游客账户
     * @param clientid
     * @param KgToken
     * @param listener
     */
    public void registerWithKgToken(String username,String tempaccount,
            long clientid,String KgToken,
            final RecommendNameCallback listener){
    	// Throws at once for a null listener. Binds a guest to a username and, on success,
    	// replaces currentUser with the bound account as userType 1.
    	if(listener == null)
            throw new RuntimeException("OnRegisterListener can't be null");
        try {
            BindTempAccountApi task = new BindTempAccountApi();
            BindTempAccountResponse ret = task.bindTempAccount(username, tempaccount, clientid, KgToken);
            if (ret != null) {
                if (ret.isSuccess()) {
                    // No password is set, so the saved file holds "" for it.
                    final User user = new User();
                    user.setOpenId(ret.getOpenId());
                    user.setAccountName(ret.getUserName());
                    user.setNickName(ret.getNickName());
                    user.setKugouTokenAppId(SDKCore.getAppId());
                    user.setKugouToken(ret.getKgToken());
                    user.setToken(ret.getVerifyToken());
                    user.setKugouid(ret.getKgUserId());
                    user.setUnixTime(ret.getUnixTime());
                    user.setUserType(1);
                    user.setKubiNum(ret.getKubiNum());
                    user.setUnreadmails(ret.getUnreadMails());
                    updateCurrentUser(user);
                    listener.onSuccess(user);
                }else{
                	listener.onFailed(ret.getPrompt(), ret.getCode());
                }
            } else {
                listener.onFailed("网络请求失败","");
            }
        }catch(AppException e){
        	listener.onFailed("网络请求失败", e.getType()+"");
        }
    }
    
    /**
     * 修改用户密码
     * @param username
     * @param originalpwd 原密码
     * @param changepwd 待修改密码
     * @param listener
     */
    public void modifyPassword(String username, String originalpwd, String changepwd,
            final CancelCallback listener){
    	// Throws at once for a null listener. On success the new password and returned token are
    	// applied to currentUser, if any, and saved. The change is applied without comparing
    	// username to currentUser. Success is signalled through onStart.
    	if(listener == null)
            throw new RuntimeException("OnModifyPasswordListener can't be null");
    	ModifyPasswordApi task = new ModifyPasswordApi();
        ModifyPasswordResponse  ret = task.modifyPassword(username, originalpwd, changepwd);
        if (ret != null) {
            if (ret.isSuccess()) {
                if (currentUser != null) {
                    currentUser.setPassword(changepwd);
                    currentUser.setKugouTokenAppId(SDKCore.getAppId());
                    currentUser.setKugouToken(ret.getAccountToken());
                    updateCurrentUser(currentUser);
                }
                listener.onStart();
            }else {
                listener.onFailed(ret.getPrompt());
            }
        } else {
            listener.onFailed("网络请求失败");
        }
    }
    
    public void checkPhoneBinded(String username,String number,String smsCheckCode,
            final ExitCallback listener){
    	// Throws at once for a null listener. Changes no local state. On success it passes the
    	// response's unixTime and flowToken to the listener. bindPhoneWithToken takes arguments of
    	// those same names.
    	if(listener == null)
            throw new RuntimeException("OnCheckPhoneIsBindedListener can't be null");
        PhoneBindApi  task = new PhoneBindApi();
        PhoneBindedResponse  ret = task.checkPhoneBinded(username, number, smsCheckCode);
        if (ret != null) {
            if (ret.isSuccess()) {
                listener.onSuccess(ret.getUnixTime(), ret.getFlowToken());
            }else {
                listener.onFailed(ret.getPrompt());
            }
        } else {
            listener.onFailed("网络请求失败");
        }
    }
    
    public void bindPhone(String username,String mobile,String smscheckcode,String password,
            final ActionCallback listener){
    	// Throws at once for a null listener. On success it stores the mobile and the returned
    	// security score on currentUser and saves it. Nothing local changes if nobody is signed
    	// in.
    	if(listener == null)
            throw new RuntimeException("OnBindPhoneListener can't be null");
    	BindMobileApi2 task = new BindMobileApi2();
        BindMobileResponse  ret = task.bindMobile(username, mobile, smscheckcode, password);
        if (ret != null) {
            if (ret.isSuccess()) {
                if (currentUser != null) {
                    currentUser.setBindPhoneNum(mobile);
                    currentUser.setSecurityScore(ret.getSecurityScore());
                    updateCurrentUser(currentUser);
                }
                listener.onStart();
            }else {
                listener.onFailed(ret.getPrompt());
            }
        } else {
            listener.onFailed("网络请求失败");
        }
    }
    
    /**
     * 解除绑定手机号，验证码发到已绑定的手机
     */
    public void unbindPhone(String username,String mobile,String smscheckcode,
            final VoidCallback listener){
    	// Throws at once for a null listener. On success the bound phone is set to "", so
    	// hasBindPhone returns false afterward, and the user is saved.
    	if(listener == null)
            throw new RuntimeException("OnUnbindPhoneListener can't be null");
    	UnbindMobileApi task = new UnbindMobileApi();
        UnbindMobileResponse  ret = task.unbindMobile(username, mobile, smscheckcode);
        if (ret != null) {
            if (ret.isSuccess()) {
                if (currentUser != null) {
                    currentUser.setBindPhoneNum("");
                    updateCurrentUser(currentUser);
                }
                listener.onStart();
            }else {
                listener.onFailed(ret.getPrompt());
            }
        } else {
            listener.onFailed("网络请求失败");
        }
    }
    
    /**
     * 已有用户,绑定用户手机号
     */
    public void bindPhoneWithToken(String username,String mobile,String smscheckcode,String unixTime,String flowToken,
            final ActionCallback listener){
    	// Throws at once for a null listener. Besides the mobile, success also overwrites
    	// currentUser's account name with the nickname from the response before saving.
    	if(listener == null)
            throw new RuntimeException("OnBindPhoneListener can't be null");
    	BindMobileApi task = new BindMobileApi();
        BindMobileResult  ret = task.updateBindMobile(username, mobile, smscheckcode, unixTime, flowToken);
        if (ret != null) {
            if (ret.isSuccess()) {
                if (currentUser != null) {
                    currentUser.setBindPhoneNum(mobile);
                    currentUser.setAccountName(ret.getNickname());
                    updateCurrentUser(currentUser);
                }
                listener.onStart();
            }else {
                listener.onFailed(ret.getPrompt());
            }
        } else {
            listener.onFailed("网络请求失败");
        }
    }
    
    /**
     * 获取充值（消费）记录
     * @param username 用户名
     * @param listener
     */
    public void loadPayRecords(String username, final NoticeListCallback listener){
    	// Throws at once for a null listener. Passes the server's record list straight to the
    	// listener without touching local state.
    	if(listener == null)
            throw new RuntimeException("OnLoadPayRecordListener can't be null");
    	ChargeHistoryApi task = new ChargeHistoryApi();
        ChargeHistoryResponse ret = task.queryConsumeRecords(username);
        if (ret != null) {
            if (ret.isSuccess()) {
            	ArrayList<PayRecord> data = ret.getRecords();
            	listener.onSuccess(data);
            }else{
            	listener.onFailed(ret.getPrompt());
            }
        }else {
            listener.onFailed("网络请求失败");
        }
    }
    
    /**
     * 拉取消息列表
     * @param Username 用户名
     * @param Page 第几页
     * @param Pagesize 每页多少条
     * @param lastMessageUnixTime 最后一个消息的unixTime
     * @param listener
     */
    public void loadMessageList(String Username, int Page, int Pagesize, String lastMessageUnixTime,
    		final RoleListCallback listener){
    	if(listener == null)
    		throw new RuntimeException("OnLoadMessageListListener can't be null");
    	MessageListRequester task = new MessageListRequester();
    	MessageListResponse ret = task.fetchMessageList(Username, Page, 
    			Pagesize, lastMessageUnixTime);
    	// A response that is not OK is reported with the same fixed network-failure text as a null
    	// one, so its prompt is not passed on. The prompt is only used when the response is OK but
    	// not successful.
    	if (ret != null && ret.isOk()) {
    		if (ret.isSuccess()) {
    			listener.onSuccess(ret.getMessageList());
    		}else{
    			listener.onFailed(ret.getPrompt());
    		}
    	}else {
    		listener.onFailed("网络请求失败");
    	}
    }
    
    /**
     * 获取指定消息
     * @param userName 用户名
     * @param Messageid 消息id
     * @param listener
     */
    public void loadMessageInfo(String userName, int Messageid,
    		final RoleCallback listener){
    	// Throws at once for a null listener. Uses the same two-step check as loadMessageList: not
    	// OK counts as a network failure, OK but unsuccessful passes the prompt.
    	if(listener == null)
    		throw new RuntimeException("OnLoadMessageInfoListener can't be null");
    	MessageInfoRequester task = new MessageInfoRequester();
    	MessageInfoResponse ret = task.getMessageInfo(userName, Messageid);
    	if (ret != null && ret.isOk()) {
    		if (ret.isSuccess()) {
    			listener.onSuccess(ret.getMessageInfo());
    		}else{
    			listener.onFailed(ret.getPrompt());
    		}
    	}else {
    		listener.onFailed("网络请求失败");
    	}
    }
    
    public void editMessages(String username, String Action, String messageIds,
    		int pageIndex, int pageSize, final com.zaltatro.game.sdk.callback.InitCallback listener){
    	// Throws at once for a null listener. Only isSuccess is checked here, unlike the two
    	// message loaders.
    	if(listener == null)
    		throw new RuntimeException("OnEditMessageListener can't be null");
    	MessageActionApi task = new MessageActionApi();
    	MessageActionResponse ret = task.editMessage(username, Action, messageIds,
    			pageIndex, pageSize);
    	if (ret != null) {
    		if(ret.isSuccess()){
    			listener.onStart();
    		}else{
    			listener.onFailed(ret.getPrompt());
    		}
    	}else {
    		listener.onFailed("网络请求失败");
    	}
    }
    
    public void requestRedPoint(String kugouid, String imei, 
    		int nettype, String mid, String uuid,
    		final TextCallback listener){
    	// Throws for a null listener, yet the listener is called only when the result is OK. Any
    	// other outcome produces no callback at all, so callers must not wait for one.
    	if(listener == null)
    		throw new RuntimeException("OnRequestGamecenterRedPointListener can't be null");
    	com.zaltatro.game.sdk.account.TipsApi task = new TipsApi();
		TipsApi.TipsResult result = task.fetchTips(kugouid,imei, nettype, mid,uuid);
		if (result != null && result.isOk()) {
			listener.onText(result.getResponseJson());
		}
    }
    
    public User getOrLoadUser(){
    	// The in-memory user wins. Otherwise a user loaded from disk is returned without becoming
    	// currentUser.
    	if(currentUser != null)
    		return currentUser;
        if (!FileUtils.isSdCardAvailable())
            return null;
        User user = null;
        try {         
            // Unlike getDefaultUser, this tries the preference pointer first, before scanning the
            // registered user files.
            String latestUserDataFilePathOnSp = readLastUserPath();
            user = loadUserFromFile(latestUserDataFilePathOnSp);
            if (user != null)
                return user;
            // 2 从游戏目录中设置的文件取一个用户
            ArrayList<User> datas = loadRegisteredUsers();
            if(datas != null && datas.size() > 0)
                return datas.get(0);
            // 3 从SD找出配置文件之中设置的默认用户数据文件
            String latestUserDataFilePathOnSDcard = readSdcardUserPath();
            // 4 SD卡上保存的配置中所设置的用户数据文件路径
            user = loadUserFromFile(latestUserDataFilePathOnSDcard);
            if (user == null)
                return null;
            return user;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
    
    public String getDisplayName() {
        // Only a registered current user yields its account name. Otherwise a fixed placeholder
        // text is returned. loadAccountSecurityInfo, loadGiftStatus and fetchKubiNum send this
        // value as the username, so without a registered user they send the placeholder.
        if (currentUser != null && currentUser.isRegistered())
            return currentUser.getAccountName();
        return "您还没登录";
    }

    /**
     * 当前用户是否已绑定手机
     */
    public boolean hasBindPhone() {
        // True only when a user is signed in and its bound phone is a non-empty string.
        return currentUser != null && !TextUtils.isEmpty(currentUser.getBindPhoneNum());
    }
    
    /**
     * 请求获取验证码
     */
    public void requestValidateCode(String username,int type,String phone,
            final PairCallback listener){
    	// Throws at once for a null listener. On success the unixTime and verify token from the
    	// response go to the listener. Request failures pass the prompt and code, and an
    	// AppException passes its type as the code.
    	if(listener == null)
            throw new RuntimeException("OnRequestValidateCodeListener can't be null");
    	try{
	        SendSmsCodeApi task = new SendSmsCodeApi();
	        SendSmsCodeResponse  ret = task.sendSmsCode(username, type ,phone);
	        if (ret != null) {
	            if (ret.isSuccess()) {
	                listener.onSuccess(ret.getUnixTime(), ret.getVerifyToken());
	            }else {
	                listener.onFailed(ret.getPrompt(), ret.getCode());
	            }
	        } else {
	            listener.onFailed("网络请求失败","");
	        }
    	}catch(AppException e){
    		listener.onFailed("网络请求失败", e.getType()+"");
    	}
    }
    
    /**
     * 忘记密码，通过短信找回
     * @param mobile
     * @param username
     * @param newPsd
     * @param smscheckcode
     * @param unixTime
     * @param token
     * @param listener
     */
    public void resetPassword(String mobile,String username,String newPsd,
            String smscheckcode,String unixTime,String token,
            final FailureCallback listener) {
    	// Throws at once for a null listener. The username argument is not sent with the request
    	// and is used only when a new local record has to be created.
    	if(listener == null)
            throw new RuntimeException("OnResetPasswordListener can't be null");
    	ResetPasswordApi2 task = new ResetPasswordApi2();
        ResetPasswordResponse  ret = task.resetPassword(mobile, newPsd, smscheckcode, unixTime, token);
        if (ret != null) {
            if (ret.isSuccess()) {
            	String openid = ret.getOpenid();
				User user = null;
				// After success there are four paths. An empty openid stores nothing. If a file
				// exists and belongs to currentUser, the password and token are updated in memory
				// and saved. If a file exists for another user, only that file's password is
				// rewritten. If no file exists, a new registered record (type 1) is written, and
				// currentUser stays untouched even if it has this openid.
				if (!TextUtils.isEmpty(openid)) {
					user = loadUserByOpenId(openid);
					if (user != null) {
						if (currentUser != null && openid.equals(currentUser.getOpenId())) {
							currentUser.setPassword(newPsd);
							currentUser.setKugouTokenAppId(SDKCore.getAppId());
		                    currentUser.setKugouToken(ret.getKugouToken());
		                    updateCurrentUser(currentUser);
						}else{
							user.setPassword(newPsd);
							saveUser(user);
						}
					}else{
						user = new User(openid, username, newPsd, 1);
						saveUser(user);
					}
				}
                listener.onStart();
            }else {
                listener.onFailed(ret.getPrompt());
            }
        } else {
            listener.onFailed("网络请求失败");
        }
    }
    
    /**
     * 请求获取邮箱验证码
     */
    public void requestEmailCode(String username,String email,
            final AuthCallback listener){
    	// Throws at once for a null listener. Success needs both isSuccess and isOk. Every
    	// failure, including a null response or an AppException, is sent to onResult with a
    	// message and code string.
    	if(listener == null)
            throw new RuntimeException("OnRequestValidateCodeListener can't be null");
    	try{
	        RequestEmailCodeApi task = new RequestEmailCodeApi();
	        ApiResponse  ret = task.requestEmailCode(username, email);
	        if (ret != null) {
	            if (ret.isSuccess() && ret.isOk()) {
	                listener.onStart();
	            }else {
	                listener.onResult(ret.getPrompt(), ret.getCode());
	            }
	        } else {
	            listener.onResult("网络请求失败","");
	        }
    	}catch(AppException e){
    		listener.onResult("网络请求失败", e.getType()+"");
    	}
    }
    
    /**
     * 查询用户找回密码的方式
     * @param username
     * @param listener
     */
    public void requestUserInfo(String username,
    		final RegisterCallback listener){
    	// Throws at once for a null listener. On success it passes the email, mobile and question
    	// id from the response. Any exception, not just AppException, is reported as a network
    	// failure.
    	if(listener == null)
    		throw new RuntimeException("OnRequestListener not be null");
		try{
			ResetPasswordApi task = new ResetPasswordApi();
			ResetPasswordTypeResult ret = task.requestResetType(username);
			if(ret != null){
				if(ret.isSuccess()){
					listener.onSuccess(ret.getEmail(), ret.getMobile(), ret.getQuestionId());
				}else{
					listener.onFailed(ret.getPrompt());
				}
			}else{
				listener.onFailed("网络请求失败");
			}
		}catch(Exception e){
			listener.onFailed("网络请求失败");
		}
    }
    
    /**
     * 密保问题
     * @param username
     * @param answer
     * @param questionid
     * @param listener
     */
    public void requestSecurityQuestion(String username,String answer,int questionid,
    		final TokenCallback listener){
    	// Throws at once for a null listener. On success it passes the flow token and unixTime
    	// from the response, the same names that changePasswordByToken takes. Any exception is
    	// reported as a network failure.
    	if(listener == null)
    		throw new RuntimeException("OnRequestListener not be null");
		try{
			CheckAnswerApi task = new CheckAnswerApi();
			CheckAnswerResponse ret = task.checkAnswer(username, answer, questionid);
			if(ret != null){
				if(ret.isSuccess()){
					listener.onSuccess(ret.getFlowToken(), ret.getUnixTime());
				}else{
					listener.onFailed(ret.getPrompt());
				}
			}else{
				listener.onFailed("网络请求失败");
			}
		}catch(Exception e){
			listener.onFailed("网络请求失败");
		}
    }
    
    /**
     * 忘记密码，凭流转token修改密码
     * @param username
     * @param flowtoken
     * @param unixtime
     * @param password
     * @param listener
     */
    public void changePasswordByToken(String username,String flowtoken,String unixtime,
            String password,
            final VoidCallback listener) {
    	// Throws at once for a null listener. Uses the same four-way local update as
    	// resetPassword, based on the openid in the response.
    	if(listener == null)
    		throw new RuntimeException("OnRequestListener not be null");
    	try{
    		ResetPasswordTask task = new ResetPasswordTask();
    		ResetPasswordTask.ResetPasswordResponse ret = task.resetPassword(username, password, unixtime, flowtoken);
    		if(ret != null){
    			if(ret.isSuccess()){
    				String openid = ret.getOpenId();
    				User user = null;
    				if (!TextUtils.isEmpty(openid)) {
    					user = loadUserByOpenId(openid);
    					if (user != null) {
    						if (currentUser != null && openid.equals(currentUser.getOpenId())) {
    							currentUser.setPassword(password);
    							currentUser.setKugouTokenAppId(SDKCore.getAppId());
    		                    currentUser.setKugouToken(ret.getKugouToken());
    		                    updateCurrentUser(currentUser);
    						}else{
    							user.setPassword(password);
    							saveUser(user);
    						}
    					}else{
    						user = new User(openid, username, password, 1);
    						saveUser(user);
    					}
    				}
    				listener.onStart();
    			}else{
    				listener.onFailed(ret.getPrompt());
    			}
    		}else{
    			listener.onFailed("网络请求失败");
    		}
    	}catch(Exception e){
    		listener.onFailed("网络请求失败");
    	}
    }
    
    /**
     * 获取账户安全信息
     * @param listener
     */
    public void loadAccountSecurityInfo(final OrderCallback listener){
    	// Throws at once for a null listener. Requires a signed-in user, because currentUser is
    	// dereferenced directly.
    	if(listener == null)
    		throw new RuntimeException("onAccountSecurityInfoListener not be null");
		AccountSecurityInfoApi task = new AccountSecurityInfoApi();
		// The username sent is getDisplayName(), which is the placeholder text unless the user is
		// registered.
		AccountSecurityInfoResponse ret = task.getAccountSecurityInfo(getDisplayName(), getCurrentUser().getKugouToken());
		if(ret != null){
			// Uses isOk rather than isSuccess. The six fields copied to currentUser are not saved,
			// so the file keeps the old security email until the next updateCurrentUser.
			if(ret.isOk()){
				SecurityInfo data = ret.getSecurityInfo();
				currentUser.setSecurityScore(data.getSecurityScore());
				currentUser.setLoginEmail(data.getLoginEmail());
				currentUser.setSecurityEmail(data.getSecurityEmail());
				currentUser.setSecurityQuestionId(data.getSecurityQuestionId());
				currentUser.setSetIdentity(data.isSetIdentity());
				currentUser.setPayPsd(data.getPayPsd());
				listener.onSuccess(data);
			}else{
				listener.onFailed(ret.getPrompt());
			}
		}else{
			listener.onFailed("网络请求失败");
		}
    }
    
    /**
     * 请求邮箱验证码
     * @param username
     * @param kgtoken
     * @param email 用户邮箱
     * @param type 验证码类型
     * @param listener
     */
    public void sendEmailCode(String username,String kgtoken,String email,int type,
    		final VoidCallback listener){
    	// Throws at once for a null listener. Sends the code request with the given token and
    	// changes no local state.
    	if(listener == null)
    		throw new RuntimeException("OnRequestListener not be null");
		SendEmailCodeApi task = new SendEmailCodeApi();
		SendEmailCodeResponse ret = task.sendSecurityEmailCode(username, kgtoken, email, type);
		if(ret != null){
			if(ret.isSuccess()){
				listener.onStart();
			}else{
				listener.onFailed(ret.getPrompt());
			}
		}else{
			listener.onFailed("网络请求失败");
		}
    }
    
    /**
     * 绑定或修改邮箱
     * @param username
     * @param email 邮箱
     * @param checkcode 邮箱验证码
     * @param password
     * @param listener
     */
    public void bindEmail(String username,String email,String checkcode,String password,
    		final OrderCallback listener){
    	// Throws at once for a null listener. Requires a signed-in user. The security email stored
    	// is the argument, not a value from the response, and the change is kept in memory only.
    	if(listener == null)
    		throw new RuntimeException("onAccountSecurityInfoListener not be null");
		SetSecurityEmailApi task = new SetSecurityEmailApi();
		SetSecurityEmailResponse ret = task.setSecurityEmail(username, email, checkcode, password);
		if(ret != null){
			if(ret.isOk()){
				SecurityInfo data = ret.getSecurityInfo();
				currentUser.setSecurityEmail(email);
				currentUser.setLoginEmail(data.getLoginEmail());
				currentUser.setSecurityScore(data.getSecurityScore());
				listener.onSuccess(data);
			}else{
				listener.onFailed(ret.getPrompt());
			}
		}else{
			listener.onFailed("网络请求失败");
		}
    }
    
    /**
     * 验证邮箱验证码修改绑定邮箱
     * @param username 
     * @param kgtoken
     * @param email
     * @param emailcode
     * @param listener
     */
    public void verifyEmail(String username,String kgtoken,String email,String emailcode,
    		final VoidCallback listener){
    	// Throws at once for a null listener. Requires a signed-in user. On success only the
    	// in-memory security email changes.
    	if(listener == null)
    		throw new RuntimeException("OnRequestListener not be null");
		UpdateSecurityEmailApi task = new UpdateSecurityEmailApi();
		UpdateSecurityEmailResult ret = task.updateSecurityEmail(username, kgtoken,
				email, emailcode);
		if(ret != null){
			if(ret.isSuccess()){
				currentUser.setSecurityEmail(email);
				listener.onStart();
			}else{
				listener.onFailed(ret.getPrompt());
			}
		}else{
			listener.onFailed("网络请求失败");
		}
    }
    
    /**
     * 设置密保问题
     * @param username
     * @param questionid 问题id
     * @param questionanswer 回答
     * @param password
     * @param listener
     */
    public void setSecurityQuestion(String username, int questionid, String questionanswer,
    		String password, final OrderCallback listener){
    	// Throws at once for a null listener. Requires a signed-in user. It checks isOk, copies
    	// the question id and score into memory only, and passes the response's SecurityInfo to
    	// the listener.
    	if(listener == null)
    		throw new RuntimeException("onAccountSecurityInfoListener not be null");
		SetSecurityQuestionApi task = new SetSecurityQuestionApi();
		SetSecurityQuestionResponse ret = task.setSecurityQuestion(username, questionid,
				questionanswer, password);
		if(ret != null){
			if(ret.isOk()){
				SecurityInfo data = ret.getSecurityInfo();
				currentUser.setSecurityQuestionId(data.getSecurityQuestionId());
				currentUser.setSecurityScore(data.getSecurityScore());
				listener.onSuccess(ret.getSecurityInfo());
			}else{
				listener.onFailed(ret.getPrompt());
			}
		}else{
			listener.onFailed("网络请求失败");
		}
    }
    
    /**
     * 设置支付密码
     * @param username
     * @param password
     * @param paypassword 支付密码
     * @param listener
     */
    public void setPayPassword(String username, String password, String paypassword,
    		final OrderCallback listener){
    	// Throws at once for a null listener. Requires a signed-in user. Unlike the other security
    	// setters, it checks isSuccess, then stores the pay-password state and score in memory
    	// only.
    	if(listener == null)
    		throw new RuntimeException("onAccountSecurityInfoListener not be null");
		SetPayPwdApi task = new SetPayPwdApi();
		SetPayPwdResponse ret = task.setPayPwd(username, password, paypassword);
		if(ret != null){
			if(ret.isSuccess()){
				SecurityInfo data = ret.getSecurityInfo();
				currentUser.setPayPsd(data.getPayPsd());
				currentUser.setSecurityScore(data.getSecurityScore());
				listener.onSuccess(ret.getSecurityInfo());
			}else{
				listener.onFailed(ret.getPrompt());
			}
		}else{
			listener.onFailed("网络请求失败");
		}
    }
    
    /**
     * 修改支付密码
     * @param username
     * @param kgtoken
     * @param oldpaypsd
     * @param newpaypsd
     * @param listener
     */
    public void changePayPassword(String username,String kgtoken,String oldpaypsd,
    		String newpaypsd,
    		final VoidCallback listener){
    	// Throws at once for a null listener. Changes no local state, and success is signalled
    	// through onStart.
    	if(listener == null)
    		throw new RuntimeException("OnRequestListener not be null");
		UpdatePayPsdApi task = new UpdatePayPsdApi();
		UpdatePayPsdResult ret = task.updatePayPsd(username, kgtoken, oldpaypsd, newpaypsd);
		if(ret != null){
			if(ret.isSuccess()){
				listener.onStart();
			}else{
				listener.onFailed(ret.getPrompt());
			}
		}else{
			listener.onFailed("网络请求失败");
		}
    }
    
    /**
     * 发送支付密码短信验证码
     * @param username
     * @param mobile
     * @param listener
     */
    public void requestPayPasswordSms(String username, String mobile,
    		final VoidCallback listener){
    	// Throws at once for a null listener. Only requests the SMS code and changes no local
    	// state.
    	if(listener == null)
    		throw new RuntimeException("OnRequestListener not be null");
		PayPsdCodeApi task = new PayPsdCodeApi();
		PayPsdCodeResponse ret = task.sendPaypwdCode(username, mobile);
		if(ret != null){
			if(ret.isSuccess()){
				listener.onStart();
			}else{
				listener.onFailed(ret.getPrompt());
			}
		}else{
			listener.onFailed("网络请求失败");
		}
    }
    
    /**
     * 重置支付密码
     * @param username
     * @param kgToken
     * @param mobileCode
     * @param newPassword
     * @param listener
     */
    public void resetPayPassword(String username,String kgToken,
    		String mobileCode,String newPassword,
    		final VoidCallback listener){
    	// Throws at once for a null listener. Changes no local state.
    	if(listener == null)
    		throw new RuntimeException("OnRequestListener not be null");
		ResetPayPasswordApi task = new ResetPayPasswordApi();
		ResetPayPasswordResponse ret = task.resetPayPassword(username, kgToken, mobileCode, newPassword);
		if(ret != null){
			if(ret.isSuccess()){
				listener.onStart();
			}else{
				listener.onFailed(ret.getPrompt());
			}
		}else{
			listener.onFailed("网络请求失败");
		}
    }
    
    /**
     * 获取大礼包状态
     * @param listener
     */
    public void loadGiftStatus(final VoidCallback listener) {
    	// The listener may be null, and there is no failure callback. Requires a signed-in user.
    	// For example, an allowed count of 0 with a total of 3 sets canGetGift false and hasGift
    	// true and calls onStart. A total of 0 calls nothing.
    	GiftBagApi task = new GiftBagApi();
    	GiftBagResponse ret = task.checkGiftBag(getDisplayName());
    	if (ret != null && ret.isOk()) {
    		currentUser.setCanGetGift(ret.getGiftBagAllowedCount() > 0);
    		currentUser.setHasGift(ret.getGiftBagTotalCount() > 0);
    		if(ret.getGiftBagTotalCount() > 0){
    			if(listener != null){
    				listener.onStart();
    			}
    		}
    	}
    }
    
    /**
     * 实名认证
     * @param username
     * @param password
     * @param idcardno
     * @param truename
     * @param listener
     */
    public void updateIdCard(String username,String password,String idcardno,String truename,
    		final ProgressCallback listener){
    	// Throws at once for a null listener. Nothing local changes, since the true name is not
    	// copied to currentUser here.
    	if(listener == null)
    		throw new RuntimeException("OnUpdateIdCardListener can't be null");
		UpdateIdCardApi task = new UpdateIdCardApi();
    	UpdateIdCardResult ret = task.updateIdCard(username, password, idcardno, truename);
    	if (ret != null){
    		if(ret.isSuccess()){
    			listener.onStart();
    		}else{
    			listener.onFailed(ret.getPrompt());
    		}
    	}else{
			listener.onFailed("网络请求失败");
		}
    }
    
    /**
     * 修改用户头像
     * @param username
     * @param file
     * @param listener
     */
    public void uploadAvatar(String username, File file,
            final VoidCallback listener) {
		// Throws at once for a null listener. currentUser's headIconUrl is not updated after a
		// successful upload.
		if (listener == null)
			throw new RuntimeException("OnRequestListener can't be null");
		ModifyUserHeadApi task = new ModifyUserHeadApi();
		UpdatePhotoResponse ret = task.uploadPhoto(username, file);
		if (ret != null) {
			if (ret.isSuccess()) {
				listener.onStart();
			} else {
				listener.onFailed(ret.getPrompt());
			}
		} else {
			listener.onFailed("网络请求失败");
		}
    }
    
    public void loadFaqList(final ServerListCallback onLoadFAQListListener){
    	// Throws at once for a null listener. Passes the server's FAQ list straight through.
    	if(onLoadFAQListListener == null)
    		throw new RuntimeException("OnRequestListener can't be null");
    	FaqListApi task = new FaqListApi();
		FaqListResponse ret = task.getFaqList();
		if (ret != null) {
			if(ret.isSuccess()) {
				onLoadFAQListListener.onSuccess(ret.getFaqItemList());
			}else{
				onLoadFAQListListener.onFailed(ret.getPrompt());
			}
		}else {
			onLoadFAQListListener.onFailed("网络请求失败");
		}
    }
    
    public void loadFaqDetail(int titleId, final ServerCallback listener) {
		// Throws at once for a null listener. Passes the single FAQ item for titleId straight
		// through.
		if (listener == null)
			throw new RuntimeException("OnRequestListener can't be null");
		FaqDetailApi task = new FaqDetailApi();
		FaqDetailResponse ret = task.getFaqDetail(titleId);
		if (ret != null) {
			if (ret.isSuccess()) {
				listener.onSuccess(ret.getFaqItem());
			} else {
				listener.onFailed(ret.getPrompt());
			}
		} else {
			listener.onFailed("网络请求失败");
		}
	}
    
    /**
	 * 刷新kubi币数量
	 */
	public void refreshKubiNum() {
		// Runs fetchKubiNum on a new thread so the caller is not blocked. Failures are ignored. On
		// success the balance is set on whatever user is current at that moment, and the
		// "action_kubi_num_change" broadcast is sent. The balance is not part of the saved file.
		Thread kubithread = new Thread(new Runnable() {
			{
				// Instance initializer of the anonymous Runnable. It prints only when
				// ClassVerifier.preventVerify is true.
				if (ClassVerifier.preventVerify) {
					System.out.println(Hack.class);
				}
			}

			@Override
			public void run() {
				UserManager.this.fetchKubiNum(new ErrorCodeCallback() {
					{
						if (ClassVerifier.preventVerify) {
							System.out.println(Hack.class);
						}
					}

					@Override
					public void onFailed(String errorMsg) {

					}

					@Override
					public void onError(int youbiNum) {
						// currentUser is read again when the callback runs, not when the thread
						// started. onError carries the balance here, because fetchKubiNum reports
						// success through it.
						UserManager.getInstance().getCurrentUser().setKubiNum(youbiNum);
						// 发送酷币数量更新 广播
						Intent intent = new Intent(
								"com.zaltatro.game.sdk.action_kubi_num_change");
						// Broadcast from the worker thread through the application context, with
						// no extras. Receivers must read the new value from the current user.
						SDKCore.getAppContext()
								.sendBroadcast(intent);
					}
				});
			}
		});
		kubithread.start();
	}

	public void fetchKubiNum(final ErrorCodeCallback listener) {
		QueryKubiApi task = new QueryKubiApi();
		// Requires a signed-in user, because getCurrentUser() is dereferenced for its token. The
		// username sent is getDisplayName().
		QueryKubiResponse ret = task.queryKubi(getInstance().getDisplayName(), getInstance().getCurrentUser().getKugouToken());
		if (ret != null) {
			if (ret.isSuccess()) {
				// A successful query passes the remaining balance through onError(int), not
				// through a success method. A null listener is allowed and gets nothing.
				if(listener != null)
					listener.onError(ret.getKbLeft());
			} else {
				if(listener != null)
					listener.onFailed(ret.getPrompt());

			}
		} else {
			if(listener != null)
				listener.onFailed("网络请求失败");
		}
	}
	
	public void setFirstLoginPassword(String openid, String newpwd,
	        final VoidCallback listener) {
		// Throws at once for a null listener. Requires a signed-in user. On success the new
		// password and the has-set-password flag are applied to currentUser and saved, without
		// comparing the openid argument to it.
		if (listener == null)
			throw new RuntimeException("OnRequestListener can't be null");
		FirstSetPwdApi task = new FirstSetPwdApi();
		FirstSetPwdResponse ret = task.setFirstLoginPwd(openid, newpwd);
		if (ret != null) {
			if (ret.isSuccess()) {
				currentUser.setPassword(newpwd);
				currentUser.setSetKugouPsd(true);
				currentUser.setUnreadmails(ret.getUnreadMails());
				updateCurrentUser(currentUser);
				listener.onStart();
			} else {
				listener.onFailed(ret.getPrompt());
			}
		} else {
			listener.onFailed("网络请求失败");
		}
	}

}
