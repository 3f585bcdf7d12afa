/*
 * Shows the result screen after a recharge of a float amount passed in the intent, then steers the
 * user toward setting a pay password or improving account security. Work is split by message codes
 * between a background handler and a UI handler: background jobs (10000 set pay password, 10005
 * load security info, 10006 fetch balance) post UI codes (10001/10002 password result, 10003/10004
 * show or hide loading, 10007/10008 balance result). A one-second countdown runs on the UI handler
 * and scrolls the grid out of view when it ends. The field isScrolledToTop is shared by the
 * countdown, the touch listener and the title action. The pay-password state read in initViews
 * decides whether the password form, the security panel or a plain close button is shown.
 */
package com.zaltatro.game.sdk.ui.activity;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.kugou.nuwa.Hack;

import com.zaltatro.game.sdk.api.common.User;
import com.zaltatro.game.sdk.base.BaseCommonTitleFragmentActivity;
import com.zaltatro.game.sdk.callback.ErrorCodeCallback;
import com.zaltatro.game.sdk.callback.OrderCallback;
import com.zaltatro.game.sdk.core.PayManager;
import com.zaltatro.game.sdk.core.SDKCore;
import com.zaltatro.game.sdk.core.StoragePaths;
import com.zaltatro.game.sdk.core.UserManager;
import com.zaltatro.game.sdk.core.VipManager;
import com.zaltatro.game.sdk.entity.SecurityInfo;
import com.zaltatro.game.sdk.hotfix.ClassVerifier;
import com.zaltatro.game.sdk.storage.SettingPrefs;
import com.zaltatro.game.sdk.ui.account.AccountSecurityFragment;
import com.zaltatro.game.sdk.ui.widget.GameFitGridRelativeLayout;
import com.zaltatro.game.sdk.ui.widget.LoadingView;
import com.zaltatro.game.sdk.utils.ImageLoader;
import com.zaltatro.game.sdk.utils.AppResources;
import com.zaltatro.game.sdk.utils.SdkUtils;
import com.zaltatro.game.sdk.utils.ToastHelper;

public class KubiRechargeSuccessActivity extends BaseCommonTitleFragmentActivity{

	private LinearLayout passwordLayout;
	private LinearLayout securityLayout;
	private LinearLayout securityContainer;
	private TextView rechargeSuccessText;
	private TextView kubiBalanceText;
	private TextView countdownText;
	private Button confirmButton;
	private ImageView qqGroupImage;
	private LoadingView loadingView;
	private ScrollView mainScrollView;
	private LinearLayout contentLayout;
	private GameFitGridRelativeLayout scaledGridLayout;
	private EditText loginPasswordEdit;
	private EditText payPasswordEdit;
	/**
	 * Amount read from the intent extra; 0 when the extra is missing.
	 */
	private float rechargeValue;
	private User currentUser;
	private LinearLayout setPasswordHintLayout;
	
	TextView securityScoreText;
	private ImageView questionIcon;
	private ImageView emailIcon;
	private ImageView bindPhoneIcon;
	private ImageView identityIcon;
	/**
	 * Height of the grid, measured once after its first layout; it stays 0 until then, so an
	 * earlier collapse scrolls by nothing.
	 */
	int gridHeight;
	/**
	 * Traced from 3: ticks at about 1 s, 2 s, 3 s and 4 s show 3, 2, 1 and 0, and the 4 s tick
	 * drops the value to -1 and collapses in the same tick.
	 */
	private int countdownSeconds = 3;
	/**
	 * A compile-time constant, so it can serve as a case label in handleUiMessage.
	 */
	private final int countdownWhat = 10009;
	/**
	 * The countdown only advances while this is true; a tick arriving while it is false is dropped
	 * without rescheduling, so the countdown stops for good.
	 */
	private boolean isScrolledToTop = true;
	
	public KubiRechargeSuccessActivity() {
		if (ClassVerifier.PREVENT_VERIFY) {
			System.out.println(Hack.class);
		}
	}
	
	/**
	 * The extra key must match the one onCreate reads back.
	 */
	public static Intent createIntent(Context context, float rechargeValue) {
		Intent intent = new Intent();
		intent.setClass(context, KubiRechargeSuccessActivity.class);
		intent.putExtra("rechargeValue", rechargeValue);
		return intent;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		rechargeValue = getIntent().getFloatExtra("rechargeValue", 0);
		int layoutId = 0;
		// Orientation 0 selects the landscape layout, and the same check picks the grid scale in
		// initViews.
		if (SDKCore.getOrientation() == 0) { // 横屏
			layoutId = AppResources.LayoutRes.kubi_recharge_success_landscape;
		} else { // 竖屏
			layoutId = AppResources.LayoutRes.kubi_recharge_success_portrait;
		}
		setContentView(layoutId);
		// Cached for its openId, which the security checks use.
		currentUser = UserManager.getInstance().getCurrentUser();
		initViews();
		// Starts the balance refresh; the loading view covers the content until 10007 arrives.
		sendEmptyBackgroundMessage(10006);
		// First countdown tick after one second.
		sendEmptyUiMessageDelayed(countdownWhat, 1000);
	}
	
	private void initViews() {
		mainScrollView = (ScrollView) findViewById(AppResources.IdRes.scroll_view);
		// The value -1 triggers loading security info, 0 with a login password set shows the
		// password form, and 1 may show the security panel. It is final so the listeners below see
		// the value from creation time.
		final int isSetPasswd = UserManager.getInstance().getCurrentUser().getPayPsd();
		if (isSetPasswd == -1) {
			sendEmptyBackgroundMessage(10005);
		}
		setTitleText("充值成功");
		loadingView = (LoadingView) findViewById(AppResources.IdRes.loading_view);
		contentLayout = (LinearLayout) findViewById(AppResources.IdRes.content_layout);
		scaledGridLayout = (GameFitGridRelativeLayout) findViewById(AppResources.IdRes.grid_layout);
		if (SDKCore.getOrientation() == 0) {
			scaledGridLayout.setmScale(5.56f); 
		} else {
			scaledGridLayout.setmScale(2.25f); 
		}
		countdownText = (TextView) findViewById(AppResources.IdRes.countdown_text);
		qqGroupImage = (ImageView) findViewById(AppResources.IdRes.qq_group_image);
		passwordLayout = (LinearLayout) findViewById(AppResources.IdRes.password_layout);
		securityLayout = (LinearLayout) findViewById(AppResources.IdRes.security_layout);
		setPasswordHintLayout = (LinearLayout) findViewById(AppResources.IdRes.set_password_hint_layout);
		rechargeSuccessText = (TextView) findViewById(AppResources.IdRes.recharge_success_text);
		TextView successAccountTV =(TextView) findViewById(AppResources.IdRes.account_text);
		successAccountTV.setText("当前账号：" + UserManager.getInstance().getDisplayName());
		kubiBalanceText = (TextView) findViewById(AppResources.IdRes.kubi_balance_text);
		// The float is concatenated directly, so an amount of 6 shows as "6.0".
		rechargeSuccessText.setText("恭喜主人，成功充值" + rechargeValue + "游币");
		kubiBalanceText.setText("游币余额：" + UserManager.getInstance().getCurrentUser().getKubiNum() + "游币");
		confirmButton = (Button) findViewById(AppResources.IdRes.confirm_button);
		confirmButton.setOnClickListener(new View.OnClickListener() {
			{
				if (ClassVerifier.PREVENT_VERIFY) {
					System.out.println(Hack.class);
				}
			}
			
			@Override
			public void onClick(View v) {
				hideSoftInput(context);
				// Same test that makes the password form visible below, so the button submits only
				// when the form is shown and otherwise just closes.
				if (isSetPasswd == 0 && UserManager.getInstance().getCurrentUser().isSetKugouPsd()) {
					sendEmptyBackgroundMessage(10000);
				} else {
					finish();
				}
			}
		});
		mainScrollView.setOnTouchListener(new View.OnTouchListener() {
			{
				if (ClassVerifier.PREVENT_VERIFY) {
					System.out.println(Hack.class);
				}
			}
			
			@Override
			public boolean onTouch(View view, MotionEvent event) {
				switch(event.getAction()){
				case MotionEvent.ACTION_UP: //容器手离开时触发  
					// On release, an offset at or beyond gridHeight counts as collapsed; anything
					// less counts as top and hides the countdown text. Returning false lets the
					// ScrollView handle the touch as usual.
					int y = mainScrollView.getScrollY(); 
					if(y >= gridHeight){
						isScrolledToTop = false;
					}else{
						countdownText.setVisibility(View.GONE);
						isScrolledToTop = true;
					}
				}
				return false;
			}
		});
		
		showActionText();
		scaledGridLayout.setVisibility(View.VISIBLE);
		scaledGridLayout.setFocusable(true);
		scaledGridLayout.setFocusableInTouchMode(true);
		scaledGridLayout.requestFocus();
		
		setTitleListener(new TitleActionListener() {
			{
				if (ClassVerifier.PREVENT_VERIFY) {
					System.out.println(Hack.class);
				}
			}
			
			@Override
			public void onAction() {
				// Toggles between collapsed and top; expanding does not restart a finished
				// countdown.
				if (isScrolledToTop) {
					collapseScroll();
				} else {
					expandScroll();
				}
			}
		});
		ViewTreeObserver contentObserver = scaledGridLayout.getViewTreeObserver();
		contentObserver.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			{
				if (ClassVerifier.PREVENT_VERIFY) {
					System.out.println(Hack.class);
				}
			}
			
			@Override
			public void onGlobalLayout() {
				// The listener removes itself on the first layout pass, so later size changes do
				// not update gridHeight.
				if(scaledGridLayout == null) return;
				scaledGridLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
				gridHeight = scaledGridLayout.getHeight();
			}
		});
		qqGroupImage.setOnClickListener(new View.OnClickListener() {
			{
				if (ClassVerifier.PREVENT_VERIFY) {
					System.out.println(Hack.class);
				}
			}
			
			@Override
			public void onClick(View v) {
				// An empty or null group number shows the failure toast instead of touching the
				// clipboard.
				String gsQq = VipManager.getInstance().getVipInfo().getQqGroup();
				if (!TextUtils.isEmpty(gsQq)) {
					ClipboardManager cmb = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
					cmb.setText(gsQq);
					ToastHelper.showToast("QQ群号已复制");
				} else {
					ToastHelper.showToast("复制失败");
				}
			}
		});
		// The URL serves as cache key and source, and the file is saved under the image directory
		// by its URL file name. A bitmap returned at once is set immediately, otherwise the
		// callback sets it later; null results leave the current image unchanged.
		String imageUrl = VipManager.getInstance().getGsImageUrl();
		if (!TextUtils.isEmpty(imageUrl)){
			String savePath = StoragePaths.imageDir + SdkUtils.getFileNameFromUrl(imageUrl);
			String key = imageUrl;
            ImageLoader loader = new ImageLoader();
            Bitmap bitmap = loader.loadImage(context, key, imageUrl, savePath, new ImageLoader.ImageLoadListener() {
				{
					if (ClassVerifier.PREVENT_VERIFY) {
						System.out.println(Hack.class);
					}
				}
				
				@Override
				public void imageLoaded(Bitmap imageBitmap, String imageUrl) {
					if (imageBitmap != null) {
						qqGroupImage.setImageBitmap(imageBitmap);
					}
				}
			});
            if (bitmap != null) {
            	qqGroupImage.setImageBitmap(bitmap);
            }
		}
		loginPasswordEdit = (EditText) findViewById(AppResources.IdRes.login_password_edit);
		payPasswordEdit = (EditText) findViewById(AppResources.IdRes.pay_password_edit);
		
		// The form and the "confirm" label appear only when no pay password exists but a login
		// password does.
		if (isSetPasswd == 0 && UserManager.getInstance().getCurrentUser().isSetKugouPsd()) {
			confirmButton.setText("确认");
			passwordLayout.setVisibility(View.VISIBLE);
		}
		
		securityContainer = (LinearLayout) findViewById(AppResources.IdRes.security_container);
		questionIcon = (ImageView) findViewById(AppResources.IdRes.question_icon);
		emailIcon = (ImageView) findViewById(AppResources.IdRes.email_icon);
		bindPhoneIcon = (ImageView) findViewById(AppResources.IdRes.bind_phone_icon);
		identityIcon = (ImageView) findViewById(AppResources.IdRes.identity_icon);
		securityScoreText = (TextView) findViewById(AppResources.IdRes.security_score_text);
		// The panel shows only when a pay password is set, the score is under 100, the tip flag is
		// true for this openId and PayManager allows it; the main button is hidden because the
		// panel has its own.
		if (isSetPasswd == 1 && UserManager.getInstance().getCurrentUser().getSecurityScore() < 100
				&& SettingPrefs.isShowedSetPayPsdTip(this, currentUser.getOpenId())
				&& PayManager.shouldShowSecuritySetting(currentUser.getOpenId())) {
			confirmButton.setVisibility(View.GONE);
			securityLayout.setVisibility(View.VISIBLE);
			showSecurityInfo(UserManager.getInstance().getCurrentUser());
		}
	}
	
	/**
	 * Called with the current user at startup or with the result of setting a pay password; it
	 * wires the panel button and marks each security item already set.
	 */
	private void showSecurityInfo (final SecurityInfo info) {
		final CheckBox isShowSavetyInfo = (CheckBox) findViewById(AppResources.IdRes.show_security_info_checkbox);
		final Button confirmBtn = (Button) findViewById(AppResources.IdRes.security_confirm_button);
		confirmBtn.setOnClickListener(new View.OnClickListener() {
			{
				if (ClassVerifier.PREVENT_VERIFY) {
					System.out.println(Hack.class);
				}
			}
			
			@Override
			public void onClick(View view) {
				// A checked box stores the tip flag as false and marks the setting as shown for
				// this openId. The test below re-reads those same values, so what it decides
				// depends on what was just written.
				if (isShowSavetyInfo.isChecked()) {
					SettingPrefs.saveShowedSetPayPsdTip(KubiRechargeSuccessActivity.this, currentUser.getOpenId(), false);
					PayManager.markSecuritySettingShown(currentUser.getOpenId());
				}
				if (info.getSecurityScore() < 100
						&& SettingPrefs.isShowedSetPayPsdTip(KubiRechargeSuccessActivity.this, currentUser.getOpenId())
						&& PayManager.shouldShowSecuritySetting(currentUser.getOpenId())) {
					startActivity(CommonSdkActivity.createIntent(
							KubiRechargeSuccessActivity.this, 
							AccountSecurityFragment.class.getName(), 
							AppResources.StringRes.account_security_title));
				}
				// The activity closes after this button in every case.
				finish();
			}
		});
		// When the test fails, the panel button only reads "confirm", though its click still
		// re-checks before closing.
		if (info.getSecurityScore() < 100
				&& SettingPrefs.isShowedSetPayPsdTip(this, currentUser.getOpenId())
				&& PayManager.shouldShowSecuritySetting(UserManager.getInstance().getCurrentUser().getOpenId())) {
			securityContainer.setVisibility(View.VISIBLE);
			securityScoreText.setText("您当前账号安全评分：" + info.getSecurityScore() + "分");
			confirmBtn.setText("立即设置");
			// A question counts as set when its id is non-negative and not 255: 0 counts, while -1
			// and 255 do not.
			if (info.getSecurityQuestionId() >= 0 && info.getSecurityQuestionId() !=255) {
				questionIcon.setImageResource(AppResources.DrawableRes.question_set_icon);
			}
			if (!TextUtils.isEmpty(info.getSecurityEmail())) {
				emailIcon.setImageResource(AppResources.DrawableRes.email_set_icon);
			}
			// The phone number comes from the current user rather than from the passed info.
			if (!TextUtils.isEmpty(UserManager.getInstance().getCurrentUser().getBindPhoneNum())) {
				bindPhoneIcon.setImageResource(AppResources.DrawableRes.phone_set_icon);
			}
			if (info.isSetIdentity()) {
				identityIcon.setImageResource(AppResources.DrawableRes.identity_set_icon);
			}
		} else {
			confirmBtn.setText("确认");
		}
	}
	
	@Override
	public void handleUiMessage(Message message) {
		super.handleUiMessage(message);
		switch(message.what){
		case 10001: // 设置支付密码失败
			// Failure hides the loading view, shows the message and nudges the scroll down by 20
			// pixels.
			sendEmptyUiMessage(10004);
			showToast((String)message.obj);
			mainScrollView.smoothScrollBy(0, 20);
			break;
		case 10002: // 设置支付密码成功
			sendEmptyUiMessage(10004);
			mainScrollView.smoothScrollBy(0, 20);
			// A score below 100 swaps the password hint for the security panel; a score of 100 or
			// more closes the screen.
			SecurityInfo info = (SecurityInfo) message.obj;
			if (info.getSecurityScore() < 100) {
				setPasswordHintLayout.setVisibility(View.GONE);
				securityLayout.setVisibility(View.VISIBLE);
				rechargeSuccessText.setText("支付密码设置成功");
				showSecurityInfo(info);
			} else {
				finish();
			}
			break;
		case 10003: // 显示加载
			mainScrollView.setVisibility(View.GONE);
			loadingView.setVisibility(View.VISIBLE);
			break;
		case 10004: // 隐藏加载
			mainScrollView.setVisibility(View.VISIBLE);
			loadingView.setVisibility(View.GONE);
			break;
		case 10007: // 查询游币成功
			sendEmptyUiMessage(10004);
			kubiBalanceText.setText("游币余额：" + UserManager.getInstance().getCurrentUser().getKubiNum() + "游币");
			break;
		case 10008: // 查询游币失败，稍后重试
			// Retries the fetch every 500 ms until one succeeds; the loading view stays up between
			// attempts because only 10007 hides it.
			sendEmptyBackgroundMessageDelayed(10006, 500);
			break;
		// Ticks only while the top is shown; see countdownSeconds for the trace.
		case countdownWhat: // 倒计时
			if (isScrolledToTop) {
				countdownText.setVisibility(View.VISIBLE);
				countdownText.setText(countdownSeconds + "秒");
				countdownSeconds --;
				if (countdownSeconds >= 0) {
					sendEmptyUiMessageDelayed(countdownWhat, 1000);
				} else {
					collapseScroll();
				}
			}
			break;
		}
	}
	
	@Override
	public void handleBackgroundMessage(Message message) {
		super.handleBackgroundMessage(message);
		switch(message.what){
		case 10000: // 设置支付密码
			// Invalid input only shows a toast, so no loading view is shown and nothing is sent.
			if (validateInputs()) {
				// Both result codes, 10001 and 10002, hide this loading view again.
				sendEmptyUiMessage(10003);
				submitPayPassword();
			}
			break;
		case 10005: // 获取账号安全信息
			UserManager.getInstance().loadAccountSecurityInfo(new OrderCallback(){
				{
					if (ClassVerifier.PREVENT_VERIFY) {
						System.out.println(Hack.class);
					}
				}

				@Override
				public void onSuccess(SecurityInfo info) { 	
				}

				@Override
				public void onFailed(String msg) {
				}
				
			});
			break;
			case 10006: // 查询游币余额
				sendEmptyUiMessage(10003);
				UserManager.getInstance().fetchKubiNum(new ErrorCodeCallback() {
					{
						if (ClassVerifier.PREVENT_VERIFY) {
							System.out.println(Hack.class);
						}
					}
					
					@Override
					public void onFailed(String msg) {
						sendEmptyUiMessage(10008);
					}
					
					// This callback carries the balance; it is stored on the user before 10007
					// redraws the text.
					@Override
					public void onError(int kubiNum) {
						UserManager.getInstance().getCurrentUser().setKubiNum(kubiNum);
						sendEmptyUiMessage(10007);
					}
				});
				break;
		}
	}
	
	//检测输入内容是否为空
	private boolean validateInputs() {
		// The login password is only checked for being non-empty.
		if (TextUtils.isEmpty(loginPasswordEdit.getText())) {
			showToast("登录密码不能为空");
			return false;
		}
		// Only emptiness and length are checked, so anything but six characters is rejected.
		if (TextUtils.isEmpty(payPasswordEdit.getText())
				|| payPasswordEdit.getText().toString().length() != 6) {
			showToast("支付密码必须为6位数字");
			return false;
		}
		return true;
	}
	
	private void submitPayPassword() {
		// The display name is sent as the user name.
		final String userName = UserManager.getInstance().getDisplayName();
		UserManager.getInstance().setPayPassword(userName, loginPasswordEdit.getText().toString(),
				payPasswordEdit.getText().toString(),  new OrderCallback() {
			{
				if (ClassVerifier.PREVENT_VERIFY) {
					System.out.println(Hack.class);
				}
			}
			
			@Override
			public void onSuccess(SecurityInfo info) {
				// The result object travels in obj, which the UI handler casts by code:
				// SecurityInfo for 10002 and String for 10001.
				Message message = Message
						.obtain();
				message.what = 10002;
				message.obj = info;
				sendUiMessage(message);
			}

			@Override
			public void onFailed(String msg) {
				Message message = Message.obtain();
				message.what = 10001;
				message.obj = msg;
				sendUiMessage(message);
			}
		});
	}

	/**
	 * Scrolls relative to the current offset, not to an absolute one: from y = 50 with gridHeight
	 * 300 the view ends near 350.
	 */
	private void collapseScroll () {
		countdownText.setVisibility(View.GONE);
		mainScrollView.smoothScrollBy(0, gridHeight);
		isScrolledToTop = false;
	}
	
	/**
	 * Sets the flag before scrolling back to the very top.
	 */
	private void expandScroll () {
		isScrolledToTop = true;
		mainScrollView.smoothScrollTo(0, 0);
	}
}
