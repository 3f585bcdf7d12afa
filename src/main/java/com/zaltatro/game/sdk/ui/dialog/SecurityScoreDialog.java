/*
 * Dialog that shows the current user's security score and, for phone, email, security question and
 * identity, a set or unset icon. createContentView inflates the layout and stores its views in
 * fields. onContentChanged relies on those fields: it reads the current user, fills in the score
 * and icons, and installs the cancel handler.
 */
package com.zaltatro.game.sdk.ui.dialog;

import android.app.Activity;
import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import cn.kugou.nuwa.Hack;

import com.zaltatro.game.sdk.api.common.User;
import com.zaltatro.game.sdk.core.PayManager;
import com.zaltatro.game.sdk.core.UserManager;
import com.zaltatro.game.sdk.hotfix.ClassVerifier;
import com.zaltatro.game.sdk.storage.SettingPrefs;
import com.zaltatro.game.sdk.utils.AppResources;

/**
 * 安全设置引导窗口
 */
public class SecurityScoreDialog extends ButtonDialog {

	private TextView scoreView;
	private ImageView phoneIcon;
	private ImageView emailIcon;
	private ImageView questionIcon;
	private ImageView identityIcon;

	private CheckBox agreeCheckBox;

	private User user;

	public SecurityScoreDialog(Activity activity) {
		super(activity);
		if (ClassVerifier.PREVENT_VERIFY) {
			System.out.println(Hack.class);
		}
	}

	@Override
	protected View createContentView() {
		LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(AppResources.LayoutRes.securityScoreDialog, null);
		scoreView = (TextView) view.findViewById(AppResources.IdRes.securityScoreText);
		phoneIcon = (ImageView) view.findViewById(AppResources.IdRes.bindPhoneIcon);
		emailIcon = (ImageView) view.findViewById(AppResources.IdRes.securityEmailIcon);
		questionIcon = (ImageView) view.findViewById(AppResources.IdRes.securityQuestionIcon);
		identityIcon = (ImageView) view.findViewById(AppResources.IdRes.identityIcon);

		agreeCheckBox = (CheckBox) view.findViewById(AppResources.IdRes.securityTipCheckBox);
		return view;
	}

	@Override
	public void onContentChanged() {
		super.onContentChanged();
		// The user is read each time the content changes and must not be null, since
		// getSecurityScore is called on it directly.
		user = UserManager.getInstance().getCurrentUser();
		// Only the score number is inside the font tag, so only the number is coloured.
		scoreView.setText(Html.fromHtml("您当前账号安全评分:<font color=\"#f32525\">" + user.getSecurityScore() + "</font>分"));

		// 设置绑定对应的图标
		bindIcons();
		setCancelClickListener(new View.OnClickListener() {
			{
				if (ClassVerifier.PREVENT_VERIFY) {
					System.out.println(Hack.class);
				}
			}

			@Override
			public void onClick(View v) {
				// When the box is ticked, this saves false under the user's open id in
				// SettingPrefs and marks the security setting as shown in PayManager. The dialog
				// closes whether or not the box is ticked.
				if (agreeCheckBox.isChecked()) {
					SettingPrefs.saveShowedSetPayPsdTip(getContext(), user.getOpenId(), false);
					PayManager.markSecuritySettingShown(user.getOpenId());
				}
				SecurityScoreDialog.this.dismiss();
			}
		});
	}

	// 设置绑定对应的图标
	private void bindIcons() {
		// Phone and email count as bound when their strings are non-empty. The question counts as
		// set for any id other than 255, and identity follows isSetIdentity.
		if (!TextUtils.isEmpty(user.getBindPhoneNum())) {
			phoneIcon.setImageResource(AppResources.DrawableRes.phoneBoundIcon);
		} else {
			phoneIcon.setImageResource(AppResources.DrawableRes.phoneUnboundIcon);
		}

		if (!TextUtils.isEmpty(user.getSecurityEmail())) {
			emailIcon.setImageResource(AppResources.DrawableRes.emailBoundIcon);
		} else {
			emailIcon.setImageResource(AppResources.DrawableRes.emailUnboundIcon);
		}

		if (user.getSecurityQuestionId() != 255) {
			questionIcon.setImageResource(AppResources.DrawableRes.questionSetIcon);
		} else {
			questionIcon.setImageResource(AppResources.DrawableRes.questionUnsetIcon);
		}

		if (user.isSetIdentity()) {
			identityIcon.setImageResource(AppResources.DrawableRes.identitySetIcon);
		} else {
			identityIcon.setImageResource(AppResources.DrawableRes.identityUnsetIcon);
		}
	}
}
