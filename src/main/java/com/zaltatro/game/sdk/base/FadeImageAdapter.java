package com.zaltatro.game.sdk.base;

import android.content.Context;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.DecelerateInterpolator;
import android.widget.BaseAdapter;

import cn.kugou.nuwa.Hack;

import com.zaltatro.game.sdk.hotfix.ClassVerifier;
import com.zaltatro.game.sdk.utils.AppResources;

import java.util.HashSet;

/**
 * 当Adapter加载图片的时候，淡入 效果
 */
public abstract class FadeImageAdapter extends BaseAdapter {
	protected Context context;
	// 允许最大的缓存量
	private int maxCacheSize = 10;
	/**
	 * Holds the URLs that have already faded in. A view whose URL is in the set is shown without
	 * animation.
	 */
	private HashSet<String> loadedUrls = new HashSet<String>();

	public FadeImageAdapter(Context context) {
		if (ClassVerifier.enabled) {
			System.out.println(Hack.class);
		}
		this.context = context;
	}

	/**
	 * 渐变 的时间差为300毫秒
	 * 
	 * @param view
	 */
	protected void fadeInWithDefaultDelay(View view) {
		fadeInView(view, 300);
	}

	/**
	 * view渐变
	 * 
	 * @param view
	 * @param startDelay
	 *            开始延迟
	 */
	protected void fadeInView(View view, long startDelay) {
		// The view's tag must be its image URL as a String. A null tag is tracked as a single
		// entry.
		String imageUrl = (String) view.getTag();
		if (!loadedUrls.contains(imageUrl)) {
			loadedUrls.add(imageUrl);
			Animation fadeInAnimation = AnimationUtils.loadAnimation(
					context, AppResources.AnimRes.fadeIn);
			// A 600 ms duration replaces whatever the animation resource sets. The start delay
			// comes from the caller, 300 ms by default.
			fadeInAnimation.setDuration(600);
			fadeInAnimation.setStartOffset(startDelay);
			fadeInAnimation.setInterpolator(new DecelerateInterpolator());
			view.startAnimation(fadeInAnimation);
			// 加载图片的个数超过最大缓存个数时移除一条记录
			if (shouldEvict()) {
				loadedUrls.remove(loadedUrls.iterator().next());
			}
		}
	}

	/**
	 * 缓存是否超过最大数量
	 */
	private boolean shouldEvict() {
		if (loadedUrls.size() > maxCacheSize) {
			return true;
		}
		return false;
	}

}
