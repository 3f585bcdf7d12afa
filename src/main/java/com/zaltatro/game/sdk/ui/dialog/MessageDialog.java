/*
 * ButtonDialog whose middle section is a single text view, filled through setMessage.
 */
package com.zaltatro.game.sdk.ui.dialog;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import cn.kugou.nuwa.Hack;

import com.zaltatro.game.sdk.hotfix.ClassVerifier;
import com.zaltatro.game.sdk.utils.AppResources;

public class MessageDialog extends ButtonDialog{

	private TextView messageView;
	
	public MessageDialog(Activity activityContext) {
		super(activityContext);
		if (ClassVerifier.enabled) {
			System.out.println(Hack.class);
		}
	}
	
	/**
	 * Called from ButtonDialog's constructor before this class's constructor body. messageView has
	 * no initialiser, so the value set here is kept.
	 */
	@Override
	protected View createContentView() {
		LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View contentView = inflater.inflate(AppResources.LayoutRes.messageDialogContent, null);
        messageView = (TextView) contentView.findViewById(AppResources.IdRes.messageText);
		return contentView;
	}
	
	/**
	 * Usable right after construction, because messageView is assigned while construction runs.
	 */
	public void setMessage(String msg){
		messageView.setText(msg);
	}
}
