/*
 * Runs a payment screen that spends the user's coin balance on a game order inside the recharge
 * activity. The balance comes from the current user and decides, through refreshPreferential,
 * whether the submit area or the no-balance area is shown; amount holds the chosen value, already
 * scaled by the exchange rate for presets. A submit tap runs checkAmount and posts background
 * message 5, which queries the pay-password state and leads to either the password dialog or the
 * exchange confirmation. Both end in background message 1, which builds a PayOrderInfo for
 * PayManager.payByKubi, whose callback posts UI message 2 on success or 3 on failure.
 */
package com.zaltatro.game.sdk.ui.account;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zaltatro.game.sdk.account.PayPasswordApi;
import com.zaltatro.game.sdk.adapter.MoneyAdapter;
import com.zaltatro.game.sdk.api.common.User;
import com.zaltatro.game.sdk.callback.BindCallback;
import com.zaltatro.game.sdk.core.PayManager;
import com.zaltatro.game.sdk.core.SDKCore;
import com.zaltatro.game.sdk.core.UserManager;
import com.zaltatro.game.sdk.entity.PayOrderInfo;
import com.zaltatro.game.sdk.ui.activity.NoKubiRechargeActivity;
import com.zaltatro.game.sdk.ui.activity.NotEnoughKubiRechargeActivity;
import com.zaltatro.game.sdk.ui.activity.RechargeActivity;
import com.zaltatro.game.sdk.ui.dialog.CommonDialog;
import com.zaltatro.game.sdk.ui.dialog.PayPasswordDialog;
import com.zaltatro.game.sdk.utils.NetworkUtils;
import com.zaltatro.game.sdk.utils.AppResources;
import com.zaltatro.game.sdk.utils.SdkUtils;
import com.zaltatro.game.sdk.utils.ToastHelper;

import java.util.ArrayList;

/**
 * 可币充值界面
 */
public class KubiRechargeFragment extends RechargeBaseFragment {
	
	/**
	 * Preset values shown by the grid; each is multiplied by PayManager.getExchangeRate() before
	 * it becomes amount, e.g. 20 at a rate of 10 gives 200.
	 */
	private final static int[] presetAmounts = {10, 20, 30, 50, 100, 200};//预置金额

	private Context rechargeActivity;
	private TextView tipText;//可币不足提示
	private TextView balanceText;//余额显示
	private EditText amountEdit;
	private LinearLayout customAmountLayout;
	private View noBalanceView;
	private View paymentHintLayout;
	private GridView amountGrid;
	private Button submitButton;
	/**
	 * Value that checkAmount validates and submitPayment sends; the initializer is replaced by
	 * setFixedAmount and initViews, then by grid taps, custom input and refreshPreferential.
	 */
	private int amount = presetAmounts[0];//当前金额
	/**
	 * Read from the current user and clamped at zero in onActivityCreated and onActivityResult;
	 * compared directly against amount.
	 */
	private float balance = 0;//可币余额
	private MoneyAdapter amountAdapter;
	/**
	 * -1, or any value of zero or less, means no fixed value, so the grid flow is used.
	 */
	private int fixedAmount = -1;
	/**
	 * Set in submitPayment just before the pay call and passed to startPayment when success
	 * message 2 arrives.
	 */
	private String orderNo = "";//当前订单号
	/**
	 * Non-null only while the dialog is shown, because the dismiss listener clears it; UI message
	 * 3 uses it to decide where the error goes.
	 */
	private PayPasswordDialog passwordDialog;
    private RelativeLayout youbiLayout;
    private TextView youbiRatioText;
	
	public int getFixedAmount() {
		return fixedAmount;
	}

	/**
	 * Scales a positive value into amount, e.g. 5 at a rate of 10 gives 50; zero or less is only
	 * stored. initViews later overwrites amount, and refreshPreferential sets it back only when
	 * the balance covers it.
	 */
	public void setFixedAmount(int fixedMoneyNum) {
		fixedAmount = fixedMoneyNum;	
		if (fixedMoneyNum > 0) {			
			amount = fixedMoneyNum*PayManager.getExchangeRate();
		}
	}
	
	/**
	 * Stores the fixed value through setFixedAmount before the fragment is attached.
	 */
	public static KubiRechargeFragment newInstance(int fixedMoneyNum) {
		KubiRechargeFragment fragment = new KubiRechargeFragment();
		fragment.setFixedAmount(fixedMoneyNum);
		return fragment;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The cast requires the host to be a RechargeActivity, otherwise it throws
		// ClassCastException.
		rechargeActivity = (RechargeActivity) getActivity();
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// A current user must exist here, and balance must be set before initViews, since
		// refreshPreferential inside it reads balance.
		User user = UserManager.getInstance().getCurrentUser();
		balance = user.getKubiNum();
		if (balance<0) {
			balance = 0;
		}
		// initViews must run first because updateBalanceText uses tipText, balanceText and the
		// amount set there.
		initViews();
		updateBalanceText();//更新余额显示
	}
	
	@Override
	public void setupActions(ArrayList<String> actions) {
		super.setupActions(actions);
		// Registers the exchange-ratio action so handleBroadcast receives it.
		actions.add("com.zaltatro.game.sdk.action_youbi_ratio_change");
	}
	
	@Override
	public void handleBroadcast(Context context, Intent intent) {
		super.handleBroadcast(context, intent);
		String action = intent.getAction();
		if (action.equals("com.zaltatro.game.sdk.action_youbi_ratio_change")) {
		    // A broadcast may arrive before initViews has found these views; nothing is updated
		    // then.
		    if (youbiLayout == null || youbiRatioText == null) {
                return;
            }
            if (!PayManager.hasExchangeInfo()) {
                youbiLayout.setVisibility(View.GONE);
            } else {
                youbiLayout.setVisibility(View.VISIBLE);
                youbiRatioText.setText(PayManager.getExchangeDesc());
            }
        }
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		int layoutId = AppResources.LayoutRes.kubiRecharge;
		// Orientation 0 selects the landscape layout; initViews uses the same test to give the
		// grid six columns.
		if (SDKCore.getOrientation() == 0) {	
			layoutId = AppResources.LayoutRes.kubiRechargeLand;				
		}	
		return inflater.inflate(layoutId, null);
	}

	/**
	 * 初始化视图
	 */
	private void initViews() {
		// 初始化钱币值
		balanceText = (TextView) findView(AppResources.IdRes.balanceText);
		balanceText.setVisibility(View.VISIBLE);
		amountGrid = (GridView) findView(AppResources.IdRes.amountGrid);
		amountAdapter = new MoneyAdapter(rechargeActivity, presetAmounts, 1);
		// Selects the first preset and sets amount to match, so a submit without any tap uses the
		// first preset scaled by the rate.
		amountAdapter.setSelectedPosition(0);
		amount = presetAmounts[0]*PayManager.getExchangeRate();
		amountGrid.setAdapter(amountAdapter);
		if (SDKCore.getOrientation() == 0) {	
			amountGrid.setNumColumns(6);				
		}	
		amountGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// A zero cell, or any tap without network, leaves the selection and amount
				// unchanged.
				if (amountAdapter.getMoney(position) == 0) {
					return;
				}
				if (!NetworkUtils.isNetworkAvailable(rechargeActivity)) {
					showToast("请检查您的网络连接");
					return;
				}
				//选中预设钱币值
				amountEdit.setText("");
				amountEdit.clearFocus();
				customAmountLayout.setVisibility(View.GONE);
				amountAdapter.onItemClick(parent, view, position, id);
				amountAdapter.notifyDataSetChanged();
				// Set last because clearing the text above, while the custom field may still be
				// visible, makes the watcher set amount to 0.
				amount = amountAdapter.getMoney(position) * PayManager.getExchangeRate();
			}
		});
		//输入自定义钱币值
		customAmountLayout = (LinearLayout) findView(AppResources.IdRes.customAmountLayout);
        TextView tvOtherNumTip = (TextView)findView(AppResources.IdRes.otherAmountTip);
        tvOtherNumTip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Deselects the grid so only the typed value counts; amount takes the field's
                // value, 0 when empty, and unlike presets it is not scaled by the exchange rate.
                amountAdapter.setSelectedPosition(-1);
                amountAdapter.notifyDataSetChanged();
                customAmountLayout.setVisibility(View.VISIBLE);
                amountEdit.requestFocus();
                amount = parseAmount(amountEdit.getText().toString());
            }
        });
		amountEdit = (EditText) findView(AppResources.IdRes.amountEdit);
		amountEdit.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}
			@Override
			public void afterTextChanged(Editable s) {
				// Ignores edits while the custom field is hidden, so only a visible custom entry
				// sets amount.
				if (customAmountLayout == null || 
						customAmountLayout.getVisibility() != View.VISIBLE) {
					return;
				}
				String value = s.toString().trim();
				// Anything not accepted makes amount 0 and clears the field; that setText runs
				// this watcher again with empty text, which leaves amount at 0 and goes no
				// further.
				if (SdkUtils.isPositiveInteger(value)) {
					amount = parseAmount(value);
				} else {
					amount = 0;
					if (!TextUtils.isEmpty(value)) {
						amountEdit.setText("");
					}
				}
			}
		});
		//提交支付
		submitButton = (Button) findView(AppResources.IdRes.submitButton);
		submitButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Only a valid amount starts the flow; background message 5 shows loading and
				// queries the pay-password state.
				if (checkAmount()) {
					sendEmptyBackgroundMessage(5);
				}
			}
		});
		noBalanceView = findView(AppResources.IdRes.noBalanceView);
		paymentHintLayout = (LinearLayout) findView(AppResources.IdRes.paymentHintLayout);

		tipText = (TextView) findView(AppResources.IdRes.tipText);
        youbiRatioText = (TextView) findView(AppResources.IdRes.youbiRatioText);
		youbiLayout = (RelativeLayout) findView(AppResources.IdRes.youbiLayout);
		// handleBroadcast repeats this choice when the exchange ratio changes.
		if (!PayManager.hasExchangeInfo()) {
            youbiLayout.setVisibility(View.GONE);
        } else {
            youbiRatioText.setText(PayManager.getExchangeDesc());
        }
        youbiLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Finishes the host and opens RechargeActivity for the youbi recharge with request
                // 1000, which onActivityResult answers by reloading the balance.
                getActivity().finish();
                Intent intent = new Intent(rechargeActivity, RechargeActivity.class);
                intent.putExtra("is_recharge_youbi", true);
                startActivityForResult(intent, 1000);
            }
        });
		final Button rechargeNoKubiBtn = (Button) findView(AppResources.IdRes.rechargeNoKubiButton);
		rechargeNoKubiBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
		        Intent intent = new Intent();
		        intent.setClass(rechargeActivity, NoKubiRechargeActivity.class);
		        // A fixed value switches the target to the not-enough screen and passes the
		        // unscaled fixed value; either way the result returns as request 1001.
		        if (getFixedAmount() > 0) {//如果是默认值充值的情况
		        	intent.setClass(rechargeActivity, NotEnoughKubiRechargeActivity.class);
		        	intent.putExtra("order_value", getFixedAmount());
				}
		        startActivityForResult(intent, 1001);
			}
		});
		/**
		 * 如果设置了默认值，直接设置成默认值，否则走正常流程
		 */
		refreshPreferential();
	}
	
	/**
	 * Returns 0 for empty text or text that is not a valid int, including values beyond int range.
	 */
	private int parseAmount(String value) {
		if (!TextUtils.isEmpty(value)) {
			try {
				return Integer.valueOf(value);
			} catch (NumberFormatException e) {
				return 0;
			}
		} 
		return 0;
	}
	
	/**
	 * Picks the visible areas from fixedAmount and balance. With a fixed value of 5 and a rate of
	 * 10, a balance of 50 or more shows the fixed value and sets amount to 50; a lower balance
	 * shows only the no-balance area. Without a fixed value, a balance of 0 hides the submit area.
	 */
	private void refreshPreferential() {
		final RelativeLayout summitLayout = (RelativeLayout)findView(AppResources.IdRes.submitLayout);
		if (getFixedAmount() > 0) {
			paymentHintLayout.setVisibility(View.GONE);
			if (balance >= getFixedAmount()*(PayManager.getExchangeRate())) {//可币够支付
				TextView fixedMoneyNumtTextView = (TextView) findView(AppResources.IdRes.fixedAmountText);
				fixedMoneyNumtTextView.setVisibility(View.VISIBLE);
				fixedMoneyNumtTextView.setText(Html.fromHtml("<font color=#666666>支付：</font>" + 
					     				 	 "<font color=#fd9526>"+getFixedAmount()*(PayManager.getExchangeRate())+"游币" + "</font>"));
				summitLayout.setVisibility(View.VISIBLE);
				amount = getFixedAmount()*(PayManager.getExchangeRate());
				// Converts 40 dp of top padding to pixels by the screen density.
				summitLayout.setPadding(0, (int)(40 * getResources().getDisplayMetrics().density), 0, 0);
			} else {//可币不够支付
				noBalanceView.setVisibility(View.VISIBLE);
				summitLayout.setVisibility(View.GONE);
				noBalanceView.setPadding(0, (int)(20 * getResources().getDisplayMetrics().density), 0, 0);
			}
		} else {//通用流程
			if (balance<=0) {//没钱币
				paymentHintLayout.setVisibility(View.GONE);
				noBalanceView.setVisibility(View.VISIBLE);
				summitLayout.setVisibility(View.GONE);
				noBalanceView.setPadding(0, (int)(20 * getResources().getDisplayMetrics().density), 0, 0);
			} else {//有钱可用
				paymentHintLayout.setVisibility(View.VISIBLE);
				summitLayout.setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * Forwards the pay result to the UI handler: message 2 with the remaining balance string, or 3
	 * with the error text.
	 */
	BindCallback rechargeCallback = new BindCallback() {
		
		@Override
		public void onSuccess(String leftKubi) {
			Message msg = new Message();
			msg.what = 2;
			msg.obj = leftKubi;
			sendUiMessage(msg);
		}
		
		@Override
		public void onFailed(String errorMsg) {
			Message msg = new Message();
			msg.what = 3;
			msg.obj = errorMsg;
			sendUiMessage(msg);
		}
	};

	/**
	 * 上报支付记录
	 */
	private void recordPayment(String errormsg) {
		// Reports amount with the error text, passed as both text arguments.
		reportPayRecord(0, amount, errormsg, 1, errormsg);
	}

	/**
	 * 校验用户输入的金额
	 */
	private boolean checkAmount() {
		// Checks run in order, so a zero balance is reported before amount is looked at. Amount is
		// compared to balance in the same units and must be a multiple of 100: 300 passes, 250
		// fails.
		if (balance <= 0) {
			showToast("当前游币余额不足");
			return false;
		}
		if (amount > balance) {
			showToast("请输入小于游币余额的有效金额");
			return false;
		}
		if (amount <= 0) {
			showToast("请输入有效的金额");
			return false;
		}
        if (amount%100!=0){
            showToast("请输入100的整倍数金额");
            return false;
        }
		return true;
	}
	
	/********************** 窗体显示 ********************/
	
	/**
	 * 更新余额显示
	 */
	private void updateBalanceText() {
		// The tip is set only when balance is empty or below amount and is never cleared here; the
		// shown balance is read again from the user and truncated to an int rather than taken from
		// the clamped field.
		if (balance<=0||balance<amount) {
			tipText.setText("主人也可以登录网站：pay.xingyun.example，充值星云游币，更方便快捷。\n充值方式：登陆网站后，请选择\"进入充值\" -- \"充值星云游币\", 充值成功即可在手机上直接使用游币兑换游戏币");
		}
		balanceText.setText(Html.fromHtml("<font color=#ff666666>游币余额：</font>" + 
	    				 	 "<font color=#fd9526>" + (int)UserManager.getInstance().getCurrentUser().getKubiNum() + "游币</font>"));
	}
	
	/********************** 交互 ********************/

	@Override
	public void handleBackgroundMessage(Message msg) {
		super.handleBackgroundMessage(msg);
		// Case 5 shows loading and queries the password state; case 1 submits with the password
		// from obj, or, when obj is null as from the exchange dialog, posts UI message 4 and
		// submits with an empty password.
		switch (msg.what) {
		case 5:
			showLoadingMessage("网络请求中");
			queryPayStatus();
			break;
		case 1:
			if (msg.obj != null) {
				submitPayment((String)msg.obj);
			} else {
				sendEmptyUiMessage(4);
				submitPayment("");
			}
			break;	
		default:
			break;
		}
	}
	
	@Override
	public void handleUiMessage(Message msg) {
		super.handleUiMessage(msg);
		// Messages arriving after the fragment has left its activity are dropped, since the
		// dialogs and views need a live activity.
		if (getActivity() == null || getActivity().isFinishing() || isDetached() || !isAdded()) {
			return;
		}
		switch (msg.what) {
		// Success closes the password dialog, reports amount to the listener, starts payment with
		// the order number from submitPayment, and refreshes the balance.
		case 2:
			if (passwordDialog != null) {
				passwordDialog.dismiss();
			}
			notifyPayResult();
			startPayment(orderNo, 0, amount);
			UserManager.getInstance().refreshKubiNum();
			break;
		case 3:
			hideLoading();
			hideSoftInput(getActivity());
			// With the password dialog open the error is shown inside it so the user can retry;
			// otherwise a dialog or a toast is shown.
			if (passwordDialog != null && msg.obj != null) {
				passwordDialog.showError((String)msg.obj);
			} else {
				if (msg.obj!=null && !TextUtils.isEmpty(msg.obj.toString())) {
					showFailedDialog(msg.obj.toString());
				} else {
					ToastHelper.showToast("支付失败");
				}
			}
			recordPayment(msg.obj.toString());
			break;
		case 4:
			showLoading();
			break;
		case 6:
			hideLoading();
			showPasswordDialog();
			break;
		case 7:
			hideLoading();
			showFailedDialog((String)msg.obj);
			break;
		default:
			break;
		}
	}
	
	/**
	 * 支付密码弹窗
	 */
	private void showPasswordDialog() {
		// Reused while shown; the dismiss listener resets the field so the next call builds a new
		// dialog.
		if (passwordDialog == null) {
			passwordDialog = new PayPasswordDialog(getActivity());
		}
		// Shows amount as the payment value; each entered password is sent as background message
		// 1.
		passwordDialog.setPayInfo(SdkUtils.getAppName(getActivity()), "" + amount);
		passwordDialog.setOnPasswordInputListener(new PayPasswordDialog.OnPasswordInputListener() {
			
			@Override
			public void onInput(String psw) {
				Message msg = Message.obtain();
				msg.what = 1;
				msg.obj = psw;
				sendBackgroundMessage(msg);
			}
		});
		passwordDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			
			@Override
			public void onDismiss(DialogInterface dialog) {
				passwordDialog.hideKeyboard();
				passwordDialog = null;
			}
		});
		passwordDialog.show();
	}
	
	/**
	 * 支付失败弹窗
	 */
	private void showFailedDialog(String tips) {
    	final CommonDialog failedDialog = new CommonDialog(getActivity());
    	// Null or empty tips give an empty message; the single OK button only dismisses.
    	failedDialog.setMessageText(TextUtils.isEmpty(tips) ? "" : tips);
    	failedDialog.setCancelVisibility(View.GONE);
    	failedDialog.setButtonGravity(Gravity.CENTER_HORIZONTAL|Gravity.CENTER_VERTICAL);
    	failedDialog.setOkText("知道了");
		failedDialog.setOkClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				failedDialog.dismiss();
			}
		});
		failedDialog.show();
	}
	
	/**
	 * 兑换提示框
	 */
	private void showExchangeDialog() {
	    final CommonDialog dialog = new CommonDialog(getActivity());
	    dialog.setMessagePadding(30);
	    dialog.setMessageText("兑换类型：星云游币兑换\n充值游币：" + amount + "游币");
	    dialog.setOkClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // Confirming posts background message 1 with no password, which submits with an
                // empty one.
                sendEmptyBackgroundMessage(1);
            }
        });
	    dialog.show();
	}
	
	/********************** 支付 ********************/
	
	/**
	 * 提交支付请求
	 */
	private void submitPayment(String payPasswd) {
		User user = UserManager.getInstance().getCurrentUser();
		if (user == null) {//如果没有账号信息，就return
			return;
		}
		// A fresh order number is taken on each submit and kept for startPayment on success.
		orderNo = SDKCore.getOrderId();
		PayOrderInfo requestParams = new PayOrderInfo();
		requestParams.setMoney(amount);
		requestParams.setUserName(user.getAccountName());
		requestParams.setOutOrderId(orderNo);
		requestParams.setRole(SDKCore.getRoleName());
		requestParams.setExtension1(SDKCore.getExtension1());
		requestParams.setExtension2(SDKCore.getExtension2());
		requestParams.setToken(user.getKugouToken());
		requestParams.setPayPasswd(payPasswd);
		// The result arrives through rechargeCallback.
		PayManager.payByKubi(requestParams, rechargeCallback);
	}
	
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request 1000 reloads and clamps the balance as on creation and redoes the view choice;
        // request 1001 with result 1002 from the no-balance screens counts as paid.
        if (requestCode == 1000) { // 游币充值返回
            //游币充值后，刷新余额信息
            User user = UserManager.getInstance().getCurrentUser();
            balance = user.getKubiNum();
            if (balance < 0) {
                balance = 0;
            }
            updateBalanceText();//更新余额
            refreshPreferential();
        } else if (requestCode == 1001) {
            if (resultCode == 1002) { 
            	//充值完成，直接提示充值成功
                notifyPayResult();
            }
        }
    }

	/**
	 * 充值完成
	 */
	private void notifyPayResult() {
		// Reports event 3 with amount, if a listener is set; used after a direct payment and after
		// recharge result 1002.
		if (getEventListener() != null) {
			getEventListener().onValueSelected(3, amount);
		}
	}
	
	/**
	 * 查询密码开通状态
	 */
	private void queryPayStatus() {
		PayPasswordApi task = new PayPasswordApi();
		// Runs on the background handler and waits for the query. Password set and not frozen
		// opens the password dialog through UI 6; no password and not frozen goes straight to the
		// exchange confirmation; any other response shows its error through UI 7, and a null
		// response shows a network failure.
		PayPasswordApi.PayPasswdStateResponse response = task.queryPayPasswordState(UserManager.getInstance().getCurrentUser().getAccountName());
		if (response != null) {
			if (response.isSuccess() && response.getPayPasswordSet() && !response.getFrozen()) {
				sendEmptyUiMessage(6);
			} else if (response.isSuccess() && !response.getPayPasswordSet() && !response.getFrozen()) {
				hideLoading();
				showExchangeConfirm();
			} else {
				Message msg = Message.obtain();
				msg.what = 7;
				msg.obj = response.getErrorMsg();
				sendUiMessage(msg);
			}
		}else{
		     Message msg = Message.obtain();
	            msg.what = 7;
	            msg.obj = "网络请求失败";
	            sendUiMessage(msg);
		}
	}
	
	/**
	 * 显示可币兑换确认框
	 */
	private void showExchangeConfirm() {
		showExchangeDialog();
		// Reports amount as soon as the confirmation is shown, before the user accepts it.
		reportPayMoney(0, amount);
	}
}
