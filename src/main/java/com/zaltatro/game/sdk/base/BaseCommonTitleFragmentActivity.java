package com.zaltatro.game.sdk.base;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.ClipboardManager;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.kugou.nuwa.Hack;

import com.zaltatro.game.sdk.hotfix.ClassVerifier;
import com.zaltatro.game.sdk.ui.account.FaqListFragment;
import com.zaltatro.game.sdk.ui.activity.CommonSdkActivity;
import com.zaltatro.game.sdk.ui.dialog.CommonDialog;
import com.zaltatro.game.sdk.ui.widget.HelpMenuPopupWindow;
import com.zaltatro.game.sdk.ui.widget.VipPopupWindow;
import com.zaltatro.game.sdk.utils.AppResources;
import com.zaltatro.game.sdk.utils.ToastHelper;

import java.util.ArrayList;

/**
 * 需要标题栏的activity继承该类，共用同一个标题栏
 */
public class BaseCommonTitleFragmentActivity extends BaseSDKWorkerFragmentActivity {

	private ImageView backImage;
	private TextView titleText;
	protected ImageView rightImage;
	// 游戏的帮助功能
	protected ImageView helpImage;
	protected ImageView vipImage;
	protected TextView actionText;
	private HelpMenuPopupWindow helpMenu;
	public RelativeLayout titleBar;
	private VipPopupWindow vipPopup;
	protected Context context;
	private TitleActionListener titleListener;

	/**
	 * 充值 提示的对话框
	 */
	private CommonDialog chargeDialog;
	/**
	 * 客服电话 提示的对话框
	 */
	private CommonDialog servicePhoneDialog;
	/**
	 * QQ 提示的对话框
	 */
	private CommonDialog qqDialog;
	private View.OnClickListener backClickListener = new View.OnClickListener() {
		{
			if (ClassVerifier.enabled) {
				System.out.println(Hack.class);
			}
		}

		public void onClick(View v) {
			hideSoftInput(context);
			onBackClicked();
		}
	};

	public BaseCommonTitleFragmentActivity() {
		if (ClassVerifier.enabled) {
			System.out.println(Hack.class);
		}
	}

	/**
	 * Runs after each setContentView. The layout must contain the back, title, right and vip views
	 * or this throws. It must also contain helpImage and actionText, because their listeners are
	 * set below without a null check.
	 */
	public void onContentChanged() {
		super.onContentChanged();
		// context is set here and not in the constructor, so it stays null until content is set.
		// It must be assigned before the dialogs below are created, since createServicePhoneDialog
		// reads resources through it.
		context = this;
		int titleBarId = AppResources.IdRes.titleBar;
		titleBar = (RelativeLayout) findViewById(titleBarId);
		int backImgId = AppResources.IdRes.backImage;
		backImage = (ImageView) findViewById(backImgId);
		int titleId = AppResources.IdRes.titleText;
		titleText = (TextView) findViewById(titleId);
		int rightId = AppResources.IdRes.rightImage;
		rightImage = (ImageView) findViewById(rightId);
		// 帮助信息的按钮
		int helpId = AppResources.IdRes.helpImage;
		helpImage = (ImageView) findViewById(helpId);
		vipImage = (ImageView) findViewById(AppResources.IdRes.vipImage);
		actionText = (TextView) findViewById(AppResources.IdRes.actionText);
		if (backImage == null) {
			throw new IllegalArgumentException("can not find R.id.kg_layer_back_image.");
		}
		if (titleText == null) {
			throw new IllegalArgumentException("can not find R.id.kg_layer_title_text.");
		}
		if (rightImage == null) {
			throw new IllegalArgumentException("can not find R.id.kg_layer_right_image.");
		}
		if (vipImage == null) {
			throw new IllegalArgumentException("can not find R.id.kg_layer_vip_image.");
		}
		vipPopup = new VipPopupWindow(context);
		backImage.setOnClickListener(backClickListener);
		// vip图标的点击事件
		vipImage.setOnClickListener(new View.OnClickListener() {
			{
				if (ClassVerifier.enabled) {
					System.out.println(Hack.class);
				}
			}

			@Override
			public void onClick(View arg0) {
				vipPopup.show(arg0);

			}
		});
		// 标题栏操作文字的点击事件
		actionText.setOnClickListener(new View.OnClickListener() {
			{
				if (ClassVerifier.enabled) {
					System.out.println(Hack.class);
				}
			}

			@Override
			public void onClick(View arg0) {
				// setTitleListener must be called before the action text can be tapped, because
				// titleListener is used without a null check.
				titleListener.onAction();

			}
		});
		// 创建对话框
		servicePhoneDialog = createServicePhoneDialog();
		qqDialog = createQqDialog();
		chargeDialog = createChargeDialog();
		// The item listener in createHelpMenu dismisses the helpMenu field, so a menu only closes
		// itself on click when it is the one stored here.
		helpMenu = createHelpMenu(context);
		// 帮助按钮弹出帮助菜单
		helpImage.setOnClickListener(new View.OnClickListener() {
			{
				if (ClassVerifier.enabled) {
					System.out.println(Hack.class);
				}
			}

			@Override
			public void onClick(View v) {
				helpMenu.show(v);

			}
		});
	}

	/**
	 * Adds the VIP change action to the parent's list, so handleBroadcast below can receive it.
	 */
	public void setupActions(ArrayList<String> actions) {
		super.setupActions(actions);
		actions.add("com.zaltatro.game.sdk.action_change_to_vip");
	}

	@Override
	public void handleBroadcast(Context context, Intent intent) {
		super.handleBroadcast(context, intent);
		String action = intent.getAction();
		if ("com.zaltatro.game.sdk.action_change_to_vip".equals(action)) {
			vipPopup.updateBtnText();
		}

	}

	/**
	 * 充值提示点击 知道了 对话框
	 */
	private CommonDialog createChargeDialog() {
		final CommonDialog dialog = new CommonDialog(this);
		dialog.setDetailText("充值提示");
		dialog.setCancelVisibility(View.GONE);
		dialog.setOkText("知道了");
		dialog.setOkBackground(AppResources.DrawableRes.dialogOkBackground);
		dialog.setOkClickListener(new View.OnClickListener() {
			{
				if (ClassVerifier.enabled) {
					System.out.println(Hack.class);
				}
			}

			@Override
			public void onClick(View v) {
				dialog.dismiss();

			}
		});
		return dialog;
	}

	/**
	 * QQ对话框设置
	 */
	private CommonDialog createQqDialog() {
		final CommonDialog dialog = new CommonDialog(this);
		dialog.setDetailText("提示");
		dialog.setMessageText(getString(AppResources.StringRes.qqServiceTip));
		dialog.setMessageGravity(Gravity.CENTER);
		dialog.setOkText("复制QQ号");
		dialog.setOkClickListener(new View.OnClickListener() {
			{
				if (ClassVerifier.enabled) {
					System.out.println(Hack.class);
				}
			}

			public void onClick(View v) {
				dialog.dismiss();
				// Casting to android.text.ClipboardManager works because the system clipboard
				// service subclasses it.
				ClipboardManager cmb = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
				cmb.setText(getString(AppResources.StringRes.qqNumber));
				ToastHelper.showToast("QQ号已复制");
			}
		});
		return dialog;
	}

	/**
	 * 拨打 客服电话 的对话框
	 */
	private CommonDialog createServicePhoneDialog() {
		final CommonDialog dialog = new CommonDialog(this);
		final String phone=context.getResources().getString(AppResources.StringRes.servicePhone);

		dialog.setDetailText("提示");
		dialog.setMessageText("7x24小时客服热线电话：" + phone);
		dialog.setMessageGravity(Gravity.CENTER);
		dialog.setOkText("拨打");
		dialog.setOkClickListener(new View.OnClickListener() {
			{
				if (ClassVerifier.enabled) {
					System.out.println(Hack.class);
				}
			}

			public void onClick(View v) {
				dialog.dismiss();
				try {

					// ACTION_DIAL only opens the dialer with the number filled in and places no
					// call. The catch covers devices with no activity able to handle it.
					Intent intent = new Intent(Intent.ACTION_DIAL);
					String tel = "tel:" + phone;
					Uri data = Uri.parse(tel);

					intent.setData(data);
					context.startActivity(intent);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		return dialog;
	}

	/**
	 * Called just before a help dialog is shown, with its menu position. Position 0 is the service
	 * phone dialog, 1 is the QQ dialog, and any position from 3 up uses the charge dialog.
	 * Subclasses override this to adjust the dialog first.
	 */
	protected void onDialogShown(CommonDialog dialog, int position) {

	}

	/**
	 * 创建帮助菜单
	 */
	protected HelpMenuPopupWindow createHelpMenu(Context context) {
		HelpMenuPopupWindow hWindow = new HelpMenuPopupWindow(context, getHelpMenuCount(), new AdapterView.OnItemClickListener() {
			{
				if (ClassVerifier.enabled) {
					System.out.println(Hack.class);
				}
			}

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				helpMenu.dismiss();
				onHelpMenuItemClick(arg0, arg1, arg2, arg3);

			}
		});
		return hWindow;
	}

	/**
	 * Overriding this with a value above 3 adds items that fall through to the charge dialog in
	 * onHelpMenuItemClick.
	 */
	protected int getHelpMenuCount() {
		//默认为3
		return 3;
	}

	/**
	 * 处理帮助菜单的点击
	 */
	protected void onHelpMenuItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
		// Position 0 shows the service phone dialog and 1 the QQ dialog. Position 2 opens the FAQ
		// page. Every other position shows the charge dialog after onDialogShown.
		int position = arg2;
		if(position == 0) {
			showChargeDialog();
		}
		else if(position == 1) {
			showQqDialog();
		}else if(position == 2){
			context.startActivity(CommonSdkActivity.createIntent
					(context, FaqListFragment.class.getName(), AppResources.StringRes.faqTitle));
		}else{
			//子activity 自己去处理
			onDialogShown(chargeDialog, position);	
			chargeDialog.show();
		}
	}

	/**
	 * 显示客服电话对话框
	 */
	protected void showChargeDialog() {
		// Despite the method name, this shows the service phone dialog, matching menu item 0.
		onDialogShown(servicePhoneDialog, 0);
		servicePhoneDialog.show();
	}

	/**
	 * 显示qq对话框
	 */
	protected void showQqDialog() {
		onDialogShown(qqDialog, 1);
		qqDialog.show();
	}

	/**
	 * 显示 顶部栏的 vip图标
	 */
	protected void showVipImage() {
		vipImage.setVisibility(View.VISIBLE);
	}

	/**
	 * 显示标题栏操作文字
	 */
	public void showActionText() {
		actionText.setVisibility(View.VISIBLE);
	}

	protected void setTitleText(String title) {
		// titleText is null only before onContentChanged has run.
		if (titleText != null) {
			titleText.setText(title);
		}
	}

	protected void setTitleTextRes(int strResId) {
		if (titleText != null) {
			titleText.setText(strResId);
		}
	}

	protected void onBackClicked() {
		onBackPressed();
	}

	public void setRightClickListener(View.OnClickListener listener) {
		rightImage.setOnClickListener(listener);
	}

	protected void setRightVisibility(int visibility) {
		rightImage.setVisibility(visibility);
	}

	protected void setRightImageResource(int resId) {
		rightImage.setImageResource(resId);
	}

	protected void setBackVisibility(int visibility) {
		backImage.setVisibility(visibility);
	}

	/***
	 * 隐藏helpimage
	 */
	public void hideHelpImage() {
		helpImage.setVisibility(View.GONE);
	}

	public void setTitleListener(TitleActionListener listener) {
		this.titleListener = listener;
	}

	public HelpMenuPopupWindow getHelpMenu() {
		return helpMenu;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		hideSoftInput(this);
	}

	public void onBackPressed() {
		super.onBackPressed();
	}

	/**
	 * 标题栏操作文字的点击回调
	 */
	public interface TitleActionListener {
		void onAction();
	}
}
