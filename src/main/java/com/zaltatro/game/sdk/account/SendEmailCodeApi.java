/*
 * Asks the server to send a verification code to a security email, with one
 * "UserSecurity/SendScrtEmailCode" command. sendSecurityEmailCode puts the user name, token, email
 * and code type into a single parameter map, records the command in pendingCommands, and sends the
 * request with a SendEmailCodeTask. It returns the SendEmailCodeResponse, or null when the request
 * or getResponseData threw. The inner task uses the instance's pendingCommands to bound how many
 * array items it parses. It records only code, message, prompt and an ok flag; no data fields are
 * read.
 */
package com.zaltatro.game.sdk.account;

import cn.kugou.nuwa.Hack;

import com.zaltatro.framework.base.LogUtil;
import com.zaltatro.framework.http.KGHttpClient;
import com.zaltatro.framework.http.ResponsePackage;
import com.zaltatro.game.sdk.entity.ApiResponse;
import com.zaltatro.game.sdk.hotfix.ClassVerifier;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 发送安全邮箱验证码
 */
public class SendEmailCodeApi {
    
    /**
     * One entry is appended per call on this instance. The parser reads only the list's size.
     */
    private ArrayList<String> pendingCommands;
    
    public SendEmailCodeApi() {
        super();
        // reference the hotfix Hack class
        if (ClassVerifier.enabled) {
            System.out.println(Hack.class);
        }
        pendingCommands = new ArrayList<String>();
    }
    
    /**
     * 发送安全邮箱验证码
     */
    public SendEmailCodeResponse sendSecurityEmailCode(String username,
            String accesstoken, String email, int code_type) {
        ArrayList<HashMap<String, Object>> requestParams = new ArrayList<HashMap<String, Object>>();
        ApiRequestPackage req = new ApiRequestPackage();
        req.setToNumber(username);
        // The user name goes through setToNumber and the token through setFromNumber, as well as
        // into the map below.
        req.setFromNumber(accesstoken);
        
        SendEmailCodeResponse respObj;
        ResponsePackage resp;
        
        respObj = new SendEmailCodeResponse();
        resp = new SendEmailCodeTask();
        
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("cmd", "UserSecurity/SendScrtEmailCode");
        params.put("username", username);
        params.put("kgtoken", accesstoken);
        params.put("email", email);
        // code_type is autoboxed to an Integer, so the map holds a number rather than text.
        params.put("code_type", code_type);// 验证码种类
        
        requestParams.add(params);
        req.setRequestParams(requestParams);
        // Must be appended before the request is sent. On a fresh instance an empty list would
        // make the size check reject item 0, and ok would never be set.
        pendingCommands.add("UserSecurity/SendScrtEmailCode");
        try {
            KGHttpClient.request(req, resp);
            resp.getResponseData(respObj);
            return respObj;
        } catch (Exception e) {
            return null;
        }
    }
    

    class SendEmailCodeTask extends BaseResponsePackage<SendEmailCodeResponse> {
        SendEmailCodeTask() {
            // reference the hotfix Hack class
            if (ClassVerifier.enabled) {
                System.out.println(Hack.class);
            }
        }

        @Override
        protected void parseResponse(SendEmailCodeResponse response,
                String responseJsonStr) {
            try {
                LogUtil.d("response",
                        "SecurityEmailCodeTask:" + responseJsonStr);
                JSONArray responseArray = new JSONArray(responseJsonStr);
                int size = responseArray.length();
                for (int i = 0; i < size; i++) {
                    // Example: on the first call of an instance the size is 1, so from a two-item
                    // array only item 0 is examined.
                    if (i < pendingCommands.size()) {
                        JSONObject jsonResp = responseArray.optJSONObject(i);
                        String cmd = jsonResp.optString("cmd");
                        String code = jsonResp.optString("code");
                        String message = jsonResp.optString("message");
                        String prompt = jsonResp.optString("prompt");
                        // Each examined item overwrites these three fields, while ok, once raised,
                        // stays true.
                        response.setCode(code);
                        response.setMessage(message);
                        response.setPrompt(prompt);
                        // Success needs code 1 (as a number or a numeric string), a non-null data
                        // value of any type, and the command name in any case. What data contains
                        // is never inspected.
                        if (jsonResp.optInt("code") == 1
                                && !(jsonResp.isNull("data"))
                                && "UserSecurity/SendScrtEmailCode"
                                        .equalsIgnoreCase(cmd)) {
                            response.setOk(true);
                        }
                    }
                }       
           } catch (JSONException e) {
                // Only JSONException is caught; parsing stops and the method returns normally.
                e.printStackTrace();
           }
        }
    }

    public static class SendEmailCodeResponse extends ApiResponse {

        private static final long serialVersionUID = -4820735216365527465L;

        public SendEmailCodeResponse() {
            // reference the hotfix Hack class
            if (ClassVerifier.enabled) {
                System.out.println(Hack.class);
            }
        }

    }
}
