/*
 * Sets an account's security email with one "UserSecurity/SetSecurityEmail" command and returns
 * the updated security profile. setSecurityEmail sends the user name, email and check code as
 * given, plus the password URL-encoded as UTF-8 and then passed through EncryptUtil.encrypt. It
 * records the command in pendingCommands and runs the request with a SetSecurityEmailTask. The
 * task is an inner class whose parseResponse reads only array items whose index is below the size
 * of that same instance's pendingCommands. It builds a SecurityInfo from data when an item reports
 * code 1 for this command. The method returns null if the request or getResponseData throws.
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
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 设置安全邮箱
 */
public class SetSecurityEmailApi {

    /**
     * Grows by one entry per call on this instance. Only its size is used, as a bound on how many
     * items are parsed.
     */
    private ArrayList<String> pendingCommands;

    public SetSecurityEmailApi() {
        super();
        // reference the hotfix Hack class
        if (ClassVerifier.enabled) {
            System.out.println(Hack.class);
        }
        pendingCommands = new ArrayList<String>();
    }

    /**
     * 设置安全邮箱
     */
    public SetSecurityEmailResponse setSecurityEmail(String username,
            String email, String checkcode, String password) {
        ArrayList<HashMap<String, Object>> requestParams = new ArrayList<HashMap<String, Object>>();
        ApiRequestPackage req = new ApiRequestPackage();
        // Only the user name goes through setToNumber. Unlike the profile and email-code requests
        // in this package, no token is set through setFromNumber.
        req.setToNumber(username);

        SetSecurityEmailResponse respObj;
        ResponsePackage resp;

        respObj = new SetSecurityEmailResponse();
        resp = new SetSecurityEmailTask();

        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("cmd", "UserSecurity/SetSecurityEmail");
        params.put("username", username);
        params.put("email", email);
        // The check code is placed in the map as given, while the password below is encoded and
        // then encrypted.
        params.put("checkcode", checkcode);
        params.put("password", EncryptUtil.encrypt(UrlEncodeUtil.encode(
                password, "utf-8")));

        requestParams.add(params);
        req.setRequestParams(requestParams);
        // Appended before sending. Without it a fresh instance would have size 0, and the parser
        // would skip every item.
        pendingCommands.add("UserSecurity/SetSecurityEmail");
        try {
            KGHttpClient.request(req, resp);
            resp.getResponseData(respObj);
            return respObj;
        } catch (Exception e) {
            // Null means sending or result transfer threw. A returned response without ok means no
            // usable success item arrived.
            return null;
        }
    }

    class SetSecurityEmailTask extends
            BaseResponsePackage<SetSecurityEmailResponse> {
        SetSecurityEmailTask() {
            // reference the hotfix Hack class
            if (ClassVerifier.enabled) {
                System.out.println(Hack.class);
            }
        }

        @Override
        protected void parseResponse(SetSecurityEmailResponse response,
                String responseJsonStr) {
            try {
                LogUtil.d("response",
                        "SetSecurityEmailTask:"+ responseJsonStr);
                JSONArray responseArray = new JSONArray(responseJsonStr);
                int size = responseArray.length();
                for (int i = 0; i < size; i++) {
                    // Example: two calls on one instance give size 2, so items 0 and 1 of the
                    // array are examined and a third is ignored.
                    if (i < pendingCommands.size()) {
                        JSONObject jsonResp = responseArray.optJSONObject(i);
                        String cmd = jsonResp.optString("cmd");
                        String code = jsonResp.optString("code");
                        String message = jsonResp.optString("message");
                        String prompt = jsonResp.optString("prompt");
                        // Each examined item overwrites these, so the last one decides code,
                        // message and prompt, while ok, once set, stays true.
                        response.setCode(code);
                        response.setMessage(message);
                        response.setPrompt(prompt);
                        // optInt accepts both 1 and "1", and isNull is true for a missing key or
                        // JSON null. The command must match, ignoring case.
                        if (jsonResp.optInt("code") == 1
                                && !(jsonResp.isNull("data"))
                                && "UserSecurity/SetSecurityEmail"
                                        .equalsIgnoreCase(cmd)) {
                            JSONObject jsonResult = jsonResp
                                    .optJSONObject("data");
                            // data may exist as a non-object value such as a string; that gives
                            // null here and leaves ok unset.
                            if (jsonResult != null) {
                                SecurityInfo securityInfo = new SecurityInfo();
                                // A non-numeric safety_score or question_id makes getInt throw
                                // JSONException. The catch prints it, and the partly built info is
                                // never attached.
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
                                    // Any value other than 1 gives false.
                                    securityInfo.setSetIdentity(jsonResult
                                            .getInt("is_setidcard") == 1);
                                }
                                if (!jsonResult.isNull("is_setpaypwd")) {
                                    // Kept as the raw integer.
                                    securityInfo.setPayPsd(jsonResult
                                            .getInt("is_setpaypwd"));
                                }
                                // Reached only after every present field has parsed without error.
                                response.setSecurityInfo(securityInfo);
                                response.setOk(true);
                            }
                        }
                    }
                }
           } catch (JSONException e) {
                // Only JSONException is caught; parsing just stops.
                e.printStackTrace();
           }
        }
    }

    public static class SetSecurityEmailResponse extends ApiResponse {

        private static final long serialVersionUID = -4820735216365527465L;

        /**
         * Stays null unless a success item with object data parsed fully.
         */
        private SecurityInfo securityInfo;

        public SetSecurityEmailResponse() {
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
