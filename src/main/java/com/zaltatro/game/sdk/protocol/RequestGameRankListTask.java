package com.zaltatro.game.sdk.protocol;

import cn.kugou.nuwa.Hack;

import com.zaltatro.game.sdk.entity.ApiResponse;
import com.zaltatro.game.sdk.hotfix.ClassVerifier;

import java.util.ArrayList;

public class RequestGameRankListTask {
	
	private ArrayList<String> items;
	
	public RequestGameRankListTask(){
		if (ClassVerifier.enabled) {
			System.out.println(Hack.class);
		}
		items = new ArrayList<String>();
	}
	
	public static class RankListResponse extends ApiResponse{
		private static final long serialVersionUID = 1L;

		public RankListResponse() {
			if (ClassVerifier.enabled) {
				System.out.println(Hack.class);
			}
		}
	}

}
