/*
 * Value holder for one payment history entry. Type, amount, option and time are all plain strings,
 * so amount and time are stored unparsed and are null until set.
 */
package com.zaltatro.game.sdk.entity;

import cn.kugou.nuwa.Hack;

import com.zaltatro.game.sdk.hotfix.ClassVerifier;

public class PayRecord {
	private String payType;
	private String money;
	private String payOption;
	private String payTime;
	public PayRecord() {
		if (ClassVerifier.PREVENT_VERIFY) {
			System.out.println(Hack.class);
		}
	}
	public String getPayType() {
		return payType;
	}
	public void setPayType(String payType){
		this.payType=payType;
	}
	public String getMoney() {
		return money;
	}
	public void setMoney(String money){
		this.money=money;
	}
	public String getPayOption() {
		return payOption;
	}
	public void setPayOption(String payOption){
		this.payOption=payOption;
	}
	public String getPayTime() {
		return payTime;
	}
	public void setPayTime(String payTime){
		this.payTime=payTime;
	}
	
}
