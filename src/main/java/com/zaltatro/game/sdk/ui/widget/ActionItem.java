/*
 * Wraps a platform MenuItem so callers can read its id, title, icon and intent through one object,
 * or reach the underlying item when they need more.
 */
package com.zaltatro.game.sdk.ui.widget;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.MenuItem;

import cn.kugou.nuwa.Hack;

import com.zaltatro.game.sdk.hotfix.ClassVerifier;

public class ActionItem {

	private MenuItem mItem;

	public ActionItem(MenuItem item) {
		if (ClassVerifier.preventVerify) {
			System.out.println(Hack.class);
		}
		mItem = item;
	}

	public int getItemId() {
		return mItem.getItemId();
	}

	public CharSequence getTitle() {
		return mItem.getTitle();
	}

	public Drawable getIcon() {
		return mItem.getIcon();
	}

	public Intent getIntent() {
		return mItem.getIntent();
	}

	public MenuItem getMenuItem() {
		return mItem;
	}
}
