/*
 * Acts as a transparent bridge for a card payment. Shortly after creation, a background message
 * requests a transaction number with the PhoneCardParams extra. The UI handler passes that number
 * to the payment plugin activity, and a broadcast receiver parses the plugin's JSON result.
 * Outcomes end in finishWithResult, which returns a pay_result code and a description to the
 * caller: 1 for status 02, 3 for respCode W101 and 2 otherwise. The receiver is registered in
 * onCreate and unregistered in onDestroy.
 */
package com.zaltatro.game.sdk.ui.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import cn.kugou.nuwa.Hack;

import com.zaltatro.framework.base.BaseWorkerFragmentActivity;
import com.zaltatro.game.sdk.account.YiPayApi;
import com.zaltatro.game.sdk.entity.PhoneCardParams;
import com.zaltatro.game.sdk.hotfix.ClassVerifier;
import com.payeco.android.plugin.PayecoPluginLoadingActivity;

import org.json.JSONObject;

public class UPPayBridgeActivity extends BaseWorkerFragmentActivity {

	private final int successCode = 1;

	/**
	 * The what code of the message that carries the YiPayResult from the background handler to the
	 * UI handler, whether or not the request succeeded.
	 */
	private final int failureCode = 2;

	private PhoneCardParams requestParams;

	private BroadcastReceiver payResultReceiver;

	public UPPayBridgeActivity() {
		if (ClassVerifier.enabled) {
			System.out.println(Hack.class);
		}
	}

	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestParams = (PhoneCardParams) getIntent().getSerializableExtra("request_params");

		getWindow().setBackgroundDrawableResource(android.R.color.transparent);
		// The request runs on the background handler 200 ms after creation.
		sendEmptyBackgroundMessageDelayed(1, 200);
		initReceiver();
		// Registered in onCreate, before the UI handler launches the plugin, so the result
		// broadcast can be received.
		registerPayReceiver();
	}

	private void initReceiver() {
		payResultReceiver = new BroadcastReceiver() {
			{
				if (ClassVerifier.enabled) {
					System.out.println(Hack.class);
				}
			}

			@Override
			public void onReceive(Context context, Intent intent) {
				String action = intent.getAction(); // 获取action
				if (!"com.zaltatro.game.sdk.action_yi_pay_success".equals(action)) { // 与注册的名称比较
					Log.e("test", "接收到广播，但与注册的名称不一致[" + action + "]"); // ERROR级别错误
					return; // 返回不执行后续工作
				}
				Bundle bundle = intent.getExtras(); //获得广播信息的包
				String msg = bundle.getString("upPay.Rsp"); // 获得广播信息支付结果
				// 打印支付结果
				Log.i("test", "接收到广播内容：" + msg); // info级别日志
				// A parse failure is only printed and no result is set, so the activity stays
				// open.
				try {
					JSONObject jsonResult = new JSONObject(msg);

					// respCode is checked first: W101 finishes with 3, and any value other than
					// 0000 finishes with 2 and respDesc. 0000, or no respCode at all, falls
					// through to the Status check.
					if (jsonResult.has("respCode")) {
						String respCode = jsonResult.getString("respCode");

						if ("W101".equals(respCode)) {
							finishWithResult(3, "支付操作已取消");
							return;
						}

						if (!"0000".equals(respCode)) {
							String respDesc = jsonResult.getString("respDesc");
							finishWithResult(2, respDesc);
							return;
						}
					}

					// Only Status 02 finishes with 1. Every other listed status finishes with 2
					// and its label, and an unlisted one finishes with 2 and an empty description.
					// If neither check finishes, for example respCode 0000 with no Status, the
					// activity stays open.
					if (jsonResult.has("Status")) {
						String status = "";
						if ("01".equals(jsonResult.getString("Status"))) {
							status = "未支付";
						} else if ("02".equals(jsonResult.getString("Status"))) {
							status = "已支付";
							finishWithResult(1, status);
							return;
						} else if ("03".equals(jsonResult.getString("Status"))) {
							status = "已退款(全额撤销/冲正)";
						} else if ("04".equals(jsonResult.getString("Status"))) {
							status = "已过期";
						} else if ("05".equals(jsonResult.getString("Status"))) {
							status = "已作废";
						} else if ("06".equals(jsonResult.getString("Status"))) {
							status = "支付中";
						} else if ("07".equals(jsonResult.getString("Status"))) {
							status = "退款中";
						} else if ("08".equals(jsonResult.getString("Status"))) {
							status = "已被商户撤销";
						} else if ("09".equals(jsonResult.getString("Status"))) {
							status = "已被持卡人撤销";
						} else if ("10".equals(jsonResult.getString("Status"))) {
							status = "调账-支付成功";
						} else if ("11".equals(jsonResult.getString("Status"))) {
							status = "调账-退款成功";
						} else if ("12".equals(jsonResult.getString("Status"))) {
							status = "已退货";
						}
						finishWithResult(2,status);
					}
				}catch (Exception e){
					e.printStackTrace();
				}
			}
		};
	}

	private void registerPayReceiver(){
		// 注册广播
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("com.zaltatro.game.sdk.action_yi_pay_success");
		intentFilter.addCategory(Intent.CATEGORY_DEFAULT);
		registerReceiver(payResultReceiver, intentFilter);
	}

	private void unregisterPayReceiver(){
		// The null check and the clearing of the field let this run more than once without
		// unregistering twice.
		if(payResultReceiver != null){
			unregisterReceiver(payResultReceiver);
			payResultReceiver = null;
		}
	}

	@Override
	public void handleUiMessage(Message msg) {
		super.handleUiMessage(msg);
		// Messages that arrive after finishing has begun are dropped.
		if (isFinishing())
			return;
		switch (msg.what) {
			case failureCode:
				// A null result, or one that is not isOk, is reported as a network error with code
				// 2.
				if (msg.obj == null || !((YiPayApi.YiPayResult) msg.obj).isOk()) {
					finishWithResult(2, "网络异常");
					return;
				}
				YiPayApi.YiPayResult rr = (YiPayApi.YiPayResult) msg.obj;
				// Success with a non-empty transaction number launches the plugin, and the bridge
				// stays open waiting for the broadcast. Any other result finishes with 2 and the
				// result's error message.
				if (rr.isSuccess() && !TextUtils.isEmpty(rr.getResultTn())){
					String tn = rr.getResultTn();
					Intent intent = new Intent(this, PayecoPluginLoadingActivity.class);  // 支付控件接口
					intent.putExtra("upPay.Req", tn);// tn为透传字段（接口返回）
					intent.putExtra("Broadcast", "com.zaltatro.game.sdk.action_yi_pay_success"); //广播中注册的名称， 必须写对，否则无法收到广播
					intent.putExtra("Environment", "01");
					startActivity(intent);
				}else{
					finishWithResult(2, rr.getErrorMsg()); //错误信息
				}

				break;
		}
	}

	@Override
	public void handleBackgroundMessage(Message msg) {
		super.handleBackgroundMessage(msg);
		switch (msg.what) {
			case 1:
				// Without request params nothing is requested and no UI message is sent, so the
				// transparent activity stays open.
				if (requestParams == null)
					return;
				YiPayApi task = new YiPayApi();
				YiPayApi.YiPayResult response = task.requestYiPay(requestParams);
				Message message = new Message();
				message.what = failureCode;
				message.obj = response;
				sendUiMessage(message);
				break;

			default:
				break;
		}
	}

	private void finishWithResult(int resultCode, String ResultDescription) {
		Intent intent = new Intent();
		intent.putExtra("pay_result", resultCode);
		intent.putExtra("result_description", ResultDescription);
		// RESULT_OK is always set here; the outcome itself travels in pay_result and
		// result_description.
		setResult(Activity.RESULT_OK, intent);
		finish();
	}

	@Override
	protected void onDestroy() {
		// The receiver is unregistered before the superclass teardown.
		unregisterPayReceiver();
		super.onDestroy();
	}
}
