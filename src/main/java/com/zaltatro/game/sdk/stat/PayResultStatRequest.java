/*
 * Reports a payment result under a caller-chosen statid, with the operation type, payment type,
 * amount, order id and error log. Unlike PayOrderStatRequest, the two string fields are
 * URL-encoded here before they reach the base query.
 */
package com.zaltatro.game.sdk.stat;

import android.content.Context;

import cn.kugou.nuwa.Hack;

import com.zaltatro.framework.utils.UrlEncodeUtil;
import com.zaltatro.game.sdk.hotfix.ClassVerifier;

import java.util.HashMap;

/**
 * @ClassName: PayResultStatRequest
 * @Description: 支付结果统计
 *
 */
public class PayResultStatRequest extends BaseStatRequest {

	private int statId;
	private int opType;
	private int payType;
	private int payMoney;
	private String orderId;
	private String errorLog;
	
	public PayResultStatRequest(Context context,int statid,int optype,int paytype,int paymoney,String orderid,String errorlog) {
		super(context);
		if (ClassVerifier.PREVENT_VERIFY) {
			System.out.println(Hack.class);
		}
		statId = statid;
		opType = optype;
		payType = paytype;
		payMoney = paymoney;
		orderId = orderid;
		errorLog = errorlog;
	}
	@Override
	public void fillParams(HashMap<String, String> requestParams) {
		// The statid comes from the caller, so one class can report several result kinds through
		// the same parameter set.
		requestParams.put("statid", new StringBuilder().append(statId).toString());
		requestParams.put("optype", new StringBuilder().append(opType).toString());
		requestParams.put("paytype", new StringBuilder().append(payType).toString());
		requestParams.put("paymoney", new StringBuilder().append(payMoney).toString());
		// Both strings are encoded as UTF-8 so that "&" or "=" inside them cannot break the query
		// into extra pairs.
		requestParams.put("orderid", UrlEncodeUtil.encode(orderId,"utf-8"));
		requestParams.put("errorlog", UrlEncodeUtil.encode(errorLog,"utf-8"));
	}

}
