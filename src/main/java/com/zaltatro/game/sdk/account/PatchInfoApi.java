/*
 * Asks the server for patch details. requestPatchInfo sends one Common/PatchRepair command with no
 * other parameters and uses the inner PatchInfoPackage to parse the reply. It returns a
 * PatchInfoResponse whose PatchInfo carries the SDK version code, patch id, signature and download
 * URL. The parser reads requestedCmds of the enclosing instance to limit how many result entries
 * it examines. Any exception during the request or result filling makes requestPatchInfo return
 * null.
 */
package com.zaltatro.game.sdk.account;

import cn.kugou.nuwa.Hack;

import com.zaltatro.framework.base.LogUtil;
import com.zaltatro.framework.http.KGHttpClient;
import com.zaltatro.framework.http.ResponsePackage;
import com.zaltatro.game.sdk.entity.ApiResponse;
import com.zaltatro.game.sdk.hotfix.ClassVerifier;
import com.zaltatro.game.sdk.patch.PatchInfo;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 获取补丁信息<br/>
 */
public class PatchInfoApi {
    /**
     * One entry per requestPatchInfo call on this instance; it caps the parser loop, so the first
     * call reads only the first reply entry.
     */
    private ArrayList<String> requestedCmds;

    public PatchInfoApi() {
        // reference Hack when class pre-verification must be prevented
        if (ClassVerifier.PREVENT_VERIFY) {
            System.out.println(Hack.class);
        }
        requestedCmds = new ArrayList<String>();
    }

    public PatchInfoResponse requestPatchInfo() {
        ArrayList<HashMap<String, Object>> requestParams = new ArrayList<HashMap<String, Object>>();

        ApiRequestPackage req = new ApiRequestPackage();


        PatchInfoResponse respObj = new PatchInfoResponse();
        ResponsePackage resp = new PatchInfoPackage();

        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("cmd", "Common/PatchRepair");
        requestParams.add(params);
        requestedCmds.add("Common/PatchRepair");

        req.setRequestParams(requestParams);

        try {
            KGHttpClient.request(req, resp);
            resp.getResponseData(respObj);
            return respObj;
        } catch (Exception e) {

            // Every exception, checked or runtime, ends here and is reported only as a null
            // return.
            return null;
        }
    }

    /**
     * Description: 解析响应信息的具体数据Package<br/>
     */
    class PatchInfoPackage extends BaseResponsePackage<PatchInfoResponse> {

        PatchInfoPackage() {
            if (ClassVerifier.PREVENT_VERIFY) {
                System.out.println(Hack.class);
            }
        }

        @Override
        public void parseResponse(PatchInfoResponse respObj, String jsonStr) {
            try {
                LogUtil.d("response", "RequestPatchInfoTask = " + jsonStr);
                JSONArray jsonResultArray = new JSONArray(jsonStr);
                int len = jsonResultArray.length();
                for (int i = 0; i < len && i < requestedCmds.size(); i++) {
                    JSONObject jsonResult = jsonResultArray.getJSONObject(i);
                    String cmd = jsonResult.optString("cmd");
                    // getString throws when code or message is absent, sending control to the
                    // catch so nothing later in this entry is applied.
                    String code = jsonResult.getString("code");
                    String msg = jsonResult.getString("message");
                    String prompt = jsonResult.optString("prompt");
                    // isSuccess is asked only after these setters run, so it sees this entry's
                    // values rather than a previous entry's.
                    respObj.setCode(code);
                    respObj.setMessage(msg);
                    respObj.setPrompt(prompt);

                    // The command name is compared case-sensitively here.
                    if (respObj.isSuccess() && cmd.equals("Common/PatchRepair")) {
                        JSONObject data = jsonResult.optJSONObject("data");
                        PatchInfo patchInfo = new PatchInfo();
                        // Server keys differ from the setters: patchId feeds patchCode and
                        // patchSign feeds the md5 field; optInt and optString give 0 and an empty
                        // string for missing keys.
                        patchInfo.setVersionCode(data.optInt("SDKVersionCode"));
                        patchInfo.setPatchCode(data.optInt("patchId"));
                        patchInfo.setMd5(data.optString("patchSign"));
                        patchInfo.setUrl(data.optString("patchUrl"));
                        respObj.setPatchInfo(patchInfo);
                        // ok is set only when a successful matching entry produced a PatchInfo.
                        respObj.setOk(true);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    public static class PatchInfoResponse extends ApiResponse {
        /**
         * Stays null unless a successful Common/PatchRepair entry was parsed.
         */
        private PatchInfo patchInfo;

        public PatchInfoResponse() {
            if (ClassVerifier.PREVENT_VERIFY) {
                System.out.println(Hack.class);
            }
        }

        public PatchInfo getPatchInfo() {
            return patchInfo;
        }

        public void setPatchInfo(PatchInfo patchInfo) {
            this.patchInfo = patchInfo;
        }
    }
}
