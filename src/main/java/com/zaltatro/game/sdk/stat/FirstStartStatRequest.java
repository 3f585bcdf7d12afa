/*
 * Sends statid 1 with a first-start flag, using the base URL, request type and parameter building.
 */
package com.zaltatro.game.sdk.stat;

import android.content.Context;

import cn.kugou.nuwa.Hack;

import com.zaltatro.game.sdk.core.ServerRequests;
import com.zaltatro.game.sdk.hotfix.ClassVerifier;

import java.util.HashMap;

/**
 * @ClassName: FirstStartStatRequest
 * @Description: 首次启动统计
 *
 */
public class FirstStartStatRequest extends BaseStatRequest {

	public FirstStartStatRequest(Context context) {
		super(context);
		if (ClassVerifier.PREVENT_VERIFY) {
			System.out.println(Hack.class);
		}
	}

	@Override
	public void fillParams(HashMap<String, String> requestParams) {
		requestParams.put("statid", String.valueOf(1));
		// The flag is read when execute calls fillParams, not at construction, so each execute
		// call makes a fresh call to ServerRequests.consumeFirstStartFlag().
		requestParams.put("isfirststart", String.valueOf(ServerRequests.consumeFirstStartFlag()));
	}

}
