/*
 * Reports a payment amount as statid 403 with the operation type, payment type and amount as
 * integers. It uses the base URL and the base GET query building.
 */
package com.zaltatro.game.sdk.stat;

import android.content.Context;

import cn.kugou.nuwa.Hack;

import com.zaltatro.game.sdk.hotfix.ClassVerifier;

import java.util.HashMap;

/**
 * @ClassName: PayAmountStatRequest
 * @Description: 充值金额统计
 *
 */
public class PayAmountStatRequest extends BaseStatRequest {

	private int opType;
	private int payType;
	private int payMoney;
	
	public PayAmountStatRequest(Context context,int optype,int paytype,int paymoney) {
		super(context);
		if (ClassVerifier.PREVENT_VERIFY) {
			System.out.println(Hack.class);
		}
		opType = optype;
		payType = paytype;
		payMoney = paymoney;
	}
	@Override
	public void fillParams(HashMap<String, String> requestParams) {
		requestParams.put("statid", new StringBuilder().append(403).toString());
		requestParams.put("optype", new StringBuilder().append(opType).toString());
		requestParams.put("paytype", new StringBuilder().append(payType).toString());
		// The amount is sent as its decimal integer text, for example 600 becomes "600". No
		// currency or scaling is applied in this class.
		requestParams.put("paymoney", new StringBuilder().append(payMoney).toString());
	}

}
