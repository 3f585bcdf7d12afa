/*
 * Dialog that shows a code string passed to the constructor and lets the user copy the displayed
 * text to the clipboard or close the dialog. Its views are built in onCreate, which Dialog runs on
 * first show rather than in the constructor. Touching outside the dialog does not close it.
 */
package com.zaltatro.game.sdk.ui.dialog;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.ClipboardManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import cn.kugou.nuwa.Hack;

import com.zaltatro.game.sdk.hotfix.ClassVerifier;
import com.zaltatro.game.sdk.utils.AppResources;

/**
 * 功能:显示并复制码的弹窗
 */
@SuppressLint("NewApi")
public class CopyCodeDialog extends Dialog {
    TextView titleView;
    TextView dismissView;
    Button copyButton;
    String code ;
    public  CopyCodeDialog(Context context,String code){
    	super(context, AppResources.StyleRes.copyCodeDialogStyle);
    	this.code = code;
    }
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setCanceledOnTouchOutside(false);
        int layoutId = AppResources.LayoutRes.copyCodeDialog;
		setContentView(layoutId);
		titleView = (TextView) findViewById(AppResources.IdRes.codeText);
		dismissView = (TextView) findViewById(AppResources.IdRes.codeDismiss);
		copyButton = (Button) findViewById(AppResources.IdRes.codeCopy);
		// With a null or empty code, the layout's own text stays and is what the copy button
		// copies.
		if(!TextUtils.isEmpty(code)){
			titleView.setText(code);
		}
		copyButton.setOnClickListener(new View.OnClickListener() {
			{
				if (ClassVerifier.enabled) {
					System.out.println(Hack.class);
				}
			}
			
			@Override
			public void onClick(View v) {
				copyToClipboard(titleView.getText().toString(), getContext());
				Toast.makeText(getContext(), "复制成功", Toast.LENGTH_SHORT).show();
			}
		});
		dismissView.setOnClickListener(new View.OnClickListener() {
			{
				if (ClassVerifier.enabled) {
					System.out.println(Hack.class);
				}
			}
			
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		
	}
		
	 /**
	  * The clipboard service object is an android.content.ClipboardManager, which extends the
	  * android.text class cast to here. The text is trimmed of surrounding whitespace before being
	  * stored.
	  */
	 public void copyToClipboard (String content, Context context) {
	        ClipboardManager cmb = (ClipboardManager) context
	                .getSystemService(Context.CLIPBOARD_SERVICE);
	        cmb.setText(content.trim());
	    }
}
