/*
 * Asks the server whether the game package must be updated and returns the update details.
 * checkForceUpdate sends one Game/ForceUpdate command carrying the package name. A
 * CheckForceUpdateTask then parses the reply into a ForceUpdateResponse holding a ForceUpdateInfo.
 * The parser sets ok only after a complete data object is read, so ok and info go together. An
 * exception raised out of the request or out of getResponseData gives null.
 */
package com.zaltatro.game.sdk.account;

import cn.kugou.nuwa.Hack;

import com.zaltatro.framework.base.LogUtil;
import com.zaltatro.framework.http.KGHttpClient;
import com.zaltatro.framework.http.ResponsePackage;
import com.zaltatro.game.sdk.entity.ApiResponse;
import com.zaltatro.game.sdk.entity.ForceUpdateInfo;
import com.zaltatro.game.sdk.hotfix.ClassVerifier;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CheckForceUpdateApi {
    /**
     * Grows by one per call and is never emptied; it bounds the entries the task reads.
     */
    private ArrayList<String> commands;

    public CheckForceUpdateApi() {
        // 热修复：避免类被预校验
        if (ClassVerifier.PREVENT_VERIFY) {
            System.out.println(Hack.class);
        }
        commands = new ArrayList<String>();
    }

    /**
     * 检测游戏是否需要强制更新接口
     *
     * @param packagename
     * @return
     */
    public ForceUpdateResponse checkForceUpdate(int merchantId, long appId, int channelid, int gameid, String packagename,
                                                String appKey) {
        ArrayList<HashMap<String, Object>> requestParams = new ArrayList<HashMap<String, Object>>();
        ApiRequestPackage req = new ApiRequestPackage();
        ResponsePackage resp = new CheckForceUpdateTask();
        ForceUpdateResponse respObj = new ForceUpdateResponse();
        HashMap<String, Object> params = new HashMap<String, Object>();
        // The request map carries only cmd and packagename, and no to-number is set on the
        // package.
        params.put("cmd", "Game/ForceUpdate");
        params.put("packagename", packagename);

        requestParams.add(params);
        req.setRequestParams(requestParams);
        commands.add("Game/ForceUpdate");
        try {
            KGHttpClient.request(req, resp);
            resp.getResponseData(respObj);
            // Returned with no check of code or ok, so callers tell outcomes apart by ok or info.
            return respObj;
        } catch (Exception e) {
            return null;
        }
    }

    class CheckForceUpdateTask extends BaseResponsePackage<ForceUpdateResponse> {

        CheckForceUpdateTask() {
            if (ClassVerifier.PREVENT_VERIFY) {
                System.out.println(Hack.class);
            }
        }

        @Override
        protected void parseResponse(ForceUpdateResponse response, String responseJsonStr) {
            JSONArray response_json_array;
            try {
                LogUtil.d("response", "CheckForceUpdateTask:" + responseJsonStr);
                response_json_array = new JSONArray(responseJsonStr);
                int size = response_json_array.length();

                // With one recorded command only entry 0 is read; later entries would overwrite
                // code, message and prompt.
                for (int i = 0; i < size && i < commands.size(); i++) {
                    JSONObject json_obj = response_json_array.optJSONObject(i);

                    String cmd = json_obj.optString("cmd");
                    String code = json_obj.optString("code");
                    String message = json_obj.optString("message");
                    String prompt = json_obj.optString("prompt");

                    response.setCode(code);
                    response.setMessage(message);
                    response.setPrompt(prompt);

                    // optInt accepts "1" or 1, and data must be present and not JSON null before
                    // it is read.
                    if (json_obj.optInt("code") == 1
                            && !json_obj.isNull("data")) {

                        if ("Game/ForceUpdate".equalsIgnoreCase(cmd)) {
                            JSONObject jsonObject = json_obj.optJSONObject("data");

                            if (jsonObject != null) {
                                ForceUpdateInfo info = new ForceUpdateInfo();
                                // All ten fields are required. A get call throws JSONException
                                // when a key is missing or has the wrong type, and the catch below
                                // prints it. In that case neither info nor ok is set, though code,
                                // message and prompt already hold the reply's values.
                                info.setVersionCode(jsonObject.getInt("versioncode"));
                                info.setUpdateFlag(jsonObject.getBoolean("isupdate"));
                                info.setPackageAddress(jsonObject.getString("packageaddress"));
                                info.setUpdateContent(jsonObject.getString("updatecontent"));
                                info.setBannerTitle(jsonObject.getString("bannertitle"));
                                info.setBannerUrl(jsonObject.getString("bannerurl"));
                                info.setAppName(jsonObject.getString("appname"));
                                info.setPackageName(jsonObject.getString("packagename"));
                                info.setFileSize(jsonObject.getLong("filesize"));
                                info.setLinkUrl(jsonObject.getString("linkurl"));
                                response.setInfo(info);
                                // This is the only place this parser sets ok, and it comes after
                                // setInfo, so ok true here always comes with a non-null info.
                                response.setOk(true);
                            }
                        }
                    }
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Static, so it can be built without an enclosing CheckForceUpdateApi, as checkForceUpdate
     * does before the request.
     */
    public static class ForceUpdateResponse extends ApiResponse {

        private static final long serialVersionUID = 1873946247962873723L;
        private ForceUpdateInfo info;

        public ForceUpdateResponse() {
            if (ClassVerifier.PREVENT_VERIFY) {
                System.out.println(Hack.class);
            }
        }

        public ForceUpdateInfo getInfo() {
            return info;
        }

        public void setInfo(ForceUpdateInfo info) {
            this.info = info;
        }
    }

}
