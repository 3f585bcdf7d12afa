/*
 * Lets the user top up an in-game coin balance through one of five payment options picked in a
 * list dialog. Options 0 and 1 take a typed amount, and options 2 to 4 are phone cards with fixed
 * face values. A submit is validated and then sent as a message to handleBackgroundMessage, which
 * shows the loading view and starts the matching PayManager request. Results come back through
 * callbacks or onActivityResult and are handled in handleUiMessage. The fields payType, valueIndex
 * and rechargeValue hold the current choice, which the preview, the requests, the reports and the
 * success screen all read.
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
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zaltatro.game.sdk.api.common.User;
import com.zaltatro.game.sdk.base.BaseCommonTitleFragmentActivity;
import com.zaltatro.game.sdk.callback.SmsCallback;
import com.zaltatro.game.sdk.callback.ResultCallback;
import com.zaltatro.game.sdk.core.UserManager;
import com.zaltatro.game.sdk.core.PayManager;
import com.zaltatro.game.sdk.core.SDKCore;
import com.zaltatro.game.sdk.entity.PhoneCardParams;
import com.zaltatro.game.sdk.entity.RechargeParams;
import com.zaltatro.game.sdk.entity.PayParams;
import com.zaltatro.game.sdk.stat.StatReporter;
import com.zaltatro.game.sdk.ui.dialog.CommonDialog;
import com.zaltatro.game.sdk.ui.dialog.RechargeConfirmDialog;
import com.zaltatro.game.sdk.ui.dialog.OptionListDialog;
import com.zaltatro.game.sdk.ui.widget.LoadingView;
import com.zaltatro.game.sdk.utils.AppResources;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class KubiRechargeActivity extends BaseCommonTitleFragmentActivity {
	
	/**
	 * Request code given to PayManager.startUnionPay; onActivityResult reads the pay_result extras
	 * only for this code.
	 */
	private final int PAY_REQUEST_CODE = 100;
	/**
	 * UI message codes posted by the callbacks and by handleBackgroundMessage. Codes 1000 (payment
	 * type changed) and 1001 (first option's request) are used as bare literals instead.
	 */
	private final int MSG_RECHARGE_SUCCESS = 1002;
	private final int MSG_RECHARGE_FAILED = 1003;
	private final int MSG_SHOW_LOADING = 1004;
	private final int MSG_CARD_RECHARGE = 1005;
	private final int MSG_CARD_ORDER = 1006;
	private final int MSG_ORDER_ID = 1007;
	private final int MSG_ORDER_ERROR = 1008;
	
	private TextView typeTextView;
	private TextView tipTextView;
	private TextView ratioInfoTextView;
	private TextView canGetGoldTextView;
    private TextView resultTextView;
    private TextView accountTextView;
    private TextView remainTextView;
    /**
     * These layouts are switched by handleUiMessage case 1000: the card layout and the ratio
     * layout for card types, and the not-card layout for options 0 and 1.
     */
    LinearLayout successLayout;
    RelativeLayout cardLayout;
    RelativeLayout notCardLayout;
    RelativeLayout ratioLayout;
    EditText customNumEditText;
    private EditText mobileSnEditText;
    private EditText mobilePasswdEditText;
	private LoadingView loadingView;
	private Button valueButton;
	private ImageView arrowImageView;
	
	/**
	 * Index in the payment option list. 0 and 1 use the typed amount, and 2, 3 and 4 are the
	 * mobile, unicom and telecom cards. Checks use payType > 1 to mean any card type.
	 */
	int payType = 0;
	/**
	 * Amount in whole yuan, taken from the edit text or from a face value array. Each request
	 * multiplies it by 100.
	 */
	int rechargeValue = 0;
	/**
	 * Index into the current carrier's face value array. It is reset to 0 on every type change, so
	 * a mobile index such as 7 is never used against the four-entry telecom array.
	 */
	int valueIndex = 0;
	boolean requesting = false;
	/**
	 * Toggled by tapping the ratio title. True shows the ratio text with the up arrow, and false
	 * hides it with the down arrow.
	 */
	boolean ratioExpanded = true;
	
	// 各运营商充值卡可选面值（元）
	private int[] mobileFaceValues = {10, 20, 30, 50, 100, 200, 300, 500};
	private int[] unicomFaceValues = {20, 30, 50, 100, 200, 300, 500};
	private int[] telecomFaceValues = {20, 30, 50, 100};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		int layoutId = 0;
		// Orientation 0 selects the landscape variant of the layout; any other value selects the
		// portrait one.
		if (SDKCore.getScreenOrientation() == 0) {
			layoutId = AppResources.getLayoutId(this, "kg_kubi_recharge_home_activity_land");
		} else {
			layoutId = AppResources.getLayoutId(this, "kg_kubi_recharge_home_activity");
		}
		setContentView(layoutId);
		initViews();
		StatReporter.reportStat(16);
	}
	
	private void initViews() {
		setTitleText("充值游币");
		loadingView = (LoadingView) findViewById(AppResources.getId(this, "kg_loadingView"));
		
		
		TextView userNameTextView = (TextView)findViewById(AppResources.getId(this, "kg_account_info"));
		userNameTextView.setText(Html.fromHtml("<font color=#ff666666>当前账号：</font><font color=#fd9526>" + UserManager.getInstance().getDisplayName() + "</font>"));
		
		TextView kubiTextView = (TextView) findViewById(AppResources.getId(this, "kg_kubi_info"));
		// The balance is read once here. showRechargeSuccess later updates remainTextView, not
		// this view.
		kubiTextView.setText(Html.fromHtml("<font color=#666666>游币余额：</font><font color=#fd9526>" + UserManager.getInstance().getCurrentUser().getKubiNum() + "游币" + "</font>"));
		
		TextView kubiYouhuiTextView = (TextView) findViewById(AppResources.getId(this, "kg_btn_recharge_kubi"));
		kubiYouhuiTextView.setText(PayManager.getExchangeTip());
		
		typeTextView = (TextView)findViewById(AppResources.getId(this, "kg_kubi_recharge_type"));
		typeTextView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				showPayTypeDialog();
			}
		});
		
		customNumEditText = (EditText) findViewById(AppResources.getId(this, "kg_et_custom_num"));
		customNumEditText.addTextChangedListener(new TextWatcher() {
			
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
				// Re-parsed after every edit. Empty text, non-numeric text or a number too large
				// for an int all give 0, so the preview shows 0 instead of failing.
				if (TextUtils.isEmpty(customNumEditText.getText().toString().trim())) {
					rechargeValue = 0;
				} else {
					try {
						rechargeValue = Integer.parseInt(customNumEditText.getText().toString().trim());
					} catch (NumberFormatException e) {
						rechargeValue = 0;
					}
				}
				refreshGoldText();
			}
		});
		
		canGetGoldTextView = (TextView) findViewById(AppResources.getId(this, "kg_tv_recharge_can_get_gold"));
		
		cardLayout = (RelativeLayout) findViewById(AppResources.getId(this, "kg_layout_recharge_card"));
		notCardLayout = (RelativeLayout) findViewById(AppResources.getId(this, "kg_layout_recharge_not_card"));
		ratioLayout = (RelativeLayout) findViewById(AppResources.getId(this, "kg_layout_recharge_ratio"));
		
		tipTextView = (TextView) findViewById(AppResources.getId(this, "kg_tv_kubi_recharge_tip2"));
		
		mobileSnEditText = (EditText) findViewById(AppResources.getId(this, "kg_et_recharge_mobile_sn_code"));
		// The focus and text listeners on both card fields reset the tip text, which clears any
		// format error or order error shown there earlier.
		mobileSnEditText.setOnFocusChangeListener(new OnFocusChangeListener() {
			
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					tipTextView.setText("一定要选择正确的充值卡金额哟");
				}
			}
		});
		
		mobileSnEditText.addTextChangedListener(new TextWatcher() {
			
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
				tipTextView.setText("一定要选择正确的充值卡金额哟");
			}
		});
		
		mobilePasswdEditText = (EditText) findViewById(AppResources.getId(this, "kg_et_recharge_mobile_passwd"));
		mobilePasswdEditText.setOnFocusChangeListener(new OnFocusChangeListener() {
			
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					tipTextView.setText("一定要选择正确的充值卡金额哟");
				}
				
			}
		});
		
		mobilePasswdEditText.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {	}
			
			@Override
			public void afterTextChanged(Editable s) {
				tipTextView.setText("一定要选择正确的充值卡金额哟");
			}
		});
		
		Button summitButton = (Button) findViewById(AppResources.getId(this, "kg_btn_summit"));
		summitButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				onSubmitClick();
			}
		});
		
		Button ratioButton = (Button) findViewById(AppResources.getId(this, "kg_btn_recharge_ratio"));
		ratioButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				showRatioDialog();
			}
		});
		
		valueButton = (Button) findViewById(AppResources.getId(this, "kg_btn_recharge_value"));
		valueButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				showFaceValueDialog();
			}
		});
		arrowImageView = (ImageView) findViewById(AppResources.getId(this, "kg_iv_arrow"));
		
		RelativeLayout rechargeRatioInfoLayout = (RelativeLayout) findViewById(AppResources.getId(this, "kg_rl_title"));
		ratioInfoTextView = (TextView) findViewById(AppResources.getId(this, "kg_tv_kubi_recharge_ratio_info"));
		// Charge type 29 is the same value requestKubiRecharge sends.
		ratioInfoTextView.setText(PayManager.getRatioTips(29, true));
		rechargeRatioInfoLayout.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				ratioExpanded = !ratioExpanded;
				arrowImageView.setImageResource(AppResources.getDrawableId(KubiRechargeActivity.this, !ratioExpanded ? "kg_blue_arrow_down" : "kg_blue_arrow_up"));
				ratioInfoTextView.setVisibility(!ratioExpanded ? View.GONE : View.VISIBLE);
			}
		});
		
		resultTextView = (TextView) findViewById(AppResources.getId(this, "kg_tv_result"));
        accountTextView = (TextView) findViewById(AppResources.getId(this, "kg_tv_account"));
        accountTextView.setText("当前账号：" + UserManager.getInstance().getDisplayName());
        remainTextView = (TextView) findViewById(AppResources.getId(this, "kg_tv_remain"));
        
        Button finishBtn = (Button) findViewById(AppResources.getId(this, "kg_btn_back_to_game"));
        finishBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The back-to-game button always finishes with RESULT_CANCELED, even after a
                // successful recharge.
                KubiRechargeActivity.this.setResult(RESULT_CANCELED);
                KubiRechargeActivity.this.finish();
            }
        });
        successLayout = (LinearLayout) findViewById(AppResources.getId(this, "kg_layout_recharge_success"));
		// Runs the first preview with rechargeValue still 0.
		refreshGoldText();
	}
	
	/**
	 * Computes the credited coins. Card types get 80% up to 50 yuan and 85% above; other types get
	 * 1:1. The bonus is then added. Example: a 100 yuan unicom card gives 85.0 plus the bonus for
	 * 100.
	 */
	private void showRechargeSuccess(){
		hideLoading();
		successLayout.setVisibility(View.VISIBLE);
		float rechargeValue = 0;
		if(payType > 1){
			if(this.rechargeValue > 50){
				rechargeValue = this.rechargeValue*0.85f;
			}else{
				rechargeValue = this.rechargeValue*0.8f;
			}
		}else{
			rechargeValue = this.rechargeValue;
		}
		// The bonus is looked up with the undiscounted face amount, not the discounted result.
		rechargeValue = rechargeValue + PayManager.getBonusAmount(this.rechargeValue);
        resultTextView.setText("恭喜主人，成功充值"+rechargeValue+"游币");

        User user = UserManager.getInstance().getCurrentUser();
        // Only the cached user object is updated. Because the value is a float, the text shows
        // decimals, such as 24.0.
        user.setKubiNum(user.getKubiNum() + rechargeValue);
        remainTextView.setText("游币余额：" + UserManager.getInstance().getCurrentUser().getKubiNum() + "游币");
        StatReporter.reportStat(14);
	}
	
	/**
	 * Updates the preview line. When a bonus exists it shows the face amount plus the bonus, with
	 * no card discount. Otherwise card types show the discounted double: 30 gives 24.0 and 100
	 * gives 85.0.
	 */
	private void refreshGoldText() {
		if (PayManager.getBonusAmount(rechargeValue) > 0) {
			canGetGoldTextView.setText(Html.fromHtml("<font color=#ff666666>可获得游币数：" + rechargeValue + "游币" + "</font>" +
					"<font color=#fd9526>+" + PayManager.getBonusAmount(rechargeValue) + "游币" + "</font>"));
		} else {
			canGetGoldTextView.setText(Html.fromHtml("<font color=#ff666666>可获得游币数：" + rechargeValue + "游币" + "</font>"));
			if (payType > 1 && rechargeValue <= 50) {
				canGetGoldTextView.setText(Html.fromHtml("<font color=#ff666666>可获得游币数：" + rechargeValue*0.8 + "游币" + "</font>"));
			} else if (payType > 1 && rechargeValue > 50) {
				canGetGoldTextView.setText(Html.fromHtml("<font color=#ff666666>可获得游币数：" + rechargeValue*0.85 + "游币" + "</font>"));
			}
		}
	}
	
	// 转换率说明
	private void showRatioDialog() {
		CommonDialog dialog = new CommonDialog(this);
		dialog.setTitleVisibility(View.VISIBLE);
		dialog.setDetailText("兑换比例");
		dialog.setMessageGravity(Gravity.CENTER);
		// The text states the same 50 yuan threshold and rates that getGoldText and
		// showRechargeSuccess apply.
		dialog.setMessageText("面值≤50，10元=8.0 游币\n面值>50，10元=8.5 游币");
		dialog.show();
	}
	
	/**
	 * Options 0 and 1 go straight to their background requests (1001 and MSG_CARD_RECHARGE). Card
	 * types first check the card number and password, then ask for confirmation before any order
	 * is sent.
	 */
	private void onSubmitClick() {
		if (payType == 0) {
			if (!checkCustomNum()) {
				showToast("请输入正确金额");
				return ;
			}
			
			sendEmptyBackgroundMessage(1001);
		} else if (payType == 1) {
			if (!checkCustomNum()) {
				showToast("请输入正确金额");
				return ;
			}
			
			sendEmptyBackgroundMessage(MSG_CARD_RECHARGE);
		} else {
			if (!checkInputs()) {
				return ;
			}
			
			showConfirmDialog();
		}
	}
	
	/**
	 * Re-reads the field instead of trusting the watcher. Example: "abc" or "99999999999" parses
	 * to 0, and "-5" stays negative. Both cases are rejected below, with a toast.
	 */
	private boolean checkCustomNum() {
		if (TextUtils.isEmpty(customNumEditText.getText().toString().trim())) {
			return false;
		}
		try {
			rechargeValue = Integer.parseInt(customNumEditText.getText().toString().trim());
		} catch (NumberFormatException e) {
			rechargeValue = 0;
		}
		// Zero and negative values are rejected.
		if (rechargeValue <= 0) {
			showToast("请输入正确金额");
			return false;
		}
		return true;
	}
	
	/**
	 * Truncates to whole coins. Example: 30 gives 24, 55 gives (int)46.75 = 46, and 60 gives 51.
	 */
	private String getGoldText() {
		String gold = "";
		
		if (rechargeValue <= 50) {
			gold = (int)(rechargeValue*0.8) + "游币";
		} else {
			gold = (int)(rechargeValue*0.85) + "游币";
		}
		return gold;
	}
	
	private void showConfirmDialog() {
		// Only reached from onSubmitClick's card branch, so payType - 2 is always 0, 1 or 2.
		final RechargeConfirmDialog dialog = new RechargeConfirmDialog(this);
		// Card types 2 to 4 are the carriers shown here and become 1 to 3 in requestCardOrder's card type.
		dialog.setRechargeInfo(new String[] {"中国移动", "中国联通", "中国电信"}[payType - 2], rechargeValue, getGoldText());
		dialog.setOkClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				// The order is requested only after OK; closing the dialog any other way sends
				// nothing.
				sendEmptyBackgroundMessage(MSG_CARD_ORDER);
			}
		});
		dialog.show();
	}
	
	private void showPayTypeDialog() {
		OptionListDialog dialog = new OptionListDialog(this);
		ArrayList<String> options = new ArrayList<String>();
		dialog.setSelectedIndex(payType);
		dialog.setTitle("请选择充值方式");
		options.add("支付宝");
		options.add("银行卡");
		options.add("移动话费卡");
		options.add("联通话费卡");
		options.add("电信话费卡");
		dialog.addOptions(options);
		dialog.setOnOptionSelectedListener(new OptionListDialog.OnOptionSelectedListener() {
			@Override
			public void onSelected(String option, int index) {
				// Picking the current type again returns early, so the amount and face value are
				// not reset.
				if (payType == index) {
					return ;
				}
				
				// Message 1000 carries the label and the index. handleUiMessage reads arg1, not
				// payType, so updating payType after posting does not change the layout chosen.
				Message msg = Message.obtain();
				msg.what = 1000;
				msg.obj = option;
				msg.arg1 = index;
				sendUiMessage(msg);
				payType = index;
				rechargeValue = 0;
				valueIndex = 0;
				// Card types preselect the first face value. Options 0 and 1 leave rechargeValue
				// at 0 even if the edit text holds a number, until that text changes or submit
				// re-parses it.
				if (payType == 2) {
					rechargeValue = mobileFaceValues[0];
				} else if (payType == 3) {
					rechargeValue = unicomFaceValues[0];
				} else if (payType == 4) {
					rechargeValue = telecomFaceValues[0];
				}
				valueButton.setText(rechargeValue + "元");
				refreshGoldText();
			}
		});
		dialog.show();
	}
	
	private void showFaceValueDialog() {
		OptionListDialog dialog = new OptionListDialog(this);
		ArrayList<String> options = new ArrayList<String>();
		dialog.setSelectedIndex(valueIndex);
		dialog.setTitle("请选择面值");
		fillFaceValueOptions(options, payType);
		dialog.addOptions(options);
		dialog.setOnOptionSelectedListener(new OptionListDialog.OnOptionSelectedListener() {
			@Override
			public void onSelected(String option, int index) {
				valueButton.setText(option);
				valueIndex = index;
				// The index refers to the array that fillFaceValueOptions listed for this payType.
				// The else branch covers payType 4.
				if (payType == 2) {
					rechargeValue = mobileFaceValues[index];
				} else if (payType == 3) {
					rechargeValue = unicomFaceValues[index];
				} else {
					rechargeValue = telecomFaceValues[index];
				}
				refreshGoldText();
			}
		});
		dialog.show();
	}
	
	/**
	 * Picks the array from the field payType. For 0 or 1 no options are added, so the list is
	 * empty.
	 */
	private void fillFaceValueOptions(ArrayList<String> options, int type) {
		if (payType == 2) {
			addValueOptions(mobileFaceValues, options);
		} else if (payType == 3) {
			addValueOptions(unicomFaceValues, options);
		} else if (payType == 4) {
			addValueOptions(telecomFaceValues, options);
		}
	}
	
	private void addValueOptions(int[] values, ArrayList<String> options) {
		for (int i = 0; i < values.length; i++) {
			options.add(values[i] + "元");
		}
	}
	
	/**
	 * Each case first posts MSG_SHOW_LOADING, which hides the keyboard and shows the loading view,
	 * then starts the request for its option.
	 */
	@Override
	public void handleBackgroundMessage(Message msg) {
		switch (msg.what) {
		case 1001:
			sendEmptyUiMessage(MSG_SHOW_LOADING);
			requestKubiRecharge();
			break;
		case MSG_CARD_RECHARGE:
			sendEmptyUiMessage(MSG_SHOW_LOADING);
			requestCarRecharge("");
			break;
		case MSG_CARD_ORDER:
			sendEmptyUiMessage(MSG_SHOW_LOADING);
			requestCardOrder();
			break;
		}
	}
	
	@Override
	public void handleUiMessage(Message msg) {
		switch (msg.what) {
		case 1000:
			typeTextView.setText(msg.obj.toString());
			// An arg1 above 1 means a card type, which shows card entry and the ratio info.
			// Otherwise the amount entry is shown.
			if (msg.arg1 > 1) {
				cardLayout.setVisibility(View.VISIBLE);
				notCardLayout.setVisibility(View.GONE);
				ratioLayout.setVisibility(View.VISIBLE);
			} else {
				cardLayout.setVisibility(View.GONE);
				notCardLayout.setVisibility(View.VISIBLE);
				ratioLayout.setVisibility(View.GONE);
			}
			break;
		case MSG_RECHARGE_SUCCESS:
			hideLoading();
			showRechargeSuccess();
			
			break;
		case MSG_RECHARGE_FAILED:
			hideLoading();
			// This bundle is built by rechargeCallback.onResult with the keys errorMsg and
			// statusCode.
			Bundle bundle = msg.getData();
			if (bundle != null) {
				String errorMsg = bundle.getString("errorMsg");
				if (!TextUtils.isEmpty(errorMsg)) {
					showErrorDialog(errorMsg);
				}
				String statusCode = bundle.getString("statusCode");
				int code = 0;
				int recordtype = 0;
				try {
					// A null or non-numeric status code falls back to 4000.
					code = Integer.valueOf(statusCode);
				} catch (Exception e) {
					code = 4000;
				}
				// Status "6001" is recorded as type 0, which reportRecharge logs as event 405. Any
				// other status is type 1, logged as 406, and also sends stat 15.
				if ("6001".equals(statusCode)) {
					recordtype = 0;
				} else {
					recordtype = 1;
				}
				reportRecharge(recordtype, code, errorMsg, 29);
				if (recordtype == 1) {
					StatReporter.reportStat(15);
				}
			}
			break;
		case MSG_SHOW_LOADING:
			hideSoftInput(this);
			showLoading();
			break;
		case MSG_ORDER_ID:
			hideLoading();
			requesting = false;
			// A null or empty order id only clears the loading state; no result screen opens.
			if (msg.obj != null && !TextUtils.isEmpty(msg.obj.toString())) {
				Intent intent = new Intent();
				intent.setClass(this, QueryKubiRechargeResultActivity.class);
				intent.putExtra("order_id", msg.obj.toString());
				intent.putExtra("order_value", rechargeValue);
				// Request code 10001 is matched in onActivityResult, where result code 10002 from
				// the query screen counts as success.
				startActivityForResult(intent, 10001);
			}
			break;
		case MSG_ORDER_ERROR:
			hideLoading();
			requesting = false;
			// The error stays in the tip text until either card field gains focus or changes.
			tipTextView.setText(msg.obj.toString());
			
			reportOrderError(msg.obj.toString());
			StatReporter.reportStat(15);
			break;
		}
	}
	
	private void reportOrderError(String errormsg) {
		User user = UserManager.getInstance().getCurrentUser();
		String username = "";
		if (user != null) {
			username = user.getNickName();
		}
		// Card order failures are logged as Stat 405, optype 1, type 28, with order "0", because no
		// order id exists yet, and the error text as the log.
		StatReporter.reportPayment(405, 1, 28, rechargeValue, "0", errormsg);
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
        failedDialog.setOkBackground(AppResources.getDrawableId(this, "kg_selector_bottom_single_filleted_corner_retangle"));
        failedDialog.setMessageText(TextUtils.isEmpty(tips)?"":tips);
        failedDialog.setCancelVisibility(View.GONE);
        failedDialog.setOkClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
              failedDialog.dismiss();
            }
        });
        failedDialog.show();
	}
	
	/**
	 * Record type 0 is sent as event 405 and anything else as 406. The report uses the current
	 * rechargeValue and the orderSn of the last requestKubiRecharge or requestCarRecharge.
	 */
	private void reportRecharge(int recordtype, int errorcode, String errormsg, int rechargetype) {
		User user = UserManager.getInstance().getCurrentUser();
		String username = "";
		if (user != null) {
			username = user.getNickName();
		}
		StatReporter.reportPayment(recordtype == 0 ? 405 : 406, 1, rechargetype, rechargeValue, orderSn, errormsg);
	}
	
	/**
	 * Shared order id. It is set on each non-card request and read by reportRecharge.
	 * requestCardOrder creates its own id and leaves this field unchanged.
	 */
	private String orderSn = "";
	
	private void requestKubiRecharge() {
		PayParams requestParams = new PayParams();
		// A new order id is made on every attempt, so a retry never reuses the previous one.
		orderSn = SDKCore.createOrderId();
		User user = UserManager.getInstance().getCurrentUser();
		requestParams.setUserName(user.getNickName());
		requestParams.setChargeType(29);
		// 金额以分为单位
		requestParams.setAmount(rechargeValue*100);
		requestParams.setOrderId(orderSn);
		PayManager.startRecharge(this, requestParams, rechargeCallback);
	}
	
	/**
	 * onStart is treated as success and posts MSG_RECHARGE_SUCCESS. onResult passes the error text
	 * and status code to MSG_RECHARGE_FAILED in a bundle.
	 */
	ResultCallback rechargeCallback = new ResultCallback() {
		@Override
		public void onStart() {
			requesting = false;
			Message msg = new Message();
			msg.what = MSG_RECHARGE_SUCCESS;
			sendUiMessage(msg);
		}
		
		@Override
		public void onResult(String errorMsg, String statusCode) {
			requesting = false;
			Message msg = new Message();
			msg.what = MSG_RECHARGE_FAILED;
			Bundle bundle = new Bundle();
			bundle.putString("errorMsg", errorMsg);
			bundle.putString("statusCode", statusCode);
			msg.setData(bundle);
			sendUiMessage(msg);
		}
	};
	
	/**
	 * Sends charge type 34 with the amount in fen. Example: 25 yuan becomes 2500. The outcome
	 * returns through onActivityResult under PAY_REQUEST_CODE.
	 */
	private void requestCarRecharge(final String carType) {
		requesting = true;
		PhoneCardParams requestParams = new PhoneCardParams();
		orderSn = SDKCore.createOrderId();
		User user = UserManager.getInstance().getCurrentUser();
		requestParams.setUserName(user.getNickName());
		requestParams.setChargeType(34);
		requestParams.setAmount(rechargeValue*100);
		requestParams.setOrderId(orderSn);
		requestParams.setCardType(carType);
		PayManager.startUnionPay(this, PAY_REQUEST_CODE, requestParams);
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A success from the query screen is shown first. The shared cleanup below still runs
		// afterwards.
		if (10001 == requestCode && resultCode == 10002) {
			showRechargeSuccess();
		}
		requesting = false;
		hideLoading();
		// Results with no Intent stop here after the loading view is hidden.
		if(data == null) {
			return;
		}
		// Only RESULT_OK is inspected. pay_result 1 means success; 2 is a payment error, logged as
		// 406 with code -10000; 3 is a cancel, logged as 405.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case PAY_REQUEST_CODE:
				Bundle bundle = data.getExtras();
				int payResult = bundle.getInt("pay_result", 0);
				String resultDescription = data.getStringExtra("result_description");
				switch (payResult) {
				case 1:
					showRechargeSuccess();
					break;
				
				case 2:
					if (!TextUtils.isEmpty(resultDescription)) {
						showErrorDialog(resultDescription);
					}
					reportRecharge(1, -10000, "银联支付错误", 34);
					StatReporter.reportStat(15);
					break;
					
				case 3:
					if (!TextUtils.isEmpty(resultDescription)) {
						showErrorDialog(resultDescription);
					}
					reportRecharge(0, 0, "取消银联支付", 34);
					break;

				default:
					break;
				}
				break;

			// Any other request code with RESULT_OK and data closes this screen as canceled. This
			// includes 10001 from the query screen.
			default:
				setResult(RESULT_CANCELED);
				finish();
				break;
			}
		}
	}
	
	private boolean checkInputs() {
		// The card number is checked first. If it fails, the password is not checked, so the tip
		// shows the card number error.
		if (checkCardNumber() && checkPasswd()) {
			return true;
		}
		return false;
		
	}

	private boolean checkCardNumber() {
		String userName = mobileSnEditText.getText().toString();
		if (isValidCardNumber(userName)) {
			return true;
		} else {
			tipTextView.setText("充值卡号格式不正确");
			return false;
		}
	}
	
	private boolean checkPasswd() {
		String userName = mobilePasswdEditText.getText().toString();
		if (isValidPasswd(userName)) {
			return true;
		} else {
			tipTextView.setText("密码格式不正确");
			return false;
		}
	}
	
	
    /**
     * Accepts only strings made entirely of digits, at least 8 long. The anchors make find() act
     * as a full match. Example: "12345678" passes, while "1234567" and "1234 5678" fail.
     */
    private boolean isValidCardNumber(String cardNumber) {
    	String regex = "^\\d{8,}$";  
    	if (!TextUtils.isEmpty(cardNumber)) {
    		Pattern p = Pattern.compile(regex);
    		if (p != null) {
    		Matcher m = p.matcher(cardNumber);
    		return m.find();
    		}
    	}
    	return false;
    }
    
    /**
     * Uses the same all-digits, at-least-8 rule as isValidCardNumber, applied to the card
     * password.
     */
    private boolean isValidPasswd(String cardNumber) {
    	String regex = "^\\d{8,}$";  
    	if (!TextUtils.isEmpty(cardNumber)) {
    		Pattern p = Pattern.compile(regex);
    		if (p != null) {
    		Matcher m = p.matcher(cardNumber);
    		return m.find();
    		}
    	}
    	return false;
    }
    
    /**
     * Builds a card order with charge type 28, the amount in fen, a fresh order id, and the raw
     * card number and password. The card type is payType - 1. The reply arrives through
     * cardCallback.
     */
    private void requestCardOrder() {
    	RechargeParams requestParams = new RechargeParams();
		User user = UserManager.getInstance().getCurrentUser();
		requestParams.setUserName(user.getNickName());
		requestParams.setChargeType(28);
		requestParams.setAmount(rechargeValue*100);
		requestParams.setOrderId(SDKCore.createOrderId());
		requestParams.setPhoneCardId(mobileSnEditText.getText().toString());
		requestParams.setPhoneCardPwd(mobilePasswdEditText.getText().toString());
		requestParams.setPhoneCardType(String.valueOf(payType - 1));
		PayManager.payByCard(requestParams, cardCallback);
    }
    
    /**
     * onSuccess passes the order id to MSG_ORDER_ID, which opens the result query screen. onFailed
     * passes the error text to MSG_ORDER_ERROR.
     */
    SmsCallback cardCallback = new SmsCallback() {
		@Override
		public void onSuccess(String orderId) {
			Message msg = new Message();
			msg.what = MSG_ORDER_ID;
			msg.obj = orderId;
			sendUiMessage(msg);
		}
		
		@Override
		public void onFailed(String errorMsg) {
			Message msg = new Message();
			msg.what = MSG_ORDER_ERROR;
			msg.obj = errorMsg;
			// Posted after a 1000 ms delay, so the loading view stays up at least that long after
			// a failed order.
			sendUiMessageDelayed(msg, 1000);
		}
	};

}
