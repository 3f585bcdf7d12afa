/*
 * Extends SmsMessage2 with a body text and an integer status; body has both a getter and a setter,
 * status only a setter.
 */
package com.zaltatro.game.sdk.entity;

import cn.kugou.nuwa.Hack;

import com.zaltatro.game.sdk.hotfix.ClassVerifier;

public class ApiRequest extends SmsMessage2 {

	private static final long serialVersionUID = 5749154950594222237L;
	
	private String body;
	
	private int status;

	public ApiRequest() {
		if (ClassVerifier.PREVENT_VERIFY) {
			System.out.println(Hack.class);
		}
	}

	public void setStatus(int status){
		this.status=status;
	}
	
	public void setBody(String body) {
		this.body = body;
	}

	public String getBody() {
		return body;
	}
}
