/*
 * Sends a statid with the id of its target, on top of the base common parameters.
 */
package com.zaltatro.game.sdk.stat;

import android.content.Context;

import cn.kugou.nuwa.Hack;

import com.zaltatro.game.sdk.hotfix.ClassVerifier;

import java.util.HashMap;

/**
 * @ClassName: StatIdTargetRequest
 * @Description: 只填充统计ID与该id对应的表id的统计请求
 *
 */
public class StatIdTargetRequest extends BaseStatRequest {

	private int statId;
	private int targetId;
	
	public StatIdTargetRequest(Context context,int statid,int id) {
		super(context);
		if (ClassVerifier.PREVENT_VERIFY) {
			System.out.println(Hack.class);
		}
		statId = statid;
		targetId = id;
	}

	@Override
	public void fillParams(HashMap<String, String> requestParams) {
		requestParams.put("statid", String.valueOf(statId));
		// The target id goes under the key "id", the same key ErrorPatchStatRequest uses for the
		// patch id.
		requestParams.put("id", String.valueOf(targetId));
	}

}
