/*
 * Reports a game operation as statid 400 with the caller's operation type, on top of the base
 * common parameters.
 */
package com.zaltatro.game.sdk.stat;

import android.content.Context;

import cn.kugou.nuwa.Hack;

import com.zaltatro.game.sdk.hotfix.ClassVerifier;

import java.util.HashMap;

/**
 * @ClassName: GameOpStatRequest
 * @Description: 游戏操作统计
 *
 */
public class GameOpStatRequest extends BaseStatRequest {
	
	private int opType;
	
	public GameOpStatRequest(Context context, int optype) {
		super(context);
		if (ClassVerifier.PREVENT_VERIFY) {
			System.out.println(Hack.class);
		}
		opType = optype;
	}
	
	@Override
	public void fillParams(HashMap<String, String> requestParams) {
		// Builds the fixed id 400 as the string "400"; only optype varies between instances.
		requestParams.put("statid", new StringBuilder().append(400).toString());
		requestParams.put("optype", new StringBuilder().append(opType).toString());
	}
}
