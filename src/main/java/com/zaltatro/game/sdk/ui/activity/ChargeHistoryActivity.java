/*
 * Shows the current user's payment records in a list, with a tips panel for the loading, error and
 * empty states. Loading is driven by messages. onCreate and the refresh button post MSG_LOAD to
 * the background handler, which posts MSG_SHOW_LOADING to the UI and asks UserManager for the
 * records. payCallback turns the answer into MSG_SHOW_RECORDS or MSG_SHOW_ERROR for the UI
 * handler, which switches between contentView and tipsLayout.
 */
package com.zaltatro.game.sdk.ui.activity;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import cn.kugou.nuwa.Hack;

import com.zaltatro.game.sdk.adapter.PayRecordAdapter;
import com.zaltatro.game.sdk.api.common.User;
import com.zaltatro.game.sdk.base.BaseCommonTitleFragmentActivity;
import com.zaltatro.game.sdk.callback.NoticeListCallback;
import com.zaltatro.game.sdk.core.UserManager;
import com.zaltatro.game.sdk.entity.PayRecord;
import com.zaltatro.game.sdk.hotfix.ClassVerifier;
import com.zaltatro.game.sdk.stat.StatReporter;
import com.zaltatro.game.sdk.ui.widget.TipsLayout;
import com.zaltatro.game.sdk.utils.AppResources;
import com.zaltatro.game.sdk.utils.SdkUtils;

import java.util.ArrayList;

public class ChargeHistoryActivity extends BaseCommonTitleFragmentActivity {

	/**
	 * These are message codes 1 to 4. MSG_LOAD is handled only in handleBackgroundMessage; the
	 * other three are handled only in handleUiMessage.
	 */
	private final int MSG_LOAD = 0x01;
	private final int MSG_SHOW_LOADING = MSG_LOAD + 1;
	private final int MSG_SHOW_RECORDS = MSG_LOAD + 2;
	private final int MSG_SHOW_ERROR = MSG_LOAD + 3;

	private Context context;
	private ListView listView;
	private View contentView;
	private TipsLayout tipsLayout;
	private PayRecordAdapter adapter;

	public ChargeHistoryActivity() {
		if (ClassVerifier.PREVENT_VERIFY) {
			System.out.println(Hack.class);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		int layoutId = AppResources.LayoutRes.chargeHistoryActivity;
		setContentView(layoutId);
		setTitleTextRes(AppResources.StringRes.chargeHistoryTitle);
		initViews();

		// Loading starts off the UI thread. The loading view appears only once the background
		// handler posts MSG_SHOW_LOADING back to the UI.
		sendEmptyBackgroundMessage(MSG_LOAD);
		StatReporter.reportStat(301);
	}

	private void initViews() {
		contentView = findViewById(AppResources.IdRes.chargeHistoryContent);
		listView = (ListView) findViewById(AppResources.IdRes.chargeHistoryList);
		adapter = new PayRecordAdapter(context, new ArrayList<PayRecord>());
		View paddingView = new View(this);
		// A blank 10dp header gives the list some top spacing. It is added before setAdapter
		// because older ListView versions require headers to come before the adapter.
		paddingView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, SdkUtils.dpToPx(this, 10.0F)));
		listView.addHeaderView(paddingView);
		listView.setAdapter(adapter);

		tipsLayout = (TipsLayout) findViewById(AppResources.IdRes.tipsLayout);
		tipsLayout.setLoadingText("");
		tipsLayout.setLoadingViewBackground(AppResources.DrawableRes.loadingBackground);
		tipsLayout.setOnRefreshButtonClickListener(new View.OnClickListener() {
			{
				if (ClassVerifier.PREVENT_VERIFY) {
					System.out.println(Hack.class);
				}
			}

			@Override
			public void onClick(View arg0) {
				// A retry reuses the same background path as the first load, so the loading view
				// shows again before the new request goes out.
				sendEmptyBackgroundMessage(MSG_LOAD);
			}
		});
	}

	/**
	 * Each show method leaves exactly one of contentView and tipsLayout visible. The loading,
	 * error and empty variants differ only in the number passed to tipsLayout.show (1, 2 or 3).
	 */
	private void showLoading() {
		// Display loading view
		tipsLayout.setVisibility(View.VISIBLE);
		tipsLayout.show(1);
		contentView.setVisibility(View.GONE);
	}

	private void showContent() {
		// Display content view
		tipsLayout.setVisibility(View.GONE);
		contentView.setVisibility(View.VISIBLE);
	}

	private void showError() {
		contentView.setVisibility(View.GONE);
		tipsLayout.setVisibility(View.VISIBLE);
		tipsLayout.show(2);
	}

	private void showEmpty() {
		contentView.setVisibility(View.GONE);
		tipsLayout.setVisibility(View.VISIBLE);
		tipsLayout.show(3);
	}

	@Override
	public void handleBackgroundMessage(Message msg) {
		super.handleBackgroundMessage(msg);
		switch (msg.what) {
		case MSG_LOAD:
			sendEmptyUiMessage(MSG_SHOW_LOADING);
			loadRecords();
			break;

		default:
			break;
		}
	}

	@Override
	public void handleUiMessage(Message msg) {
		super.handleUiMessage(msg);
		switch (msg.what) {
		case MSG_SHOW_LOADING:
			showLoading();
			break;
		case MSG_SHOW_RECORDS:
			// A null payload changes nothing, so the loading view stays up. An empty list goes to
			// the empty state instead of showing an empty content list.
			if (msg.obj != null) {
				@SuppressWarnings("unchecked")
				ArrayList<PayRecord> payRecords = (ArrayList<PayRecord>) msg.obj;
				if (payRecords.size() == 0) {
					showEmpty();
				} else {
					showContent();
					adapter.setPayRecords(payRecords);
					// Lists of 10 or more records get a notice footer after the rows; for example,
					// 12 records get the footer and 9 do not.
					if (payRecords.size() >= 10) {
						listView.addFooterView(createFooterView());
					}
					adapter.notifyDataSetChanged();
				}
			}
			break;
		case MSG_SHOW_ERROR:
			showError();
			break;
		default:
			break;
		}
	}

	/**
	 * Posts results to the UI handler rather than touching views itself. The record list travels
	 * in msg.obj and is cast back to ArrayList<PayRecord> in handleUiMessage.
	 */
	NoticeListCallback payCallback = new NoticeListCallback() {
		{
			if (ClassVerifier.PREVENT_VERIFY) {
				System.out.println(Hack.class);
			}
		}

		@Override
		public void onSuccess(ArrayList<PayRecord> payRecordList) {
			Message msg = new Message();
			msg.what = MSG_SHOW_RECORDS;
			msg.obj = payRecordList;
			sendUiMessage(msg);
		}

		@Override
		public void onFailed(String errorMsg) {
			Message msg = new Message();
			msg.what = MSG_SHOW_ERROR;
			msg.obj = errorMsg;
			sendUiMessage(msg);
		}
	};

	/**
	 * Runs on the background handler. It requests the records for the current user's account name,
	 * and payCallback receives the outcome.
	 */
	private void loadRecords() {
		User user = UserManager.getInstance().getCurrentUser();
		String userName = user.getAccountName();
		UserManager.getInstance().loadPayRecords(userName, payCallback);
	}

	/**
	 * Inflates the footer layout without a parent, sets its notice text and hides its extra view.
	 */
	private View createFooterView() {
		LayoutInflater infalter = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View footerView = infalter.inflate(AppResources.LayoutRes.listFooterView, null);
		TextView info = (TextView) footerView.findViewById(AppResources.IdRes.footerText);
		info.setText("为保障您的数据安全，更多消费记录联系客服查看");
		footerView.findViewById(AppResources.IdRes.footerExtraView).setVisibility(View.GONE);
		return footerView;
	}

}
