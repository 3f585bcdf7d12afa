/*
 * Resets a user's login password by mobile number. resetPassword sends one User/ResetPwd command
 * carrying the mobile, the SMS check code, a unixtime and a flowtoken. The password is URL-encoded
 * as UTF-8 and then passed through EncryptUtil.encrypt. ResetPasswordPackage parses the reply
 * array and, for a successful User/ResetPwd entry, stores the returned kopenid and kgtoken on a
 * ResetPasswordResponse. Any exception while sending or filling the response turns into a null
 * return.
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
 * 重置游戏登录密码<br/>
 */
public class ResetPasswordApi2 {

    public ResetPasswordApi2() {
        // reference Hack when class pre-verification must be prevented
        if (ClassVerifier.PREVENT_VERIFY) {
            System.out.println(Hack.class);
        }
    }

    public ResetPasswordResponse resetPassword(String mobile, String password, String smscheckcode, String unixtime, String flowtoken) {
        ArrayList<HashMap<String, Object>> requestParams = new ArrayList<HashMap<String, Object>>();

        ApiRequestPackage req = new ApiRequestPackage();
        ResetPasswordResponse respObj = new ResetPasswordResponse();
        ResponsePackage resp = new ResetPasswordPackage();

        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("cmd", "User/ResetPwd");
        params.put("mobile", mobile);
        // Encoding happens before encryption, so what is encrypted is the URL-encoded text, not
        // the raw password.
        params.put("password", EncryptUtil.encrypt(UrlEncodeUtil.encode(password, "utf-8")));
        params.put("checkcode", smscheckcode);
        params.put("unixtime", unixtime);
        params.put("flowtoken", flowtoken);

        requestParams.add(params);

        req.setRequestParams(requestParams);

        try {
            KGHttpClient.request(req, resp);
            resp.getResponseData(respObj);
            return respObj;
        } catch (Exception e) {

            // null is the only failure signal; the exception itself is discarded.
            return null;
        }
    }

    /**
     * Description: 解析响应信息的具体数据Package<br/>
     */
    class ResetPasswordPackage extends BaseResponsePackage<ResetPasswordResponse> {

        ResetPasswordPackage() {
            if (ClassVerifier.PREVENT_VERIFY) {
                System.out.println(Hack.class);
            }
        }

        @Override
        protected void parseResponse(ResetPasswordResponse respObj, String jsonStr) {
            try {
                // the response carries the user token, so its body is not logged
                LogUtil.d("response", "ResetPasswordTaskV3 response received");

                JSONArray jsonResultArray = new JSONArray(jsonStr);

                int len = jsonResultArray.length();
                // This loop is not capped by a list of requested commands; it walks every entry in
                // the reply array.
                for (int i = 0; i < len; i++) {
                    JSONObject jsonResult = jsonResultArray.getJSONObject(i);
                    String cmd = jsonResult.optString("cmd");
                    // A missing code or message throws and ends parsing for this entry and all
                    // later ones.
                    String code = jsonResult.getString("code");
                    String msg = jsonResult.getString("message");
                    String prompt = jsonResult.optString("prompt");
                    respObj.setCode(code);
                    respObj.setMessage(msg);
                    respObj.setPrompt(prompt);

                    // isSuccess is consulted after the setters above, so it reflects the current
                    // entry.
                    if (respObj.isSuccess()) {

                        if ("User/ResetPwd".equals(cmd)) {

                            // data, kopenid and kgtoken are required once the entry succeeded; if
                            // any is missing the exception is swallowed below, the openid and
                            // token stay unset, and the success code remains on respObj.
                            JSONObject jsonResultObject = jsonResult.getJSONObject("data");
                            String openid = jsonResultObject.getString("kopenid");
                            String kugoutoken = jsonResultObject.getString("kgtoken");

                            respObj.setOpenid(openid);
                            respObj.setKugouToken(kugoutoken);

                        }

                    }
                }
            } catch (Exception e) {

            }
        }

    }

    public static class ResetPasswordResponse extends ApiResponse {
        /**
         * Set only from a successful User/ResetPwd entry; package-private, and read through the
         * getters.
         */
        String openid;
        String kugouToken;

        public ResetPasswordResponse() {
            if (ClassVerifier.PREVENT_VERIFY) {
                System.out.println(Hack.class);
            }
        }

        public String getOpenid() {
            return openid;
        }

        public void setOpenid(String openid) {
            this.openid = openid;
        }

        public String getKugouToken() {
            return kugouToken;
        }

        public void setKugouToken(String mKugouToken) {
            this.kugouToken = mKugouToken;
        }
    }
}
