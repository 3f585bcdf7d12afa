package com.alipay.sdk.app;

import android.app.Activity;

/**
 * Stand-in for the Alipay SDK's PayTask (the payment service can't be had here): it takes the
 * order-info string and answers in Alipay's result format. It always answers cancelled
 * (resultStatus 6001), as nobody paid; only a test may set {@link #paid} to get 9000.
 */
public class PayTask {

	/** Set by tests only: the next payments answer paid. */
	public static boolean paid;

	public PayTask(Activity activity) {
	}

	public String pay(String orderInfo) {
		if (paid) {
			return "resultStatus={9000};memo={};result={" + orderInfo + "&success=\"true\"}";
		}
		return "resultStatus={6001};memo={操作已经取消。};result={}";
	}
}
