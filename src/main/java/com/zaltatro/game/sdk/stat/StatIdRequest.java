/*
 * Sends only the given statid on top of the base common parameters, for events that need no other
 * fields.
 */
package com.zaltatro.game.sdk.stat;

import android.content.Context;

import cn.kugou.nuwa.Hack;

import com.zaltatro.game.sdk.hotfix.ClassVerifier;

import java.util.HashMap;

/**
 * @ClassName: StatIdRequest
 * @Description: 只填充统计id的请求
 *
 */
public class StatIdRequest extends BaseStatRequest {

	private int statId;
	
	public StatIdRequest(Context context,int statid) {
		super(context);
		if (ClassVerifier.PREVENT_VERIFY) {
			System.out.println(Hack.class);
		}
		statId = statid;
	}

	@Override
	public void fillParams(HashMap<String, String> requestParams) {
		// String.valueOf gives plain decimal text, for example 12 becomes "12".
		requestParams.put("statid", String.valueOf(statId));
	}


}
