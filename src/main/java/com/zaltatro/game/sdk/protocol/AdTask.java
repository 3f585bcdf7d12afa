package com.zaltatro.game.sdk.protocol;

import cn.kugou.nuwa.Hack;

import com.zaltatro.game.sdk.entity.ApiResponse;
import com.zaltatro.game.sdk.hotfix.ClassVerifier;

import java.util.ArrayList;

public class AdTask {
	
	private ArrayList<String> entries;
	
	public AdTask(){
		if (ClassVerifier.enabled) {
			System.out.println(Hack.class);
		}
		entries = new ArrayList<String>();
	}
	
	public static class AdResponse extends ApiResponse{
		private static final long serialVersionUID = 1L;

		public AdResponse() {
			if (ClassVerifier.enabled) {
				System.out.println(Hack.class);
			}
		}
	}

}
