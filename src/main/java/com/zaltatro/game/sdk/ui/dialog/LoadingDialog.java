/*
 * A modal, semi-transparent loading box shows a spinning image, a message line and an
 * account-change link. create builds the dialog and stores it in the static instance field.
 * setMessage and setOnAccountChangeListener act on that stored instance and return it, so calls
 * can be chained. dismiss clears the field only while it still points at the dialog being
 * dismissed, so dismissing an older dialog leaves a newer one in place.
 */
package com.zaltatro.game.sdk.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import cn.kugou.nuwa.Hack;

import com.zaltatro.game.sdk.hotfix.ClassVerifier;
import com.zaltatro.game.sdk.utils.AppResources;

public class LoadingDialog extends Dialog {

	public LoadingDialog(Context context, int theme) {
		super(context, theme);
	}

	@Override
	public void dismiss() {
		if (instance == this) {
			instance = null;
		}
		super.dismiss();
	}

	/**
	 * Holds the most recently created dialog; each create call replaces it.
	 */
	private static LoadingDialog instance = null;

	/**
	 * 创建自定义loading框
	 * @param context
	 * @return
	 */
	public static LoadingDialog create(Context context) {
		instance = new LoadingDialog(context, AppResources.StyleRes.kg_loading_dialog_style);
		instance.setContentView(AppResources.LayoutRes.kg_loading_dialog);
		instance.getWindow().getAttributes().gravity = Gravity.CENTER;
		// Neither the back key nor an outside touch closes it; only dismiss does.
		instance.setCancelable(false);
		instance.setCanceledOnTouchOutside(false);

		Window window = instance.getWindow();
		WindowManager.LayoutParams lp = window.getAttributes();
		// An alpha of 0.6 makes the whole window, content included, 60% opaque.
		lp.alpha = 0.6f; //设置窗体透明度
		window.setAttributes(lp);

		return instance;
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		// The animation restarts on every focus change, whether focus is gained or lost, and is
		// skipped when the layout has no such image view.
		ImageView imageView = (ImageView) findViewById(AppResources.IdRes.kg_loading_image);
		if(null == imageView){
			return;
		}
		Animation operatingAnim = AnimationUtils.loadAnimation(getContext(), AppResources.AnimRes.kg_loading_anim);
		imageView.startAnimation(operatingAnim);
	}

	public LoadingDialog setMessage(String strMessage) {
		TextView tvMsg = (TextView) instance
				.findViewById(AppResources.IdRes.kg_loading_message);

		if (tvMsg != null) {
			tvMsg.setText(strMessage);
		}

		return instance;
	}
	
	public LoadingDialog setOnAccountChangeListener(final OnAccountChangeListener listener) {
		TextView tvAccountChange = (TextView) instance
				.findViewById(AppResources.IdRes.kg_account_change_text);
		tvAccountChange.setOnClickListener(new android.view.View.OnClickListener() {
			{
				if (ClassVerifier.PREVENT_VERIFY) {
					System.out.println(Hack.class);
				}
			}

			@Override
			public void onClick(View v) {
				if(listener != null){
					listener.clickChangeAccount();
				}
			}
		});
		
		return instance;
	}

	public interface OnAccountChangeListener{
		public void clickChangeAccount();
	}
}
