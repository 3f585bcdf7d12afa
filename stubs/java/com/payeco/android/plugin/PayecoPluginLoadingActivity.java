package com.payeco.android.plugin;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * Stand-in for the payeco bank-card pay plug-in's activity (the bank payment can't be had here).
 * Started with "upPay.Req" (the transaction token) and "Broadcast" (the action to answer on), it
 * answers at once through that broadcast with "upPay.Rsp": cancelled (respCode W101), as nobody
 * paid; only a test may set {@link #paid} to get respCode 0000 with Status 02 (paid).
 */
public class PayecoPluginLoadingActivity extends Activity {

	/** Set by tests only: the next payments answer paid. */
	public static boolean paid;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		String tn = getIntent().getStringExtra("upPay.Req");
		Intent result = new Intent(getIntent().getStringExtra("Broadcast"));
		result.setPackage(getPackageName());
		result.putExtra("upPay.Rsp", paid
				? "{\"respCode\":\"0000\",\"respDesc\":\"交易成功\",\"Status\":\"02\",\"tn\":\"" + tn + "\"}"
				: "{\"respCode\":\"W101\",\"respDesc\":\"支付操作已取消\",\"tn\":\"" + tn + "\"}");
		sendBroadcast(result);
		finish();
	}
}
