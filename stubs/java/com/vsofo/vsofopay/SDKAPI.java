package com.vsofo.vsofopay;

import android.app.Activity;
import android.net.Uri;

/**
 * Stand-in for the vsofo SMS/phone-bill pay SDK (the operator billing can't be had here). It
 * answers at once that the user quit (status 109), as nobody paid; only a test may set
 * {@link #paid} to get status 100. The order number is the pay URL's "orderid" parameter.
 */
public class SDKAPI {

	/** Set by tests only: the next payments answer paid. */
	public static boolean paid;

	public static void startPay(Activity activity, String url, String desc, IPayResultCallback callback) {
		String orderNumber = Uri.parse(url).getQueryParameter("orderid");
		if (paid) {
			callback.onPayResult(100, "支付成功", orderNumber);
		} else {
			callback.onPayResult(109, "用户退出支付", orderNumber);
		}
	}
}
