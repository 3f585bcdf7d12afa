/*
 * A settings-style row that, when built from XML attributes, inflates a portrait or landscape
 * layout according to SDKCore's orientation. It caches the title, subtitle, detail, button,
 * divider and item views, then applies three custom attributes. The one-argument constructor
 * inflates nothing, so every view field stays null. For that reason each setter checks for null
 * and then does nothing. The setters return this so calls can be chained, and the listener setters
 * wrap the given listener in one that skips null.
 */
package com.zaltatro.game.sdk.ui.widget;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.kugou.nuwa.Hack;

import com.zaltatro.game.sdk.core.SDKCore;
import com.zaltatro.game.sdk.hotfix.ClassVerifier;
import com.zaltatro.game.sdk.utils.AppResources;

public class UserInfoView extends LinearLayout {

	TextView infoTitle;
	TextView infoTitleSub;
	TextView infoTitleDetail;
	Button infoBtn;
	View infoDivider;
	View item;
	public UserInfoView(Context context) {
		super(context);
		if (ClassVerifier.enabled) {
			System.out.println(Hack.class);
		}
	}
	
	public UserInfoView(Context context,AttributeSet attrs) {
		super(context,attrs);
		init(context,attrs);
		// Focusable and clickable are set only on this path; the one-argument constructor leaves
		// the defaults.
		setFocusable(true);
		setClickable(true);
	}

	private void init(Context context, AttributeSet attrs) {
		
		View view = null;
		// The orientation comes from SDKCore rather than from this view's configuration, and any
		// value other than portrait selects the landscape layout.
		int orientation =  SDKCore.getOrientation();
		if(orientation == Configuration.ORIENTATION_PORTRAIT) {
			view = LayoutInflater.from(getContext()).inflate(AppResources.LayoutRes.userInfoViewPortrait, this);
		}else {
			view = LayoutInflater.from(getContext()).inflate(AppResources.LayoutRes.userInfoViewLandscape, this);
		}
		
		
		infoTitle= (TextView) view.findViewById(AppResources.IdRes.infoTitle);
		infoTitleSub= (TextView) view.findViewById(AppResources.IdRes.infoTitleSub);
		infoTitleDetail = (TextView) view.findViewById(AppResources.IdRes.infoTitleDetail);
		infoBtn = (Button) view.findViewById(AppResources.IdRes.infoBtn);
		infoDivider = view.findViewById(AppResources.IdRes.infoDivider);
		item = (View) view.findViewById(AppResources.IdRes.infoItem);
		
		String title = "";
		String titleDetail = "";
		boolean divider = false;
		//解析自定义属性
		TypedArray a = null;
		try {
			// The index passed to each getter below is the position in this array: 0 is the title,
			// 1 is the divider flag and 2 is the detail, so reordering the array needs the indices
			// changed too.
			int[] resArray = new int[] {AppResources.AttrRes.itemTitle,AppResources.AttrRes.itemDividerVisible,AppResources.AttrRes.itemTitleDetail};
			a = context.obtainStyledAttributes(attrs,resArray);
			title = a.getString(0);
			divider = a.getBoolean(1, false);
			titleDetail = a.getString(2);
			a.recycle();
		} catch (Exception e) {
			e.printStackTrace();
		}
		// An absent attribute gives null, which TextUtils.isEmpty treats as empty, so the title
		// falls back to "".
		if(!TextUtils.isEmpty(title)){
			infoTitle.setText(title);
		}else {
			infoTitle.setText("");
		}
		// The detail line is shown only when the detail text is not empty; otherwise it takes no
		// space at all.
		if(!TextUtils.isEmpty(titleDetail)) {
			infoTitleDetail.setVisibility(View.VISIBLE);
			infoTitleDetail.setText(titleDetail);
		}else {
			infoTitleDetail.setVisibility(View.GONE);
		}
		infoDivider.setVisibility(divider?View.VISIBLE:View.GONE);
	}
	
	public UserInfoView setItemTitle(String title){
		if(infoTitle != null){
			infoTitle.setText(title);
		}
		return this;
	}
	
	public UserInfoView setItemDetail(String detail){
		if(infoTitleDetail != null){
			infoTitleDetail.setText(detail);
		}
		return this;
	}
	
	/**
	 * This is the only place the subtitle is made visible, because init never changes the
	 * subtitle's visibility.
	 */
	public UserInfoView setSubTitleText(String content){
		if(infoTitleSub != null){
			infoTitleSub.setVisibility(View.VISIBLE);
			infoTitleSub.setText(content);
		}
		return this;
	}
	
	public UserInfoView setBtnText(String text){
		if(infoBtn != null){
			infoBtn.setText(text);
		}
		return this;
	}
	
	/**
	 * The argument is passed straight to setVisibility, so it should be VISIBLE, INVISIBLE or
	 * GONE.
	 */
	public UserInfoView setDividerVisibility(int visibility){
		if(infoDivider != null){
			infoDivider.setVisibility(visibility);
		}
		return this;
	}
	
	public void setOnBtnClickListener(View.OnClickListener listener){
		if(infoBtn != null){
			// Setting any click listener makes the button clickable, so a null listener still
			// leaves a clickable button whose taps do nothing.
			infoBtn.setOnClickListener(new OnClickListener() {
				{
					if (ClassVerifier.enabled) {
						System.out.println(Hack.class);
					}
				}
				
				@Override
				public void onClick(View v) {
					if(listener != null){
						listener.onClick(v);
					}
				}
			});
		}
	}
	
	public void setOnItemClickListener(final View.OnClickListener listener){
		if(item != null) {
			// Same wrapping as the button listener, applied to the whole item view found by the
			// infoItem id.
			item.setOnClickListener(new OnClickListener() {
				{
					if (ClassVerifier.enabled) {
						System.out.println(Hack.class);
					}
				}

				@Override
				public void onClick(View v) {
					if(listener != null) {
						listener.onClick(v);
					}
				}
			});
		}
	}
	
}
