package com.zaltatro.game.sdk.base;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import cn.kugou.nuwa.Hack;

import com.zaltatro.game.sdk.hotfix.ClassVerifier;
import com.zaltatro.game.sdk.utils.ImageLoader;

import java.util.ArrayList;

/**
 * Rows must tag each ImageView with its image URL, because imageLoaded finds the view by that tag.
 */
public abstract class ImageListAdapter<T> extends FadeImageAdapter implements ImageLoader.ImageLoadListener {

	// 保存加载的数据
	protected ArrayList<T> items = new ArrayList<T>();
	/**
	 * Shadows FadeImageAdapter.context. The constructor sets both to the same object.
	 */
	protected Context context;
	protected LayoutInflater layoutInflater;
	protected ImageLoader imageLoader;
	protected ViewGroup parentView;

	public ImageListAdapter(Context context, ViewGroup parentView) {
		super(context);
		if (ClassVerifier.enabled) {
			System.out.println(Hack.class);
		}
		this.context = context;
		this.parentView = parentView;
		layoutInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		imageLoader = new ImageLoader();
	}

	/**
	 * 将数据 传入到 adapter中
	 * 
	 * @param datas
	 */
	public void addItems(ArrayList<T> datas) {
		// Null or empty lists are ignored. No refresh happens here, so the caller must call
		// notifyDataSetChanged.
		if (datas != null && datas.size() > 0) {
			items.addAll(datas);
		}
	}

	/**
	 * 清空数据并刷新
	 */
	public void clearItems() {
		if (items != null) {
			items.clear();
		}
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return items.size();
	}

	/**
	 * 获取指定位置的数据，越界时返回null
	 */
	@Override
	public T getItem(int position) {
		if (position >= 0 && position < items.size()) {
			return items.get(position);
		}
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	/**
	 * 从ImageLoader回调的图片加载完成之后的方法
	 */
	@Override
	public void imageLoaded(Bitmap bitmap, String imageUrl) {
		if (parentView == null)
			return;

		// If the row was recycled for another URL, no view matches and the bitmap is dropped. A
		// null bitmap leaves the view unchanged.
		View view = parentView.findViewWithTag(imageUrl);
		if ((view != null) && (view instanceof ImageView)) {
			ImageView iv = (ImageView) view;
			if (bitmap != null) {
				iv.setImageBitmap(bitmap);
				fadeInWithDefaultDelay(iv);
			}
		}
	}
}
