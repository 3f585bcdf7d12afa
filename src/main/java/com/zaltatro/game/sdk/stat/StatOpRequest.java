/*
 * Adds only the caller's statid and optype; everything else comes from the base class's common
 * parameters, URL and request type 1.
 */
package com.zaltatro.game.sdk.stat;

import android.content.Context;

import cn.kugou.nuwa.Hack;

import com.zaltatro.game.sdk.hotfix.ClassVerifier;

import java.util.HashMap;

/**
 * @ClassName: StatOpRequest
 * @Description: 统计操作请求，只是将statid和optype写入URL，其余由基类填充
 *
 */
public class StatOpRequest extends BaseStatRequest {
	
	private int statId;
	private int opType;
	
	public StatOpRequest(Context context,int statid,int optype) {
		super(context);
		if (ClassVerifier.PREVENT_VERIFY) {
			System.out.println(Hack.class);
		}
		statId = statid;
		opType = optype;
	}

	@Override
	public void fillParams(HashMap<String, String> requestParams) {
		// Both values are plain integers turned into decimal text, so the base GET builder can
		// append them without encoding.
		requestParams.put("statid", new StringBuilder().append(statId).toString());
		requestParams.put("optype", new StringBuilder().append(opType).toString());
	}

}
