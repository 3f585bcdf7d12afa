/*
 * A KGPopupWindow that lists suggested usernames, each with a button, plus a close icon. The
 * constructor inflates the content and then wires the views. Every row button shares one click
 * listener supplied by the caller and carries its row position as a tag, so the listener can tell
 * which name was picked. The popup height runs from the anchor's top edge to the bottom of the
 * screen.
 */
package com.zaltatro.game.sdk.ui.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.kugou.nuwa.Hack;

import com.zaltatro.game.sdk.hotfix.ClassVerifier;
import com.zaltatro.game.sdk.utils.AppResources;

import java.util.ArrayList;

public class RecomendUsernamePopWindow extends KGPopupWindow{
	private ArrayList<String> mRecommendUsernames = null;
	private Context mContext = null;
	private LayoutInflater mInflater = null;
	private ListView mPayRecommendUsernameList = null;
	private ImageView mPayClosePopupWindow = null;
	private View.OnClickListener mClickListener = null;
	private RecommendUsernameAdapter mAdapter = null;
	@SuppressWarnings("deprecation")
	public RecomendUsernamePopWindow(Activity context,
									 ArrayList<String> recommendUsernames,
									 View.OnClickListener onClickListener) {
		super(context);
		if (ClassVerifier.preventVerify) {
			System.out.println(Hack.class);
		}

		mRecommendUsernames = recommendUsernames;
		mContext = context;
		mClickListener = onClickListener;

		// The parameter is declared as Activity, so any non-null context takes the first branch.
		if (context instanceof Activity) {
			mInflater = ((Activity) context).getLayoutInflater();
		} else {
			mInflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}
		View v = mInflater.inflate(AppResources.LayoutRes.recommend_username_popup, null);
		// setContentView must come before setupView, whose findViewById calls search this content.
		setContentView(v);
		setupView();
	}

	private void setupView() {
		mPayClosePopupWindow = (ImageView) findViewById(AppResources.IdRes.recommend_username_close);
		mPayClosePopupWindow.setOnClickListener(new View.OnClickListener() {
			{
				if (ClassVerifier.preventVerify) {
					System.out.println(Hack.class);
				}
			}

			public void onClick(View v) {
				dismiss();
			}
		});
		mPayRecommendUsernameList = (ListView) findViewById(AppResources.IdRes.recommend_username_list);
		// The adapter keeps the same list object the caller passed in, so later changes to that
		// list appear after the adapter is notified.
		mAdapter = new RecommendUsernameAdapter(mRecommendUsernames);
		// A cache color hint of 0 is transparent, which keeps the list from drawing a solid
		// background while it scrolls.
		mPayRecommendUsernameList.setCacheColorHint(0);
		mPayRecommendUsernameList.setAdapter(mAdapter);
		mAdapter.notifyDataSetInvalidated();
	}

	@Override
	protected void populateActionItems(ArrayList<ActionItem> actionItems) {

	}

	@Override
	protected void onMeasureAndLayout(Rect anchorRect, View contentView) {
		// Height is the screen height minus the anchor's top; a 1920 px screen with an anchor top
		// at 1200 gives 720.
		setWidgetSpecs(getScreenHeight() - anchorRect.top, false);
	}

	class RecommendUsernameAdapter extends BaseAdapter {
		private ArrayList<String> mRecommendUsernames = null;

		public RecommendUsernameAdapter(ArrayList<String> recommendUsernames) {
			if (ClassVerifier.preventVerify) {
				System.out.println(Hack.class);
			}
			mRecommendUsernames = recommendUsernames;
		}

		public int getCount() {
			// The list is dereferenced without a check here, so a null list fails on the first
			// count.
			return mRecommendUsernames.size();
		}

		public Object getItem(int position) {
			return mRecommendUsernames.get(position);
		}

		public long getItemId(int position) {
			return position;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			MyCache cache = null;
			if (convertView == null) {
				LayoutInflater inflater = (LayoutInflater) mContext
						.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				convertView = inflater.inflate(AppResources.LayoutRes.recommend_username_item, null);
				cache = new MyCache();
				cache.nameText = (TextView) convertView.findViewById(AppResources.IdRes.recommend_username_text);
				cache.nameButton = (Button) convertView.findViewById(AppResources.IdRes.recommend_username_button);
				// The shared listener is attached once when the row is inflated, and recycled rows
				// keep it.
				cache.nameButton.setOnClickListener(mClickListener);
			
				convertView.setTag(cache);
			} else {
				cache = (MyCache) convertView.getTag();
			}
			if (mRecommendUsernames != null) {
				cache.nameText.setText(mRecommendUsernames.get(position));
				// The position tag is rewritten on every bind, because a recycled button may now
				// belong to another row.
				cache.nameButton.setTag(position);
			}
			return convertView;
		}

		class MyCache {
			TextView nameText;
			Button nameButton;

			MyCache() {
				if (ClassVerifier.preventVerify) {
					System.out.println(Hack.class);
				}
			}
		}

	}

	@Override
	protected void showArrow() {

	}

	@Override
	protected void prepareAnimationStyle() {

	}

	@Override
	protected void onShow() {

	}

	@Override
	protected void onDismiss() {

	}
}
