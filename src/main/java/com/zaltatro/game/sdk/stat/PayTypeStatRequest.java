/*
 * Records a click on a payment method: the caller gives the statid, operation type and payment
 * type, each sent as decimal text. The base class appends them after the common parameters.
 */
package com.zaltatro.game.sdk.stat;

import android.content.Context;

import cn.kugou.nuwa.Hack;

import com.zaltatro.game.sdk.hotfix.ClassVerifier;

import java.util.HashMap;

/**
 * @ClassName: PayTypeStatRequest
 * @Description: 选择不同支付方式的点击统计
 *
 */
public class PayTypeStatRequest extends BaseStatRequest {
	
	private int statId;
	private int opType;
	private int payType;

	public PayTypeStatRequest(Context context,int statid,int optype,int paytype) {
		super(context);
		if (ClassVerifier.PREVENT_VERIFY) {
			System.out.println(Hack.class);
		}
		statId = statid;
		opType = optype;
		payType = paytype;
	}

	@Override
	public void fillParams(HashMap<String, String> requestParams) {
		// All three values are integers, so no encoding is needed; for example paytype 3 is sent
		// as "3".
		requestParams.put("statid", new StringBuilder().append(statId).toString());
		requestParams.put("optype", new StringBuilder().append(opType).toString());
		requestParams.put("paytype", new StringBuilder().append(payType).toString());
	}

}
