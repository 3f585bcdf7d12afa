/*
 * Sets a login password for the first time with one "User/FirstSetPwd" command, and reports the
 * account's unread mail count. setFirstLoginPwd URL-encodes the new password as UTF-8, passes the
 * result through EncryptUtil.encrypt, and sends the request with a FirstSetPwdTask. It returns the
 * FirstSetPwdResponse it handed to getResponseData, or null if either call threw. The task is a
 * static nested class that parses every item of the response array, with no command count kept on
 * the Api instance.
 */
package com.zaltatro.game.sdk.account;

import cn.kugou.nuwa.Hack;

import com.zaltatro.framework.base.LogUtil;
import com.zaltatro.framework.http.KGHttpClient;
import com.zaltatro.framework.http.ResponsePackage;
import com.zaltatro.framework.utils.UrlEncodeUtil;
import com.zaltatro.game.sdk.entity.ApiResponse;
import com.zaltatro.game.sdk.hotfix.ClassVerifier;
import com.zaltatro.game.sdk.utils.EncryptUtil;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 初次设置登录密码
 */
public class FirstSetPwdApi {

    public FirstSetPwdApi() {
        // reference the hotfix Hack class
        if (ClassVerifier.enabled) {
            System.out.println(Hack.class);
        }
    }

    /**
     * 设置登录密码
     * 
     * @param userName 用户名
     * @param newPwd 新的密码
     */
    public FirstSetPwdResponse setFirstLoginPwd(String userName, String newPwd) {
        ArrayList<HashMap<String, Object>> requestParams = new ArrayList<HashMap<String, Object>>();
        ApiRequestPackage req = new ApiRequestPackage();
        // Only the user name is passed, through setToNumber; no token is set on this request.
        req.setToNumber(userName);

        FirstSetPwdResponse respObj;
        ResponsePackage resp;

        respObj = new FirstSetPwdResponse();
        resp = new FirstSetPwdTask();

        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("cmd", "User/FirstSetPwd");
        params.put("username", userName);
        // Encoding runs before encryption, so what gets encrypted is the percent-encoded text, not
        // the raw password.
        params.put("newpassword", EncryptUtil.encrypt(UrlEncodeUtil.encode(
                newPwd, "utf-8"))); // 密码
        requestParams.add(params);
        req.setRequestParams(requestParams);

        try {
            KGHttpClient.request(req, resp);
            resp.getResponseData(respObj);
            return respObj;
        } catch (Exception e) {
            // Null covers any exception from sending or from result transfer, which is distinct
            // from a returned response whose ok flag was never raised.
            return null;
        }
    }

    static class FirstSetPwdTask extends
            BaseResponsePackage<FirstSetPwdResponse> {

        FirstSetPwdTask() {
            // reference the hotfix Hack class
            if (ClassVerifier.enabled) {
                System.out.println(Hack.class);
            }
        }

        @Override
        protected void parseResponse(FirstSetPwdResponse response,
                String responseJsonStr) {
            try {
                LogUtil.d("response", "SetLoginPsdTask = " + responseJsonStr);
                JSONArray responseArray = new JSONArray(responseJsonStr);
                int size = responseArray.length();

                for (int i = 0; i < size; i++) {

                    // getJSONObject, and getString on code and message, throw when an item is not
                    // an object or lacks those keys. The empty catch below then ends parsing
                    // silently, keeping the values from earlier items.
                    JSONObject jsonResp = responseArray.getJSONObject(i);
                    String cmd = jsonResp.optString("cmd");
                    String code = jsonResp.getString("code");
                    String message = jsonResp.getString("message");
                    String prompt = jsonResp.optString("prompt");

                    // Stored before isSuccess is called, so that check runs after this item's code
                    // is in place. A later item overwrites all three fields.
                    response.setCode(code);
                    response.setMessage(message);
                    response.setPrompt(prompt);

                    if (response.isSuccess()
                            && "User/FirstSetPwd".equals(cmd)) {
                        JSONObject data = jsonResp.optJSONObject("data");
                        // ok is set only when data is an object carrying a non-null unreadmails. A
                        // success item without it leaves ok unset and unreadMails at 0, and optInt
                        // gives 0 for a non-numeric value.
                        if (data != null && !data.isNull("unreadmails")) {
                            response.setUnreadMails(data.optInt("unreadmails"));
                            response.setOk(true);
                        }
                    }
                }
            } catch (Exception e) {

            }
        }

    }

    public static class FirstSetPwdResponse extends ApiResponse {

        /**
         * Stays 0 unless a successful matching item supplied unreadmails.
         */
        private int unreadMails = 0;

        public FirstSetPwdResponse() {
            // reference the hotfix Hack class
            if (ClassVerifier.enabled) {
                System.out.println(Hack.class);
            }
        }

        public int getUnreadMails() {
            return unreadMails;
        }

        public void setUnreadMails(int unreadmails) {
            this.unreadMails = unreadmails;
        }

    }
}
