/*
 * Reports a patch error: statid 1000, the operation type, the patch id and the error log. Its
 * request type is 2. The common parameters go into the URL through getUrl, and the subclass fields
 * go into requestParams, which the base class turns into the POST entity.
 */
package com.zaltatro.game.sdk.stat;

import android.content.Context;

import cn.kugou.nuwa.Hack;

import com.zaltatro.framework.utils.UrlEncodeUtil;
import com.zaltatro.game.sdk.hotfix.ClassVerifier;

import java.util.HashMap;

/**
 * @ClassName: ErrorPatchStatRequest
 * @Description: 错误补丁统计请求
 *
 */
public class ErrorPatchStatRequest extends BaseStatRequest {

	private int opType;
	private int patchId;
	private String errorLog;
	
	public ErrorPatchStatRequest(Context context,int optype, int patchId,String errorlog) {
		super(context);
		if (ClassVerifier.PREVENT_VERIFY) {
			System.out.println(Hack.class);
		}
		this.opType = optype;
		this.patchId = patchId;
		this.errorLog = errorlog;
	}

	@Override
	public void fillParams(HashMap<String, String> requestParams) {
		requestParams.put("statid", "1000");
		requestParams.put("optype", new StringBuilder().append(opType).toString());
		requestParams.put("id", new StringBuilder().append(patchId).toString());
		// The log is URL-encoded as UTF-8 before it enters the map, so it stays a single value
		// even when it contains "&" or "=".
		requestParams.put("errorlog", UrlEncodeUtil.encode(errorLog,"utf-8"));
	}
	
	@Override
	public int getRequestType() {
		return 2;
	}
	
	@Override
	public String getUrl() {
		// Example: the base URL "...r=stat/sdk" becomes "...r=stat/sdk&merchantid=...&openid=...",
		// because every common pair begins with "&".
		return new StringBuilder(super.getUrl()).append(this.getCommonParams()).toString();
	}

}
