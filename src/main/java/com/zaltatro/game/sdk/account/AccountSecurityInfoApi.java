/*
 * Fetches an account's security profile and score with one "UserSecurity/GetSecretInfo" command.
 * getAccountSecurityInfo builds a one-entry parameter list, records the command name in
 * pendingCommands, and sends the request through KGHttpClient with an AccountSecurityInfoTask. It
 * then returns the AccountSecurityInfoResponse it handed to getResponseData. The task is an inner
 * class, so its parseResponse reads the same pendingCommands list as the Api instance that created
 * it, and that list's size caps how many items of the JSON array are parsed. Any exception from
 * the request or from getResponseData makes the method return null instead of a response.
 */
package com.zaltatro.game.sdk.account;

import cn.kugou.nuwa.Hack;

import com.zaltatro.framework.base.LogUtil;
import com.zaltatro.framework.http.KGHttpClient;
import com.zaltatro.framework.http.ResponsePackage;
import com.zaltatro.game.sdk.entity.ApiResponse;
import com.zaltatro.game.sdk.entity.SecurityInfo;
import com.zaltatro.game.sdk.hotfix.ClassVerifier;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取帐号安全资料及得分
 */
public class AccountSecurityInfoApi {

    /**
     * Grows by one command string on each call of getAccountSecurityInfo on this instance. Only
     * its size is read: the parser handles array item i only while i is below that size.
     */
    private ArrayList<String> pendingCommands;

    public AccountSecurityInfoApi() {
        super();
        // reference the hotfix Hack class
        if (ClassVerifier.enabled) {
            System.out.println(Hack.class);
        }
        pendingCommands = new ArrayList<String>();
    }

    /**
     * 获取帐号安全分数
     */
    public AccountSecurityInfoResponse getAccountSecurityInfo(String username,
            String access_token) {
        ArrayList<HashMap<String, Object>> requestParams = new ArrayList<HashMap<String, Object>>();
        ApiRequestPackage req = new ApiRequestPackage();
        // The user name goes in through setToNumber and the token through setFromNumber, besides
        // being placed in the parameter map below.
        req.setToNumber(username);
        req.setFromNumber(access_token);

        AccountSecurityInfoResponse respObj;
        ResponsePackage resp;

        respObj = new AccountSecurityInfoResponse();
        // Held as the base ResponsePackage type, and both request and getResponseData are called
        // through that type.
        resp = new AccountSecurityInfoTask();

        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("cmd", "UserSecurity/GetSecretInfo");
        params.put("username", username);
        params.put("kgtoken", access_token);

        requestParams.add(params);
        req.setRequestParams(requestParams);
        // Appended before the request is sent, so the parser already counts this entry when the
        // response arrives. Without it a fresh instance would have size zero and every array item
        // would be skipped.
        pendingCommands.add("UserSecurity/GetSecretInfo");
        try {
            KGHttpClient.request(req, resp);
            // respObj is handed over only after request returns without throwing, and the same
            // object is then returned as is.
            resp.getResponseData(respObj);
            return respObj;
        } catch (Exception e) {
            // Null means the request or the result transfer threw. A non-null response on which
            // setOk(true) was never called means the server answered without a usable success
            // item.
            return null;
        }
    }

    class AccountSecurityInfoTask extends
            BaseResponsePackage<AccountSecurityInfoResponse> {
        AccountSecurityInfoTask() {
            // reference the hotfix Hack class
            if (ClassVerifier.enabled) {
                System.out.println(Hack.class);
            }
        }

        @Override
        protected void parseResponse(AccountSecurityInfoResponse response,
                String responseJsonStr) {
            try {
                LogUtil.d("response",
                        "AccountSecurityInfoTask:" + responseJsonStr);
                // A body that is not a JSON array throws JSONException here; the catch below
                // prints it and the response keeps whatever it already held.
                JSONArray responseArray = new JSONArray(responseJsonStr);
                int size = responseArray.length();
                for (int i = 0; i < size; i++) {
                    // Example: after one call the list holds one entry, so from a three-item array
                    // only item 0 is read. After two calls on the same instance, items 0 and 1 are
                    // read.
                    if (i < pendingCommands.size()) {
                        JSONObject jsonResp = responseArray.optJSONObject(i);
                        String cmd = jsonResp.optString("cmd");
                        String code = jsonResp.optString("code");
                        String message = jsonResp.optString("message");
                        String prompt = jsonResp.optString("prompt");
                        // Each examined item overwrites code, message and prompt, so the last one
                        // read decides them. ok is only ever raised to true here, never cleared.
                        response.setCode(code);
                        response.setMessage(message);
                        response.setPrompt(prompt);
                        // optInt also reads a numeric string, so both 1 and "1" pass. isNull
                        // treats a missing key and JSON null alike, and the command name is
                        // compared ignoring case.
                        if (jsonResp.optInt("code") == 1
                                && !(jsonResp.isNull("data"))
                                && "UserSecurity/GetSecretInfo"
                                        .equalsIgnoreCase(cmd)) {
                            JSONObject jsonResult = jsonResp
                                    .optJSONObject("data");
                            // data can be present without being an object, for example a string or
                            // an array; optJSONObject then gives null and ok stays unset.
                            if (jsonResult != null) {
                                SecurityInfo securityInfo = new SecurityInfo();
                                // Each field is copied only when present and non-null. getInt
                                // throws JSONException for a non-numeric value, which ends parsing
                                // before setSecurityInfo, so code, message and prompt are set but
                                // ok is not.
                                if (!jsonResult.isNull("safety_score")) {
                                    securityInfo.setSecurityScore(jsonResult
                                            .getInt("safety_score"));
                                }
                                if (!jsonResult.isNull("login_email")) {
                                    securityInfo.setLoginEmail(jsonResult
                                            .getString("login_email"));
                                }
                                if (!jsonResult.isNull("security_email")) {
                                    securityInfo.setSecurityEmail(jsonResult
                                            .getString("security_email"));
                                }
                                if (!jsonResult.isNull("question_id")) {
                                    securityInfo.setSecurityQuestionId(jsonResult
                                            .getInt("question_id"));
                                }
                                if (!jsonResult.isNull("is_setidcard")) {
                                    // Only the value 1 maps to true; 0, 2 or any other integer
                                    // gives false.
                                    securityInfo.setSetIdentity(jsonResult
                                            .getInt("is_setidcard") == 1);
                                }
                                if (!jsonResult.isNull("is_setpaypwd")) {
                                    // The pay-password flag is kept as its raw integer, unlike the
                                    // identity flag.
                                    securityInfo.setPayPsd(jsonResult
                                            .getInt("is_setpaypwd"));
                                }
                                response.setSecurityInfo(securityInfo);
                                response.setOk(true);
                            }
                        }
                    }
                }
            } catch (JSONException e) {
                // Only JSONException is caught, and the method returns normally after printing the
                // trace.
                e.printStackTrace();
            }
        }
    }

    public static class AccountSecurityInfoResponse extends ApiResponse {

        private static final long serialVersionUID = -4820735216365527465L;

        /**
         * Stays null unless a success item with object data was parsed without error.
         */
        private SecurityInfo securityInfo;

        public AccountSecurityInfoResponse() {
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
