/*
 * A RelativeLayout whose height is capped according to the screen width. The width is read once
 * when the view is built, and each measure pass replaces the parent's height spec with an AT_MOST
 * limit of screen width divided by mScale. A 1080 px wide screen with mScale 2.0 allows at most
 * 540 px of height.
 */
package com.zaltatro.game.sdk.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import cn.kugou.nuwa.Hack;

import com.zaltatro.game.sdk.hotfix.ClassVerifier;

public class GameFitGridRelativeLayout extends RelativeLayout {
	
	/**
	 * Divisor for the width in onMeasure; with 1 the full screen width is used.
	 */
	private static final int mColumn = 1;
	private int mScreenWidth;
	private int mScreenPadding;
	/**
	 * Width-to-height ratio used in onMeasure. It stays 0 until setmScale is called, and then the
	 * float division gives infinity, which the int cast turns into Integer.MAX_VALUE.
	 */
	private float mScale;
	
	/**
     * @return the mScreenPadding
     */
    public int getmScreenPadding() {
        return mScreenPadding;
    }

    /**
     * @param mScreenPadding the mScreenPadding to set
     */
    public void setmScreenPadding(int mScreenPadding) {
        this.mScreenPadding = mScreenPadding;
    }

    /**
     * @return the mScale
     */
    public float getmScale() {
        return mScale;
    }

    /**
     * @param mScale the mScale to set
     */
    public void setmScale(float mScale) {
        this.mScale = mScale;
    }

    public GameFitGridRelativeLayout(Context context) {
		this(context, null);
		if (ClassVerifier.preventVerify) {
			System.out.println(Hack.class);
		}
	}

	public GameFitGridRelativeLayout(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public GameFitGridRelativeLayout(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		init();
	}
	
	/**
	 * The width is captured only here, so a later rotation does not change the cap until a new
	 * instance is built.
	 */
	private void init() {
		@SuppressWarnings("deprecation")
		int width = ((WindowManager) getContext().getSystemService(
				Context.WINDOW_SERVICE)).getDefaultDisplay().getWidth();
		@SuppressWarnings("deprecation")
		int height = ((WindowManager) getContext().getSystemService(
				Context.WINDOW_SERVICE)).getDefaultDisplay().getHeight();
		mScreenWidth = width;
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// 高度上限为屏幕宽度按 mScale 比例换算后的值
		heightMeasureSpec = MeasureSpec
				.makeMeasureSpec((int) ((float) mScreenWidth / mColumn / mScale),
						MeasureSpec.AT_MOST);
		// The parent's height constraint is thrown away, so the layout may grow to the cap even
		// when the parent offers less or more.
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	
	}

}
