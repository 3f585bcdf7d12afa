package com.zaltatro.game.sdk.protocol;

import cn.kugou.nuwa.Hack;

import com.zaltatro.framework.http.ResponsePackage;
import com.zaltatro.game.sdk.entity.ApiResponse;
import com.zaltatro.game.sdk.hotfix.ClassVerifier;

public abstract class AbstractResponsePackage<T extends ApiResponse> implements ResponsePackage<T> {
	
	public AbstractResponsePackage() {
		if (ClassVerifier.enabled) {
			System.out.println(Hack.class);
		}
	}

}
