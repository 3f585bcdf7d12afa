/*
 * Polls the server for the result of the recharge order named in the intent, for up to 180
 * seconds. startQuery posts MSG_START_QUERY, which disables both buttons, starts a one-second
 * countdown and schedules a background query ten seconds later. The query calls
 * PayManager.checkPayResult, and its callback posts success, retry or failure. A retry schedules
 * another query ten seconds later while isQuerying is set. Success dispatches an event carrying
 * the order id, sets result 10002 and finishes. A failure or the countdown reaching zero stops
 * polling and re-enables the buttons, so the user can query again or quit with result 10003.
 */
package com.zaltatro.game.sdk.ui.activity;

import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;

import com.zaltatro.game.sdk.base.BaseCommonTitleFragmentActivity;
import com.zaltatro.game.sdk.callback.StateCallback;
import com.zaltatro.game.sdk.core.EventDispatcher;
import com.zaltatro.game.sdk.core.PayManager;
import com.zaltatro.game.sdk.core.UserManager;
import com.zaltatro.game.sdk.utils.AppResources;

public class QueryKubiRechargeResultActivity extends BaseCommonTitleFragmentActivity {

	private final int MSG_QUERY_RESULT = 8;
	private final int MSG_START_QUERY = 9;
	private final int MSG_QUERY_SUCCESS = 10;
	private final int MSG_QUERY_RETRY = 11;
	private final int MSG_QUERY_FAILED = 12;
	private final int MSG_COUNTDOWN = 13; 
	
	/**
	 * Delay between polls, in ms. Each retry is scheduled only after a reply arrives, so the
	 * 180-second window holds at most about 18 polls.
	 */
	private final int QUERY_INTERVAL_MS = 10000;
	
	private Button checkResultButton;
	
	private Button quitButton;
	
	private ImageView checkStateImage;
	
	private String orderId;
	
	private int orderValue;
	
	/**
	 * Cleared on success, failure and timeout, so a retry reply arriving after that schedules
	 * nothing.
	 */
	private boolean isQuerying = false;
	
	/**
	 * Countdown in seconds; set back to 180 on failure and timeout so the next query gets the full
	 * window.
	 */
	private int remainingSeconds = 180;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(AppResources.getLayoutId(this, "kg_kubi_recharge_query_card_result_activity"));
	    orderId = getIntent().getStringExtra("order_id");
	    orderValue = getIntent().getIntExtra("order_value", 0);
		initViews();
		startQuery();
	}
	
	private void initViews() {
		checkResultButton = (Button) findViewById(AppResources
				.getId(this, "kg_btn_check_result"));
		checkResultButton.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				startQuery();
			}
		});
		
		quitButton = (Button) findViewById(AppResources.getId(this, "kg_btn_quit_kugou"));
		quitButton.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				setResult(10003);
				finish();
			}
		});
	    setTitleText("游币充值");
	    setRightVisibility(View.INVISIBLE);
	    
	    checkStateImage = (ImageView) findViewById(AppResources.getId(this, "kg_iv_check_state"));
	}

	public void startQuery() {
		// The check button calls this too, so a new query after a failure or timeout starts the
		// same way.
		sendEmptyUiMessageDelayed(MSG_START_QUERY, 100);
	}
	
	@Override
	public void handleBackgroundMessage(Message msg) {
		switch (msg.what) {
		case MSG_QUERY_RESULT:
			sendQueryRequest();
			break;

		default:
			break;
		}
	}

	@Override
	public void handleUiMessage(Message msg) {
		switch (msg.what) {
		case MSG_START_QUERY:
			isQuerying = true;
			sendEmptyUiMessage(MSG_COUNTDOWN);
			// The first poll runs ten seconds after start, not at once.
			sendEmptyBackgroundMessageDelayed(MSG_QUERY_RESULT, QUERY_INTERVAL_MS);
			quitButton.setEnabled(false);
			checkResultButton.setEnabled(false);
			checkStateImage.setImageResource(AppResources.getDrawableId(this, "kg_img_checking"));
			break;
		case MSG_QUERY_SUCCESS:
			isQuerying = false;
			checkStateImage.setImageResource(AppResources.getDrawableId(this, "kg_img_checked"));
			// Stopping the countdown keeps it from firing after the screen finishes.
			removeUiMessages(MSG_COUNTDOWN);
			// 查询成功回调
			Bundle chargeData = new Bundle();
			chargeData.putString("orderid", orderId);
			EventDispatcher.dispatchEvent(6, chargeData);
			setResult(10002);
			finish();
			break;
		case MSG_QUERY_RETRY:
			if (!isQuerying) {
				break;
			}
			checkStateImage.setImageResource(AppResources.getDrawableId(this, "kg_img_checked"));
			// Removing before re-posting keeps at most one poll pending.
			removeBackgroundMessages(MSG_QUERY_RESULT);
			sendEmptyBackgroundMessageDelayed(MSG_QUERY_RESULT, QUERY_INTERVAL_MS);
			break;
		case MSG_QUERY_FAILED:
			isQuerying = false;
			removeUiMessages(MSG_COUNTDOWN);
			remainingSeconds = 180;
			checkResultButton.setText("查看本次游戏充值结果");
			quitButton.setEnabled(true);
			checkResultButton.setEnabled(true);
			if (msg.obj != null && !TextUtils.isEmpty(msg.obj.toString())) {
				showToast(msg.obj.toString());
			}
			checkStateImage.setImageResource(AppResources.getDrawableId(this, "kg_img_checked"));
			break;
		case MSG_COUNTDOWN:
			// The first tick shows (180) and each later tick one less. The tick at 0 ends polling,
			// about 181 seconds in all.
			checkResultButton.setText("(" + remainingSeconds + ")正在查询充值结果，请稍后…");
			if (remainingSeconds > 0) {
				remainingSeconds--;
				sendEmptyUiMessageDelayed(MSG_COUNTDOWN, 1000);
			} else {
				// The counter is reset to 180 when time runs out. The queued query is
				// removed, so no poll fires after the timeout.
				remainingSeconds = 180;
				isQuerying = false;
				showToast("由于网络延时，未能及时查询到结果");
				removeBackgroundMessages(MSG_QUERY_RESULT);
				checkResultButton.setText("重新查询");
				quitButton.setEnabled(true);
				checkResultButton.setEnabled(true);
			}
			break;
		default:
			break;
		}
	}

	 private synchronized void sendQueryRequest() {
		// Sends the current user's nickname and the order id from the intent; the reply comes back
		// through queryCallback.
		PayManager.checkPayResult(UserManager.getInstance().getCurrentUser().getNickName(), orderId, 28, queryCallback);
	}
	 
	 /**
	  * onStart is treated as a completed recharge, onStop triggers a retry, and onFailed ends the
	  * query with the error text.
	  */
	 StateCallback queryCallback = new StateCallback() {
		
		@Override
		public void onStop() {
			Message msg = new Message();
			msg.what = MSG_QUERY_RETRY;
			sendUiMessage(msg);
		}
		
		@Override
		public void onFailed(String errorMsg) {
			Message msg = new Message();
			msg.what = MSG_QUERY_FAILED;
			msg.obj = errorMsg;
			sendUiMessage(msg);
		}
		
		@Override
		public void onStart() {
			Message msg = new Message();
			msg.what = MSG_QUERY_SUCCESS;
			sendUiMessage(msg);
		}
	};
}
