/*
 * Polls the server for a payment's result after checkout. A start message delayed 100 ms begins a
 * 180-second on-screen countdown, ticking once a second, and schedules a background query through
 * PayManager ten seconds later. payCallback turns each answer into a UI message that either
 * finishes (status image, startPayment, listener event), schedules the next poll or stops with an
 * error. The buttons stay disabled while polling and are enabled again when it ends by error or by
 * timeout.
 */
package com.zaltatro.game.sdk.ui.account;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import cn.kugou.nuwa.Hack;

import com.zaltatro.game.sdk.callback.StateCallback;
import com.zaltatro.game.sdk.core.PayManager;
import com.zaltatro.game.sdk.core.UserManager;
import com.zaltatro.game.sdk.hotfix.ClassVerifier;
import com.zaltatro.game.sdk.utils.AppResources;
import com.zaltatro.game.sdk.utils.ToastHelper;

public class RechargeResultFragment extends RechargeBaseFragment {

	/**
	 * Message codes for this fragment's handlers. 8 is the only background message; the others are
	 * UI messages.
	 */
	private final int queryTimeoutMsg = 8;

	private final int queryStartMsg = 9;

	private final int queryResultMsg = 10;
	
	private final int queryFailMsg = 11;
	
	private final int payStartMsg = 12;
	
	private final int payDoneMsg = 13;

	/**
	 * Delay in ms before each background result query.
	 */
	private final int payTimeoutMs = 10000;

	private String orderId;
	private int payMode;
	private int money;
	

	private Button queryButton;
	private Button backButton;

	private ImageView statusImage;

	/**
	 * Seconds left in the polling window; it is set back to 180 each time polling starts or times
	 * out.
	 */
	private int countdownSeconds = 3 * 60;

	/**
	 * Order id, amount and mode are set directly on this instance's fields; queryPayResult and
	 * startPayment read them.
	 */
	public static RechargeResultFragment newInstance(String order, int money, int mode) {
		RechargeResultFragment fragment = new RechargeResultFragment();
		fragment.orderId = order;
		fragment.money = money;
		fragment.payMode = mode;
		return fragment;
	}
	
	private RechargeResultFragment(){
		if (ClassVerifier.enabled) {
			System.out.println(Hack.class);
		}
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// The views are looked up here through findView, after the view exists, and then the first
		// query cycle begins.
		refreshPreferential();
		initViews();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View view = inflater.inflate(AppResources.LayoutRes.rechargeResult, null);
				

		return view;
	}

	private void refreshPreferential() {

		this.queryButton = (Button) this.findView(AppResources.IdRes.queryButton);
		this.queryButton.setOnClickListener(new View.OnClickListener() {
			{
				if (ClassVerifier.enabled) {
					System.out.println(Hack.class);
				}
			}

			@Override
			public void onClick(View v) {
				// The query button restarts the whole cycle; it is disabled while polling runs.
				initViews();
			}
		});

		this.backButton = (Button) this.findView(AppResources.IdRes.backButton);
		if(!isVipMode){
			this.backButton.setText("退出游戏充值");
		}
		this.backButton.setOnClickListener(new View.OnClickListener() {
			{
				if (ClassVerifier.enabled) {
					System.out.println(Hack.class);
				}
			}

			@Override
			public void onClick(View v) {
				goBackToGame();
			}
		});

		this.statusImage = (ImageView) this.findView(AppResources.IdRes.statusImage);
	}


	private void goBackToGame() {

		Intent intent = new Intent("com.zaltatro.game.sdk.action_back_to_game");
		getActivity().sendBroadcast(intent);
	}

	public void initViews() {
		sendEmptyUiMessageDelayed(queryStartMsg,100);
	}

	@Override
	public void handleBackgroundMessage(Message msg) {
		switch (msg.what) {
		case queryTimeoutMsg:
			queryPayResult();
			break;
		}
	}

	@Override
	public void handleUiMessage(Message msg) {
		// Drops every UI message once the fragment has left its activity, so late server callbacks
		// or countdown ticks do not touch views.
		if(getActivity() == null || getActivity().isFinishing() || isDetached() || !isAdded())
			return;
		switch (msg.what) {

		case queryStartMsg:
			this.countdownSeconds = 3 * 60;
			sendEmptyUiMessage(payDoneMsg);
			// The first query runs ten seconds after the start, not immediately.
			sendEmptyBackgroundMessageDelayed(queryTimeoutMsg, payTimeoutMs);
			// 显示查询中
			backButton.setEnabled(false);
			queryButton.setEnabled(false);
			statusImage.setImageResource(AppResources.DrawableRes.queryingStatus);
			break;

		case queryResultMsg:
			
			setQueryingState(false);
			this.removeUiMessage(payDoneMsg);
			statusImage.setImageResource(AppResources.DrawableRes.queryFinishedStatus);
			startPayment(orderId, payMode, money);
			
			if (getEventListener() != null) {
				int eventPayMode = 2;
				// The event value is 2 for every mode except 43, which gives 4; the amount is
				// passed through unchanged.
				if(payMode == 43)
					eventPayMode = 4;
				getEventListener().onValueSelected(eventPayMode, money);
			}
			break;
			
		case queryFailMsg:
			
			statusImage.setImageResource(AppResources.DrawableRes.queryFinishedStatus);
			
			// A "not yet" answer cancels any queued query. While the query button is still
			// disabled, meaning the countdown is running, the next query is queued ten seconds
			// later. Once the timeout has enabled the button again, polling stops.
			this.removeBackgroundMessage(queryTimeoutMsg);	
			
			if (!queryButton.isEnabled()) {
				sendEmptyBackgroundMessageDelayed(queryTimeoutMsg, payTimeoutMs);
			}
			
			break;
			
			
		case payStartMsg:
			// A server error ends polling at once. The countdown tick is cancelled, both buttons
			// are enabled, the button text offers to check the result, and the error text is shown
			// as a toast.
			setQueryingState(false);
			this.removeUiMessage(payDoneMsg);
			
			this.queryButton.setText("查看本次游戏充值结果");

			backButton.setEnabled(true);
			queryButton.setEnabled(true);

			String errorMsg = msg.obj.toString();
			ToastHelper.showToast(errorMsg);
			
			statusImage.setImageResource(AppResources.DrawableRes.queryFinishedStatus);
			break;

		case payDoneMsg:
			setQueryingState(true);
			this.queryButton.setText("(" + this.countdownSeconds
					+ ")正在查询充值结果，请稍后…");
			// Example: the text reads "(180)…", then "(179)…" one second later. At 0 the window
			// closes: the counter is reset, the queued query is cancelled and both buttons are
			// enabled for a manual retry.
			if (countdownSeconds > 0) {
				this.countdownSeconds--;
				sendEmptyUiMessageDelayed(payDoneMsg, 1000);
			} else {
				this.countdownSeconds = 3 * 60;
				this.showToast("由于网络延时，未能及时查询到结果");
				
				this.removeBackgroundMessage(queryTimeoutMsg);
				this.queryButton.setText("重新查询");
				backButton.setEnabled(true);
				queryButton.setEnabled(true);
			}
			break;
		}
	}

	private void setQueryingState(boolean isChecking) {
		// Tells the listener, if one is set, whether polling is under way: true on every tick,
		// false on a result or an error.
		if (getEventListener() != null) {
			getEventListener().onPreferentialToggled(isChecking);
		}
	}
	
	/**
	 * Runs on the background handler when queryTimeoutMsg arrives, using the current user's
	 * account name.
	 */
	private synchronized void queryPayResult(){
		PayManager.checkPayResult(
				UserManager.getInstance().getCurrentUser().getAccountName(), orderId,
				payMode,payCallback);
	}
	
	/**
	 * onStart means a result was found (queryResultMsg), onStop means none yet (queryFailMsg), and
	 * onFailed carries the error text (payStartMsg).
	 */
	StateCallback payCallback = new StateCallback(){
		{
			if (ClassVerifier.enabled) {
				System.out.println(Hack.class);
			}
		}

		@Override
		public void onStart() {
			Message msg = new Message();
			msg.what = queryResultMsg;
			sendUiMessage(msg);
		}

		@Override
		public void onStop() {
			Message msg = new Message();
			msg.what = queryFailMsg;
			sendUiMessage(msg);
		}

		@Override
		public void onFailed(String errorMsg) {
			Message msg = new Message();
			msg.what = payStartMsg;
			msg.obj = errorMsg;
			sendUiMessage(msg);
		}
		
	};

}
