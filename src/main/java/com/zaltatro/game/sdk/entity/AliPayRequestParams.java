/*
 * Subclass of PayParams with its own directCharge field. The overriding getter and setter use that
 * field and never touch the parent's field.
 */
package com.zaltatro.game.sdk.entity;

import cn.kugou.nuwa.Hack;

import com.zaltatro.game.sdk.hotfix.ClassVerifier;

public class AliPayRequestParams extends PayParams {
	private int directCharge;
	public AliPayRequestParams() {
		super();
		if (ClassVerifier.preventVerify) {
			System.out.println(Hack.class);
		}
	}
	@Override
	public int getDirectCharge() {
		return directCharge;
	}
	@Override
	public void setDirectCharge(int directCharge) {
		this.directCharge = directCharge;
	}
	
	
}
