/*
 * Shows message records in a list. Each row has a title, HTML content, a shortened time, a status
 * icon, an unread dot, and a delete button that appears only in delete mode. The list passed to
 * the constructor is kept and changed in place by addMessages and clearMessages, and getMessages
 * returns that same list. Rows are recycled through a MessageViewHolder kept as the view tag. Two
 * listener interfaces report taps on a row's click area and on its delete button, with the row's
 * position and record. None of the mutators refresh the list, so callers must notify the adapter
 * afterwards.
 */
package com.zaltatro.game.sdk.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.kugou.nuwa.Hack;

import com.zaltatro.game.sdk.entity.MessageRecord;
import com.zaltatro.game.sdk.hotfix.ClassVerifier;
import com.zaltatro.game.sdk.utils.AppResources;

import java.util.ArrayList;

public class MessageAdapter extends BaseAdapter {
	public interface OnMessageItemClickListener {
		void onItemClick2(int position, MessageRecord record);
	}

	public interface OnMessageDeleteListener {
		void onDelete(int position, MessageRecord record);
	}

	private Context context;
	/**
	 * This empty list is replaced by the constructor's argument.
	 */
	private ArrayList<MessageRecord> messages = new ArrayList<MessageRecord>();
	private boolean deleteMode;
	/**
	 * Filled in the constructor and used for the density that sizes the unread dot.
	 */
	private DisplayMetrics metrics = new DisplayMetrics();

	private OnMessageItemClickListener itemListener;
	private OnMessageDeleteListener deleteListener;

	/**
	 * The context must be an Activity: it is cast to read the default display's metrics, and any
	 * other context throws ClassCastException.
	 */
	public MessageAdapter(Context context, ArrayList<MessageRecord> messages) {
		if (ClassVerifier.PREVENT_VERIFY) {
			System.out.println(Hack.class);
		}
		this.context = context;
		this.messages = messages;
		((Activity) this.context).getWindowManager().getDefaultDisplay().getMetrics(metrics);
	}

	/**
	 * Appends to the shared list; null or empty input is ignored.
	 */
	public void addMessages(ArrayList<MessageRecord> datas) {
		if (datas != null && datas.size() > 0) {
			this.messages.addAll(datas);
		}
	}

	public void clearMessages() {
		this.messages.clear();
	}

	public ArrayList<MessageRecord> getMessages() {
		return this.messages;
	}

	@Override
	public int getCount() {
		return messages.size();
	}

	public MessageRecord getMessage(int position) {
		return messages.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		MessageViewHolder holder = null;
		if (convertView == null) {
			holder = new MessageViewHolder();
			LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflater.inflate(AppResources.LayoutRes.messageItem, null);
			holder.titleText = (TextView) convertView.findViewById(AppResources.IdRes.messageTitleText);
			holder.contentText = (TextView) convertView.findViewById(AppResources.IdRes.messageContentText);
			holder.deleteButton = (ImageView) convertView.findViewById(AppResources.IdRes.messageDeleteButton);
			holder.statusIcon = (ImageView) convertView.findViewById(AppResources.IdRes.messageStatusIcon);
			holder.timeText = (TextView) convertView.findViewById(AppResources.IdRes.timeText);
			holder.clickArea = (ViewGroup) convertView.findViewById(AppResources.IdRes.messageClickArea);
			convertView.setTag(holder);
		} else {
			holder = (MessageViewHolder) convertView.getTag();
		}

		// Each bind creates new listeners so they capture this row's position and record, not
		// those of the row the view was recycled from.
		final MessageRecord message = messages.get(position);
		holder.clickArea.setOnClickListener(new View.OnClickListener() {
			{
				if (ClassVerifier.PREVENT_VERIFY) {
					System.out.println(Hack.class);
				}
			}

			@Override
			public void onClick(View v) {
				if (deleteListener != null) {
					deleteListener.onDelete(position, message);
				}
			}
		});

		// Drops the last three characters of the insert time, so a 19-character value keeps its
		// first 16; the time must have at least three characters.
		holder.timeText.setText(message.getInsertTime().substring(0, message.getInsertTime().length() - 3));
		// The two trailing spaces leave a gap before the unread dot drawn at the title's right.
		holder.titleText.setText(message.getTitle() + "  ");
		String content = message.getContent();
		if (!TextUtils.isEmpty(content)) {
			holder.contentText.setText(Html.fromHtml(content));
		} else {
			holder.contentText.setText("");
		}

		holder.timeText.setText(message.getInsertTime().substring(0, message.getInsertTime().length() - 3));
		if (message.getClassId() == 1) {
			holder.statusIcon.setImageResource(AppResources.DrawableRes.messageIcon);
		} else {
			holder.statusIcon.setImageResource(AppResources.DrawableRes.messageIcon);
		}

		holder.deleteButton.setOnClickListener(new View.OnClickListener() {
			{
				if (ClassVerifier.PREVENT_VERIFY) {
					System.out.println(Hack.class);
				}
			}

			@Override
			public void onClick(View v) {
				if (itemListener != null) {
					itemListener.onItemClick2(position, message);
				}
			}
		});
		// Set on every bind because recycled rows keep the visibility from their last record.
		if (isDeleteMode()) {
			holder.deleteButton.setVisibility(View.VISIBLE);
		} else {
			holder.deleteButton.setVisibility(View.GONE);
		}

		// 判断消息是否已读
		if (message.getIsRead() == 0) {
			// setCompoundDrawables uses the drawable's bounds, so they are set first: 15 times
			// density on each side, e.g. 30 by 30 pixels at density 2.0.
			Drawable drawable = context.getResources().getDrawable(
					AppResources.DrawableRes.unreadDot);
			drawable.setBounds(0, 0, (int) (15 * metrics.density),
					(int) (15 * metrics.density));
			holder.titleText.setCompoundDrawables(null, null, drawable, null);
		} else {
			// Clearing keeps a recycled row from an unread message from showing its old dot.
			holder.titleText.setCompoundDrawables(null, null, null, null);
		}
		return convertView;
	}

	class MessageViewHolder {
		public TextView titleText;
		public TextView contentText;
		public TextView timeText;
		public ImageView deleteButton;
		public ImageView statusIcon;
		public ViewGroup clickArea;

		MessageViewHolder() {
			if (ClassVerifier.PREVENT_VERIFY) {
				System.out.println(Hack.class);
			}
		}
	}

	public boolean isDeleteMode() {
		return deleteMode;
	}

	public void setDeleteMode(boolean isDeleteMode) {
		this.deleteMode = isDeleteMode;
	}

	public void setOnItemClickListener(
			OnMessageItemClickListener onMessageItemClickListener) {
		itemListener = onMessageItemClickListener;
	}

	public void setOnDeleteListener(
			OnMessageDeleteListener onMessageItemClickListener) {
		deleteListener = onMessageItemClickListener;
	}

	@Override
	public Object getItem(int i) {
		return getMessage(i);
	}

}
