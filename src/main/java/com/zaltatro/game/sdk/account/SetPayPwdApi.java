/*
 * Sets a payment password with one "UserSecurity/SetPayPwd" command and returns the refreshed
 * security profile. setPayPwd URL-encodes both the login password and the payment password as
 * UTF-8, passes each through EncryptUtil.encrypt, and sends the request with a SetPayPwdTask. It
 * returns the SetPayPwdResponse given to getResponseData, or null if either call threw.
 * SetPayPwdTask is a static nested class that parses every array item. On a success item it fills
 * a SecurityInfo from data and marks the response ok, and it swallows any parsing exception
 * without logging.
 */
package com.zaltatro.game.sdk.account;

import cn.kugou.nuwa.Hack;

import com.zaltatro.framework.base.LogUtil;
import com.zaltatro.framework.http.KGHttpClient;
import com.zaltatro.framework.http.ResponsePackage;
import com.zaltatro.framework.utils.UrlEncodeUtil;
import com.zaltatro.game.sdk.entity.ApiResponse;
import com.zaltatro.game.sdk.entity.SecurityInfo;
import com.zaltatro.game.sdk.hotfix.ClassVerifier;
import com.zaltatro.game.sdk.utils.EncryptUtil;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 设置支付密码
 */
public class SetPayPwdApi {

    public SetPayPwdApi() {
        // reference the hotfix Hack class
        if (ClassVerifier.enabled) {
            System.out.println(Hack.class);
        }
    }

    /**
     * 设置支付密码
     * 
     * @param username 用户名
     * @param password 登录密码
     * @param paypassword 支付密码
     */
    public SetPayPwdResponse setPayPwd(String username, String password,
            String paypassword) {
        ArrayList<HashMap<String, Object>> requestParams = new ArrayList<HashMap<String, Object>>();
        ApiRequestPackage req = new ApiRequestPackage();
        // Only the user name is passed, through setToNumber; no token accompanies this request.
        req.setToNumber(username);

        SetPayPwdResponse respObj;
        ResponsePackage resp;

        respObj = new SetPayPwdResponse();
        resp = new SetPayPwdTask();

        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("cmd", "UserSecurity/SetPayPwd");
        params.put("username", username); // 用户名
        // Both secrets go through the same steps, encoding first and then encryption, so the map
        // holds encrypted percent-encoded text.
        params.put("password", EncryptUtil.encrypt(UrlEncodeUtil.encode(
                password, "utf-8"))); // 密码
        params.put("paypwd", EncryptUtil.encrypt(UrlEncodeUtil.encode(
                paypassword, "utf-8"))); // 支付密码
        requestParams.add(params);
        req.setRequestParams(requestParams);

        try {
            KGHttpClient.request(req, resp);
            resp.getResponseData(respObj);
            return respObj;
        } catch (Exception e) {
            // Null covers any exception thrown while sending or transferring the result.
            return null;
        }
    }

    static class SetPayPwdTask extends BaseResponsePackage<SetPayPwdResponse> {

        SetPayPwdTask() {
            // reference the hotfix Hack class
            if (ClassVerifier.enabled) {
                System.out.println(Hack.class);
            }
        }

        @Override
        protected void parseResponse(SetPayPwdResponse response,
                String responseJsonStr) {
            try {
                LogUtil.d("response", "SetPayPsdTask = " + responseJsonStr);
                JSONArray responseArray = new JSONArray(responseJsonStr);
                int size = responseArray.length();

                for (int i = 0; i < size; i++) {

                    // getJSONObject, and getString on code and message, throw for a non-object
                    // item or a missing key. The empty catch then stops parsing and keeps the
                    // fields set so far.
                    JSONObject jsonResp = responseArray.getJSONObject(i);
                    String cmd = jsonResp.optString("cmd");
                    String code = jsonResp.getString("code");
                    String message = jsonResp.getString("message");
                    String prompt = jsonResp.optString("prompt");

                    // Set before isSuccess is called, so that check runs with this item's values
                    // in place. A later item overwrites all three.
                    response.setCode(code);
                    response.setMessage(message);
                    response.setPrompt(prompt);

                    // The command comparison is exact and case-sensitive.
                    if (response.isSuccess()
                            && "UserSecurity/SetPayPwd".equals(cmd)) {
                        JSONObject data = jsonResp.optJSONObject("data");
                        // A success item with no data, or with data that is not an object, gets an
                        // empty object here. ok is still set, and the attached SecurityInfo has
                        // none of its setters called.
                        if (data == null) {
                            data = new JSONObject();
                        }

                        SecurityInfo securityInfo = new SecurityInfo();
                        // Fields are copied only when present and non-null. A non-numeric
                        // safety_score or question_id makes getInt throw, which skips
                        // setSecurityInfo and setOk for this item.
                        if (!data.isNull("safety_score")) {
                            securityInfo.setSecurityScore(data
                                    .getInt("safety_score"));
                        }
                        if (!data.isNull("login_email")) {
                            securityInfo.setLoginEmail(data
                                    .getString("login_email"));
                        }
                        if (!data.isNull("security_email")) {
                            securityInfo.setSecurityEmail(data
                                    .getString("security_email"));
                        }
                        if (!data.isNull("question_id")) {
                            securityInfo.setSecurityQuestionId(data
                                    .getInt("question_id"));
                        }
                        if (!data.isNull("is_setidcard")) {
                            // Only 1 becomes true; every other integer gives false.
                            securityInfo.setSetIdentity(data
                                    .getInt("is_setidcard") == 1);
                        }
                        if (!data.isNull("is_setpaypwd")) {
                            // Kept as the raw integer rather than a boolean.
                            securityInfo.setPayPsd(data.getInt("is_setpaypwd"));
                        }

                        // Runs for every successful matching item, so with two such items the
                        // second one's info replaces the first.
                        response.setSecurityInfo(securityInfo);
                        response.setOk(true);
                    }
                }
            } catch (Exception e) {

            }
        }

    }

    public static class SetPayPwdResponse extends ApiResponse {

        private static final long serialVersionUID = -4820735216365527465L;
        /**
         * Null until a successful matching item has been parsed.
         */
        private SecurityInfo securityInfo;

        public SetPayPwdResponse() {
            // reference the hotfix Hack class
            if (ClassVerifier.enabled) {
                System.out.println(Hack.class);
            }
        }

        public SecurityInfo getSecurityInfo() {
            return securityInfo;
        }

        public void setSecurityInfo(SecurityInfo securityInfo) {
            this.securityInfo = securityInfo;
        }
    }
}
