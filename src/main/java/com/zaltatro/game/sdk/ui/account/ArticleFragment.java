/*
 * Shows one article fetched by id. The id comes from the host activity's intent, and background
 * message 0 starts the load. The result comes back as UI messages 1, 2 and 3, meaning loading,
 * loaded and failed, which switch between the tips layout and the title-and-content layout. The
 * refresh button on the tips layout runs the same load again.
 */
package com.zaltatro.game.sdk.ui.account;

import android.app.Activity;
import android.os.Bundle;
import android.os.Message;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.kugou.nuwa.Hack;

import com.zaltatro.game.sdk.base.BaseCommonTitleFragmentActivity;
import com.zaltatro.game.sdk.base.BaseFragment;
import com.zaltatro.game.sdk.callback.ServerCallback;
import com.zaltatro.game.sdk.core.UserManager;
import com.zaltatro.game.sdk.entity.NoticeInfo;
import com.zaltatro.game.sdk.hotfix.ClassVerifier;
import com.zaltatro.game.sdk.ui.activity.CommonSdkActivity;
import com.zaltatro.game.sdk.ui.widget.TipsLayout;
import com.zaltatro.game.sdk.utils.AppResources;

public class ArticleFragment extends BaseFragment{

	private TextView titleText;
	private TextView contentText;
	private LinearLayout contentLayout;
	private Activity activity;
	private int itemId;
	private TipsLayout tipsLayout;

	public ArticleFragment() {
		if (ClassVerifier.enabled) {
			System.out.println(Hack.class);
		}
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Cached here because onCreateView and initViews use it. onCreateView dereferences it
		// without a null check, so it must be set before the view is built.
		this.activity = this.getActivity();
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = null;
		view = inflater.inflate(AppResources.LayoutRes.article,null);
		// Hides the title bar's help image only when the host is a CommonSdkActivity; any other
		// host keeps it.
		if(activity != null && activity instanceof CommonSdkActivity){
			((BaseCommonTitleFragmentActivity) activity).hideHelpImage();
		}
		this.initViews(view);
		// A missing extra gives id 0, which is passed to the server as is. The id must be read
		// before the load is posted, because the background load uses itemId.
		this.itemId = activity.getIntent().getIntExtra("id", 0);
		sendEmptyBackgroundMessage(0);
		return view;
	}

	public void initViews(View view){
		this.contentLayout = (LinearLayout) view.findViewById(AppResources.IdRes.contentLayout);
		this.titleText = (TextView) view.findViewById(AppResources.IdRes.titleText);
		this.contentText = (TextView) view.findViewById(AppResources.IdRes.contentText);
		this.tipsLayout = (TipsLayout) view.findViewById(AppResources.IdRes.tipsLayout);
		tipsLayout.setLoadingText("");
		tipsLayout.setLoadingViewBackground(AppResources.DrawableRes.tipsLoadingBackground);
		// Retry path: posts the same background message 0, so a retry runs the whole loading flow
		// again with the same itemId.
		tipsLayout.setOnRefreshButtonClickListener(new View.OnClickListener() {
			{
				if (ClassVerifier.enabled) {
					System.out.println(Hack.class);
				}
			}
			
			@Override
			public void onClick(View arg0) {
				sendEmptyBackgroundMessage(0);	
			}
		});
	}
	
	/**
	 * The view states exclude each other. Loading and error both hide the content layout and
	 * differ only in the state number passed to tipsLayout.show: 1 here and 2 in showError.
	 */
	private void showLoading(){
		this.tipsLayout.setVisibility(View.VISIBLE);
		this.tipsLayout.show(1);
		this.contentLayout.setVisibility(View.GONE);
	}
	
	private void showContent(){
		this.tipsLayout.setVisibility(View.GONE);
		this.contentLayout.setVisibility(View.VISIBLE);
	}
	
	private void showError(){
		this.contentLayout.setVisibility(View.GONE);
		this.tipsLayout.setVisibility(View.VISIBLE);
		this.tipsLayout.show(2);
	}
	
	@Override
	public void handleBackgroundMessage(Message msg) {
		// One Message is created per load request and is filled by whichever callback fires: what
		// 2 with the NoticeInfo, or what 3 with the error text.
		final Message message=new Message();
		switch (msg.what) {
		case 0:
			// The loading state is posted before the request, so it is visible while the server
			// call runs.
			this.sendEmptyUiMessage(1);
			UserManager.getInstance().loadFaqDetail(this.itemId, new ServerCallback() {
				{
					if (ClassVerifier.enabled) {
						System.out.println(Hack.class);
					}
				}

				@Override
				public void onSuccess(NoticeInfo item) {
					message.what=2;
					message.obj=item;
					ArticleFragment.this.sendUiMessage(message);
				}

				@Override
				public void onFailed(String errorMsg) {
					message.what=3;
					message.obj=errorMsg;
					ArticleFragment.this.sendUiMessage(message);
				}
			});
			break;
		}
	}
	
	@Override
	public void handleUiMessage(Message msg) {
		switch (msg.what) {
		case 1:
			this.showLoading();
			break;
		case 2:
			NoticeInfo itemDetail=(NoticeInfo)msg.obj;
			// A success whose content is null is shown like a failure, but without a toast; only
			// case 3 shows the server's error text.
			if(itemDetail.getContent()!=null){
				// Content is parsed as HTML, so any tags in it render as styled text instead of
				// appearing literally.
				this.contentText.setText(Html.fromHtml(itemDetail.getContent()));
				this.titleText.setText(itemDetail.getTitle());
				this.showContent();
			}else{
				this.showError();
			}
			break;
		case 3:
			this.showError();
			final String error=(String)msg.obj;
			this.showToast(error);
			break;
		}
	}

}
