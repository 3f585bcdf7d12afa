/*
 * Fetches one page of the gift bags a user already holds. requestUserGifts sends one
 * Gift/UserGiftsList command, records it in requestedCmds, and lets the inner UserGiftsPackage
 * parse the reply into a GiftbagListDetail. The parser is an inner class because it reads
 * requestedCmds to cap how many result entries it checks. It keeps the status of each entry it
 * checks and, for a successful matching entry, a list of GiftInfo items. An AppException yields
 * null.
 */
package com.zaltatro.game.sdk.account;

import cn.kugou.nuwa.Hack;

import com.zaltatro.framework.base.AppException;
import com.zaltatro.framework.base.LogUtil;
import com.zaltatro.framework.http.KGHttpClient;
import com.zaltatro.framework.http.ResponsePackage;
import com.zaltatro.game.sdk.entity.GiftInfo;
import com.zaltatro.game.sdk.entity.GiftbagListDetail;
import com.zaltatro.game.sdk.hotfix.ClassVerifier;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 获取用户的礼包列表<br/>
 */
public class UserGiftsApi {

    /**
     * Appended to on every call and never cleared; its size bounds the parser loop, so a first
     * call reads at most one entry.
     */
    private ArrayList<String> requestedCmds;

    public UserGiftsApi() {
        // reference Hack when class pre-verification must be prevented
        if (ClassVerifier.PREVENT_VERIFY) {
            System.out.println(Hack.class);
        }
        requestedCmds = new ArrayList<String>();
    }

    public GiftbagListDetail requestUserGifts(int page, int pagesize, String username) {
        ArrayList<HashMap<String, Object>> requestParams = new ArrayList<HashMap<String, Object>>();
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("cmd", "Gift/UserGiftsList");
        params.put("page", page);
        params.put("pagesize", pagesize);
        params.put("username", username);

        ApiRequestPackage req = new ApiRequestPackage();
        // The to-number is the same username sent as a parameter.
        req.setToNumber(username);

        ResponsePackage resp = new UserGiftsPackage();
        GiftbagListDetail respObj = new GiftbagListDetail();

        requestParams.add(params);
        req.setRequestParams(requestParams);

        // Added before the request, so the size is at least 1 when the reply is parsed.
        requestedCmds.add("Gift/UserGiftsList");

        try {
            KGHttpClient.request(req, resp);
            resp.getResponseData(respObj);
            return respObj;
        } catch (AppException e) {
            e.printStackTrace();
            // Only AppException maps to null; other exceptions reach the caller.
            return null;
        }

    }

    /**
     * Description: 解析响应信息的具体数据Package<br/>
     */
    class UserGiftsPackage extends BaseResponsePackage<GiftbagListDetail> {

        UserGiftsPackage() {
            if (ClassVerifier.PREVENT_VERIFY) {
                System.out.println(Hack.class);
            }
        }

        @Override
        protected void parseResponse(GiftbagListDetail respObj, String jsonStr) {
            try {
                LogUtil.d("response", "RequestGiftBagTakenListTask:" + jsonStr);
                JSONArray jsonResultArray = new JSONArray(jsonStr);

                int len = jsonResultArray.length();
                // For a three-entry reply after two calls on this instance, entries 0 and 1 are
                // read.
                for (int i = 0; i < len && i < requestedCmds.size(); i++) {
                    JSONObject jsonResult = jsonResultArray.getJSONObject(i);
                    String cmd = jsonResult.optString("cmd");
                    String code = jsonResult.optString("code");
                    String msg = jsonResult.optString("message");
                    String prompt = jsonResult.optString("prompt");

                    // Overwritten per entry, so the last entry read decides these values.
                    respObj.setCode(code);
                    respObj.setMessage(msg);
                    respObj.setPrompt(prompt);
                    // optInt reads a string "1" as 1; data must be present and not JSON null, and
                    // the command must match ignoring case.
                    if ((jsonResult.optInt("code") == 1) && !jsonResult.isNull("data")
                            && "Gift/UserGiftsList".equalsIgnoreCase(cmd)) {

                        JSONArray jsonArray = jsonResult.getJSONArray("data");
                        if (jsonArray != null) {
                            ArrayList<GiftInfo> giftbagList = new ArrayList<GiftInfo>();

                            int length = jsonArray.length();
                            for (int j = 0; j < length; j++) {
                                JSONObject jsonobject = jsonArray.getJSONObject(j);
                                GiftInfo giftbag = new GiftInfo();

                                // For held gifts only id, name, content, image and card number are
                                // read; total, left and extstatus are not set here. A missing key
                                // throws and skips storing the list and ok.
                                giftbag.setId(jsonobject.getLong("id"));
                                giftbag.setGiftName(jsonobject.getString("giftname"));
                                giftbag.setGiftContent(jsonobject.getString("giftcontent"));
                                giftbag.setUrl(jsonobject.getString("img85x85"));
                                giftbag.setExistsCardNumber(jsonobject.getString("existscardnumber"));

                                // getString can return the text "null" for a JSON null, which is
                                // cleared to an empty string.
                                if ("null".equals(giftbag.getExistsCardNumber())) {
                                    giftbag.setExistsCardNumber("");
                                }

                                giftbagList.add(giftbag);
                            }
                            // An empty data array still gives ok with an empty list.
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
