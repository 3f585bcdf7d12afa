/*
 * Fetches one page of gift bags for a user. requestGiftBagList builds a single Gift/GiftsList
 * command map and wraps it in an ApiRequestPackage addressed to the username. It sends the request
 * through KGHttpClient with a GiftBagListPackage as the response handler, then asks that handler
 * to fill a GiftbagListResponse. GiftBagListPackage is an inner class because its parser reads
 * requestedCmds from the enclosing instance, which the request method appends to before sending.
 * An AppException gives null rather than a result.
 */
package com.zaltatro.game.sdk.account;

import cn.kugou.nuwa.Hack;

import com.zaltatro.framework.base.AppException;
import com.zaltatro.framework.base.LogUtil;
import com.zaltatro.framework.http.KGHttpClient;
import com.zaltatro.framework.http.ResponsePackage;
import com.zaltatro.game.sdk.entity.GiftInfo;
import com.zaltatro.game.sdk.entity.GiftbagListResponse;
import com.zaltatro.game.sdk.hotfix.ClassVerifier;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class GiftBagListApi {

    /**
     * Commands sent by this instance, one entry per requestGiftBagList call; the parser reads at
     * most this many result entries, so after one call only the first entry of the reply array is
     * examined.
     */
    private ArrayList<String> requestedCmds;

    public GiftBagListApi() {
        // reference Hack when class pre-verification must be prevented
        if (ClassVerifier.PREVENT_VERIFY) {
            System.out.println(Hack.class);
        }
        requestedCmds = new ArrayList<String>();
    }

    /**
     * 获取礼包列表
     */
    public GiftbagListResponse requestGiftBagList(int page, int pagesize, String username) {

        // The request carries a list of command maps; this method puts exactly one map in it.
        ArrayList<HashMap<String, Object>> requestParams = new ArrayList<HashMap<String, Object>>();
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("cmd", "Gift/GiftsList");
        params.put("page", page);
        params.put("pagesize", pagesize);
        params.put("username", username);

        ApiRequestPackage req = new ApiRequestPackage();
        // The to-number is the same username that is also sent as a parameter.
        req.setToNumber(username);

        ResponsePackage resp = new GiftBagListPackage();
        GiftbagListResponse respObj = new GiftbagListResponse();

        requestParams.add(params);
        req.setRequestParams(requestParams);

        // Recorded before sending, so requestedCmds.size() is at least 1 when the reply is parsed;
        // the list is not cleared, so after three calls on one instance the cap is 3.
        requestedCmds.add("Gift/GiftsList");

        try {
            KGHttpClient.request(req, resp);
            resp.getResponseData(respObj);
            return respObj;
        } catch (AppException e) {
            e.printStackTrace();
            // Only AppException is caught, so null means the request or result filling failed that
            // way; runtime exceptions still reach the caller.
            return null;
        }

    }

    /**
     * Description: 解析响应信息的具体数据Package<br/>
     */
    private class GiftBagListPackage extends BaseResponsePackage<GiftbagListResponse> {

        private GiftBagListPackage() {
            if (ClassVerifier.PREVENT_VERIFY) {
                System.out.println(Hack.class);
            }
        }

        @Override
        protected void parseResponse(GiftbagListResponse respObj, String jsonStr) {
            try {
                LogUtil.d("response", "RequestGiftbagTotalListTask:" + jsonStr);
                JSONArray jsonResultArray = new JSONArray(jsonStr);

                int len = jsonResultArray.length();
                // Both bounds apply: for a two-entry reply after one call, i takes only the value
                // 0.
                for (int i = 0; i < len && i < requestedCmds.size(); i++) {
                    JSONObject jsonResult = jsonResultArray.getJSONObject(i);
                    String cmd = jsonResult.optString("cmd");
                    String code = jsonResult.optString("code");
                    String msg = jsonResult.optString("message");
                    String prompt = jsonResult.optString("prompt");

                    // Written for every entry examined, so when several are read the last one's
                    // code, message and prompt remain.
                    respObj.setCode(code);
                    respObj.setMessage(msg);
                    respObj.setPrompt(prompt);
                    // optInt coerces the string code, so a code of "1" passes; data must be
                    // present and not JSON null, and the command must match ignoring case,
                    // otherwise only the status fields are kept.
                    if ((jsonResult.optInt("code") == 1) && !jsonResult.isNull("data")
                            && "Gift/GiftsList".equalsIgnoreCase(cmd)) {

                        JSONArray jsonArray = jsonResult.getJSONArray("data");
                        if (jsonArray != null) {
                            ArrayList<GiftInfo> giftbagList = new ArrayList<GiftInfo>();

                            int length = jsonArray.length();
                            for (int j = 0; j < length; j++) {
                                JSONObject jsonobject = jsonArray.getJSONObject(j);
                                GiftInfo giftbag = new GiftInfo();

                                // These get calls throw if a key is missing or of the wrong type;
                                // the outer catch then takes over, so setOk and setGiftbagList
                                // below are skipped and no partial list is stored.
                                giftbag.setId(jsonobject.getLong("id"));
                                giftbag.setGiftName(jsonobject.getString("giftname"));
                                giftbag.setGiftContent(jsonobject.getString("giftcontent"));
                                giftbag.setTotalNumber(jsonobject.getInt("totalnumber"));
                                giftbag.setLeftNumber(jsonobject.getInt("leftnumber"));
                                giftbag.setExtstatus(jsonobject.getInt("extstatus"));

                                giftbag.setUrl(jsonobject.getString("img85x85"));
                                giftbag.setExistsCardNumber(jsonobject.getString("existscardnumber"));

                                // getString can return the text "null" for a JSON null value,
                                // which is turned into an empty string here.
                                if ("null".equals(giftbag.getExistsCardNumber())) {
                                    giftbag.setExistsCardNumber("");
                                }

                                giftbagList.add(giftbag);
                            }
                            // ok is set only after every item has parsed, so an empty data array
                            // still yields ok with an empty list.
                            respObj.setOk(true);
                            respObj.setGiftbagList(giftbagList);
                        }

                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

}
