/*
 * Collects a prepaid card's carrier, face value, number and password and submits them as a card
 * recharge (charge type 28). The confirm button checks the number and then the password, then
 * shows a confirmation dialog; its OK posts MSG_RECHARGE_CARD to the background handler. That
 * handler posts MSG_RECHARGE_START to show loading and calls submitOrder. PayManager.payByCard
 * answers through orderCallback, which posts the order id on success or, a second later, the
 * error. Success hands the order id to the event listener; failure fills the tips line, toasts and
 * records it. selectedCarrier, selectedFaceValueIndex and selectedAmount are kept in step by the
 * option dialog, and they drive the confirmation, the coin hint and the request.
 */
package com.zaltatro.game.sdk.ui.account;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.zaltatro.game.sdk.api.common.User;
import com.zaltatro.game.sdk.callback.SmsCallback;
import com.zaltatro.game.sdk.core.PayManager;
import com.zaltatro.game.sdk.core.SDKCore;
import com.zaltatro.game.sdk.core.UserManager;
import com.zaltatro.game.sdk.entity.RechargeParams;
import com.zaltatro.game.sdk.ui.dialog.CommonDialog;
import com.zaltatro.game.sdk.ui.dialog.OptionListDialog;
import com.zaltatro.game.sdk.ui.dialog.OptionListDialog.OnOptionSelectedListener;
import com.zaltatro.game.sdk.ui.dialog.RechargeConfirmDialog;
import com.zaltatro.game.sdk.utils.AppResources.DrawableRes;
import com.zaltatro.game.sdk.utils.AppResources.IdRes;
import com.zaltatro.game.sdk.utils.AppResources.LayoutRes;
import com.zaltatro.game.sdk.utils.SdkUtils;
import com.zaltatro.game.sdk.utils.ToastHelper;

import java.util.ArrayList;
import java.util.UUID;

/**
 * 功能描述：充值卡充值界面
 */
@SuppressLint("ValidFragment")
public class CardRechargeFragment extends RechargeBaseFragment implements OnClickListener {

	/**
	 * Set in onCreate; showOptionDialog casts it to Activity for its dialog.
	 */
	private Context context;

	private Button rateButton;
	private Button carrierButton;
	private Button faceValueButton;
	private Button confirmButton;
	private TextView tipsText;

	private EditText cardNumberInput;
	private EditText passwordInput;

	/**
	 * Order id passed to the failure record in showRechargeFailure.
	 */
	private String pendingOrderId;

	private final int SELECT_CARRIER = 0;
	private final int SELECT_FACE_VALUE = 1;
	/**
	 * Message codes: MSG_RECHARGE_CARD goes to the background handler, and the other three go to
	 * the UI handler.
	 */
	private final int MSG_RECHARGE_CARD = 2;
	private final int MSG_RECHARGE_START = 3;
	private final int MSG_RECHARGE_CARD_SUCCESS = 4;
	private final int MSG_RECHARGE_FAIL = 5;

	/**
	 * This is where the mode flag is set; it chooses the order id source and directCharge in
	 * submitOrder, and turns on the coin hint and the exchange text.
	 */
	public static CardRechargeFragment newInstance(boolean rechargeYoubi) {
		CardRechargeFragment cardRechargeFragment = new CardRechargeFragment();
		cardRechargeFragment.isVipMode = rechargeYoubi;
		return cardRechargeFragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// onCreate runs before onActivityCreated calls initViews, so context is ready for the
		// dialogs.
		context = getActivity();
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		initViews();
		refreshPreferential();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		int layoutRes = LayoutRes.recharge_card;
		// Orientation 0 selects the landscape variant of the layout.
		if (SDKCore.getOrientation() == 0) {
			layoutRes = LayoutRes.recharge_card_land;
		}
		return inflater.inflate(layoutRes, null);
	}

	private void initViews() {
		rateButton = (Button) findViewById(IdRes.btn_exchange_ratio);
		rateButton.setOnClickListener(this);
		carrierButton = (Button) findViewById(IdRes.btn_carrier);
		carrierButton.setOnClickListener(this);
		faceValueButton = (Button) findViewById(IdRes.btn_face_value);
		faceValueButton.setOnClickListener(this);
		confirmButton = (Button) findViewById(IdRes.btn_card_recharge_confirm);
		confirmButton.setOnClickListener(this);
		tipsText = (TextView) findViewById(IdRes.tv_card_tips);

		cardNumberInput = (EditText) findViewById(IdRes.et_card_number);
		// Swaps the field background whenever focus enters or leaves.
		cardNumberInput.setOnFocusChangeListener(new OnFocusChangeListener() {
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					cardNumberInput.setBackgroundResource(DrawableRes.input_bg_focused);
				} else {
					cardNumberInput.setBackgroundResource(DrawableRes.input_bg_normal);
				}
				// Setting a background resource can replace the padding with the drawable's, so
				// the 12 dp left inset is reapplied each time; at density 2.0 that is 24 px.
				cardNumberInput.setPadding((int) (12 * getActivity().getResources().getDisplayMetrics().density), 0, 0, 0);
			}
		});

		passwordInput = (EditText) findViewById(IdRes.et_card_password);
		passwordInput.setOnFocusChangeListener(new OnFocusChangeListener() {
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					passwordInput.setBackgroundResource(DrawableRes.input_bg_focused);
				} else {
					passwordInput.setBackgroundResource(DrawableRes.input_bg_normal);
				}
				// Same focus handling and 12 dp inset as the card number field.
				passwordInput.setPadding((int) (12 * getActivity().getResources().getDisplayMetrics().density), 0, 0, 0);
			}
		});

		// Defaults match carrier 1, whose list is faceValuesAll, so the amount starts at 10 yuan
		// at index 0.
		int defaultFaceValueIndex = 0;
		int defaultFaceValue = faceValuesAll[defaultFaceValueIndex];
		selectedCarrier = 1;
		selectedFaceValueIndex = defaultFaceValueIndex;
		selectedAmount = defaultFaceValue;

	}

	private void refreshPreferential() {
		if (isVipMode) {
			// Coin hint for charge type 28, shown only in VIP mode.
			updateCoinHint(selectedAmount, 28);
		}
	}

	/**
	 * Face values in yuan: carrier 1 uses faceValuesAll, carrier 2 faceValuesUnicom and carrier 3
	 * faceValuesTelecom.
	 */
	private int[] faceValuesUnicom = { 20, 30, 50, 100, 200, 300, 500 };
	private int[] faceValuesTelecom = { 20, 30, 50, 100 };
	private int[] faceValuesAll = { 10, 20, 30, 50, 100, 200, 300, 500 };
	private String[] carrierNames = { "中国移动", "中国联通", "中国电信" };
	/**
	 * Index into the current carrier's list; it is reset to 0 on every carrier change, so it
	 * cannot point past a shorter list such as carrier 3's four entries.
	 */
	private int selectedFaceValueIndex;
	// 运营商序号，从1开始，对应carrierNames
	private int selectedCarrier = 1;
	/**
	 * Face value in yuan from the current carrier's list; submitOrder sends it in fen.
	 */
	private int selectedAmount = 10;

	@Override
	public void onClick(View v) {
		// Confirm opens the dialog only after both inputs pass, and the amount is reported as soon
		// as the dialog opens, before the user confirms.
		if (v == rateButton) {
			showRateDialog();
		} else if (v == carrierButton) {
			showOptionDialog(0);
		} else if (v == faceValueButton) {
			showOptionDialog(1);
		} else if (v == confirmButton) {
			// The && short-circuits, so the password is checked only once the card number passes,
			// and at most one error is shown.
			if (!validateInputs()) {
				return;
			}
			showConfirmDialog();
			reportPayMoney(28, selectedAmount);
		}
	}

	private void focusInput(EditText input) {
		// Making the field focusable first lets requestFocus succeed before the soft keyboard is
		// opened for correction.
		input.setFocusable(true);
		input.setFocusableInTouchMode(true);
		input.requestFocus();
		showSoftInput();
	}

	private boolean validateInputs() {
		if (validateCardNumber() && validatePassword()) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * 校验卡号是否正确
	 */
	private boolean validateCardNumber() {
		String cardNumber = cardNumberInput.getText().toString();
		if (SdkUtils.isEightPlusDigits(cardNumber)) {
			return true;
		}
		// On failure the tips line, a toast and the input focus all point at the card number.
		tipsText.setText("提示：充值卡号格式不正确");
		ToastHelper.showToast("充值卡号格式不正确");
		focusInput(cardNumberInput);
		return false;
	}

	/**
	 * 校验密码是否正确
	 */
	private boolean validatePassword() {
		String password = passwordInput.getText().toString();
		// The password uses isEightPlusDigitsCopy, a separate check from the card number's.
		if (SdkUtils.isEightPlusDigitsCopy(password)) {
			return true;
		}
		tipsText.setText("提示：密码格式不正确");
		ToastHelper.showToast("密码格式不正确");
		focusInput(passwordInput);
		return false;
	}

	/**
	 * 显示兑换比例弹窗
	 */
	private void showRateDialog() {
		final CommonDialog dialog = new CommonDialog(getActivity());
		dialog.setCancelVisibility(View.GONE);
		dialog.setOkText("知道了");
		dialog.setOkBackground(DrawableRes.dialog_ok_btn_bg);
		dialog.setOkClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialog.setDetailText("兑换比例");
		// The text depends on charge type 28 and on VIP mode.
		dialog.setMessageText(PayManager.getRatioTips(28, isVipMode));
		dialog.show();
	}

	/**
	 * 显示确认充值弹窗
	 */
	private void showConfirmDialog() {
		final RechargeConfirmDialog dialog = new RechargeConfirmDialog(getActivity());
		// Carrier is 1-based, so carrier 3 shows carrierNames[2]; the exchange text is passed only
		// in VIP mode and is null otherwise.
		dialog.setRechargeInfo(carrierNames[selectedCarrier - 1], selectedAmount, isVipMode ? PayManager.getCanExchangeText(selectedAmount, 28) : null);
		dialog.setOkClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				// Only this OK sends the order, through the background handler.
				sendEmptyBackgroundMessage(MSG_RECHARGE_CARD);
			}
		});
		dialog.show();
	}

	/**
	 * 显示运营商或面值选项列表弹窗
	 * 
	 * @param what 0为运营商，其他为面值
	 */
	private void showOptionDialog(int what) {
		// Both lists share one dialog type; the preselected row is the carrier minus one, or the
		// face value index.
		OptionListDialog optionDialog = new OptionListDialog((Activity) context);
		ArrayList<String> options = new ArrayList<String>();
		if (what == 0) {
			optionDialog.setSelectedIndex(selectedCarrier - 1);
			optionDialog.setTitle("请选择运营商");
			options.add(carrierNames[0]);
			options.add(carrierNames[1]);
			options.add(carrierNames[2]);
		} else {
			optionDialog.setSelectedIndex(selectedFaceValueIndex);
			optionDialog.setTitle("请选择面值");
			// The face value list depends on the carrier chosen so far.
			fillOptions(options, selectedCarrier);
		}

		optionDialog.addOptions(options);

		optionDialog.setOnOptionSelectedListener(new OnOptionSelectedListener() {
			@Override
			public void onSelected(String result, int whichOne) {
				if (what == 0) {
					// Picking the same carrier again changes nothing; a new carrier resets the
					// face value to the first of its list, so switching to carrier 3 sets 20 yuan.
					if (selectedCarrier != whichOne + 1) {
						selectedCarrier = whichOne + 1;
						carrierButton.setText(result);
						selectedFaceValueIndex = 0;
						if (selectedCarrier == 1) {
							faceValueButton.setText(faceValuesAll[0] + "元");
							selectedAmount = faceValuesAll[0];
						} else if (selectedCarrier == 2) {
							faceValueButton.setText(faceValuesUnicom[0] + "元");
							selectedAmount = faceValuesUnicom[0];
						} else {
							faceValueButton.setText(faceValuesTelecom[0] + "元");
							selectedAmount = faceValuesTelecom[0];
						}
					}
				} else {
					// whichOne indexes the list fillOptions built for the same carrier, so carrier
					// 2 with index 3 gives 100 yuan.
					selectedFaceValueIndex = whichOne;
					faceValueButton.setText(result);
					if (selectedCarrier == 1) {
						selectedAmount = faceValuesAll[whichOne];
					} else if (selectedCarrier == 2) {
						selectedAmount = faceValuesUnicom[whichOne];
					} else {
						selectedAmount = faceValuesTelecom[whichOne];
					}
				}
				// Runs after either kind of choice so the VIP coin hint follows the new amount.
				refreshPreferential();

			}
		});

		optionDialog.adjustWindowSize();
		optionDialog.show();
	}

	/**
	 * 添加选项
	 * 
	 * @param options
	 * @param type
	 */
	private void fillOptions(ArrayList<String> options, int type) {
		// The list is picked from selectedCarrier; a value outside 1 to 3 adds no options.
		if (selectedCarrier == 1) {
			addAmountOptions(faceValuesAll, options);
		} else if (selectedCarrier == 2) {
			addAmountOptions(faceValuesUnicom, options);
		} else if (selectedCarrier == 3) {
			addAmountOptions(faceValuesTelecom, options);
		}
	}

	/**
	 * 添加金额选项
	 * 
	 * @param optionArray
	 * @param options
	 */
	private void addAmountOptions(int[] optionArray, ArrayList<String> options) {
		// Each value becomes a label such as "50元" in array order, so dialog positions map
		// straight back to array indexes.
		for (int i = 0; i < optionArray.length; i++) {
			options.add(optionArray[i] + "元");
		}
	}

	@Override
	public void handleBackgroundMessage(Message msg) {
		super.handleBackgroundMessage(msg);
		switch (msg.what) {
		case MSG_RECHARGE_CARD:
			// Loading is shown through the UI handler before the request is built and sent.
			sendEmptyUiMessage(MSG_RECHARGE_START);
			submitOrder();
			break;
		default:
			break;

		}
	}

	@Override
	public void handleUiMessage(Message msg) {
		super.handleUiMessage(msg);
		// Drops messages, including the failure delayed by 1000 ms, once the fragment is gone or
		// its activity is finishing.
		if (getActivity() == null || getActivity().isFinishing() || isDetached() || !isAdded()) {
			return;
		}
		switch (msg.what) {
		case MSG_RECHARGE_START:
			showLoading();
			break;
		case MSG_RECHARGE_CARD_SUCCESS:
			// The order id is forwarded only when it is non-empty and a listener is set, together
			// with the amount and charge type 28.
			if (msg.obj != null && !TextUtils.isEmpty(msg.obj.toString())) {
				if (msg.obj != null && !TextUtils.isEmpty(msg.obj.toString())) {
					if (getEventListener() != null) {
						getEventListener().onPaymentRequested(msg.obj.toString(), selectedAmount, 28);
					}
				}
			}
			break;
		case MSG_RECHARGE_FAIL:
			hideLoading();
			// obj holds the error text from orderCallback.onFailed.
			tipsText.setText("提示：" + msg.obj.toString());
			ToastHelper.showToast(msg.obj.toString());
			showRechargeFailure(msg.obj.toString());
			break;
		default:
			break;

		}

	}

	/**
	 * PayManager calls these with the outcome; both only post messages, so the views are handled
	 * in handleUiMessage.
	 */
	SmsCallback orderCallback = new SmsCallback() {

		@Override
		public void onSuccess(final String orderId) {
			Message msg = new Message();
			msg.what = MSG_RECHARGE_CARD_SUCCESS;
			msg.obj = orderId;
			sendUiMessage(msg);

		}

		@Override
		public void onFailed(final String errorMsg) {
			Message msg = new Message();
			msg.what = MSG_RECHARGE_FAIL;
			msg.obj = errorMsg;
			// A failure waits 1000 ms before the UI reacts.
			sendUiMessageDelayed(msg, 1000);
		}
	};

	/**
	 * 充值失败
	 * 
	 * @param errormsg
	 */
	private void showRechargeFailure(String errormsg) {
		// The failure record uses charge type 28, the current amount and record type 1.
		reportPayRecord(28, selectedAmount, pendingOrderId, 1, errormsg);
	}

	/**
	 * 充值卡充值请求
	 */
	private void submitOrder() {
		RechargeParams requestParams = new RechargeParams();
		// The default order id comes from SDKCore; VIP mode replaces it with a random UUID and
		// sets directCharge 0, otherwise directCharge is 1.
		String orderid = SDKCore.getOrderId();

		if (isVipMode) {
			orderid = UUID.randomUUID().toString();
			requestParams.setDirectCharge(0);
		} else {
			requestParams.setDirectCharge(1);
		}

		User user = UserManager.getInstance().getCurrentUser();
		requestParams.setAccountName(user.getAccountName());
		requestParams.setChargeType(28);// 充值卡支付方式
		// Converts yuan to fen, so 50 becomes 5000.
		requestParams.setAmount(selectedAmount * 100);// 单位分
		requestParams.setOrderId(orderid);
		requestParams.setRoleName(SDKCore.getRoleName());
		requestParams.setPhoneCardId(cardNumberInput.getText().toString());
		requestParams.setPhoneCardPwd(passwordInput.getText().toString());
		// Card type is the 1-based carrier index as a string, "1" to "3".
		requestParams.setPhoneCardType(String.valueOf(selectedCarrier));
		requestParams.setExtension1(SDKCore.getExtension1());
		requestParams.setExtension2(SDKCore.getExtension2());
		PayManager.payByCard(requestParams, orderCallback);
	}

}
