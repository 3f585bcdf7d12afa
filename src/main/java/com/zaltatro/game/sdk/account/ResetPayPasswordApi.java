/*
 * Resets a user's payment password. resetPayPassword sends one UserSecurity/ResetPayPwd command
 * with the username, token and SMS check code. The new pay password is URL-encoded as UTF-8 and
 * then encrypted, and the request uses the username as the to-number and the token as the
 * from-number. The static ResetPayPasswordPackage copies only the status code, message and prompt
 * of each reply entry into a ResetPayPasswordResponse, which adds no fields, so callers judge the
 * outcome from those status values. Any exception produces a null return.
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
 * 重置支付密码<br/>
 */
public class ResetPayPasswordApi {

    public ResetPayPasswordApi() {
        // reference Hack when class pre-verification must be prevented
        if (ClassVerifier.PREVENT_VERIFY) {
            System.out.println(Hack.class);
        }
    }

    public ResetPayPasswordResponse resetPayPassword(String username, String kgToken, String smscheckcode, String newpaypd) {
        ArrayList<HashMap<String, Object>> requestParams = new ArrayList<HashMap<String, Object>>();

        ApiRequestPackage req = new ApiRequestPackage();
        req.setToNumber(username);
        // The token fills the from-number and is also repeated in the kgtoken parameter below.
        req.setFromNumber(kgToken);

        ResetPayPasswordResponse respObj = new ResetPayPasswordResponse();
        ResponsePackage resp = new ResetPayPasswordPackage();

        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("cmd", "UserSecurity/ResetPayPwd");
        params.put("username", username);
        params.put("kgtoken", kgToken);
        params.put("checkcode", smscheckcode);
        // Encryption is applied to the URL-encoded form of the new password.
        params.put("newpaypwd", EncryptUtil.encrypt(UrlEncodeUtil.encode(newpaypd, "utf-8")));

        requestParams.add(params);

        req.setRequestParams(requestParams);

        try {
            KGHttpClient.request(req, resp);
            resp.getResponseData(respObj);
            return respObj;
        } catch (Exception e) {

            return null;
        }
    }

    /**
     * Description: 解析响应信息的具体数据Package<br/>
     */
    static class ResetPayPasswordPackage extends BaseResponsePackage<ResetPayPasswordResponse> {

        /**
         * The class is static nested because parsing here reads no state of ResetPayPasswordApi,
         * unlike the gift-list parsers that need requestedCmds.
         */
        ResetPayPasswordPackage() {
            if (ClassVerifier.PREVENT_VERIFY) {
                System.out.println(Hack.class);
            }
        }

        @Override
        protected void parseResponse(ResetPayPasswordResponse respObj, String jsonStr) {
            try {
                LogUtil.d("response", "ResetPayPsdTask = " + jsonStr);

                JSONArray jsonResultArray = new JSONArray(jsonStr);

                int len = jsonResultArray.length();
                // Each entry overwrites the status fields, so with two entries the second one's
                // code, message and prompt are what the caller sees; the cmd field is not checked.
                for (int i = 0; i < len; i++) {
                    JSONObject jsonResult = jsonResultArray.getJSONObject(i);
                    // A missing code or message throws, the empty catch drops the error, and
                    // values set by earlier entries remain.
                    String code = jsonResult.getString("code");
                    String msg = jsonResult.getString("message");
                    String prompt = jsonResult.optString("prompt");
                    respObj.setCode(code);
                    respObj.setMessage(msg);
                    respObj.setPrompt(prompt);
                }
            } catch (Exception e) {

            }
        }

    }

    public static class ResetPayPasswordResponse extends ApiResponse {

        private static final long serialVersionUID = -4820735216365527465L;

        public ResetPayPasswordResponse() {
            if (ClassVerifier.PREVENT_VERIFY) {
                System.out.println(Hack.class);
            }
        }

    }

}
