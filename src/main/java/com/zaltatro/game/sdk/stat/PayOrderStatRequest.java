/*
 * Reports a payment order as statid 404 with the operation type, payment type, amount and order
 * id. It is sent through the base URL and the base query building, like the other payment
 * requests.
 */
package com.zaltatro.game.sdk.stat;

import android.content.Context;

import cn.kugou.nuwa.Hack;

import com.zaltatro.game.sdk.hotfix.ClassVerifier;

import java.util.HashMap;

/**
 * @ClassName: PayOrderStatRequest
 * @Description: 订单请求统计
 *
 */
public class PayOrderStatRequest extends BaseStatRequest {

	private int opType;
	private int payType;
	private int payMoney;
	private String orderId;
	
	public PayOrderStatRequest(Context context,int optype,int paytype,int paymoney,String orderid) {
		super(context);
		if (ClassVerifier.PREVENT_VERIFY) {
			System.out.println(Hack.class);
		}
		opType = optype;
		payType = paytype;
		payMoney = paymoney;
		orderId = orderid;
	}
	@Override
	public void fillParams(HashMap<String, String> requestParams) {
		requestParams.put("statid", new StringBuilder().append(404).toString());
		requestParams.put("optype", new StringBuilder().append(opType).toString());
		requestParams.put("paytype", new StringBuilder().append(payType).toString());
		requestParams.put("paymoney", new StringBuilder().append(payMoney).toString());
		// The order id is not URL-encoded. StringBuilder.append turns a null order id into the
		// text "null".
		requestParams.put("orderid", new StringBuilder().append(orderId).toString());
	}

}
