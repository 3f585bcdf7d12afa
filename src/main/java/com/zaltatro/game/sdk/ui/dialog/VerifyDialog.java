/*
 * A real-name verification form has name, ID-number and password fields, with an error line under
 * each. The constructor sets the layout, which runs onContentChanged to bind every view and throws
 * if the ok, cancel or close control is missing. The caller supplies the ok handler, reads the
 * fields through the getters, and turns each field's error line on or off with the show and hide
 * methods. By default, close and cancel dismiss the dialog.
 */
package com.zaltatro.game.sdk.ui.dialog;

import android.app.Activity;
import android.content.Context;
import android.os.IBinder;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.kugou.nuwa.Hack;

import com.zaltatro.game.sdk.hotfix.ClassVerifier;
import com.zaltatro.game.sdk.utils.AppResources;

/**
 * 实名认证对话框
 */
public class VerifyDialog extends BaseDialog2 {

	protected Activity activity;

	private LinearLayout rootLayout;    //根部布局
	private Button okButton4;
	private Button cancelButton4; 
	private TextView titleText;
	private ImageView closeButton;
	private View buttonBar; //底部按钮框
	private View contentBar;  //中间内容框

	private TextView nameErrorText; 
	private TextView idErrorText;
	private TextView passwordErrorText;
	
	/**
	 * These fields are public, so outside code can read or replace them; they stay null until
	 * onContentChanged runs.
	 */
	public EditText nameInput;	//名字
	public EditText idInput;	//身份证号
	public EditText passwordInput;	//密码
	
	public VerifyDialog(Activity activity) {
		this(activity,0);
	}

	public VerifyDialog(Activity activity, int theme) {
		super(activity, theme);
		if (ClassVerifier.PREVENT_VERIFY) {
			System.out.println(Hack.class);
		}
		// Must come before setContentView in initLayout, because Android refuses window features
		// once content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setBackgroundDrawableResource(
				android.R.color.transparent);
		this.activity = activity;
		initLayout();
	}

	private void initLayout() {
		int layout = AppResources.LayoutRes.kg_verify_dialog;
		setContentView(layout);
	}

	@Override
	public void onContentChanged() {
		super.onContentChanged();
		rootLayout = (LinearLayout) findViewById(AppResources.IdRes.kg_dialog_root_layout);

		okButton4 = (Button) findViewById(AppResources.IdRes.kg_common_dialog_btn_ok);
		if (okButton4 == null) {
			throw new RuntimeException(
					"Your content must have a ImageButton whose id attribute is "
							+ "'R.id.kg_common_dialog_btn_ok'");
		}
		cancelButton4 = (Button) findViewById(AppResources.IdRes.kg_common_dialog_btn_cancel);
		if (cancelButton4 == null) {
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
		// Close and cancel both dismiss. setCancelClickListener replaces only the cancel button's
		// handler and leaves the close icon as it is.
		closeButton.setOnClickListener(closeClickListener);
		cancelButton4.setOnClickListener(cancelClickListener);
		
		//登录名
		nameInput = (EditText)findViewById(AppResources.IdRes.kg_verify_name_input);
		//身份证
		idInput = (EditText)findViewById(AppResources.IdRes.kg_verify_id_input);
		//密码
		passwordInput =  (EditText)findViewById(AppResources.IdRes.kg_verify_password_input);
		//错误显示
		nameErrorText = (TextView)findViewById(AppResources.IdRes.kg_verify_name_error);
		idErrorText = (TextView)findViewById(AppResources.IdRes.kg_verify_id_error);
		passwordErrorText = (TextView)findViewById(AppResources.IdRes.kg_verify_password_error);
		
		titleText = (TextView)findViewById(AppResources.IdRes.kg_dialog_title);
		
		buttonBar = findViewById(AppResources.IdRes.kg_dialog_button_bar);
		contentBar = findViewById(AppResources.IdRes.kg_dialog_content_bar);
		
		// These calls resolve to the overrides below, so the labels land on this class's buttons,
		// which are already bound at this point.
		setOkText("确定");
		setCancelText("取消");
	}
	
	@Override
	public void setOkClickListener(android.view.View.OnClickListener listener) {
		okButton4.setOnClickListener(listener);
	}
	@Override
	public void setCancelClickListener(android.view.View.OnClickListener listener) {
		cancelButton4.setOnClickListener(listener);
	}
	
	public void setTitle(String str){
		titleText.setText(str);
	}

	@Override
	public void setCancelText(String cancelText) {
		cancelButton4.setText(cancelText);
	}
	@Override
		public void setOkText(String okText) {
			okButton4.setText(okText);
		}

	private View.OnClickListener cancelClickListener = new View.OnClickListener() {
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
	
	private View.OnClickListener closeClickListener = new View.OnClickListener() {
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
	
	//获取名字
	public String getName(){
		// Returns the raw text without trimming, so an empty field gives an empty string.
		return nameInput.getText().toString();
	}
	//获取身份证号
	public String getId(){
		return idInput.getText().toString();
	}
	//获取密码
	public String getPassword(){
		return passwordInput.getText().toString();
	}
	
	/**
	 * Each show method makes its error line visible and sets a fixed message: a wrong Chinese
	 * name, an ID that is not 18 characters, or a missing login password.
	 */
	public void showNameError(){
		nameErrorText.setVisibility(View.VISIBLE);
		nameErrorText.setText("请输入正确的中文名");
	}
	public void showIdError(){
		idErrorText.setVisibility(View.VISIBLE);
		idErrorText.setText("请输入18位身份证号");
	}
	public void showPasswordError(){
		passwordErrorText.setVisibility(View.VISIBLE);
		passwordErrorText.setText("请输入登录密码");
	}
	/**
	 * Hiding collapses the line with GONE and clears its text, so the layout closes the gap.
	 */
	public void hideNameError(){
		nameErrorText.setVisibility(View.GONE);
		nameErrorText.setText(null);
	}
	public void hidePasswordError(){
		passwordErrorText.setVisibility(View.GONE);
		passwordErrorText.setText(null);
	}
	public void hideKeyboard() {
		try {
			// Uses whichever view holds focus in the dialog. If none does, getCurrentFocus returns
			// null, and the resulting exception is caught and printed, leaving the keyboard as it
			// was.
			IBinder iBinder = getCurrentFocus().getWindowToken();
			InputMethodManager mInputMethodManager;
			mInputMethodManager = ((InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE));
			mInputMethodManager.hideSoftInputFromWindow(iBinder, 0);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
