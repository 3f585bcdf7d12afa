/*
 * Runs a top-up screen where the player enters a whole-yuan amount and pays by Alipay or bank
 * card. The amount field keeps `amount` and the exchange text `gameCoinText` current, and submit
 * sends a message for the chosen path. For Alipay, `requestOrder` fetches order info, and the UI
 * handler passes it back as `MSG_SUBMIT_ORDER` so `payWithAlipay` can run with `payCallback`. For
 * bank card, `startPay` launches a payment screen, whose outcome arrives in `onActivityResult`.
 * Both paths report success by returning `gameCoinText` through `finishWithRechargeResult`, and
 * they share `amount`, `payType`, `orderId` and `paying`.
 */
package com.zaltatro.game.sdk.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zaltatro.game.sdk.account.AliPayApi;
import com.zaltatro.game.sdk.api.common.User;
import com.zaltatro.game.sdk.base.BaseCommonTitleFragmentActivity;
import com.zaltatro.game.sdk.callback.ResultCallback;
import com.zaltatro.game.sdk.core.EventDispatcher;
import com.zaltatro.game.sdk.core.PayManager;
import com.zaltatro.game.sdk.core.SDKCore;
import com.zaltatro.game.sdk.core.UserManager;
import com.zaltatro.game.sdk.entity.PayParams;
import com.zaltatro.game.sdk.entity.PhoneCardParams;
import com.zaltatro.game.sdk.ui.dialog.CommonDialog;
import com.zaltatro.game.sdk.ui.dialog.OptionListDialog;
import com.zaltatro.game.sdk.ui.widget.LoadingView;
import com.zaltatro.game.sdk.utils.AppResources;
import com.zaltatro.game.sdk.utils.SdkUtils;

import java.util.ArrayList;

public class NoKubiRechargeActivity extends BaseCommonTitleFragmentActivity {

	/**
	 * Request code passed to `startUnionPay`; any other request code reaching `onActivityResult`
	 * cancels and closes this screen.
	 */
	private final int REQUEST_CODE_PAY = 100;
	/**
	 * The message codes below are split between `handleBackgroundMessage` (1001, `MSG_START_PAY`,
	 * `MSG_SUBMIT_ORDER`) and `handleUiMessage` (the rest), so each must be sent with the matching
	 * send method.
	 */
	private final int MSG_RECHARGE_SUCCESS = 1002;
	private final int MSG_RECHARGE_FAILED = 1003;
	private final int MSG_SHOW_LOADING = 1004;
	private final int MSG_START_PAY = 1005;
	private final int MSG_HIDE_LOADING = 1006;
	private final int MSG_ORDER_CREATED = 1007;
	private final int MSG_ORDER_FAILED = 1008;
	private final int MSG_SUBMIT_ORDER = 1009;

	private TextView payTypeView;
	private TextView currencyNameView;
	LinearLayout orderLayout;
	EditText amountInput;
	private LoadingView loadingView;

	/**
	 * Index into the pay-type dialog's options: 0 is the first option (Alipay), 1 the second (bank
	 * card).
	 */
	int payType = 0;//默认为支付宝支付
	/**
	 * Whole yuan; requests send `amount * 100`, so 12 becomes 1200, and the product fits in an int
	 * only up to 21474836.
	 */
	int amount = 0;//单位为元
	int status = 0;
	/**
	 * True from `startPay` until a callback or `onActivityResult` clears it.
	 */
	boolean paying = false;
	boolean submitEnabled = true;
	String gameCoinText;
	/**
	 * Replaced by `SDKCore.getOrderId()` at the start of each request, then reused in the success
	 * event bundle.
	 */
	private String orderId = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		int layoutId = 0;
		// Orientation 0 picks the landscape layout; any other value picks portrait.
		if(SDKCore.getOrientation() == 0) {
			layoutId = AppResources.LayoutRes.no_kubi_recharge_landscape;
		} else {
			layoutId = AppResources.LayoutRes.no_kubi_recharge_portrait;
		}
		setContentView(layoutId);
		initViews();
	}

	private void initViews() {
		setTitleText("游戏充值");
		loadingView = (LoadingView) findViewById(AppResources.IdRes.loading_view);
		TextView userNameTextView = (TextView) findViewById(AppResources.IdRes.user_name_text);
		userNameTextView.setText(Html.fromHtml("<font color=#ff666666>当前账号：</font><font color=#fd9526>" +
				UserManager.getInstance().getDisplayName() +
				"</font>"));
		TextView kubiTextView = (TextView) findViewById(AppResources.IdRes.kubi_balance_text);
		kubiTextView.setText(Html.fromHtml("<font color=#666666>游币余额：</font><font color=#FE8E35>" +
				UserManager.getInstance().getCurrentUser().getKubiNum() + "游币" +
				"</font>"));

		TextView gameTextView = (TextView) findViewById(AppResources.IdRes.game_order_text);
		gameTextView.setText("<" + SdkUtils.getAppName(this) + ">" + "游戏订单");

		currencyNameView = (TextView) findViewById(AppResources.IdRes.ratio_tips_text);
		currencyNameView.setText(PayManager.getRatioTips(29,false));

		payTypeView = (TextView) findViewById(AppResources.IdRes.pay_type_text);
		payTypeView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showPayTypeDialog();
			}
		});

		amountInput = (EditText) findViewById(AppResources.IdRes.amount_input);
		amountInput.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				// Empty, non-numeric or too-large text (over `Integer.MAX_VALUE`, so `parseInt`
				// throws) sets `amount` to 0, so the exchange text never shows a stale value.
				if (TextUtils.isEmpty(amountInput.getText().toString().trim())) {
					amount = 0;
				} else {
					try {
						amount = Integer.parseInt(amountInput.getText().toString().trim());
					} catch (NumberFormatException e) {
						amount = 0;
					}
				}
				refreshGameCoinText();
			}
		});
		Button submitButton = (Button) findViewById(AppResources.IdRes.submit_button);
		submitButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onSubmitClicked();
			}
		});
		Button finishBtn = (Button) findViewById(AppResources.IdRes.finish_button);
		finishBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				sendBackToGameBroadcast();
				finish();
			}
		});
		orderLayout = (LinearLayout) findViewById(AppResources.IdRes.order_layout);
		// Builds `gameCoinText` once for the initial zero amount, before the user types anything.
		refreshGameCoinText();
	}

	// 发送一个广播 通知APP返回游戏界面
	private void sendBackToGameBroadcast() {
		// Only broadcasts; whatever returns to the game listens for this action.
		Intent intent = new Intent("com.zaltatro.game.sdk.action_back_to_game");
		sendBroadcast(intent);
	}

	private void finishWithRechargeResult() {
		hideLoading();
		Intent intent = new Intent();
		// The caller reads the exchange text under the "youxibi" key, with result code 1002 rather
		// than `RESULT_OK`.
		intent.putExtra("youxibi",gameCoinText);
		setResult(1002,intent);
		finish();
	}

	/**
	 * Maps the selected pay type to a charge type: 1 gives 48, and 0 or any other value gives 29.
	 * These match the values that `requestOrder` and `startPay` each use.
	 */
	private int getChargeType() {
		int type = 29;
		if(payType == 1) {
			type = 48;
		}
		return type;
	}

	private void refreshGameCoinText() {
		// Must be re-run whenever `amount` or `payType` changes, since both feed the exchange
		// text.
		gameCoinText = PayManager.getExchangeText(getChargeType(),amount);
	}

	private void onSubmitClicked() {
		// `validateAmount` re-parses the field and rewrites `amount`, so the value sent is the
		// field's current text.
		if (!validateAmount()) {
			showToast("请输入正确金额");
			return;
		}
		if (payType == 0) {
			// Message 1001 starts the Alipay order request; a pay type other than 0 or 1 sends
			// nothing.
			sendEmptyBackgroundMessage(1001);
		} else if (payType == 1) {
			sendEmptyBackgroundMessage(MSG_START_PAY);
		}
	}

	private boolean validateAmount() {
		if (TextUtils.isEmpty(amountInput.getText().toString().trim())) {
			return false;
		}
		try {
			amount = Integer.parseInt(amountInput.getText().toString().trim());
		} catch (NumberFormatException e) {
			amount = 0;
		}
		// Zero also covers unparsable input, because the catch above sets `amount` to 0.
		if (amount <= 0) {
			showToast("请输入正确金额");
			return false;
		}
		return true;
	}

	private void showPayTypeDialog() {
		OptionListDialog dialog = new OptionListDialog(this);
		ArrayList<String> names = new ArrayList<String>();
		// Preselects the current choice so reopening the dialog shows what is already active.
		dialog.setSelectedIndex(payType);
		dialog.setTitle("请选择充值方式");
		names.add("支付宝");
		names.add("银行卡");
		dialog.addOptions(names);
		dialog.setOnOptionSelectedListener(new OptionListDialog.OnOptionSelectedListener() {
			@Override
			public void onSelected(String option, int index) {
				// The index follows the order of the names added above, so adding or reordering
				// options changes what `payType` means.
				payType = index;
				refreshGameCoinText();
				if(payType == 0) {
					currencyNameView.setText(PayManager.getRatioTips(29,false));
				} else {
					currencyNameView.setText(PayManager.getRatioTips(48,false));
				}
				payTypeView.setText(option);
			}
		});
		dialog.show();
	}

	@Override
	public void handleBackgroundMessage(Message msg) {
		// Both pay paths first post `MSG_SHOW_LOADING` to the UI side, then do their work from
		// here.
		switch (msg.what) {
			case 1001:
				sendEmptyUiMessage(MSG_SHOW_LOADING);
				requestOrder();
				break;
			case MSG_START_PAY:
				sendEmptyUiMessage(MSG_SHOW_LOADING);
				startPay("");
				break;
			case MSG_SUBMIT_ORDER:
				// A null `obj` means no order info, so the Alipay call is skipped and loading
				// stays visible.
				if(msg.obj != null) {
					PayManager.payWithAlipay(this,(String) msg.obj,payCallback);
				}
				break;
			default:
				break;
		}
	}

	/**
	 * Shared by every Alipay attempt: `onStart` posts `MSG_RECHARGE_SUCCESS`, which closes the
	 * screen with `gameCoinText`, while `onResult` posts `MSG_RECHARGE_FAILED` with the error text
	 * and status code.
	 */
	ResultCallback payCallback = new ResultCallback() {
		@Override
		public void onStart() {
			paying = false;
			Message msg = new Message();
			msg.what = MSG_RECHARGE_SUCCESS;
			sendUiMessage(msg);
		}

		@Override
		public void onResult(String errorMsg, String statusCode) {
			paying = false;
			Message msg = new Message();
			msg.what = MSG_RECHARGE_FAILED;
			Bundle bundle = new Bundle();
			bundle.putString("errorMsg", errorMsg);
			bundle.putString("statusCode",statusCode);
			msg.setData(bundle);
			sendUiMessage(msg);
		}
	};

	@Override
	public void handleUiMessage(Message msg) {
		// Drops messages from the order request or payment callback that arrive after the screen
		// has begun closing, since they would touch its views and dialogs.
		if (isFinishing() || isDestroyed()) {
			return;
		}
		switch (msg.what) {
			case MSG_RECHARGE_SUCCESS:
				finishWithRechargeResult();
				break;
			case MSG_RECHARGE_FAILED:
				hideLoading();
				Bundle bundle = msg.getData();
				if (bundle != null) {
					String errorMsg = bundle.getString("errorMsg");
					if (!TextUtils.isEmpty(errorMsg)) {
						showErrorDialog(errorMsg);
					}
				}
				break;
			case MSG_SHOW_LOADING:
			// 开始加载
				hideSoftInput(this);
				showLoading();
				break;
			case MSG_HIDE_LOADING:
				hideLoading();
				break;
			// The order info returns to the background handler as `MSG_SUBMIT_ORDER`; loading
			// stays visible until the Alipay callback answers.
			case MSG_ORDER_CREATED:
				Message message = Message.obtain();
				message.what = MSG_SUBMIT_ORDER;
				message.obj = msg.obj;
				sendBackgroundMessage(message);
				break;
			case MSG_ORDER_FAILED:
				// An empty message, such as a failed result with no result text, only hides
				// loading without a dialog.
				String errorMsg = (String) msg.obj;
				if(!TextUtils.isEmpty(errorMsg)) {
					showErrorDialog(errorMsg);
				}
				hideLoading();
				break;
		}
	}

	private void showLoading() {
		loadingView.setText("充值中，请稍候!");
		loadingView.setVisibility(View.VISIBLE);
	}

	private void hideLoading() {
		loadingView.setVisibility(View.GONE);
	}

	private void showErrorDialog(String tips) {
		final CommonDialog failedDialog = new CommonDialog(this);
		failedDialog.setOkBackground(AppResources.DrawableRes.dialog_button_bg);
		failedDialog.setMessageText(TextUtils.isEmpty(tips) ? "" : tips);
		failedDialog.setCancelVisibility(View.GONE);
		failedDialog.setButtonGravity(Gravity.CENTER);
		failedDialog.setOkClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				failedDialog.dismiss();
			}
		});
		failedDialog.show();
	}

	private void requestOrder() {
		PayParams requestParams = new PayParams();
		// Each order request gets a new id, so retries never reuse the previous `orderId`.
		orderId = SDKCore.getOrderId();
		User user = UserManager.getInstance().getCurrentUser();
		requestParams.setAccountName(user.getAccountName());
		requestParams.setChargeType(29);
		requestParams.setAmount(amount * 100);
		requestParams.setDirectCharge(1);
		requestParams.setOrderId(orderId);
		requestParams.setRoleName(SDKCore.getRoleName());
		requestParams.setExtension1(SDKCore.getExtension1());
		requestParams.setExtension2(SDKCore.getExtension2());

		AliPayApi httpTask = new AliPayApi();
		AliPayApi.AliPayResult response = httpTask.requestAliPay(requestParams);
		Message msg = Message.obtain();
		// Three failure levels feed `MSG_ORDER_FAILED`: no response or not ok gives the network
		// message, not success gives the error text, and a result code other than "0" or an empty
		// result gives the result text.
		if (response != null && response.isOk()) {
			if (response.isSuccess()) {
				if("0".equals(response.getResultCode()) && !TextUtils.isEmpty(response.getResultMsg())) {
					String info = response.getResultMsg();
					msg.what = MSG_ORDER_CREATED;
					msg.obj = info;
				} else {
					msg.what = MSG_ORDER_FAILED;
					msg.obj = response.getResultMsg();
				}
			} else {
				msg.what = MSG_ORDER_FAILED;
				msg.obj = response.getErrorMsg();
			}
		} else {
			msg.what = MSG_ORDER_FAILED;
			msg.obj = "网络异常，请检查网络连接！";
		}
		sendUiMessage(msg);
	}

	private void startPay(String cardType) {
		// `paying` is set before launching; `onActivityResult` clears it on any outcome.
		paying = true;
		PhoneCardParams requestParams = new PhoneCardParams();
		orderId = SDKCore.getOrderId();
		User user = UserManager.getInstance().getCurrentUser();
		requestParams.setAccountName(user.getAccountName());
		requestParams.setChargeType(48);
		requestParams.setAmount(amount * 100);
		requestParams.setDirectCharge(0);
		requestParams.setOrderId(orderId);
		requestParams.setRoleName(SDKCore.getRoleName());
		requestParams.setExtension1(SDKCore.getExtension1());
		requestParams.setExtension2(SDKCore.getExtension2());
		requestParams.setCardType(cardType);
		// The outcome returns through `onActivityResult` with `REQUEST_CODE_PAY`.
		PayManager.startUnionPay(this,REQUEST_CODE_PAY, requestParams);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Loading is hidden and `paying` cleared before the checks below, so a cancelled or
		// data-less return still restores the screen.
		paying = false;
		sendEmptyUiMessage(MSG_HIDE_LOADING);
		if (data == null || resultCode != RESULT_OK) {
			return;
		}
		switch (requestCode) {
			case REQUEST_CODE_PAY:
				// `pay_result` 1 means success; 2 and 3 show the description if one is given, and
				// 0 (the default) or other values do nothing.
				int payResult = data.getExtras().getInt("pay_result",0);
				String resultDescription = data.getStringExtra("result_description");
				switch (payResult) {
					case 1:
						//充值成功
						finishWithRechargeResult();
						//埋点
						Bundle dataBundle = new Bundle();
						// `finish()` above does not stop this method, so the event is still
						// dispatched after the result is set.
						dataBundle.putString("orderid",orderId);
						dataBundle.putInt("optype",2);
						dataBundle.putInt("paytype",0);
						dataBundle.putInt("paymoney",amount);
						EventDispatcher.dispatchEvent(6, dataBundle);
						break;
					case 2:
						if(!TextUtils.isEmpty(resultDescription)) {
							showErrorDialog(resultDescription);
						}
						break;
					case 3:
						if (!TextUtils.isEmpty(resultDescription)) {
							showErrorDialog(resultDescription);
						}
						break;
					default:
						break;
				}
				break;
			default:
				// Reached only for a request code other than `REQUEST_CODE_PAY`.
				setResult(RESULT_CANCELED);
				finish();
				break;
		}
	}

	@Override
	protected void onBackClicked() {
		// While the order layout is visible, back returns to the game via the broadcast instead of
		// the base title bar behaviour; `onBackPressed` below applies the same rule to the system
		// back key.
		if (orderLayout.getVisibility() == View.VISIBLE) {
		sendBackToGameBroadcast();
		finish();
	}else{
		super.onBackClicked();
	}
	}

	@Override
	public void onBackPressed() {
		if (orderLayout.getVisibility() == View.VISIBLE) {
			sendBackToGameBroadcast();
			finish();
		}else{
			super.onBackPressed();
		}
	}
}
