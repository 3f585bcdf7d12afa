/*
 * A list row built on RelativeLayout that restyles itself while a single finger touches it. Down
 * and move events call focusView, which sets white text and a pressed background color. Up and
 * cancel events call resumeView, which sets black text and the normal background. Children are
 * found by the tags "title", "content", "more" and "editmore", and any that are missing are
 * skipped.
 */
package com.zaltatro.game.sdk.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.kugou.nuwa.Hack;

import com.zaltatro.game.sdk.hotfix.ClassVerifier;
import com.zaltatro.game.sdk.utils.AppResources;

public class TouchToChangeRelativeLayout extends RelativeLayout {

	public TouchToChangeRelativeLayout(Context context) {
		super(context);
		if (ClassVerifier.enabled) {
			System.out.println(Hack.class);
		}
	}
	
	public TouchToChangeRelativeLayout(Context context,AttributeSet attrs){
		super(context,attrs);
	}
	
	public void focusView () {
		
		// Tag lookups run on every call, so the row works with any child layout that carries these
		// tags.
		TextView tvTitle = (TextView)findViewWithTag("title");
		TextView tvContent = (TextView)findViewWithTag("content");
		ImageView ivIconMore = (ImageView)findViewWithTag("more");
		ImageView ivEditIconMore = (ImageView)findViewWithTag("editmore");
		if(tvTitle != null){
			tvTitle.setTextColor(getResources().getColor(android.R.color.white));
		}
		if(tvContent != null){
			tvContent.setTextColor(getResources().getColor(android.R.color.white));
		}
		if(ivIconMore != null){
			ivIconMore.setImageResource(AppResources.DrawableRes.moreIconNormal);
		}
		if(ivEditIconMore != null){
			ivEditIconMore.setImageResource(AppResources.DrawableRes.moreIconNormal);
		}
		// The pressed color is resolved to a color value here, while resumeView passes a resource
		// id to setBackgroundResource.
		setBackgroundColor(getResources().getColor(AppResources.ColorRes.itemBgPressed));
	}
	
	public void resumeView(int action) {
		
		TextView tvTitle = (TextView)findViewWithTag("title");
		TextView tvContent = (TextView)findViewWithTag("content");
		ImageView ivIconMore = (ImageView)findViewWithTag("more");
		ImageView ivEditIconMore = (ImageView)findViewWithTag("editmore");
		if(tvTitle != null){
			tvTitle.setTextColor(getResources().getColor(android.R.color.black));
		}
		if(tvContent != null){
			tvContent.setTextColor(getResources().getColor(android.R.color.black));
		}
		if(ivIconMore != null){
			ivIconMore.setImageResource(AppResources.DrawableRes.moreIconNormal);
		}
		if(ivEditIconMore != null){
			ivEditIconMore.setImageResource(AppResources.DrawableRes.moreIconNormal);
		}
		setBackgroundResource(AppResources.ColorRes.itemBgNormal);
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		final int pointCount = ev.getPointerCount();
		//只处理单点触摸
		if(pointCount == 1){
			// With one pointer, the raw action equals the plain action constant, so no masking is
			// needed for these cases.
			int action = ev.getAction();
			switch(action){
				case MotionEvent.ACTION_DOWN:
				case MotionEvent.ACTION_MOVE:
					focusView();
					break;
				case MotionEvent.ACTION_UP:
					resumeView(MotionEvent.ACTION_UP);
					break;
				case MotionEvent.ACTION_CANCEL:
					resumeView(MotionEvent.ACTION_CANCEL);
					break;
			}
			// Every single-pointer event is consumed, so this row keeps receiving the move, up and
			// cancel events of the gesture.
			return true;
		}else{
			// Multi-touch events are left unconsumed for the parent.
			return false;
		}
	}
	
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		int action = ev.getAction();
		switch(action){
			case MotionEvent.ACTION_DOWN:
				break;
		}
		return super.dispatchTouchEvent(ev);
	}
}
