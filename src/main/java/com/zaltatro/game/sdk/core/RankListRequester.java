package com.zaltatro.game.sdk.core;

import android.text.TextUtils;

import cn.kugou.nuwa.Hack;

import com.baidu.location.BDLocation;
import com.zaltatro.game.sdk.hotfix.ClassVerifier;
import com.zaltatro.game.sdk.protocol.RequestGameRankListTask;
import com.zaltatro.game.sdk.protocol.RequestGameRankListTask.RankListResponse;

/**
 * 游戏排行榜(单机版): sends the player's score, role and location and gives back the server's
 * reply text. Blocking: call it off the main thread.
 */
public class RankListRequester {

	public RankListRequester() {
		if (ClassVerifier.enabled) {
			System.out.println(Hack.class);
		}
	}

	public static String requestRankList(BDLocation location, int score, String account, String role) {
		RankListResponse response = new RequestGameRankListTask().requestRankList(location.getLatitude(),
				location.getLongitude(), score, account, role);
		if (response == null || TextUtils.isEmpty(response.getResult())) {
			return "请求排行榜失败";
		}
		return response.getResult();
	}
}
