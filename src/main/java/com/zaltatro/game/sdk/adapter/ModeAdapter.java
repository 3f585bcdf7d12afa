/*
 * Lists payment modes, each one a drawable and a string resource held in a ModeInfo, and reuses
 * rows through a ModeViewHolder kept as the view tag. When SDKCore reports orientation 0, each
 * position's divider visibility is chosen so the items read as pairs. The row whose label is the
 * exchange-mode string also shows a status area filled from PayManager: the exchange name, plus a
 * check icon tied to its red-point flag.
 */
package com.zaltatro.game.sdk.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.kugou.nuwa.Hack;

import com.zaltatro.game.sdk.core.PayManager;
import com.zaltatro.game.sdk.core.SDKCore;
import com.zaltatro.game.sdk.hotfix.ClassVerifier;
import com.zaltatro.game.sdk.utils.AppResources;

import java.util.ArrayList;

public class ModeAdapter extends BaseAdapter{

	/**
	 * Holds resource ids only; getView hands them to setImageResource and setText.
	 */
	public static class ModeInfo{
		int picResId;
		int textResId;
		public ModeInfo(int picResId,int textResId){
			if (ClassVerifier.PREVENT_VERIFY) {
				System.out.println(Hack.class);
			}
			this.picResId = picResId;
			this.textResId = textResId;
		}
	}

	private ArrayList<ModeInfo> modeInfos;
	private Context context;

	public ModeAdapter(ArrayList<ModeInfo> modeInfos,Context context){
		if (ClassVerifier.PREVENT_VERIFY) {
			System.out.println(Hack.class);
		}
		this.modeInfos = modeInfos;
		this.context = context;
	}

	@Override
	public int getCount() {
		return this.modeInfos.size();
	}

	@Override
	public Object getItem(int position) {
		return this.modeInfos.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ModeViewHolder holder = null;
		if(convertView == null){
			holder = new ModeViewHolder();
			LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflater.inflate(AppResources.LayoutRes.modeItem, null);
			holder.icon = (ImageView) convertView.findViewById(AppResources.IdRes.modeIcon);
			holder.label = (TextView) convertView.findViewById(AppResources.IdRes.modeLabel);
			holder.container = (RelativeLayout) convertView.findViewById(AppResources.IdRes.modeContainer);
			holder.statusText = (TextView) convertView.findViewById(AppResources.IdRes.modeStatusText);
			holder.checkIcon = (ImageView) convertView.findViewById(AppResources.IdRes.modeCheckIcon);
			holder.topDivider = convertView.findViewById(AppResources.IdRes.modeTopDivider);
			holder.bottomDivider = convertView.findViewById(AppResources.IdRes.modeBottomDivider);
			convertView.setTag(holder);
		}else{
			holder = (ModeViewHolder) convertView.getTag();
		}
		// Other orientations leave the dividers as they were inflated or recycled. Even positions
		// get a bottom divider.
		if(SDKCore.getOrientation() == 0){
			if(position % 2 == 0){	//偶数项
				holder.bottomDivider.setVisibility(View.VISIBLE);
			}else{
				holder.bottomDivider.setVisibility(View.GONE);
			}
			
			// Positions are grouped in pairs (0-1, 2-3, …), and the pair holding the last item
			// hides its top divider. With 5 items, (5-1)/2 = 2, so only position 4 hides it; with
			// 6 items, positions 4 and 5 do.
			if(position/2 == (getCount() - 1)/2){ //分割线
				holder.topDivider.setVisibility(View.GONE);
			}else{
				holder.topDivider.setVisibility(View.VISIBLE);
			}
		}
		// Matches the item by its string resource id. Every other row hides the status area, as
		// does this one when PayManager has no exchange info; this also resets recycled rows.
		if(this.modeInfos.get(position).textResId == AppResources.StringRes.exchangeMode && PayManager.hasExchangeInfo()){
			holder.container.setVisibility(View.VISIBLE);
			holder.statusText.setText(PayManager.getExchangeName());
			if(PayManager.isRedPointShown()){
				holder.checkIcon.setVisibility(View.VISIBLE);
			}else{
				// INVISIBLE rather than GONE keeps the icon's space.
				holder.checkIcon.setVisibility(View.INVISIBLE);
			}
		}else{
			holder.container.setVisibility(View.GONE);
		}
		holder.icon.setImageResource(this.modeInfos.get(position).picResId);
		holder.label.setText(this.modeInfos.get(position).textResId);
		return convertView;
	}

	class ModeViewHolder{
		ImageView icon;
		TextView label;
		RelativeLayout container;
		TextView statusText;
		ImageView checkIcon;
		View topDivider;
		View bottomDivider;

		ModeViewHolder(){
			if (ClassVerifier.PREVENT_VERIFY) {
				System.out.println(Hack.class);
			}
		}
	}

}
