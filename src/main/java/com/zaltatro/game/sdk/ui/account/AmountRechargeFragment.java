/*
 * Lets the player pay a fixed amount through the phone-bill channel (charge type 44) and hands the
 * resulting order to the vsofo payment library. Picking a grid cell sets selectedAmount, and the
 * submit button posts background message 1, which shows loading and calls submitOrder.
 * PayManager.payBySms answers through UI message 2, which opens the payment page, or through
 * message 3 a second later, which toasts the error. The library then reports to handlePayResult,
 * which either passes success to the event listener or shows a failure dialog and records the
 * failure. orderId is written in submitOrder and read again when the payment result arrives.
 */
package com.zaltatro.game.sdk.ui.account;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;

import com.zaltatro.framework.base.LogUtil;
import com.zaltatro.game.sdk.adapter.MoneyAdapter;
import com.zaltatro.game.sdk.api.common.User;
import com.zaltatro.game.sdk.callback.PayCallback;
import com.zaltatro.game.sdk.core.PayManager;
import com.zaltatro.game.sdk.core.SDKCore;
import com.zaltatro.game.sdk.core.UserManager;
import com.zaltatro.game.sdk.entity.PayParams;
import com.zaltatro.game.sdk.ui.dialog.CommonDialog;
import com.zaltatro.game.sdk.utils.NetworkUtils;
import com.zaltatro.game.sdk.utils.AppResources.DrawableRes;
import com.zaltatro.game.sdk.utils.AppResources.IdRes;
import com.zaltatro.game.sdk.utils.AppResources.LayoutRes;
import com.vsofo.vsofopay.IPayResultCallback;
import com.vsofo.vsofopay.SDKAPI;

import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 功能描述：话费充值界面
 */
@SuppressLint("ValidFragment")
public class AmountRechargeFragment extends RechargeBaseFragment {

	/**
	 * Grid choices in yuan; index 0 (2 yuan) is the preset selection made in initViews.
	 */
	private static int[] AMOUNTS = { 2, 5, 10, 15, 20, 30 };
	private Context context;

	private GridView amountGrid;
	private MoneyAdapter amountAdapter;
	/**
	 * Amount in yuan currently chosen; read by submitOrder, the coin hint and the result handler.
	 */
	private int selectedAmount;

	/**
	 * The constructor is private, so instances come only from here; the flag decides the order id
	 * source and directCharge in submitOrder, and whether the coin hint is shown.
	 */
	public static AmountRechargeFragment newInstance(boolean rechargeYoubi) {
		AmountRechargeFragment amountRechargeFragment = new AmountRechargeFragment();
		amountRechargeFragment.isVipMode = rechargeYoubi;
		return amountRechargeFragment;
	}

	private AmountRechargeFragment() {
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		int layoutRes = LayoutRes.recharge_phone_bill;
		// Orientation 0 selects the landscape variant of the layout.
		if (SDKCore.getOrientation() == 0) {
			layoutRes = LayoutRes.recharge_phone_bill_land;
		}
		return inflater.inflate(layoutRes, null);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// context must be set before initViews, which passes it to the adapter and to the network
		// check.
		context = getActivity();
		initViews();
		// Shows the coin hint for the preset amount straight away; outside VIP mode
		// refreshPreferential does nothing.
		refreshPreferential();
	}

	private void initViews() {
		Button submitBtn = (Button) findViewById(IdRes.btn_phone_bill_submit);
		submitBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The order is submitted on the background handler, and the amount is reported at
				// the same moment, before any result is known.
				sendEmptyBackgroundMessage(1);
				reportPayMoney(44, selectedAmount);
			}
		});

		TextView selectNumTitle = (TextView) findViewById(IdRes.tv_select_amount_title);
		selectNumTitle.setText("请选择充值金额（运营商需收取" + PayManager.getDefaultRatioPercent()+"%渠道费用）");

		TextView rechargeDesc = (TextView) findViewById(IdRes.tv_recharge_desc);
		// The credited amount is 20 × percent / 100, truncated to int; a percent of 85 gives
		// (int)17.0 = 17.
		rechargeDesc.setText("●运营商需收取" + PayManager.getDefaultRatioPercent()
				+ "%渠道费用（即充值20元，实际到账"+(int)(20.0 * PayManager.getDefaultRatioPercent()/100.0)+"元）");
		

		amountGrid = (GridView) findViewById(IdRes.gv_amount);
		amountAdapter = new MoneyAdapter(context, AMOUNTS, 0);
		amountGrid.setAdapter(amountAdapter);
		
		if (SDKCore.getOrientation() == 0) {
			//横屏
			amountGrid.setNumColumns(6);
		} 

		// Adapter highlight and selectedAmount are set together, so the first cell and the
		// submitted amount agree before any tap.
		amountAdapter.setSelectedPosition(0);
		selectedAmount = AMOUNTS[0];
		amountGrid.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Cells whose money is 0 cannot be selected.
				if (amountAdapter.getMoney(position) == 0) {
					return;
				}
				// Without a network the selection stays as it was and only a toast is shown.
				if (!NetworkUtils.isNetworkAvailable(context)) {
					showToast("请检查您的网络连接");
				} else {
					amountAdapter.onItemClick(parent, view, position, id);
					amountAdapter.notifyDataSetChanged();
					// Read back from the adapter so the grid and selectedAmount match; position 3
					// gives 15.
					selectedAmount = amountAdapter.getMoney(position);
					refreshPreferential();
				}
			}
		});
	}

	private void refreshPreferential() {
		// The coin hint uses charge type 44 and appears only for VIP recharges.
		if (isVipMode) {
			updateCoinHint(selectedAmount, 44);
		}
	}

	private String orderId;

	private void startPayment(String orderId,String url, String param, String desc) {
		// The parameter string becomes the query of the server URL, so "u" and "a=1" give "u?a=1".
		String spurl = url + "?" + param;
		SDKAPI.startPay(getActivity(), spurl, desc, payResultCallback);
	}

	/**
	 * Held in a field so every library result is routed through handlePayResult with its status,
	 * message and order number.
	 */
	private IPayResultCallback payResultCallback = new IPayResultCallback() {
		public void onPayResult(int status, String msg, String orderNumber) {
			handlePayResult(status, msg, orderNumber);
		}
	};

	@Override
	public void handleUiMessage(Message msg) {
		super.handleUiMessage(msg);
		// Delayed messages can arrive after the fragment has gone; they are dropped then, so no
		// view is touched.
		if (getActivity() == null || getActivity().isFinishing() || isDetached() || !isAdded()) {
			return;
		}
		switch (msg.what) {
		case 2:
			hideLoading();
			// These values come from the Bundle filled in submitOrder's onSuccess.
			startPayment(msg.getData().getString("orderId"),msg.getData().getString("url"), msg.getData().getString("param"), msg.getData().getString(
					"desc"));
			break;
		case 3:
			hideLoading();
			// obj holds the failure text passed to PayManager's onFailed.
			showToast(msg.obj.toString());
			break;
		default:
			break;

		}

	}

	@Override
	public void handleBackgroundMessage(Message msg) {
		super.handleBackgroundMessage(msg);
		switch (msg.what) {
		case 1:
			showLoading();
			submitOrder();
			break;
		default:
			break;

		}
	}

	/**
	 * 充值请求
	 */
	private void submitOrder() {
		PayParams requestParams = new PayParams();
		// The default order id comes from SDKCore; VIP mode replaces it with a fresh random UUID
		// and sets directCharge 0.
		orderId = SDKCore.getOrderId();

		if (isVipMode) {
			orderId = UUID.randomUUID().toString();
			requestParams.setDirectCharge(0);
		} else {
			requestParams.setDirectCharge(1);
		}

		User user = UserManager.getInstance().getCurrentUser();
		requestParams.setAccountName(user.getAccountName());

		requestParams.setChargeType(44);// 话费支付方式
		// Converts yuan to fen, so 15 becomes 1500.
		requestParams.setAmount(selectedAmount * 100);// 单位分
		requestParams.setOrderId(orderId);
		requestParams.setRoleName(SDKCore.getRoleName());
		requestParams.setExtension1(SDKCore.getExtension1());
		requestParams.setExtension2(SDKCore.getExtension2());

		// Both outcomes are posted to the UI handler; a failure waits 1000 ms before its toast.
		PayManager.payBySms(requestParams, new PayCallback() {
			
			@Override
			public void onSuccess(String orderId,String url, String param, String desc) {
				Message msg = new Message();
				msg.what = 2;
				Bundle b = new Bundle();
				b.putString("orderId", orderId);
				b.putString("url", url);
				b.putString("param", param);
				b.putString("desc", desc);
				msg.setData(b);
				sendUiMessage(msg);
			}
			
			@Override
			public void onFailed(String msg) {
				Message msgs = new Message();
				msgs.what = 3;
				msgs.obj = msg;
				sendUiMessageDelayed(msgs, 1000);
			}
		});
	}
	
	public void handlePayResult(int status, String msg, String orderNumber) {
		LogUtil.d("onResult", "状态码：" + status);
		LogUtil.d("onResult", "数据说明：" + msg);
		LogUtil.d("onResult", "订单号：" + orderNumber);

		int recordtype = 0;
		String errorStr = "";
		//充值成功
		if ( 100  == status ) {
			// Status 100 is success: the listener receives the amount and the order is passed on
			// with charge type 44. The early return skips the dialog and the failure record; with
			// no listener nothing further happens.
			if (getEventListener() != null) {
				getEventListener().onValueSelected(5,selectedAmount);
				startPayment(orderId, 44, selectedAmount);
			}



			return;
		} else if (102 == status ) {
			// Status 102 still goes through the dialog, telling the user to finish payment by
			// replying to the SMS.
			errorStr = "请到收件箱查收短信，并根据短信回复确认内容完成支付";

		} else if (109  == status) {
			errorStr = "用户退出支付";
		} else {
			// Other statuses are mapped by the first number inside msg: 110 means an unsupported
			// face value, and 140, 190 or 200 mean an unsupported phone number. Anything else
			// shows msg as it is.
			int errorCode  = parseErrorCode(msg);
			if (errorCode  == 110 ) {
				errorStr = "暂不支持该面值充值，请更换其他面值";
			} else if ( errorCode == 140 ||errorCode == 190
					|| errorCode  == 200 ) {
				errorStr = "您的手机号暂不支持，请更换其他手机号码";
			} else {
				errorStr = msg;
			}
		}

		showFailureDialog(errorStr);
		// Records the failure with charge type 44, the amount and the order id set in submitOrder.
		reportPayRecord(44, selectedAmount, orderId, recordtype, errorStr);
	
	}

	/**
	 * 解析error code  
	 */
    public static int parseErrorCode(String msg) {
		// Returns the first run of digits in msg, so "error 140: x" gives 140; with no digits, or
		// digits too long for an int, the result is 0.
		int errorCode = 0;
		try {
			String regex = "\\d+";
			Pattern pt = Pattern.compile(regex);
			Matcher mc = pt.matcher(msg);
			if (mc.find()) {
				errorCode = Integer.parseInt(mc.group(0));
				return errorCode;
			}
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
		return errorCode;
	}
	/**
	 * 充值失败提示框
	 * 
	 * @param tips 
	 */
	private void showFailureDialog(String tips) {
		// No dialog is shown once the fragment is detached.
		if (isDetached())
			return;
		final CommonDialog failedDialog = new CommonDialog(getActivity());
		failedDialog.setOkBackground( DrawableRes.dialog_ok_btn_bg);
		// Null or empty tips become "" before they reach the dialog.
		tips = TextUtils.isEmpty(tips)?"":tips;
		failedDialog.setMessageText(tips);
		failedDialog.setCancelVisibility(View.GONE);
		failedDialog.setButtonGravity(Gravity.CENTER);
		failedDialog.setOkText("知道了");
		failedDialog.setOkClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				failedDialog.dismiss();
				
			}
		});
		failedDialog.show();
	}
}
