/*
 * Reports an error with statid 999, the URL-encoded error text and an operation type. It uses
 * request type 2 with the common parameters in the URL, so these three fields are sent in the POST
 * entity built by the base class.
 */
package com.zaltatro.game.sdk.stat;

import android.content.Context;

import cn.kugou.nuwa.Hack;

import com.zaltatro.framework.utils.UrlEncodeUtil;
import com.zaltatro.game.sdk.hotfix.ClassVerifier;

import java.util.HashMap;

/**
 * @ClassName: ErrorStatRequest
 * @Description: 统计错误请求
 *
 */
public class ErrorStatRequest extends BaseStatRequest {

	private String errorText;
	private int opType;
	
	public ErrorStatRequest(Context context,String errorStr,int optype) {
		super(context);
		if (ClassVerifier.PREVENT_VERIFY) {
			System.out.println(Hack.class);
		}
		errorText = errorStr;
		opType = optype;
	}

	@Override
	public void fillParams(HashMap<String, String> requestParams) {
		requestParams.put("statid", "999");
		// Encoding keeps "&" or "=" inside the error text from splitting it into extra parameters.
		requestParams.put("errorlog", UrlEncodeUtil.encode(errorText,"utf-8"));
		requestParams.put("optype", new StringBuilder().append(opType).toString());
	}
	
	@Override
	public int getRequestType() {
		return 2;
	}
	
	@Override
	public String getUrl() {
		// The URL carries the device, app and user parameters, because the POST entity holds only
		// the map built by fillParams.
		return new StringBuilder(super.getUrl()).append(this.getCommonParams()).toString();
	}

}
