/*
 * Input to MobilePayService.sendRecharge. It adds directCharge and the phone card type, id and
 * password to PayParams, and sendRecharge copies each one into the Currency/Recharge command map.
 */
package com.zaltatro.game.sdk.entity;

import cn.kugou.nuwa.Hack;

import com.zaltatro.game.sdk.hotfix.ClassVerifier;

public class RechargeParams extends PayParams {
	/**
	 * The overridden accessors use this field, which defaults to 0, rather than any directCharge
	 * state held in PayParams.
	 */
	private int directCharge;
	private String phoneCardType;
	private String phoneCardId;
	private String phoneCardPwd;

	public RechargeParams() {
		if (ClassVerifier.PREVENT_VERIFY) {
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
	public String getPhoneCardType() {
		return phoneCardType;
	}
	public void setPhoneCardType(String phoneCardType) {
		this.phoneCardType = phoneCardType;
	}
	public String getPhoneCardId() {
		return phoneCardId;
	}
	public void setPhoneCardId(String phoneCardId) {
		this.phoneCardId = phoneCardId;
	}
	public String getPhoneCardPwd() {
		return phoneCardPwd;
	}
	public void setPhoneCardPwd(String phoneCardPwd) {
		this.phoneCardPwd = phoneCardPwd;
	}
}
