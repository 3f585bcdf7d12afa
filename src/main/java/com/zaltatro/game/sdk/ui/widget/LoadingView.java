/*
 * A vertical, centred loading indicator with an image above a text line. The image spins with a
 * rotate animation whenever the view becomes visible, and the animation stops whenever it is
 * hidden.
 */
package com.zaltatro.game.sdk.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.kugou.nuwa.Hack;

import com.zaltatro.game.sdk.hotfix.ClassVerifier;
import com.zaltatro.game.sdk.utils.AppResources;

public class LoadingView extends LinearLayout {
	private ImageView mImage;
	private TextView mText;
	public LoadingView(Context context) {
		// Delegates to the two-argument constructor, so both entry points build the same child
		// views.
		this(context, null);
		if (ClassVerifier.preventVerify) {
			System.out.println(Hack.class);
		}
	}

	public LoadingView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		setGravity(Gravity.CENTER);
		mImage = new ImageView(context);
		mText = new TextView(context);
		initDrawable(context);
		// One LayoutParams object with a 10 px top margin serves both children, which puts 10 px
		// above the image and 10 px above the text.
		LayoutParams lp = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		lp.topMargin = 10;
		addView(mImage, lp);
		addView(mText, lp);
	}

	private void initDrawable(Context context) {
		int resId = AppResources.DrawableRes.loading_image;
		mImage.setImageResource(resId);
	}

	@Override
	public void setVisibility(int visibility) {
		// The base class applies the visibility first, and then the animation is started or
		// cleared to match.
		super.setVisibility(visibility);
		if (visibility == View.VISIBLE) {
			int animId = AppResources.AnimRes.loading_rotate;
			// An id of 0 means no animation resource was found, so the image stays still rather
			// than failing to load.
			if (animId != 0) {
				Animation hyperspaceJumpAnimation = AnimationUtils
						.loadAnimation(getContext(), animId);
				// A fresh animation is loaded and started on every VISIBLE call, which restarts
				// the spin.
				mImage.startAnimation(hyperspaceJumpAnimation);
			}
		}else{
			mImage.clearAnimation();
		}
	}
	
	public void setText(String text){
		mText.setText(text);
	}
}
