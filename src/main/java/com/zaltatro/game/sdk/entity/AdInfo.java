/*
 * Holds a single advertisement text as an IEntity. The constructor prints Hack.class to standard
 * output only when ClassVerifier.preventVerify is true.
 */
package com.zaltatro.game.sdk.entity;

import cn.kugou.nuwa.Hack;

import com.zaltatro.framework.base.IEntity;
import com.zaltatro.game.sdk.hotfix.ClassVerifier;

public class AdInfo implements IEntity {
	
	private static final long serialVersionUID = 1L;

	// 广告文字
	private String content;

	public AdInfo() {
		super();
		if (ClassVerifier.preventVerify) {
			System.out.println(Hack.class);
		}
	};

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

}
