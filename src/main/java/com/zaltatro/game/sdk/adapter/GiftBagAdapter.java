/*
 * Binds gift-pack entries to reusable list rows. getView inflates or recycles a row, caches its
 * views in a GiftViewHolder stored under a tag id, requests the icon through the inherited image
 * loader, and hands the row to bindGiftBag. bindGiftBag fills the texts, hides the optional views
 * through resetViews, and then shows the ones that fit the gift's status. A one-shot pre-draw
 * listener measures the content text to decide whether it is clamped to two lines with an expand
 * arrow; clicks on the text or the arrow then toggle it. Taps on the action button reach the
 * registered OnGiftClickListener, but only while the network is up.
 */
package com.zaltatro.game.sdk.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.Html;
import android.text.Layout;
import android.text.TextPaint;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.kugou.nuwa.Hack;

import com.zaltatro.game.sdk.base.ImageListAdapter;
import com.zaltatro.game.sdk.core.StoragePaths;
import com.zaltatro.game.sdk.entity.GiftInfo;
import com.zaltatro.game.sdk.hotfix.ClassVerifier;
import com.zaltatro.game.sdk.utils.NetworkUtils;
import com.zaltatro.game.sdk.utils.AppResources;
import com.zaltatro.game.sdk.utils.SdkUtils;
import com.zaltatro.game.sdk.utils.ToastHelper;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class GiftBagAdapter extends ImageListAdapter implements View.OnClickListener {
	public interface OnGiftClickListener {
		public void onGiftClick(View v, GiftInfo giftBag);
	}

	/**
	 * Receives action-button taps; when null, such taps do nothing after the network check.
	 */
	private OnGiftClickListener listener;

	public GiftBagAdapter(Context context, ViewGroup listView) {
		super(context, listView);
		if (ClassVerifier.PREVENT_VERIFY) {
			System.out.println(Hack.class);
		}
	}

	/**
	 * Returns null for a null list or for a negative or too-large position, so getItem returns
	 * null instead of throwing for any index.
	 */
	public GiftInfo getGiftBag(int position) {
		if (items != null && position >= 0 && position < items.size()) {
			return (GiftInfo) items.get(position);
		}
		return null;
	}

	/**
	 * Reports the gift's own id rather than its position.
	 */
	@Override
	public long getItemId(int id) {
		return ((GiftInfo) items.get(id)).getId();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		GiftViewHolder cache = null;
		if (convertView == null) {
			convertView = layoutInflater.inflate(AppResources.LayoutRes.giftBagItem, null);
			cache = new GiftViewHolder();
			cache.actionButton = (Button) convertView.findViewById(AppResources.IdRes.giftActionButton);

			cache.contentText = (TextView) convertView.findViewById(AppResources.IdRes.giftContentText);
			cache.nameText = (TextView) convertView.findViewById(AppResources.IdRes.giftNameText);
			cache.progressText = (TextView) convertView.findViewById(AppResources.IdRes.giftProgressText);

			cache.icon = (ImageView) convertView.findViewById(AppResources.IdRes.giftIcon);
			cache.progressBar = (ProgressBar) convertView.findViewById(AppResources.IdRes.giftProgressBar);
			cache.container = (LinearLayout) convertView.findViewById(AppResources.IdRes.giftContainer);
			cache.expandIcon = (ImageView) convertView.findViewById(AppResources.IdRes.giftExpandIcon);
			cache.receivedText = (TextView) convertView.findViewById(AppResources.IdRes.giftReceivedText);
			cache.receivedCountText = (TextView) convertView.findViewById(AppResources.IdRes.giftReceivedCountText);

			// The holder is stored under a tag id rather than the plain tag, which leaves the
			// untagged slot free; the else branch reads it back with the same id.
			convertView.setTag(AppResources.IdRes.giftViewHolderTag, cache);
		} else {
			cache = (GiftViewHolder) convertView.getTag(AppResources.IdRes.giftViewHolderTag);
		}
		// getView dereferences the result directly, so position must be within the list.
		GiftInfo giftbag = getGiftBag(position);
		String iconUrl = giftbag.getUrl();
		// Appending the position gives different keys to rows that share an icon URL, e.g. the
		// same URL at positions 3 and 7 gives keys ending in -3 and -7. The key is also set as the
		// ImageView's tag.
		String imgKey = iconUrl + "-" + position;
		// Local file path for the icon: the shared image directory plus the file name taken from
		// the URL.
		String savePath = StoragePaths.imageDir + SdkUtils.getFileNameFromUrl(iconUrl);
		cache.icon.setTag(imgKey);
		Bitmap bitmap = imageLoader.loadBitmap(context, imgKey, iconUrl, savePath, GiftBagAdapter.this);
		// A null result shows the default gift icon; a bitmap that is already available is shown
		// and faded in.
		if (bitmap == null) {
			cache.icon.setImageResource(AppResources.DrawableRes.defaultGiftIcon);
		} else {
			cache.icon.setImageBitmap(bitmap);
			fadeInWithDefaultDelay(cache.icon);
		}
		// All three views share this adapter as their listener, and onClick tells them apart by
		// view id.
		cache.actionButton.setOnClickListener(this);
		cache.expandIcon.setOnClickListener(this);
		cache.contentText.setOnClickListener(this);
		bindGiftBag(cache, giftbag);

		return convertView;
	}

	private static void resetViews(GiftViewHolder cache) {
		cache.progressBar.setVisibility(View.GONE);
		cache.receivedCountText.setVisibility(View.GONE);
		cache.receivedText.setVisibility(View.GONE);
		cache.actionButton.setEnabled(false);
		cache.progressText.setVisibility(View.GONE);
	}

	private void bindGiftBag(final GiftViewHolder cache, GiftInfo giftbag) {
		// Set before resetViews so the text is ready when a status branch makes it visible; the
		// status-2 branch overwrites it with zero percent.
		cache.progressText.setText(buildRemainText(giftbag.getLeftNumber(), giftbag.getTotalNumber()));
		cache.contentText.setText(cleanTitle(giftbag.getGiftContent()));
		cache.nameText.setText(giftbag.getGiftName());
		// The tag carries the gift to onClick, which passes it on to the listener.
		cache.actionButton.setTag(giftbag);
		cache.actionButton.setClickable(true);
		// The received label shows the stored card number in an accent colour; it stays hidden
		// unless the card-number branch below shows it.
		cache.receivedText.setText(Html.fromHtml(new StringBuilder().append("<font color=#ff666666>已领取：</font>")
				.append("<font color=#fc5f28>").append(giftbag.getExistsCardNumber()).append("</font>").toString()));
		ViewTreeObserver viewTreeObserver = cache.contentText.getViewTreeObserver();

		// A new listener is added on every bind, and each one removes itself after its first
		// pre-draw pass.
		viewTreeObserver.addOnPreDrawListener(new LineLimitPreDrawListener(cache.contentText, cache.expandIcon, giftbag));

		// This reset matters for recycled rows: it hides the progress views and received labels
		// and disables the button, so each branch below only switches on what its state needs.
		resetViews(cache);

		// 状态为2，淘号
		if (giftbag.getExtstatus() == 2) {
			// Status 2 is tested before the card number, so it wins even when a card number
			// exists; the bar and text are forced to 0 of 100.
			cache.actionButton.setText("淘号");
			cache.actionButton.setBackgroundResource(AppResources.DrawableRes.giftButtonEnabledBg);
			cache.actionButton.setEnabled(true);
			cache.progressBar.setVisibility(View.VISIBLE);
			cache.progressText.setVisibility(View.VISIBLE);
			cache.progressText.setText("剩余0%");
			cache.progressBar.setMax(100);
			cache.progressBar.setProgress(0);
		}
		// 已领取过，复制状态
		else if (!TextUtils.isEmpty(giftbag.getExistsCardNumber())) {
			// Reached when the status is not 2 and a card number exists, whatever the status; the
			// button becomes a copy action and the received labels show, while the progress views
			// stay hidden.
			cache.actionButton.setEnabled(true);
			cache.receivedCountText.setVisibility(View.VISIBLE);
			cache.receivedText.setVisibility(View.VISIBLE);
			cache.actionButton.setText("复制");
			cache.actionButton.setBackgroundResource(AppResources.DrawableRes.giftButtonEnabledBg);
		}
		// 领取状态
		else if (giftbag.getExtstatus() == 0) {
			cache.actionButton.setText("领取");
			cache.actionButton.setBackgroundResource(AppResources.DrawableRes.giftButtonEnabledBg);
			cache.actionButton.setEnabled(true);
			cache.progressBar.setVisibility(View.VISIBLE);
			cache.progressText.setVisibility(View.VISIBLE);
			// The bar tracks remaining against total: 30 left of 120 draws a quarter-full bar, and
			// buildRemainText gives 25 percent.
			cache.progressBar.setMax(giftbag.getTotalNumber());
			cache.progressBar.setProgress(giftbag.getLeftNumber());
		}
		// 已领完
		else if (giftbag.getExtstatus() == 1) {
			// The button keeps the disabled state set by resetViews and gets the disabled
			// background.
			cache.actionButton.setText("已领完");
			cache.actionButton.setBackgroundResource(AppResources.DrawableRes.giftButtonDisabledBg);
			cache.progressBar.setVisibility(View.VISIBLE);
			cache.progressText.setVisibility(View.VISIBLE);
			cache.progressBar.setMax(100);
			cache.progressBar.setProgress(0);
		}
		// 过期
		else if (giftbag.getExtstatus() == 3) {
			// A status outside 0 to 3 with no card number matches no branch and keeps the reset
			// state.
			cache.actionButton.setText("已过期");
			cache.actionButton.setBackgroundResource(AppResources.DrawableRes.giftButtonDisabledBg);
			cache.actionButton.setEnabled(false);
			cache.progressBar.setVisibility(View.VISIBLE);
			cache.progressText.setVisibility(View.VISIBLE);
			cache.progressBar.setMax(100);
			cache.progressBar.setProgress(0);
		}

	}

	/**
	 * Integer percentage of current over max, rounded down: current 7 and max 20 give 700 / 20 =
	 * 35, so the text ends in 35%. A max of zero or less, or a negative current, gives 0% instead
	 * of dividing by zero.
	 */
	private static String buildRemainText(int current, int max) {
		StringBuilder sb = new StringBuilder();
		sb.append("剩余");
		if (max > 0 && current >= 0) {
			sb.append(current * 100 / max);
		} else {
			sb.append(0);
		}
		sb.append("%");
		return sb.toString();
	}

	/**
	 * Decides after layout whether a gift's content text is clamped to two lines with an expand
	 * arrow. The constructor enables both views and sets end ellipsis, which undoes the disabled
	 * state a recycled row may carry from a short gift.
	 */
	private static class LineLimitPreDrawListener implements ViewTreeObserver.OnPreDrawListener {
		private TextView textView;
		private View button;
		private GiftInfo gift;
		private boolean laidOut;

		public LineLimitPreDrawListener(TextView mTextView, View mButton,
				GiftInfo giftBag) {
			if (ClassVerifier.PREVENT_VERIFY) {
				System.out.println(Hack.class);
			}
			this.textView = mTextView;
			this.button = mButton;
			this.gift = giftBag;
			mButton.setEnabled(true);
			mTextView.setEnabled(true);
			 mTextView.setEllipsize(TextUtils.TruncateAt.END);
		}

		@Override
		public boolean onPreDraw() {
			// The flag and the self-removal make the work run on the first pre-draw only.
			if (!laidOut) {
				textView.getViewTreeObserver().removeOnPreDrawListener(this);
				// Once the text is laid out, more than two lines means it is clamped and the arrow
				// shown.
				int maxLines = textView.getLineCount();
				laidOut = true;
				if (maxLines > 2) {
					textView.setLines(2);
					button.setVisibility(View.VISIBLE);
				} else {
					// Fallback estimate: the raw content's width in the view's paint, divided by
					// the usable width and rounded up. For example, 500 over 220 minus 20 padding
					// gives 2 remainder 100, so 3 lines, and the text is clamped.
					TextPaint pFont = textView.getPaint();
					String tvStr = gift.getGiftContent();
					int strwid = (int) Layout.getDesiredWidth(tvStr, 0, tvStr.length(), pFont);
					int padding = textView.getPaddingLeft() + textView.getPaddingRight();
					int displayW = textView.getWidth();
					int lines = 1;
					// If the usable width is zero the division throws ArithmeticException, which
					// is caught and leaves the estimate at one line.
					try {
							lines = (strwid / (displayW - padding) + ((strwid
									% (displayW - padding) == 0) ? 0 : 1));
					}catch (Exception e){
					}
					if (lines > 2) {
						textView.setLines(2);
						button.setVisibility(View.VISIBLE);
					} else {
						// Disabling stops the arrow and the text from firing click listeners, so
						// short content cannot be toggled; INVISIBLE keeps the arrow's space in
						// the layout.
						button.setVisibility(View.INVISIBLE);
						button.setEnabled(false);
						textView.setEnabled(false);
					}
				}
			}
			// Returning true lets the current frame draw.
			return true;
		}

	}

	/**
	 * The network check runs first for every click, so expanding text also needs a connection; the
	 * action button goes to the listener and any other view goes to toggleExpand.
	 */
	@Override
	public void onClick(View v) {
		// 无网络判断
		if (!NetworkUtils.isNetworkAvailable(context)) {
			ToastHelper.showToast("当前网络状态不可用，请检查网络...");
			return;
		}

		if ((v.getId() == AppResources.IdRes.giftActionButton)) {
			if (listener != null) {
				GiftInfo info = (GiftInfo) v.getTag();
				listener.onGiftClick(v, info);
			}
		} else {
			toggleExpand(v);
		}
	}

	/**
	 * Finds the content text and the arrow through the clicked view's parent, so both must share
	 * that parent. End ellipsis marks the collapsed state: collapsed text is expanded with no line
	 * limit, expanded text returns to two lines with ellipsis, and the arrow image changes only
	 * while the arrow is visible.
	 */
	public void toggleExpand(View view) {

		if (view.getId() == AppResources.IdRes.giftContentText || view.getId() == AppResources.IdRes.giftExpandIcon) {

			TextView tvGiftContet = (TextView) ((View) view.getParent()).findViewById(
					AppResources.IdRes.giftContentText);
			ImageView ibOpenClose = (ImageView) ((View) view.getParent()).findViewById(
					AppResources.IdRes.giftExpandIcon);

			if (tvGiftContet.getEllipsize() == TextUtils.TruncateAt.END) {
				tvGiftContet.setEllipsize(null);
				tvGiftContet.setMaxLines(Integer.MAX_VALUE);
				if (ibOpenClose.getVisibility() == View.VISIBLE) {
					ibOpenClose.setSelected(true);
					ibOpenClose.setImageResource(AppResources.DrawableRes.expandedArrow);
				}
			} else {
				tvGiftContet.setMaxLines(2);
				tvGiftContet.setEllipsize(TextUtils.TruncateAt.END);
				if (ibOpenClose.getVisibility() == View.VISIBLE) {
					ibOpenClose.setSelected(false);
					ibOpenClose.setImageResource(AppResources.DrawableRes.collapsedArrow);
				}
			}
		}
	}

	/**
	 * Holds a row's child views so recycled rows skip findViewById.
	 */
	public static class GiftViewHolder {
		public TextView progressText;
		public ProgressBar progressBar;
		public ImageView icon;
		public TextView nameText;
		public TextView contentText;
		public TextView receivedText;
		public Button actionButton;
		public TextView receivedCountText;
		public View container;
		public ImageView expandIcon;

		public GiftViewHolder() {
			if (ClassVerifier.PREVENT_VERIFY) {
				System.out.println(Hack.class);
			}
		}
	}

	/**
	 * Turns full-width brackets, the exclamation mark and the colon into ASCII ones, deletes
	 * corner brackets and trims; null becomes empty text. For example, 【新】礼包！ becomes [新]礼包!.
	 */
	public static String cleanTitle(String title) {
		if (title == null) {
			return "";
		}
		String temptitle = title;
		temptitle = temptitle.replaceAll("【", "[");
		temptitle = temptitle.replaceAll("】", "]");
		temptitle = temptitle.replaceAll("！", "!");
		temptitle = temptitle.replaceAll("：", ":");
		String regEx = "[『』]";
		Pattern p = Pattern.compile(regEx);
		Matcher m = p.matcher(temptitle);
		return m.replaceAll("").trim();
	}

	public void setOnGiftClickListener(OnGiftClickListener listener) {
		this.listener = listener;
	}

	/**
	 * Returns null for out-of-range positions through getGiftBag.
	 */
	@Override
	public Object getItem(int position) {
		return getGiftBag(position);
	}

}
