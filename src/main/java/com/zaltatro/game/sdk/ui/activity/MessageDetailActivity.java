/*
 * Shows one inbox message: it loads the record on the background handler, shows it, and reports an
 * unread message as read. The message id, list position, read flag and page index come from intent
 * extras, and each load starts as background message 0. A load first shows the loading state (UI
 * 1), then ends as UI 2 with a MessageRecord or UI 3 with an error text. UI 2 on an unread message
 * broadcasts the read event and queues background message 7 to tell the server.
 */
package com.zaltatro.game.sdk.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.kugou.nuwa.Hack;

import com.zaltatro.framework.base.LogUtil;
import com.zaltatro.game.sdk.api.common.User;
import com.zaltatro.game.sdk.base.BaseCommonTitleFragmentActivity;
import com.zaltatro.game.sdk.callback.InitCallback;
import com.zaltatro.game.sdk.callback.RoleCallback;
import com.zaltatro.game.sdk.core.SDKCore;
import com.zaltatro.game.sdk.core.UserManager;
import com.zaltatro.game.sdk.entity.MessageRecord;
import com.zaltatro.game.sdk.hotfix.ClassVerifier;
import com.zaltatro.game.sdk.ui.widget.TipsLayout;
import com.zaltatro.game.sdk.utils.AppResources;

public class MessageDetailActivity extends BaseCommonTitleFragmentActivity {
	
	private TextView senderText,titleText2,bodyText;
	private TipsLayout tipsLayout;
	private LinearLayout contentLayout;
	/**
	 * Taken from the "msg_id", "msg_position", "isread" and "pageIndex" extras, each defaulting to
	 * 0. isRead == 0 means the message is still unread.
	 */
	private int msgId,msgPosition,isRead,pageIndex;
	private boolean hasLoaded = false;
	
	public MessageDetailActivity() {
		if (ClassVerifier.PREVENT_VERIFY) {
			System.out.println(Hack.class);
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		int layoutId = AppResources.LayoutRes.messageDetail;
		setContentView(layoutId);
		setTitleTextRes(AppResources.StringRes.messageDetailTitle);
		initViews();
		// The extras are read after initViews; they are used only once a background message runs,
		// so this order is enough.
		msgId = getIntent().getIntExtra("msg_id", 0);
		msgPosition =  getIntent().getIntExtra("msg_position", 0);
		isRead = getIntent().getIntExtra("isread", 0);
		pageIndex = getIntent().getIntExtra("pageIndex", 0);
		sendEmptyBackgroundMessage(0); 
	}
	
	private void initViews(){
		contentLayout = (LinearLayout) findViewById(AppResources.IdRes.messageContentLayout);
		titleText2 = (TextView) findViewById(AppResources.IdRes.messageTitle);
		senderText = (TextView) findViewById(AppResources.IdRes.messageTime);
		bodyText = (TextView) findViewById(AppResources.IdRes.messageContent);
		
		tipsLayout = (TipsLayout) findViewById(AppResources.IdRes.tipsLayout);
		// The empty loading text leaves only the loading background showing.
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
				// The refresh button on the error state repeats the same load as onCreate.
				sendEmptyBackgroundMessage(0);
			}
		});
	}
	
	@Override
	public void handleBackgroundMessage(Message msg) {
		User user = UserManager.getInstance().getCurrentUser();
		// With no current user, it returns before any UI message is sent, so the screen stays in
		// whatever state it had.
		if(user==null){
			showToast("CurrentUser == null");
			return;
		}
		final String userName =  user.getAccountName();
		// One reply message is shared by both cases and sent after the switch. Its what is set
		// only by the load callbacks in case 0, so case 7 sends what 0, which handleUiMessage
		// ignores.
		final Message message = new Message();
		switch(msg.what){
			case 0:
				// The loading state is requested before the load call, so it shows even while the
				// request is running.
				sendEmptyUiMessage(1);
				UserManager.getInstance().loadMessageInfo(
						userName, msgId,
						new RoleCallback() {
							{
								if (ClassVerifier.PREVENT_VERIFY) {
									System.out.println(Hack.class);
								}
							}

							@Override
							public void onSuccess(final MessageRecord myMsg) {
								message.what = 2;
								message.obj = myMsg;
							}

							@Override
							public void onFailed(String errorMsg) {
								message.what = 3;
								message.obj = errorMsg;
							}
						});
				break;
			case 7:
				String token = null;
				int from = 0;
				SDKCore.getAppId();
				if(TextUtils.isEmpty(user.getPassword())){
					token = user.getKugouToken();
					from = 1;
				}else{
					token = user.getPassword();
					from = 0;
				}
				
                if ((msg.obj != null) && (msg.obj instanceof MessageRecord)) {
                        final MessageRecord myMsg = (MessageRecord) msg.obj;
                        // Marks the message read through editMessages with the "readmessage"
                        // action, its id as a string, the page index set in case 2, and 20. The
                        // callback only writes log lines.
                        UserManager.getInstance().editMessages(userName,
						"readmessage", myMsg.getMessageId() + "",
						myMsg.getPageIndex() , 20,new InitCallback() {
							{
								if (ClassVerifier.PREVENT_VERIFY) {
									System.out.println(Hack.class);
								}
							}
	
							@Override
							public void onStart() {
								LogUtil.d("成功");
							}
							@Override
							public void onFailed(String errorMsg) {
								LogUtil.d("失败");
							}
						});
                }
				break;
		}
		sendUiMessage(message);
	}
	@Override
	public void handleUiMessage(Message msg) {
		switch(msg.what){
			case 1:
				tipsLayout.setVisibility(View.VISIBLE);
				// show(1) is used for the loading state and show(2) for the error state with its
				// refresh button.
				tipsLayout.show(1);
				contentLayout.setVisibility(View.GONE);
				break;
			case 2:
				tipsLayout.setVisibility(View.GONE);
				contentLayout.setVisibility(View.VISIBLE);
				final MessageRecord myMsg = (MessageRecord)msg.obj;
				// The page index from the intent is stored on the record before background case 7
				// reads it with getPageIndex.
				myMsg.setPageIndex(pageIndex);
				showMessage(myMsg);
				// Only an unread message triggers the broadcast with its id and list position,
				// then the server update in case 7.
				if(isRead == 0){
					 //通知消息列表该消息已阅读，并上传服务器
					 Intent broadcastIntent = new Intent("com.zaltatro.game.sdk.action_read_one_email");
					 broadcastIntent.putExtra("msg_id", myMsg.getMessageId());
					 broadcastIntent.putExtra("msg_position", msgPosition);
					 sendBroadcast(broadcastIntent);
					 Message message = new Message();
					 message.what = 7;
					 message.obj = myMsg;
					 sendBackgroundMessage(message);
				}
				break;
			case 3:
				tipsLayout.setVisibility(View.VISIBLE);
				tipsLayout.show(2);
				contentLayout.setVisibility(View.GONE);
				String errorMsg = (String)msg.obj;
				showToast(errorMsg);
				break;
			case 5:
				Intent intent = new Intent();
				intent.putExtra("msg_id", msgId);
				intent.putExtra("msg_position", msgPosition);
				// Returns the message id and list position to the caller as a RESULT_OK result,
				// then closes.
				setResult(Activity.RESULT_OK,intent);
				finish();
				break;
			case 6:
				tipsLayout.setVisibility(View.GONE);
				contentLayout.setVisibility(View.VISIBLE);
				String error = (String)msg.obj;
				showToast(error);
				break;
		}
	}
	
	private void showMessage(final MessageRecord myMsg){
		if(myMsg!=null){
			titleText2.setText(myMsg.getTitle());
			senderText.setText(myMsg.getInsertTime());
			String content = myMsg.getContent();
			if(!TextUtils.isEmpty (content)){
				// The content is rendered as HTML; empty or null content shows blank text, and a
				// null record shows a "no message content" toast instead.
				bodyText.setText (Html.fromHtml (myMsg.getContent ()));
			}else{
				bodyText.setText ("");
			}
		}else{
			showToast("没有消息内容");
		}
	}
	
}
