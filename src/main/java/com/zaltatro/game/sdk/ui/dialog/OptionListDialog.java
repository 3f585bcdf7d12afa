/*
 * A centered single-choice list dialog. Setting the content in the constructor triggers
 * onContentChanged, which finds the list view and attaches an adapter backed by the options list.
 * Item clicks report the chosen text and index to the listener and then dismiss the dialog.
 * Callers add options, may mark one as selected, and call adjustWindowSize after the options are
 * in, because the window height is computed from the option count.
 */
package com.zaltatro.game.sdk.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.kugou.nuwa.Hack;

import com.zaltatro.game.sdk.hotfix.ClassVerifier;
import com.zaltatro.game.sdk.utils.AppResources;

import java.util.ArrayList;

public class OptionListDialog extends Dialog {

	private Activity activity;
	private TextView titleText;
	private ListView listView;

	private LayoutInflater inflater;
	private OptionAdapter adapter;
	private ArrayList<String> options = new ArrayList<String>();
	private OnOptionSelectedListener listener;

	/**
	 * -1 means no row shows the checked icon; the value is not compared with the option count.
	 */
	private int selectedIndex = -1;

	public OptionListDialog(Activity context, int theme) {
		super(context, theme);
		if (ClassVerifier.PREVENT_VERIFY) {
			System.out.println(Hack.class);
		}
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setBackgroundDrawableResource(
				android.R.color.transparent);

		this.activity = context;
		// Must run before anything touches titleText or listView, which are only assigned inside
		// onContentChanged.
		initLayout();

		inflater = (LayoutInflater) activity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		setCanceledOnTouchOutside(true);
		setCancelable(true);
	}

	public OptionListDialog(Activity context) {
		// A theme of 0 lets Dialog fall back to the context's default dialog theme.
		this(context, 0);
	}

	private void initLayout() {
		int layout = AppResources.LayoutRes.kg_option_list_dialog;
		setContentView(layout);
	}

	public void adjustWindowSize() {
		Window dialogWindow = getWindow();
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		DisplayMetrics dm = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
		int parentWidth = dm.widthPixels;
		int parentHeight = dm.heightPixels;
		// The height allows 50dp per option plus one extra row, e.g. 4 options at density 2.0 give
		// (4+1)*50*2 = 500 pixels.
		lp.height = (int) ((options.size() + 1) * 50 * dm.density);
		// In portrait the width is 90% of the screen width. In landscape it is 90% of the shorter
		// height, and more than 5 options cap the height at 300dp.
		if (parentWidth < parentHeight) {
			lp.width = (int) (parentWidth * 0.9);
		} else {
			if(options.size()>5){
				lp.height = (int) (300 * dm.density);
			}
			lp.width = (int) (parentHeight * 0.9);
		}
		dialogWindow.setAttributes(lp);
		dialogWindow.setGravity(Gravity.CENTER);
	}

	@Override
	public void onContentChanged() {
		super.onContentChanged();
		// Runs during setContentView, so the list must exist in the layout or construction fails
		// with this exception.
		listView = (ListView) findViewById(AppResources.IdRes.kg_all_user_list);
		if (listView == null) {
			throw new RuntimeException(
					"Your content must have a ImageButton whose id attribute is "
							+ "'R.id.kg_all_user_list'");
		}

		adapter = new OptionAdapter();
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			{
				if (ClassVerifier.PREVENT_VERIFY) {
					System.out.println(Hack.class);
				}
			}

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				if (listener != null) {
					// position indexes straight into options, because the adapter shows the list
					// in the same order.
					listener.onSelected(options.get(position), position);
				}
				dismiss();
			}
		});

		titleText = (TextView) findViewById(AppResources.IdRes.kg_dialog_title);
	}
	
	/**
	 * 设置项目选择的标识
	 * @param index 要被选中的项的标识，从0开始：0,1,2,...
	 */
	public void setSelectedIndex(int index){
		this.selectedIndex = index;
	}

	public void setTitle(String str) {
		titleText.setText(str);
	}

	public void addOptions(ArrayList<String> options) {
		// Null or empty lists are ignored. Other lists are appended, so earlier entries and
		// duplicates are kept.
		if (options != null && options.size() > 0)
			this.options.addAll(options);
	}

	public void setOnOptionSelectedListener(OnOptionSelectedListener listener) {
		this.listener = listener;
	}

	class OptionAdapter extends BaseAdapter {

		OptionAdapter() {
			if (ClassVerifier.PREVENT_VERIFY) {
				System.out.println(Hack.class);
			}
		}

		@Override
		public int getCount() {
			return options.size();
		}

		@Override
		public Object getItem(int position) {
			return options.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Rows are reused through convertView. The check icon is set on every call, so a
			// recycled row never keeps a stale check mark.
			if (convertView == null) {
				convertView = inflater.inflate(AppResources.LayoutRes.kg_option_list_item, null);
			}

			TextView tView = (TextView)convertView.findViewById(AppResources.IdRes.kg_option_item_text);
			tView.setText(options.get(position));
			ImageView btn = (ImageView)convertView.findViewById(AppResources.IdRes.kg_option_item_check);
			if(position == selectedIndex){
				btn.setImageResource(AppResources.DrawableRes.kg_option_checked);
			}else{
				btn.setImageResource(AppResources.DrawableRes.kg_option_unchecked);
			}

			return convertView;
			
		}

	}

	public static interface OnOptionSelectedListener {
		public void onSelected(String content, int index);
	}

}
