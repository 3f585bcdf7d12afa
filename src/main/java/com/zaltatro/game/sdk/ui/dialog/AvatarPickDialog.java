/*
 * A bottom-anchored sheet offers three choices: take a photo, pick from the album, or cancel. The
 * two-argument constructor inflates the layout, stretches the window to the full screen width with
 * wrapped height, and pins it to the bottom edge. It then binds the three text views. Each view's
 * click handler forwards to a listener field that callers set through the setters, and a click
 * with no listener set does nothing.
 */
package com.zaltatro.game.sdk.ui.dialog;

import android.app.Activity;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import cn.kugou.nuwa.Hack;

import com.zaltatro.framework.base.BaseDialog;
import com.zaltatro.game.sdk.hotfix.ClassVerifier;
import com.zaltatro.game.sdk.utils.AppResources;

public class AvatarPickDialog extends BaseDialog {

	private TextView takePhotoText;
	private TextView albumText;
	private TextView cancelModifyText;

	private View.OnClickListener takePhotoListener; // 拍摄按钮监听
	private View.OnClickListener albumListener;     // 相册按钮监听
	private View.OnClickListener cancelModifyListener; // 取消按钮监听
	
	public AvatarPickDialog(Activity activity) {
		// Uses the avatar-pick style; pass a different style id to the second constructor to
		// override it.
		this(activity, AppResources.StyleRes.kg_avatar_pick_dialog_style);
		if (ClassVerifier.PREVENT_VERIFY) {
			System.out.println(Hack.class);
		}
	}

	public AvatarPickDialog(Activity activity, int resId) {
		super(activity, resId);
		// Touching outside the sheet dismisses it.
		setCanceledOnTouchOutside(true);
		setContentView(AppResources.LayoutRes.kg_avatar_pick_dialog);

		// set window params
		android.view.WindowManager.LayoutParams params = getWindow()
				.getAttributes();
		// The width comes from the activity's default display metrics, so the sheet spans the
		// whole screen in pixels, e.g. 1080 on a display 1080 pixels wide.
		DisplayMetrics dm = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(dm);// 获取分辨率
		int width = dm.widthPixels; // 取宽度
		params.width = width;
		params.height = WindowManager.LayoutParams.WRAP_CONTENT;
		params.gravity = Gravity.BOTTOM;
		getWindow().setAttributes(params);
		// Must run after setContentView, because findViewById finds nothing before the layout
		// exists and the setOnClickListener calls would then throw.
		bindViews();
	}

	/**
	 * 绑定相应控件和监听
	 */
	private void bindViews() {
		takePhotoText = (TextView) findViewById(AppResources.IdRes.kg_take_photo_text);
		albumText = (TextView) findViewById(AppResources.IdRes.kg_album_text);
		cancelModifyText = (TextView) findViewById(AppResources.IdRes.kg_cancel_modify_text);

		// The handler reads takePhotoListener at click time instead of capturing it, so a setter
		// called after construction still takes effect.
		takePhotoText.setOnClickListener(new View.OnClickListener() {
			{
				if (ClassVerifier.PREVENT_VERIFY) {
					System.out.println(Hack.class);
				}
			}

			@Override
			public void onClick(View v) {
				if (takePhotoListener != null) {
					takePhotoListener.onClick(v);
				}
			}
		});

		albumText.setOnClickListener(new View.OnClickListener() {
			{
				if (ClassVerifier.PREVENT_VERIFY) {
					System.out.println(Hack.class);
				}
			}

			@Override
			public void onClick(View v) {
				if (albumListener != null) {
					albumListener.onClick(v);
				}
			}
		});

		cancelModifyText.setOnClickListener(new View.OnClickListener() {
			{
				if (ClassVerifier.PREVENT_VERIFY) {
					System.out.println(Hack.class);
				}
			}

			@Override
			public void onClick(View v) {
				if (cancelModifyListener != null) {
					cancelModifyListener.onClick(v);
				}
			}
		});
	}

	/**
	 * 设置拍摄按钮的监听
	 * 
	 * @param onTakePhotoListener
	 */
	public void setOnTakePhotoListener(View.OnClickListener onTakePhotoListener) {
		this.takePhotoListener = onTakePhotoListener;
	}

	/**
	 * 设置取消按钮的监听
	 * 
	 * @param onCancelModifyListener
	 */
	public void setOnCancelModifyListener(View.OnClickListener onCancelModifyListener) {
		this.cancelModifyListener = onCancelModifyListener;
	}

	/**
	 * 设置相册按钮的监听
	 * 
	 * @param onAlbumListener
	 */
	public void setOnAlbumListener(View.OnClickListener onAlbumListener) {
		this.albumListener = onAlbumListener;
	}
}
