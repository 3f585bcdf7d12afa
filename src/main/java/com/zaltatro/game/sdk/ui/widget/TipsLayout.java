/*
 * A FrameLayout holding centered children built in the constructor (a loading view, a failure text
 * with a refresh button, an empty text) plus an optional custom view. showChild makes the child
 * matching a state number visible and sets the others GONE. Any other number, such as the 0 used
 * at construction and by hide, hides every child. show also makes the layout itself visible, and
 * hide makes it GONE.
 */
package com.zaltatro.game.sdk.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.kugou.nuwa.Hack;

import com.zaltatro.game.sdk.hotfix.ClassVerifier;

/**
 * Tips shown in place of a screen's content: show(1) loading, show(2) load failed with a refresh
 * button, show(3) no data, show(4) the view given to setCustomView. Only the chosen one is visible.
 */
public class TipsLayout extends FrameLayout {
	private LoadingView loadingView;
	private LinearLayout failedView;
	private Button refreshButton;
	private TextView emptyView;
	private View customView;

	public TipsLayout(Context context) {
		// The children are all built in the two-argument constructor this delegates to.
		this(context, null);
		if (ClassVerifier.preventVerify) {
			System.out.println(Hack.class);
		}
	}

	public TipsLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		loadingView = new LoadingView(context);
		addView(loadingView, centered());

		failedView = new LinearLayout(context);
		failedView.setOrientation(LinearLayout.VERTICAL);
		failedView.setGravity(Gravity.CENTER);
		TextView failedText = new TextView(context);
		failedText.setText("数据加载失败");
		failedView.addView(failedText);
		refreshButton = new Button(context);
		refreshButton.setText("刷新");
		failedView.addView(refreshButton);
		addView(failedView, centered());

		emptyView = new TextView(context);
		emptyView.setText("暂无数据");
		addView(emptyView, centered());
		// 0 matches no state, so the layout starts with every child hidden while the layout itself
		// stays visible.
		showChild(0);
	}

	private static LayoutParams centered() {
		return new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
	}

	public void show(int state) {
		setVisibility(View.VISIBLE);
		showChild(state);
	}

	private void showChild(int state) {
		// LoadingView runs its animation only while it is VISIBLE.
		loadingView.setVisibility(state == 1 ? View.VISIBLE : View.GONE);
		failedView.setVisibility(state == 2 ? View.VISIBLE : View.GONE);
		emptyView.setVisibility(state == 3 ? View.VISIBLE : View.GONE);
		// With no custom view set, state 4 shows nothing.
		if (customView != null) {
			customView.setVisibility(state == 4 ? View.VISIBLE : View.GONE);
		}
	}

	public void hide() {
		// Resetting the children first also turns the loading view off before the layout is
		// hidden.
		showChild(0);
		setVisibility(View.GONE);
	}

	/** Replaces the view that show(4) shows. */
	public void setCustomView(View view) {
		if (customView != null) {
			// The old custom view is removed so at most one custom child exists.
			removeView(customView);
		}
		customView = view;
		if (view != null) {
			// Starts GONE even if state 4 is current; it only appears on the next show(4).
			view.setVisibility(View.GONE);
			// Unlike the centered built-in children, the custom view fills the whole layout.
			addView(view, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT));
		}
	}

	public void setLoadingText(String text) {
		loadingView.setText(text);
	}

	public void setLoadingViewBackground(int resId) {
		loadingView.setBackgroundResource(resId);
	}

	public void setOnRefreshButtonClickListener(View.OnClickListener listener) {
		refreshButton.setOnClickListener(listener);
	}
}
