/*
 * Shows payment records in a list. Each row has the amount, the payment option, the payment type
 * prefixed with 通过, and a reformatted time, and rows are recycled through a PayRecordHolder kept
 * as the view tag. setPayRecords swaps the list without refreshing, so callers must notify the
 * adapter.
 */
package com.zaltatro.game.sdk.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.kugou.nuwa.Hack;

import com.zaltatro.game.sdk.entity.PayRecord;
import com.zaltatro.game.sdk.hotfix.ClassVerifier;
import com.zaltatro.game.sdk.utils.AppResources;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class PayRecordAdapter extends BaseAdapter {

	private Context context;
	private ArrayList<PayRecord> payRecords;

	public PayRecordAdapter(Context context, ArrayList<PayRecord> payRecords) {
		if (ClassVerifier.PREVENT_VERIFY) {
			System.out.println(Hack.class);
		}
		this.context = context;
		this.payRecords = payRecords;
	}

	/**
	 * Replaces the list reference; getCount dereferences it, so a null list throws there.
	 */
	public void setPayRecords(ArrayList<PayRecord> payRecords) {
		this.payRecords = payRecords;
	}

	@Override
	public int getCount() {
		return payRecords.size();
	}

	@Override
	public Object getItem(int position) {
		return payRecords.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		PayRecordHolder holder = null;
		if (convertView == null) {
			holder = new PayRecordHolder();
			LayoutInflater inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflater.inflate(AppResources.LayoutRes.payRecordItem, null);
			holder.timeText = (TextView) convertView.findViewById(AppResources.IdRes.timeText);
			holder.titleText = (TextView) convertView.findViewById(AppResources.IdRes.payRecordTitle);
			holder.contentText = (TextView) convertView.findViewById(AppResources.IdRes.payRecordContent);
			holder.amountText = (TextView) convertView.findViewById(AppResources.IdRes.payRecordType);
			holder.bottomLine = (TextView) convertView.findViewById(AppResources.IdRes.payRecordBottomLine);
			convertView.setTag(holder);
		} else {
			holder = (PayRecordHolder) convertView.getTag();
		}
		
		// Only the last row shows the bottom line, and the else branch clears it on recycled rows.
		if(position == getCount() - 1) {
			holder.bottomLine.setVisibility(View.VISIBLE);
		} else {
			holder.bottomLine.setVisibility(View.GONE);
		}

		PayRecord payRecord = payRecords.get(position);
		holder.titleText.setText(payRecord.getMoney());
		holder.contentText.setText(payRecord.getPayOption());
		holder.amountText.setText("通过" + payRecord.getPayType());

		// Stays empty if parsing fails, so an unparsable time shows blank text while the stack
		// trace is printed.
		String payTime = "";
		try {
			// Parses the stored time as year-month-day with a 24-hour clock and formats it again
			// with Chinese year, month and day markers, keeping hours, minutes and seconds; new
			// formatters are created on each bind.
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			Date date = sdf.parse(payRecord.getPayTime());
			SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy年MM月dd日 HH:mm:ss");
			payTime = sdf1.format(date);
		} catch (ParseException e1) {
			e1.printStackTrace();
		}
		holder.timeText.setText(payTime);
		return convertView;
	}

	class PayRecordHolder {
		public TextView timeText;
		public TextView titleText;
		public TextView contentText;
		public TextView amountText;
		public TextView bottomLine;

		PayRecordHolder() {
			if (ClassVerifier.PREVENT_VERIFY) {
				System.out.println(Hack.class);
			}
		}
	}
}
