/*
 * Asks the server to send an SMS verification code. sendSmsCode sends one Sms/SendMobileCode
 * command with the username, an SMS type and the mobile number, and parses the reply with the
 * static SendSmsCodePackage. For a successful entry the parser keeps the server's unixtime and
 * verify token on a SendSmsCodeResponse and marks it ok. Unlike the methods that return null, this
 * one passes an AppException from the request on to the caller.
 */
package com.zaltatro.game.sdk.account;

import cn.kugou.nuwa.Hack;

import com.zaltatro.framework.base.AppException;
import com.zaltatro.framework.base.LogUtil;
import com.zaltatro.framework.http.KGHttpClient;
import com.zaltatro.framework.http.ResponsePackage;
import com.zaltatro.game.sdk.entity.ApiResponse;
import com.zaltatro.game.sdk.hotfix.ClassVerifier;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 发送短信验证码<br/>
 */
public class SendSmsCodeApi {

    public SendSmsCodeApi() {
        // reference Hack when class pre-verification must be prevented
        if (ClassVerifier.PREVENT_VERIFY) {
            System.out.println(Hack.class);
        }
    }

    /**
     * Declared to throw AppException; runtime exceptions also reach the caller, since nothing else
     * is caught.
     */
    public SendSmsCodeResponse sendSmsCode(String username, int smstype, String mobile) throws AppException {
        ArrayList<HashMap<String, Object>> requestParams = new ArrayList<HashMap<String, Object>>();

        ApiRequestPackage req = new ApiRequestPackage();
        req.setToNumber(username);
        SendSmsCodeResponse respObj = new SendSmsCodeResponse();
        ResponsePackage resp = new SendSmsCodePackage();

        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("cmd", "Sms/SendMobileCode");
        params.put("username", username);
        params.put("smstype", smstype);
        params.put("mobile", mobile);

        requestParams.add(params);

        req.setRequestParams(requestParams);

        try {
            KGHttpClient.request(req, resp);
            resp.getResponseData(respObj);
            return respObj;
        } catch (AppException e) {
            // Catching and rethrowing behaves the same as having no try block.
            throw e;
        }
    }

    /**
     * Description: 解析响应信息的具体数据Package<br/>
     */
    static class SendSmsCodePackage extends BaseResponsePackage<SendSmsCodeResponse> {

        SendSmsCodePackage() {
            if (ClassVerifier.PREVENT_VERIFY) {
                System.out.println(Hack.class);
            }
        }

        @Override
        protected void parseResponse(SendSmsCodeResponse respObj, String jsonStr) {
            try {
                // the response carries a verify token, so its body is not logged
                LogUtil.d("response", "RequestValidateCodeTaskV3 response received");

                JSONArray jsonResultArray = new JSONArray(jsonStr);

                int len = jsonResultArray.length();
                // Every reply entry is visited; a later entry overwrites the status values of an
                // earlier one.
                for (int i = 0; i < len; i++) {
                    JSONObject jsonResult = jsonResultArray.getJSONObject(i);
                    String cmd = jsonResult.optString("cmd");
                    String code = jsonResult.getString("code");
                    String msg = jsonResult.getString("message");
                    String prompt = jsonResult.optString("prompt");
                    respObj.setCode(code);
                    respObj.setMessage(msg);
                    respObj.setPrompt(prompt);

                    // isSuccess follows the setters, so it reflects this entry; ok is set only
                    // when a successful entry also names Sms/SendMobileCode.
                    if (respObj.isSuccess()) {

                        if ("Sms/SendMobileCode".equals(cmd)) {
                            // unixtime and verifytoken are both required: if verifytoken is
                            // missing, unixtime is already stored but setOk is skipped, and the
                            // error is dropped by the empty catch.
                            JSONObject jsonResultObject = jsonResult.getJSONObject("data");
                            String UnixTime = jsonResultObject.getString("unixtime");
                            respObj.setUnixTime(UnixTime);
                            String VerifyToken = jsonResultObject.getString("verifytoken");
                            respObj.setVerifyToken(VerifyToken);

                            respObj.setOk(true);
                        }

                    }
                }
            } catch (Exception e) {

            }
        }

    }

    public static class SendSmsCodeResponse extends ApiResponse {
        /**
         * Both values come from the data object of a successful entry and stay null otherwise.
         */
        private String unixTime;
        private String verifyToken;

        public SendSmsCodeResponse() {
            if (ClassVerifier.PREVENT_VERIFY) {
                System.out.println(Hack.class);
            }
        }

        public String getUnixTime() {
            return unixTime;
        }

        public void setUnixTime(String unix_time) {
            this.unixTime = unix_time;
        }

        public String getVerifyToken() {
            return verifyToken;
        }

        public void setVerifyToken(String flow_token) {
            this.verifyToken = flow_token;
        }
    }

}
