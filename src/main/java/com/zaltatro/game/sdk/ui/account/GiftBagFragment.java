/*
 * Lists the user's gift bags page by page and lets a tap claim a bag, take a code from an exchange
 * bag, or copy an existing code. onGiftClick picks the action from the bag's extstatus and card
 * number and posts background message 7 (claim) or 3 (exchange). handleBackgroundMessage calls
 * ServerRequests, updates the tapped GiftInfo in place and answers with UI messages 0/1/2 or
 * 4/5/6. handleUiMessage then shows and dismisses the matching progress dialog, refreshes the
 * adapter and reports the result. Unregistered users are sent to phone registration instead.
 */
package com.zaltatro.game.sdk.ui.account;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.ClipboardManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;

import com.zaltatro.game.sdk.adapter.GiftBagAdapter;
import com.zaltatro.game.sdk.api.common.User;
import com.zaltatro.game.sdk.base.ImageListAdapter;
import com.zaltatro.game.sdk.base.PagedListFragment;
import com.zaltatro.game.sdk.core.ServerRequests;
import com.zaltatro.game.sdk.core.UserManager;
import com.zaltatro.game.sdk.entity.GiftClaimResult;
import com.zaltatro.game.sdk.entity.GiftInfo;
import com.zaltatro.game.sdk.entity.GiftReceiveResult;
import com.zaltatro.game.sdk.entity.GiftbagListResponse;
import com.zaltatro.game.sdk.stat.StatReporter;
import com.zaltatro.game.sdk.ui.dialog.CopyCodeDialog;
import com.zaltatro.game.sdk.ui.activity.RegisterByPhoneActivity;
import com.zaltatro.game.sdk.utils.AppResources.LayoutRes;
import com.zaltatro.game.sdk.utils.ToastHelper;

import java.util.ArrayList;

@SuppressLint("NewApi")
public class GiftBagFragment extends
		PagedListFragment<GiftInfo> implements AbsListView.OnScrollListener,AdapterView.OnItemClickListener,GiftBagAdapter.OnGiftClickListener{
	

	/**
	 * One progress dialog per flow; each is created anew by its start message (0 or 4) and
	 * dismissed by the matching result message.
	 */
	private ProgressDialog receiveProgressDialog;
	private ProgressDialog exchangeProgressDialog;
	/**
	 * Set by createAdapter and used directly for the click listener and for refreshes.
	 */
	private GiftBagAdapter adapter2;
	/**
	 * Empty-state view inflated once in initView and handed to tipsLayout on UI message 4100.
	 */
	View headerView ;
	
	public static GiftBagFragment newInstance() {
		GiftBagFragment giftBagFragment = new GiftBagFragment();
		return giftBagFragment;
	}

	
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		initView(view);
	}
	
	private void initView(View view) {
		// Relies on createAdapter having run before onViewCreated, since adapter2 is assigned only
		// there.
		adapter2.setOnGiftClickListener(this);
		headerView= LayoutInflater.from(getActivity()).inflate(LayoutRes.giftBagEmptyView, null);
		
	}


	@Override
	public void handleUiMessage(Message msg) {
		// The base class handles the message first; this override then reacts to the gift-specific
		// codes.
		super.handleUiMessage(msg);
		if(getActivity() == null){
			return;
		}
		switch (msg.what) {
		case 0:// 开始领取礼包
			receiveProgressDialog = new ProgressDialog(getActivity());
			receiveProgressDialog.setMessage("数据加载中，请稍候...");
			receiveProgressDialog.show();
			break;
		case 1:// 礼包领取成功
			receiveProgressDialog.dismiss();
			// The tapped GiftInfo was already updated on the background side, so notifying the
			// adapter redraws its new state; a broadcast then announces the new gift bag.
			adapter2.notifyDataSetChanged();			
			ToastHelper.showToast("礼包领取成功！");
			getActivity().sendBroadcast(new Intent("com.kuyou.appcenter.action.action_get_new_gift_bag"));
			break;
		case 2:// 礼包领取失败
			receiveProgressDialog.dismiss();
			ToastHelper.showToast("礼包领取不成功，请重试");
			break;
			
		case 4:// 开始淘号
			exchangeProgressDialog = new ProgressDialog(getActivity());
			exchangeProgressDialog.setMessage("数据加载中，请稍候...");
			exchangeProgressDialog.show();
			break;
		case 5:// 淘号成功
			exchangeProgressDialog.dismiss();
			adapter2.notifyDataSetChanged();	
			// msg.obj is the card number from the exchange response, shown in a copy dialog.
			new CopyCodeDialog(getActivity(), msg.obj.toString()).show();
			break;
		case 6:// 淘号失败
			exchangeProgressDialog.dismiss();
			ToastHelper.showToast("淘号失败,请重试");
			break;
		case 4100:// 礼包列表为空
			tipsLayout.setCustomView(headerView);
			tipsLayout.show(4);
			break;

		default:
			break;
		}
	
	}
	
	@Override
	public void handleBackgroundMessage(Message msg) {
		super.handleBackgroundMessage(msg);
		if(getActivity() == null){
			return;
		}
		// If there is no current user, the exception is caught and requests go out with an empty
		// account name.
		String username = "";
		try {			
			username = UserManager.getInstance().getCurrentUser().getAccountName();
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		switch (msg.what) {
		case 3:// 淘号
			
			sendEmptyUiMessage(4);
			Message message = new Message();
			GiftInfo giftbag = (GiftInfo) msg.obj;
			// On success only the bag's extstatus is updated; the returned card number travels in
			// the message instead of being stored on the bag.
			GiftReceiveResult response = ServerRequests.fetchGiftRecord(giftbag.getId().longValue(), username);
			if (response != null && response.isOk()) {
				giftbag.setExtstatus(response.getGift().getExtstatus());
				message.what = 5;
				message.obj = response.getGift().getExistsCardNumber() ;
			} else {
				message.what = 6;
			}
			sendUiMessage(message);
			break;
		case 7:// 领取礼包
			sendEmptyUiMessage(0);
			Message message2 = new Message();
			GiftInfo giftbag2 = (GiftInfo) msg.obj;
			// On success the claimed code and status are written into the same GiftInfo the
			// adapter holds, so the refresh on UI message 1 shows them.
			GiftClaimResult response2 = ServerRequests.fetchGiftResult(giftbag2.getId().longValue(), username);
			if (response2 != null && response2.isOk()) {
				giftbag2.setExistsCardNumber(response2.getGift().getExistsCardNumber());
				giftbag2.setExtstatus(response2.getGift().getExtstatus());
				message2.what = 1;
				message2.obj = giftbag2.getId();
			} else {
				message2.what = 2;
			}
			sendUiMessage(message2);
			break;
		default:
			break;
		}
		
	}
	
	@Override
	public void onGiftClick(View v, GiftInfo info) {
		User user = UserManager.getInstance().getCurrentUser();
		if (user == null) {
			return;
		}
		if(info.getExtstatus() == 2 ){//淘号礼包
			// Stat 202 is reported on every exchange tap, before the registration check.
			StatReporter.reportStat(202);
			if(user.isRegistered()){
				Message msg = new  Message();
				msg.obj = info;
				msg.what = 3;
				sendBackgroundMessage(msg);
			}else{				
				Intent intent = new Intent(getActivity(),RegisterByPhoneActivity.class);
				// Unregistered users go to phone registration with from_key 9 and also get a
				// toast.
				intent.putExtra("from_key", 9);
				startActivity(intent);
				ToastHelper.showToast("注册用户才能进行淘号哦，赶紧注册吧~");
			}
			return;
		}
		
		if (!TextUtils.isEmpty(info.getExistsCardNumber())) {//礼包码不为空
			// Uses the older android.text.ClipboardManager, looked up by the "clipboard" service
			// name.
			ClipboardManager cManager = (ClipboardManager) getActivity().getSystemService("clipboard");
			cManager.setText(info.getExistsCardNumber());
			ToastHelper.showToast("兑换码复制成功");
			return;
		}
		if(info.getExtstatus() == 0){//领取礼包
			StatReporter.reportStat(201);
			if(user.isRegistered()){
				Message msg = new  Message();
				msg.obj = info;
				msg.what = 7;
				sendBackgroundMessage(msg);
			}else{				
				Intent intent = new Intent(getActivity(),RegisterByPhoneActivity.class);
				intent.putExtra("from_key", 9);
				startActivity(intent);
				ToastHelper.showToast("注册用户才能领取礼包哦，赶紧注册吧~");
			}
		}
	}


	@Override
	protected int getLayoutId() {
		return LayoutRes.giftBagList;
	}


	@Override
	protected ImageListAdapter<GiftInfo> createAdapter() {
		// Keeps the adapter in adapter2 as well as returning it to the base class.
		adapter2 = new GiftBagAdapter(getActivity(),listView);
		return adapter2;
	}


	@Override
	protected ArrayList<GiftInfo> loadData() {
		String username = "";
		try {			
			username = UserManager.getInstance().getCurrentUser().getAccountName();
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Fetches one page using the base class's load count and pageSize; returns null when the
		// response is missing or not ok.
		GiftbagListResponse response = ServerRequests.fetchUserPage(getLoadCount(), pageSize,username);
		if (response != null && response.isOk()) {
			ArrayList<GiftInfo> datas = response.getGiftbagList();
			return datas;
		}
		return null;
	}
	
}
