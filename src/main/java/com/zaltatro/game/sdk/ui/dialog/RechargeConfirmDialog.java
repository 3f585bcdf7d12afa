/*
 * A confirmation dialog shows a recharge card type, an amount and the coins to be gained before
 * the caller goes ahead. The constructor sets the layout, which runs onContentChanged to look up
 * the buttons, close icon and text views, and fails at once if a required control is missing. By
 * default the close icon and the cancel button dismiss the dialog. setOkClickListener and
 * setCancelClickListener replace the button click handlers, and setRechargeInfo fills in the three
 * text lines.
 */
package com.zaltatro.game.sdk.ui.dialog;

import android.app.Activity;
import android.text.Html;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import cn.kugou.nuwa.Hack;

import com.zaltatro.game.sdk.hotfix.ClassVerifier;
import com.zaltatro.game.sdk.utils.AppResources;

/**
 * 充值确认对话框
 */
public class RechargeConfirmDialog extends BaseDialog2 {

	protected Activity activity;

	private Button okButton5;
	private Button cancelButton5; 
	private TextView titleText;
	private ImageView closeButton;
	private View buttonBar; //底部按钮框
	private View contentBar;  //中间内容框

	private TextView kindText; 
	private TextView valueText;
	private TextView gainText;
	
	public RechargeConfirmDialog(Activity activity) {
		this(activity,0);
	}

	public RechargeConfirmDialog(Activity activity, int theme) {
		super(activity, theme);
		if (ClassVerifier.PREVENT_VERIFY) {
			System.out.println(Hack.class);
		}
		// The no-title feature has to be requested before setContentView in initLayout, because
		// Android rejects window features once content is added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setBackgroundDrawableResource(
				android.R.color.transparent);
		this.activity = activity;
		initLayout();
	}

	private void initLayout() {
		int layout = AppResources.LayoutRes.kg_recharge_confirm_dialog;
		setContentView(layout);
	}

	@Override
	public void onContentChanged() {
		super.onContentChanged();

		okButton5 = (Button) findViewById(AppResources.IdRes.kg_common_dialog_btn_ok);
		// These three checks run inside setContentView, so a layout without the ok, cancel or
		// close control makes the constructor throw.
		if (okButton5 == null) {
			throw new RuntimeException(
					"Your content must have a ImageButton whose id attribute is "
							+ "'R.id.kg_common_dialog_btn_ok'");
		}
		cancelButton5 = (Button) findViewById(AppResources.IdRes.kg_common_dialog_btn_cancel);
		if (cancelButton5 == null) {
			throw new RuntimeException(
					"Your content must have a ImageButton whose id attribute is "
							+ "'R.id.kg_common_dialog_btn_cancel'");
		}

		closeButton = (ImageView) findViewById(AppResources.IdRes.kg_iv_close);
		if (closeButton == null) {
			throw new RuntimeException(
					"Your content must have a ImageView whose id attribute is '"
							+ "R.id.kg_iv_close'");
		}
		closeButton.setOnClickListener(okListener);
		cancelButton5.setOnClickListener(cancelListener);
		
		kindText = (TextView)findViewById(AppResources.IdRes.kg_recharge_kind_text);
		valueText = (TextView)findViewById(AppResources.IdRes.kg_recharge_value_text);
		gainText = (TextView)findViewById(AppResources.IdRes.kg_recharge_gain_text);
		
		titleText = (TextView)findViewById(AppResources.IdRes.kg_dialog_title);
		
		buttonBar = findViewById(AppResources.IdRes.kg_dialog_button_bar);
		contentBar = findViewById(AppResources.IdRes.kg_dialog_content_bar);
		
        // The button labels are reset to these defaults every time the content changes.
        setOkText("确定");
        setCancelText("取消");
	}
	
	@Override
	public void setOkClickListener(android.view.View.OnClickListener listener) {
		okButton5.setOnClickListener(listener);
	}
	@Override
	public void setCancelClickListener(android.view.View.OnClickListener listener) {
		// Replacing the cancel handler drops the default dismiss, so a caller's listener must
		// close the dialog itself if that is wanted.
		cancelButton5.setOnClickListener(listener);
	}
	
    /**
     * 设置充值数据：充值卡类型，充值金额，充值到的游戏币数量
     * @param kind
     * @param value
     * @param gain
     */
	public void setRechargeInfo(String kind, int value, String gain){
		kindText.setText(Html.fromHtml("<font color=#ff666666>充值卡类型：</font><font color=#fc5f28>"+kind+"</font>"));
		// value is shown as a whole number with the currency suffix, e.g. 50 is shown as 50元.
		valueText.setText(Html.fromHtml("<font color=#ff666666>充值金额：</font><font color=#fc5f28>"+value+"元</font>"));
		// A null gain hides the third line instead of showing an empty value.
		if(gain == null){
			gainText.setVisibility(View.GONE);
		} else {
			gainText.setText(Html.fromHtml("<font color=#ff666666>您将获得：</font><font color=#fc5f28>"+gain+"</font>"));
		}
	}

	private View.OnClickListener okListener = new View.OnClickListener() {
		{
			if (ClassVerifier.PREVENT_VERIFY) {
				System.out.println(Hack.class);
			}
		}

		@Override
		public void onClick(View v) {
			dismiss();
		}
	};

	private View.OnClickListener cancelListener = new View.OnClickListener() {
		{
			if (ClassVerifier.PREVENT_VERIFY) {
				System.out.println(Hack.class);
			}
		}

		@Override
		public void onClick(View v) {
			dismiss();
		}
	};
	
	

}
