package com.zaltatro.game.sdk.ui.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import cn.kugou.nuwa.Hack;

import com.zaltatro.game.sdk.hotfix.ClassVerifier;

import java.util.ArrayList;

/**
 * Base of the popups anchored to a view. show(anchor) hands the subclass the anchor's rectangle on
 * screen; the subclass sets the popup's position with setWidgetSpecs/setWidgetSpecsX. A tap outside
 * dismisses it.
 */
public abstract class KGPopupWindow extends PopupWindow {
	private Context mContext;
	private ArrayList<ActionItem> mActionItems = new ArrayList<ActionItem>();
	private int mPopupX;
	private int mPopupY;

	public KGPopupWindow(Context context) {
		super(context);
		if (ClassVerifier.preventVerify) {
			System.out.println(Hack.class);
		}
		mContext = context;
		setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
		setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		setFocusable(true);
		setOutsideTouchable(true);
		// Outside taps only reach the popup when it has a background.
		setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		setOnDismissListener(new OnDismissListener() {
			{
				if (ClassVerifier.preventVerify) {
					System.out.println(Hack.class);
				}
			}

			@Override
			public void onDismiss() {
				KGPopupWindow.this.onDismiss();
			}
		});
	}

	protected abstract void populateActionItems(ArrayList<ActionItem> actionItems);

	/** Must set the position through setWidgetSpecs (and setWidgetSpecsX). */
	protected abstract void onMeasureAndLayout(Rect anchorRect, View contentView);

	protected abstract void showArrow();

	protected abstract void prepareAnimationStyle();

	protected abstract void onShow();

	protected abstract void onDismiss();

	/**
	 * @param popupY top edge of the popup on screen
	 * @param isOnTop whether the popup sits above the anchor; the position is popupY either way
	 */
	protected void setWidgetSpecs(int popupY, boolean isOnTop) {
		mPopupY = popupY;
	}

	protected void setWidgetSpecsX(int popupX) {
		mPopupX = popupX;
	}

	protected int getScreenHeight() {
		return mContext.getResources().getDisplayMetrics().heightPixels;
	}

	public View findViewById(int id) {
		return getContentView().findViewById(id);
	}

	public void show(View anchor) {
		int[] location = new int[2];
		anchor.getLocationOnScreen(location);
		Rect anchorRect = new Rect(location[0], location[1], location[0] + anchor.getWidth(),
				location[1] + anchor.getHeight());
		mActionItems.clear();
		populateActionItems(mActionItems);
		onMeasureAndLayout(anchorRect, getContentView());
		showArrow();
		prepareAnimationStyle();
		showAtLocation(anchor, Gravity.NO_GRAVITY, mPopupX, mPopupY);
		onShow();
	}
}
