/*
 * Phone-card payment input. It extends PayParams with a card type string and overrides the
 * directCharge accessors to use its own field.
 */
package com.zaltatro.game.sdk.entity;

import cn.kugou.nuwa.Hack;

import com.zaltatro.game.sdk.hotfix.ClassVerifier;

public class PhoneCardParams extends PayParams {

	private static final long serialVersionUID = -4810381363465351204L;
	private int directCharge;
	private String cardType;

	public PhoneCardParams() {
		if (ClassVerifier.PREVENT_VERIFY) {
			System.out.println(Hack.class);
		}
	}

	/**
	 * Reads this class's own field, which defaults to 0 and is separate from any directCharge
	 * state held in PayParams.
	 */
	@Override
	public int getDirectCharge() {
		return directCharge;
	}

	@Override
	public void setDirectCharge(int directCharge) {
		this.directCharge = directCharge;
	}

	public String getCardType() {
		return cardType;
	}

	public void setCardType(String cardtype) {
		this.cardType = cardtype;
	}

}
