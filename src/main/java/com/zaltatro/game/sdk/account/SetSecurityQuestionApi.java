/*
 * Sets an account's security question and its answer with one "UserSecurity/SetQuestion" command,
 * and returns the updated security profile. setSecurityQuestion builds a single parameter map
 * holding the question id as an integer, plus the answer and the password, each URL-encoded as
 * UTF-8 and then passed through EncryptUtil.encrypt. It records the command in pendingCommands and
 * runs the request with a SetSecurityQuestionTask. That inner task reads the same instance's
 * pendingCommands, parsing array item i only while i is below its size, and fills a SecurityInfo
 * from data on a code-1 item for this command. Null is returned when the request or
 * getResponseData throws; otherwise the response handed to getResponseData is returned.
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
 * 设置密码问题
 */
public class SetSecurityQuestionApi {

    /**
     * Gains one entry per call on this instance, and the parser uses only the count.
     */
    private ArrayList<String> pendingCommands;

    public SetSecurityQuestionApi() {
        super();
        // reference the hotfix Hack class
        if (ClassVerifier.enabled) {
            System.out.println(Hack.class);
        }
        pendingCommands = new ArrayList<String>();
    }

    /**
     * 设置密码问题
     */
    public SetSecurityQuestionResponse setSecurityQuestion(String username,
            int questionid, String answer, String password) {
        ArrayList<HashMap<String, Object>> requestParams = new ArrayList<HashMap<String, Object>>();
        ApiRequestPackage req = new ApiRequestPackage();
        // No token is set for this command; only the user name goes through setToNumber.
        req.setToNumber(username);

        SetSecurityQuestionResponse respObj;
        ResponsePackage resp;

        respObj = new SetSecurityQuestionResponse();
        resp = new SetSecurityQuestionTask();

        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("cmd", "UserSecurity/SetQuestion");
        params.put("username", username);
        // questionid is autoboxed to an Integer, so the map holds a number, not text.
        params.put("questionid", questionid);
		// The answer is handled like the password, percent-encoded first and then encrypted, so
		// its plain text is not placed in the map.
		params.put("answer",
				EncryptUtil.encrypt(UrlEncodeUtil.encode(answer, "utf-8")));
		params.put("password",
				EncryptUtil.encrypt(UrlEncodeUtil.encode(password, "utf-8")));

        requestParams.add(params);
        req.setRequestParams(requestParams);
        // Must come before the request, because the parser checks this list's size. An empty list
        // would make every item be skipped and ok never set.
        pendingCommands.add("UserSecurity/SetQuestion");
        try {
            KGHttpClient.request(req, resp);
            resp.getResponseData(respObj);
            return respObj;
        } catch (Exception e) {
            // A null result means an exception in sending or in result transfer. A non-null
            // response without ok means the server answered without a usable success item.
            return null;
        }
    }

    class SetSecurityQuestionTask extends
            BaseResponsePackage<SetSecurityQuestionResponse> {
        SetSecurityQuestionTask() {
            // reference the hotfix Hack class
            if (ClassVerifier.enabled) {
                System.out.println(Hack.class);
            }
        }

        @Override
        protected void parseResponse(SetSecurityQuestionResponse response,
                String responseJsonStr) {
            try {
                LogUtil.d("response",
                        "SetSecurityQuestionTask:" + responseJsonStr);
                JSONArray responseArray = new JSONArray(responseJsonStr);
                int size = responseArray.length();
                for (int i = 0; i < size; i++) {
                    // Example: after one call, an array of two items has only item 0 examined.
                    if (i < pendingCommands.size()) {
                        JSONObject jsonResp = responseArray.optJSONObject(i);
                        String cmd = jsonResp.optString("cmd");
                        String code = jsonResp.optString("code");
                        String message = jsonResp.optString("message");
                        String prompt = jsonResp.optString("prompt");
                        // Overwritten by each examined item, so the last one wins, while ok is
                        // only ever raised to true.
                        response.setCode(code);
                        response.setMessage(message);
                        response.setPrompt(prompt);
                        // optInt reads 1 whether it is sent as a number or as the string "1". A
                        // missing or JSON-null data fails the check, and the command comparison
                        // ignores case.
                        if (jsonResp.optInt("code") == 1
                                && !(jsonResp.isNull("data"))
                                && "UserSecurity/SetQuestion"
                                        .equalsIgnoreCase(cmd)) {
                            JSONObject jsonResult = jsonResp
                                    .optJSONObject("data");
                            // Guards against data that is present but not an object; in that case
                            // ok stays unset.
                            if (jsonResult != null) {
                                SecurityInfo securityInfo = new SecurityInfo();
                                // Each field is optional. getInt on a non-numeric safety_score or
                                // question_id throws, which skips setSecurityInfo and setOk.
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
                                    // Only 1 maps to true.
                                    securityInfo.setSetIdentity(jsonResult
                                            .getInt("is_setidcard") == 1);
                                }
                                if (!jsonResult.isNull("is_setpaypwd")) {
                                    // Kept as the raw integer.
                                    securityInfo.setPayPsd(jsonResult
                                            .getInt("is_setpaypwd"));
                                }
                                response.setSecurityInfo(securityInfo);
                                // Set only after every present field parsed. With several matching
                                // items examined, the last one's info is kept.
                                response.setOk(true);
                            }
                        }
                    }
                }
            } catch (JSONException e) {
                // Only JSONException is caught and printed; the method then returns normally.
                e.printStackTrace();
            }
        }
    }

    public static class SetSecurityQuestionResponse extends ApiResponse {

        private static final long serialVersionUID = -4820735216365527465L;

        /**
         * Null unless a success item with object data was fully parsed.
         */
        private SecurityInfo securityInfo;

        public SetSecurityQuestionResponse() {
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
