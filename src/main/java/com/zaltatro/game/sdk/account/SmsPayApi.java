/*
 * Starts a recharge order. requestSmsPay turns PayParams into one Currency/Recharge command, takes
 * the account name from UserManager's current user, and parses the reply with the inner
 * SmsPayPackage into an SmsPayResponse. For each successful entry the parser copies the data
 * object's code, msg, orderid, url, param and desc into result fields. ok is set once the whole
 * array parses, whatever status the entries carried. Only an AppException is turned into a null
 * return.
 */
package com.zaltatro.game.sdk.account;

import android.text.TextUtils;

import cn.kugou.nuwa.Hack;

import com.zaltatro.framework.base.AppException;
import com.zaltatro.framework.base.LogUtil;
import com.zaltatro.framework.http.KGHttpClient;
import com.zaltatro.framework.http.ResponsePackage;
import com.zaltatro.game.sdk.core.UserManager;
import com.zaltatro.game.sdk.entity.ApiResponse;
import com.zaltatro.game.sdk.entity.PayParams;
import com.zaltatro.game.sdk.hotfix.ClassVerifier;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class SmsPayApi {

    public SmsPayApi() {
        // reference Hack when class pre-verification must be prevented
        if (ClassVerifier.PREVENT_VERIFY) {
            System.out.println(Hack.class);
        }
    }

    public SmsPayResponse requestSmsPay(PayParams payparams) {

        ArrayList<HashMap<String, Object>> requestParams = new ArrayList<HashMap<String, Object>>();
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("cmd", "Currency/Recharge");
        // The username parameter comes from the current user held by UserManager, so one must be
        // set before calling; the request's to-number below uses payparams.getUserName() instead,
        // and the two are not compared.
        params.put("username", UserManager.getInstance().getCurrentUser().getAccountName());
        params.put("outorderid", payparams.getOutOrderId());
        params.put("directcharge", payparams.getDirectCharge());
        params.put("money", payparams.getMoney());
        params.put("chargetype", payparams.getChargeType());
        // alone is sent as 0 on every call of this method.
        params.put("alone", 0);
        params.put("role", payparams.getRole());

        // TextUtils.isEmpty is true for null and for an empty string, so blank extensions are left
        // out of the map instead of being sent empty.
        if (!TextUtils.isEmpty(payparams.getExtension1())) {
            params.put("extension1", payparams.getExtension1());
        }
        if (!TextUtils.isEmpty(payparams.getExtension2())) {
            params.put("extension2", payparams.getExtension2());
        }

        requestParams.add(params);

        ApiRequestPackage requestPackage = new ApiRequestPackage();
        requestPackage.setToNumber(payparams.getUserName());

        ResponsePackage responsePackage = new SmsPayPackage();
        SmsPayResponse appsHttpResponse = new SmsPayResponse();

        requestPackage.setRequestParams(requestParams);

        try {
            KGHttpClient.request(requestPackage, responsePackage);
            responsePackage.getResponseData(appsHttpResponse);
            return appsHttpResponse;
        } catch (AppException e) {
            e.printStackTrace();
            // null signals an AppException only; runtime exceptions are not caught here and reach
            // the caller.
            return null;
        }
    }

    /**
     * 解析响应信息的具体数据Package<br/>
     */
    private class SmsPayPackage extends BaseResponsePackage<SmsPayResponse> {

        private SmsPayPackage() {
            if (ClassVerifier.PREVENT_VERIFY) {
                System.out.println(Hack.class);
            }
        }

        @Override
        protected void parseResponse(SmsPayResponse respObj, String jsonStr) {
            try {
                LogUtil.d("response", "SMSPayTask:" + jsonStr);

                // A parse failure anywhere before the loop ends skips setOk below.
                JSONArray jsonResultArray = new JSONArray(jsonStr);

                int len = jsonResultArray.length();
                // All entries are visited, and each overwrites code, message and prompt and, when
                // successful, the result fields, so the last successful entry's data wins.
                for (int i = 0; i < len; i++) {
                    JSONObject jsonResult = jsonResultArray.getJSONObject(i);

                    String code = jsonResult.optString("code");
                    String msg = jsonResult.optString("message");
                    String prompt = jsonResult.optString("prompt");

                    respObj.setCode(code);
                    respObj.setMessage(msg);
                    respObj.setPrompt(prompt);

                    // isSuccess runs after the setters, so it sees this entry's code; no cmd check
                    // is made here.
                    if (respObj.isSuccess()) {
                        // A successful entry must carry data with code, msg and orderid, or the
                        // throw leaves later result fields and ok unset; url, param and desc use
                        // optString, giving an empty string when absent.
                        JSONObject jsonResultObject = jsonResult.getJSONObject("data");
                        String result_code = jsonResultObject.getString("code");
                        respObj.setResultCode(result_code);
                        String result_msg = jsonResultObject.getString("msg");
                        respObj.setResultMsg(result_msg);
                        String result_orderid = jsonResultObject.getString("orderid");
                        respObj.setResultOrderId(result_orderid);
                        String result_url = jsonResultObject.optString("url");
                        respObj.setResultUrl(result_url);
                        String result_params = jsonResultObject.optString("param");
                        respObj.setResultParams(result_params);
                        String result_desc = jsonResultObject.optString("desc");
                        respObj.setResultDesc(result_desc);
                    }
                }
                // Reached only if every entry parsed, so ok means the reply was well-formed, not
                // that the recharge succeeded: for a reply whose single entry failed, ok is true
                // and the result fields stay null.
                respObj.setOk(true);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Holds the fields of the data object returned by a successful recharge entry. Being a
     * static nested class, it can be created without an enclosing SmsPayApi instance.
     */
    public static class SmsPayResponse extends ApiResponse {
        private static final long serialVersionUID = 317187261252464570L;

        /**
         * Copied from data.code; separate from the entry-level code stored by setCode.
         */
        private String resultCode;
        private String resultMsg;
        private String resultOrderId;
        private String resultUrl;
        private String resultParams;
        private String resultDesc;

        public SmsPayResponse() {
            if (ClassVerifier.PREVENT_VERIFY) {
                System.out.println(Hack.class);
            }
        }

        public void setResultCode(String result_code) {
            resultCode = result_code;
        }

        public String getResultMsg() {
            return resultMsg;
        }

        public void setResultMsg(String result_msg) {
            resultMsg = result_msg;
        }

        public String getResultOrderId() {
            return resultOrderId;
        }

        public void setResultOrderId(String result_orderid) {
            resultOrderId = result_orderid;
        }

        public String getResultUrl() {
            return resultUrl;
        }

        public void setResultUrl(String result_url) {
            resultUrl = result_url;
        }

        public String getResultParams() {
            return resultParams;
        }

        public void setResultParams(String result_params) {
            resultParams = result_params;
        }

        public String getResultDesc() {
            return resultDesc;
        }

        public void setResultDesc(String result_desc) {
            resultDesc = result_desc;
        }
    }
}
