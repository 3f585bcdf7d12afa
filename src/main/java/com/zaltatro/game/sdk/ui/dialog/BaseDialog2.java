/*
 * Base dialog whose content must supply an OK and a Cancel button. It finds both by id each time
 * the content changes and exposes setters for their text, visibility and listeners. The window has
 * no title and closes on outside touch, and Cancel dismisses the dialog until another listener
 * replaces it. The setters read fields filled in onContentChanged, so they work only after
 * setContentView.
 */
package com.zaltatro.game.sdk.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.Button;

import cn.kugou.nuwa.Hack;

import com.zaltatro.game.sdk.hotfix.ClassVerifier;
import com.zaltatro.game.sdk.utils.AppResources;

public class BaseDialog2 extends Dialog {
    protected Context context;
    protected Button okButton, cancelButton;
    
    public BaseDialog2(Context context){
    	// Theme 0 makes Dialog fall back to the platform's default dialog theme.
    	this(context, 0);
    	if (ClassVerifier.enabled) {
    		System.out.println(Hack.class);
    	}
    }
    
    public BaseDialog2(Context context, int theme) {
        super(context, theme);
        this.context = context;
        // Has to come before setContentView, because Android throws when window features are
        // requested after content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setCanceledOnTouchOutside(true);
    }
    
    @Override
    public void onContentChanged() {
        super.onContentChanged();
        okButton = (Button) findViewById(AppResources.IdRes.dialogBtnOk);
        // Each layout given to setContentView must hold both ids, or building the dialog fails
        // with this exception.
        if(okButton == null) {
            throw new RuntimeException("Your content must have a ImageButton whose id attribute is 'R.id.kg_common_dialog_btn_ok'");
        }
        cancelButton = (Button) findViewById(AppResources.IdRes.dialogBtnCancel);
        if(cancelButton == null) {
            throw new RuntimeException("Your content must have a ImageButton whose id attribute is 'R.id.kg_common_dialog_btn_cancel'");
        }
        cancelButton.setOnClickListener(dismissListener);
    }
    
    /**
     * Field initialisers run before any subclass constructor body, so this listener already exists
     * when a subclass sets content in its constructor.
     */
    private View.OnClickListener dismissListener = new View.OnClickListener() {
        {
            if (ClassVerifier.enabled) {
                System.out.println(Hack.class);
            }
        }
        
        @Override
        public void onClick(View v) {
            dismiss();
        }
    }; 
    
    public void setOkClickListener(View.OnClickListener listener) {
        okButton.setOnClickListener(listener);
    }
    
    public void setCancelClickListener(View.OnClickListener listener) {
        cancelButton.setOnClickListener(listener);
    }
    
    public void setCancelText(String str) {
        cancelButton.setText(str);
    }
    
    public void setOkText(String str) {
        okButton.setText(str);
    }
    
    /**
     * 设置确定按钮是否可见
     */
    public void setOkVisible(boolean visibility) {
        okButton.setVisibility(visibility ? View.VISIBLE : View.GONE);
    }
    
    public void setCancelVisible(boolean visibility) {
        cancelButton.setVisibility(visibility ? View.VISIBLE : View.GONE);
    }
}
