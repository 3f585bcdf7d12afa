/*
 * Lists the current user's gift bags page by page and lets the user copy a bag's card number by
 * tapping it. The paged base class drives loading through loadData, which asks the server for one
 * page using the current account name. createAdapter builds the GiftBagAdapter that shows the rows
 * and keeps it in adapter3, so onViewCreated can register this fragment as its click listener. A
 * broadcast for the new-gift-bag action triggers refresh, and UI message 4100 shows an inflated
 * custom view in the tips layout.
 */
package com.zaltatro.game.sdk.ui.account;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.ClipboardManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Toast;

import cn.kugou.nuwa.Hack;

import com.zaltatro.game.sdk.adapter.GiftBagAdapter;
import com.zaltatro.game.sdk.api.common.User;
import com.zaltatro.game.sdk.base.ImageListAdapter;
import com.zaltatro.game.sdk.base.PagedListFragment;
import com.zaltatro.game.sdk.core.ServerRequests;
import com.zaltatro.game.sdk.core.UserManager;
import com.zaltatro.game.sdk.entity.GiftInfo;
import com.zaltatro.game.sdk.entity.GiftbagListDetail;
import com.zaltatro.game.sdk.hotfix.ClassVerifier;
import com.zaltatro.game.sdk.utils.AppResources;

import java.util.ArrayList;

/**
 * 礼包兑换界面
 */
@SuppressLint("NewApi")
public class GiftBagFragment2 extends PagedListFragment<GiftInfo> implements GiftBagAdapter.OnGiftClickListener {

	/**
	 * Same object that createAdapter returns, kept with its GiftBagAdapter type so the gift click
	 * listener can be set on it.
	 */
	private GiftBagAdapter adapter3;
	/**
	 * Inflated once in setupAdapter and reused each time message 4100 puts it into the tips
	 * layout.
	 */
	View popupView;

	public GiftBagFragment2() {
		// hotfix class-verifier hook
		if (ClassVerifier.enabled) {
			System.out.println(Hack.class);
		}
	}

	public static GiftBagFragment2 newInstance() {
		GiftBagFragment2 fragment = new GiftBagFragment2();
		return fragment;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// Must follow the base setup: setupAdapter dereferences adapter3, which only createAdapter
		// assigns, so calling it before the adapter exists throws a NullPointerException.
		setupAdapter();
	}

	@Override
	public void setupActions(ArrayList<String> actions) {
		// Registers the new-gift-bag action so that handleBroadcast receives it.
		actions.add("com.kuyou.appcenter.action.action_get_new_gift_bag");
	}

	@Override
	public void handleBroadcast(Context context, Intent intent) {
		super.handleBroadcast(context, intent);
		String action = intent.getAction();
		if ("com.kuyou.appcenter.action.action_get_new_gift_bag".equals(action)) {
			// Reloads the list so that a newly granted gift bag appears.
			refresh();
		}
	}

	private void setupAdapter() {
		adapter3.setOnGiftClickListener(this);
		popupView = LayoutInflater.from(getActivity()).inflate(AppResources.LayoutRes.gift_bag_custom_view, null);
	}

	@Override
	protected int getLayoutId() {
		return AppResources.LayoutRes.gift_bag_list;
	}

	@Override
	protected ImageListAdapter<GiftInfo> createAdapter() {
		adapter3 = new GiftBagAdapter(getActivity(), listView);
		return adapter3;
	}

	@Override
	protected ArrayList<GiftInfo> loadData() {
		User user = UserManager.getInstance().getCurrentUser();
		if (user == null) {
			return null;
		}
		// Requests one page of pageSize items, positioned by getLoadCount, for the current account
		// name.
		GiftbagListDetail response = ServerRequests.fetchUserList(getLoadCount(), pageSize, user.getAccountName());
		if (response != null && response.isOk()) {
			return response.getGiftbagList();
		}
		// Both a missing user and a failed or not-OK response give null, so the base class gets no
		// list in either case.
		return null;
	}

	@Override
	public void handleUiMessage(Message msg) {
		super.handleUiMessage(msg);
		if (getActivity() == null) {
			return;
		}
		switch (msg.what) {
		case 4100:
			tipsLayout.setCustomView(popupView);
			tipsLayout.show(4);
			break;
		default:
			break;
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onGiftClick(View v, GiftInfo data) {
		// Bags without an existing card number are ignored, so tapping them does nothing.
		if (!TextUtils.isEmpty(data.getExistsCardNumber())) {
			copyToClipboard(data.getExistsCardNumber(), getActivity());
			// Duration 0 is Toast.LENGTH_SHORT.
			Toast.makeText(getActivity(), "复制成功", 0).show();
		}
	}

	public void copyToClipboard(String message, Context context) {
		ClipboardManager cmb = (ClipboardManager) context
				.getSystemService(Context.CLIPBOARD_SERVICE);
		// Leading and trailing whitespace is trimmed before copying;
		// android.text.ClipboardManager.setText stores plain text only.
		cmb.setText(message.trim());
	}

}
