/*
 * Chooses which email-binding screen to show for the logged-in user, places it in a single
 * fragment container and sets a matching page title. onCreate loads the current user first and
 * closes the page with a toast if there is none. Otherwise showFragment picks one of three
 * screens: a result screen requested through an intent flag, a change-email screen when the user
 * already has a security email, or a first-time binding screen.
 */
package com.zaltatro.game.sdk.ui.activity;

import android.os.Bundle;
import android.text.TextUtils;

import cn.kugou.nuwa.Hack;

import com.zaltatro.game.sdk.api.common.User;
import com.zaltatro.game.sdk.base.BaseCommonTitleFragmentActivity;
import com.zaltatro.game.sdk.core.UserManager;
import com.zaltatro.game.sdk.hotfix.ClassVerifier;
import com.zaltatro.game.sdk.ui.account.BindSecurityEmailFragment;
import com.zaltatro.game.sdk.ui.account.BindEmailFragment;
import com.zaltatro.game.sdk.ui.account.ResendEmailFragment;
import com.zaltatro.game.sdk.utils.AppResources;

public class BindSecurityEmailActivity extends BaseCommonTitleFragmentActivity {

	User user;

	public BindSecurityEmailActivity() {
		if (ClassVerifier.PREVENT_VERIFY) {
			System.out.println(Hack.class);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		int layoutId = AppResources.LayoutRes.fragmentContainerActivity;
		setContentView(layoutId);
		// The user is read before showFragment, which dereferences it; returning right after
		// finish keeps a null user from reaching that method.
		user = UserManager.getInstance().getCurrentUser();
		if (user == null) {
			showToast("请先登录");
			finish();
			return;
		}
		showFragment();
	}

	private void showFragment() {
		boolean showResult = getIntent().getBooleanExtra("showBindEmailResult",false);
		// The flag takes priority over the user's email state: when it is true, the resend screen
		// is shown whether or not an email is already bound.
		if (showResult) {
			setTitleText("绑定邮箱");
			ResendEmailFragment f2 = new ResendEmailFragment();
			getSupportFragmentManager().beginTransaction().replace(AppResources.IdRes.fragmentContainer, f2).commitAllowingStateLoss();
			return;
		}
		// 根据用户的绑定邮箱情况来选择Fragment
		if (!TextUtils.isEmpty(user.getSecurityEmail())) {
			// modify bind email fragment
			setTitleText("修改邮箱");
			BindEmailFragment f = new BindEmailFragment();
			// replace rather than add, so the container only ever holds the one chosen screen.
			getSupportFragmentManager().beginTransaction().replace(AppResources.IdRes.fragmentContainer, f).commitAllowingStateLoss();
		} else {
			// first bind security email
			setTitleText("绑定邮箱");
			BindSecurityEmailFragment f = new BindSecurityEmailFragment();
			getSupportFragmentManager().beginTransaction().replace(AppResources.IdRes.fragmentContainer, f).commitAllowingStateLoss();
		}
		
	}

}
