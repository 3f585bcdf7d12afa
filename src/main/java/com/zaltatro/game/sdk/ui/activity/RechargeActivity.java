/*
 * Hosts the recharge flow. onCreate reads the fixed amount and the youbi flag from the intent. A
 * missing user, or an unregistered one with no network, is sent to phone registration. An
 * unregistered user with a network is first quick-registered in the background behind a blocking
 * dialog, and the tabs are built afterwards. initTabs either restores the last saved pay mode or
 * shows the mode list. The tab fragments all report through one shared listener, and currentTab,
 * tipsShown and isQueryingResult drive the back key and the help dialog.
 */
package com.zaltatro.game.sdk.ui.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;

import cn.kugou.nuwa.Hack;

import android.support.v4.app.FragmentTransaction;
import com.zaltatro.game.sdk.api.common.User;
import com.zaltatro.game.sdk.base.BaseCommonTitleFragmentActivity;
import com.zaltatro.game.sdk.callback.FinishCallback;
import com.zaltatro.game.sdk.callback.RecommendNameCallback;
import com.zaltatro.game.sdk.core.EventDispatcher;
import com.zaltatro.game.sdk.core.PayManager;
import com.zaltatro.game.sdk.core.SDKCore;
import com.zaltatro.game.sdk.core.UserManager;
import com.zaltatro.game.sdk.core.VipManager;
import com.zaltatro.game.sdk.entity.TypeCodeMapper;
import com.zaltatro.game.sdk.hotfix.ClassVerifier;
import com.zaltatro.game.sdk.stat.StatReporter;
import com.zaltatro.game.sdk.ui.account.AmountRechargeFragment;
import com.zaltatro.game.sdk.ui.fragment.UnionPayFragment;
import com.zaltatro.game.sdk.ui.account.CardRechargeFragment;
import com.zaltatro.game.sdk.ui.account.KubiRechargeFragment;
import com.zaltatro.game.sdk.ui.fragment.PayModeFragment;
import com.zaltatro.game.sdk.ui.account.RechargeBaseFragment;
import com.zaltatro.game.sdk.ui.account.RechargeCardFragment;
import com.zaltatro.game.sdk.ui.account.RechargeFragment;
import com.zaltatro.game.sdk.ui.account.RechargeResultFragment;
import com.zaltatro.game.sdk.ui.account.RechargeSuccessFragment;
import com.zaltatro.game.sdk.ui.dialog.CommonDialog;
import com.zaltatro.game.sdk.utils.NetworkUtils;
import com.zaltatro.game.sdk.utils.AppResources;
import com.zaltatro.game.sdk.utils.SdkUtils;
import com.zaltatro.game.sdk.utils.ToastHelper;

import java.util.ArrayList;

/**
 * 充值酷币
 */
public class RechargeActivity extends BaseCommonTitleFragmentActivity {

	/**
	 * Message codes: REGISTER_USER and VIP_SYNC are handled in handleBackgroundMessage, and
	 * REGISTER_SUCCESS and REGISTER_FAILED come back through handleUiMessage.
	 */
	private final int MSG_REGISTER_USER = 163;
	private final int MSG_REGISTER_SUCCESS = 164;
	private final int MSG_REGISTER_FAILED = 165;
	private final int MSG_VIP_SYNC = 166;

	/**
	 * Read from the fixed_money_num extra and set to -1 when that extra is absent; any value of 0
	 * or less counts as no fixed amount.
	 */
	private int fixedMoneyNum;

	/**
	 * showTab puts these six in the container as positions 0 to 5, in the order they are declared
	 * here; createFragments rebuilds all of them on each initTabs call.
	 */
	RechargeFragment moneyFragment;
	UnionPayFragment cardFragment;
	CardRechargeFragment smsFragment;
	KubiRechargeFragment phoneCardFragment;
	RechargeCardFragment gameCoinFragment;
	AmountRechargeFragment giftFragment;
	PayModeFragment payModeFragment;

	/**
	 * Position last passed to showTab; onDialogShown picks its help text from it.
	 */
	private int currentTab = 0;
	private boolean hasFixedMoney;// 是否固定了充值数量

	private ProgressDialog progressDialog;
	/**
	 * Each instance sets it in onCreate from its own intent.
	 */
	private boolean isYoubiRecharge = false;// 是否为游币充值
	/**
	 * While true, onBackPressed only shows a toast; the preferential toggle sets it and
	 * showWaitingFragment clears it.
	 */
	private boolean isQueryingResult = false;
	/**
	 * True while a payment tab is shown, so that back returns to the mode list instead of leaving
	 * the activity.
	 */
	private boolean tipsShown;// 导航栏充值提示是否显示了

	public RechargeActivity() {
		if (ClassVerifier.enabled) {
			System.out.println(Hack.class);
		}
	}

	/**
	 * Opens youbi mode with no fixed amount, so fixedMoneyNum reads -1.
	 */
	public static void startYoubiRecharge(Context context){
		Intent intent = new Intent(context, RechargeActivity.class);
		intent.putExtra("is_recharge_youbi",true);
		context.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		int layoutId = AppResources.LayoutRes.activity_recharge;
		if(SDKCore.getOrientation() == 0){
			layoutId = AppResources.LayoutRes.activity_recharge_land; //横屏布局
		}
		this.setContentView(layoutId);
		// For example, no extra gives -1 and hasFixedMoney false, while a value of 50 makes
		// hasFixedMoney true.
		fixedMoneyNum = getIntent().getIntExtra("fixed_money_num", -1);
		isYoubiRecharge = getIntent().getBooleanExtra("is_recharge_youbi",false);
		hasFixedMoney = fixedMoneyNum > 0;
		// A null user, or an unregistered user with no network, ends in jumpToRegister, which
		// finishes this activity.
		User user = UserManager.getInstance().getCurrentUser();
		if(user != null){
			if (!user.isRegistered()) {
				if (NetworkUtils.isNetworkAvailable(this)) {
					// The dialog cannot be cancelled by the user; handleUiMessage dismisses it
					// when the registration result arrives.
					progressDialog = new ProgressDialog(this);
					progressDialog.setCanceledOnTouchOutside(false);
					progressDialog.setCancelable(false);
					progressDialog.setMessage("正在检测支付安全环境，请稍候...");
					progressDialog.show();
					// The tabs are built only after the background registration succeeds (see
					// MSG_REGISTER_SUCCESS), so return before initTabs.
					sendEmptyBackgroundMessage(MSG_REGISTER_USER);
					return;
				}
				// 没有网络则跳到正式注册账号界面
				jumpToRegister();
				return;
			}
		}else{
			jumpToRegister();
			return;
		}
		initTabs();
		// Runs only on the already-registered path; after a background registration,
		// handleUiMessage calls initTabs without it.
		PayManager.refreshExchangeRatio();
	}

	private void initTabs() {
		createFragments();
		if (isYoubiRecharge) {
			setTitleText("游币充值");
		} else {
			setTitleTextRes(AppResources.StringRes.recharge_title);
		}
		// A negative saved mode means nothing has been chosen yet. The mode list is also forced
		// when an amount is fixed and the saved mode is 2, 4 or 5, or when mode 3 is saved in
		// youbi mode. For example, fixed 50 with saved mode 4 shows the list, while saved mode 0
		// opens tab 0 directly.
		int lastTab = PayManager.loadPayMode();
		if (lastTab < 0
				|| (hasFixedMoney
						&& (lastTab == 2
								|| lastTab == 2 || lastTab == 4
								|| lastTab == 5))
				|| (lastTab == 3 && isYoubiRecharge)) {
			showPayModeList();
			StatReporter.reportOptype(isYoubiRecharge ? 1 : 2);

		} else {
			showTab(lastTab);
		}

	}

	private void createFragments() {
		moneyFragment = RechargeFragment.newInstance(fixedMoneyNum,isYoubiRecharge);
		cardFragment = UnionPayFragment.newInstance(fixedMoneyNum,isYoubiRecharge);
		phoneCardFragment = KubiRechargeFragment.newInstance(fixedMoneyNum);
		gameCoinFragment = RechargeCardFragment.newInstance(isYoubiRecharge);
		smsFragment = CardRechargeFragment.newInstance(isYoubiRecharge);
		giftFragment = AmountRechargeFragment.newInstance(isYoubiRecharge);
		// The recommended entry shows when the kubi balance covers the fixed amount, or, with no
		// fixed amount, when the balance is positive. For example, fixed 30 with a balance of 20
		// hides it.
		boolean showRecommond = (hasFixedMoney && fixedMoneyNum <= UserManager.getInstance().getCurrentUser().getKubiNum())
				|| (!hasFixedMoney && UserManager.getInstance().getCurrentUser().getKubiNum() > 0);
		payModeFragment = PayModeFragment.newInstance(showRecommond, fixedMoneyNum,isYoubiRecharge);
		// Choosing mode 3 also clears the red point flag if it is set; each choice is reported
		// with the position mapped through TypeCodeMapper.
		payModeFragment.setModeSelectedListener(new PayModeFragment.ModeSelectedListener() {
			{
				if (ClassVerifier.enabled) {
					System.out.println(Hack.class);
				}
			}

			@Override
			public void onModeSelected(int position) {
				showTab(position);
				if (position == 3 && PayManager.isRedPointShown()) {
					PayManager.setRedPointShown(false);
				}
				StatReporter.reportPay(401,isYoubiRecharge ? 1 : 2, TypeCodeMapper.mapModeToCode(position));
			}
		});
		// All six tabs share rechargeListener, so every payment path ends in the same handling.
		moneyFragment.setEventListener(rechargeListener);
		cardFragment.setEventListener(rechargeListener);
		smsFragment.setEventListener(rechargeListener);
		phoneCardFragment.setEventListener(rechargeListener);
		gameCoinFragment.setEventListener(rechargeListener);
		giftFragment.setEventListener(rechargeListener);
	}

	/**
	 * Replaces the current tab with the mode list and clears tipsShown, so the next back press
	 * leaves the activity.
	 */
	private void showPayModeList() {
		hideSoftInput(this);
		FragmentTransaction ft = getSupportFragmentManager()
				.beginTransaction();
		ft.replace(AppResources.IdRes.recharge_fragment_container, payModeFragment);
		// commitAllowingStateLoss lets this run from listener and message callbacks even after
		// instance state has been saved.
		ft.commitAllowingStateLoss();
		// 隐藏导航栏充值提示
		getHelpMenu().hideRechargeTipsItem();
		tipsShown = false;
	}

	private void showOrderFragment(String order, int value,int mode) {
		FragmentTransaction ft = getSupportFragmentManager()
				.beginTransaction();
		RechargeResultFragment fragment = RechargeResultFragment.newInstance(
				order, value,mode);
		// The result screen gets the shared listener too, so its events are handled the same way
		// as the tabs' events.
		fragment.setEventListener(rechargeListener);
		ft.replace(AppResources.IdRes.recharge_fragment_container, fragment);
		ft.commitAllowingStateLoss();
	}

	/**
	 * A position outside 0 to 5 replaces nothing but still commits, reports and shows the tips
	 * item.
	 */
	private void showTab(int position) {
		currentTab = position;
		FragmentTransaction ft = getSupportFragmentManager()
				.beginTransaction();
		if (currentTab == 0) {
			ft.replace(AppResources.IdRes.recharge_fragment_container, moneyFragment);
		} else if (currentTab == 1) {
			ft.replace(AppResources.IdRes.recharge_fragment_container, cardFragment);
		} else if (currentTab == 2) {
			ft.replace(AppResources.IdRes.recharge_fragment_container, smsFragment);
		} else if (currentTab == 3) {
			ft.replace(AppResources.IdRes.recharge_fragment_container, phoneCardFragment);
		} else if (currentTab == 4) {
			ft.replace(AppResources.IdRes.recharge_fragment_container, gameCoinFragment);
		} else if (currentTab == 5) {
			ft.replace(AppResources.IdRes.recharge_fragment_container, giftFragment);
		}
		ft.commitAllowingStateLoss();
		StatReporter.reportPay(402,isYoubiRecharge ? 1 : 2,  TypeCodeMapper.mapModeToCode(position));
		// 显示导航栏充值提示
		getHelpMenu().showRechargeTipsItem();
		tipsShown = true;
	}

	private void jumpToRegister() {
		showToast("为了您充值安全，请先注册成正式账号");
		Intent intent = new Intent(this, RegisterByPhoneActivity.class);
		intent.putExtra("from_key", 2);// 2表示从充值过来的
		// Passes on the original fixed amount, then finishes, so back from registration does not
		// return here.
		intent.putExtra("fixed_money_num", getIntent().getIntExtra("fixed_money_num",-1));
		startActivity(intent);
		finish();
	}

	RechargeBaseFragment.OnEventListener rechargeListener = new RechargeBaseFragment.OnEventListener() {
		{
			if (ClassVerifier.enabled) {
				System.out.println(Hack.class);
			}
		}

		@Override
		public void onLinkClicked() {
			showPayModeList();
		}

		@Override
		public void onValueSelected(int mode,int value) {
			// Youbi recharges finish at once with a computed success screen, and the others show
			// the waiting screen. In both cases the mode is saved for initTabs to restore next
			// time, and a VIP check is queued.
			if(isYoubiRecharge){
				onRechargeSuccess(mode,value);
			}else{
				showWaitingFragment(mode);
			}

			PayManager.savePayMode(mode);
			// 隐藏导航栏充值提示
			getHelpMenu().hideRechargeTipsItem();
			tipsShown = false;
			sendEmptyBackgroundMessage(MSG_VIP_SYNC);
		}

		@Override
		public void onPreferentialToggled(boolean isChecked) {
			// A checked toggle hides the back button and blocks back until it is unchecked.
			setQueryingState(isChecked);
		}

		@Override
		public void onPaymentRequested(String order, int value,int mode) {
			showOrderFragment(order, value,mode);
			// 隐藏导航栏充值提示
			getHelpMenu().hideRechargeTipsItem();
			tipsShown = false;
		}

	};


	public void showWaitingFragment(int mode) {
		FragmentTransaction ft = getSupportFragmentManager()
				.beginTransaction();
		ft.replace(AppResources.IdRes.recharge_fragment_container, RechargeSuccessFragment.newInstance());
		ft.commitAllowingStateLoss();
		isQueryingResult = false;
	}

	private void onRechargeSuccess(int rechargeMode,int mRechargeValue) {
		// The mode index is mapped to its type code before the ratio lookup. The shown amount is
		// ratio times value, times the exchange rate, plus the bonus for that value. For example,
		// ratio 1, value 10, rate 10 and bonus 5 give 105.
		rechargeMode =TypeCodeMapper.mapModeToCode(rechargeMode);
		float value = (float) (PayManager.getChargeRatio(rechargeMode, mRechargeValue) * mRechargeValue);
		value = value * PayManager.getExchangeRate() + PayManager.getBonusAmount(mRechargeValue);

		// 刷新酷币
		UserManager.getInstance().refreshKubiNum();

		// Finishes after starting the success screen, so back does not return to the tabs.
		startActivity(KubiRechargeSuccessActivity.createIntent(this,value));
		finish();
	}

	public void setQueryingState(boolean isChecked) {
		if (isChecked) {
			setBackVisibility(View.INVISIBLE);
			isQueryingResult = true;
		} else {
			setBackVisibility(View.VISIBLE);
			isQueryingResult = false;
		}
	}

	@Override
	public void handleBackgroundMessage(Message msg) {
		super.handleBackgroundMessage(msg);
		switch (msg.what) {
		case MSG_REGISTER_USER:
			// The callback writes the result code and payload into this message, which is then
			// posted to the UI side.
			final Message message = new Message();
			User user = UserManager.getInstance().getCurrentUser();
			String openName = "";
			// Only an existing unregistered user is quick-registered, using its open id; otherwise
			// the failure branch sends the user to registration.
			if (user != null && !user.isRegistered()) {
				openName = user.getOpenId();

				UserManager.getInstance().quickRegister(openName,
						new RecommendNameCallback() {
							{
								if (ClassVerifier.enabled) {
									System.out.println(Hack.class);
								}
							}

							@Override
							public void onSuccess(User newUser) {
								// User bundle preparation happens only for game type 0.
								if (SDKCore.getGameType() == 0) {
									SdkUtils.prepareUserBundle(newUser);
								}
								message.what = MSG_REGISTER_SUCCESS;
								message.obj = newUser;
							}

							@Override
							public void onFailed(String error, String errorCode) {
								message.what = MSG_REGISTER_FAILED;
								message.obj = error;
							}

							@Override
							public void onRecommendRegisterName(
									ArrayList<String> recommend) {

							}
						});
			} else {
				message.what = MSG_REGISTER_FAILED;
				message.obj = "请先登录后再进入充值界面";
			}
			sendUiMessage(message);
			break;
		case  MSG_VIP_SYNC:
			// VIP info is requested only for non-VIP users, and the change broadcast goes out only
			// if the refreshed info shows VIP.
			if(!VipManager.getInstance().isVip()){
				VipManager.getInstance().requestVipInfo(true, new FinishCallback() {
					{
						if (ClassVerifier.enabled) {
							System.out.println(Hack.class);
						}
					}

					@Override
					public void onFinish() {
						if(VipManager.getInstance().isVip()){
							context.sendBroadcast(new Intent("com.zaltatro.game.sdk.action_change_to_vip"));
						}

					}
				});
			}

			break;
		}
	}

	@Override
	public void handleUiMessage(Message msg) {
		// Results are dropped once the activity is finishing; any other reply first dismisses the
		// progress dialog from onCreate.
		if (isFinishing()) {
			return;
		}
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
			progressDialog = null;
		}
		super.handleUiMessage(msg);
		switch (msg.what) {
		case MSG_REGISTER_SUCCESS:
			// The new user is dispatched as event 5 and flagged for a password reminder, and then
			// the tabs skipped in onCreate are built.
			Bundle bundle = new Bundle();
			User newUser = (User) msg.obj;
			bundle.putSerializable("extra_user", newUser);
			EventDispatcher.dispatchEvent(5,
					bundle);
			SdkUtils.handleLoginEvent(5);
			UserManager.getInstance().getCurrentUser()
					.setNeedRemindModifyPsd(true);
			initTabs();
			sendBroadcast(new Intent("com.zaltatro.game.sdk.action_auto_register_success"));
			break;
		case MSG_REGISTER_FAILED:
			jumpToRegister();
			break;

		}
	}

	@Override
	public void onBackPressed() {
		// Back is ignored while querying, returns from a payment tab to the mode list, and
		// otherwise leaves normally.
		if (isQueryingResult) {
			ToastHelper.showToast("正在查询充值结果...");
			return;
		}
		if (tipsShown) {
			showPayModeList();
		} else {
			super.onBackPressed();
		}
	}

	/**
	 * A fixedMoneyNum of 0 or less behaves as no fixed amount.
	 */
	public static Intent createIntent(Context context, int fixedMoneyNum) {
		Intent intent = new Intent(context, RechargeActivity.class);
		intent.putExtra("fixed_money_num", fixedMoneyNum);
		return intent;
	}

	@Override
	protected int getHelpMenuCount() {
		return 4;
	}

	@Override
	protected void onDialogShown(CommonDialog dialog, int position) {
		// Only the entry at position 3 gets tab-specific text; tabs 0 and 1 share one text, and
		// other tab values leave the message unchanged.
		switch (position) {
		case 3:
			if (currentTab == 2) {
				dialog.setMessageText(getResources().getString(AppResources.StringRes.recharge_help_sms));
			} else if (currentTab == 0 || currentTab == 1) {
				dialog.setMessageText(context.getResources().getString(AppResources.StringRes.recharge_help_money));
			} else if (currentTab == 3) {
				dialog.setMessageText(getResources().getString(AppResources.StringRes.recharge_help_phone_card));
			} else if (currentTab == 4) {
				dialog.setMessageText(getResources().getString(AppResources.StringRes.recharge_help_game_coin));
			} else if (currentTab == 5) {
				dialog.setMessageText(getResources().getString(AppResources.StringRes.recharge_help_gift));
			}
			break;
		}
	}

}
