/*
 * Dialog whose layout is a fixed resource with a header, icon, message and detail text, OK and
 * Cancel buttons and a close icon. Setting that layout in the constructor runs onContentChanged,
 * which looks up every view, wires close and cancel to dismiss, and applies default button labels.
 * The remaining methods are thin setters on those views, so each assumes its id exists in the
 * layout; only setIconVisibility tolerates a missing icon.
 */
package com.zaltatro.game.sdk.ui.dialog;

import android.app.Activity;
import android.text.Spanned;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.kugou.nuwa.Hack;

import com.zaltatro.game.sdk.hotfix.ClassVerifier;
import com.zaltatro.game.sdk.utils.AppResources;

public class CommonDialog extends BaseDialog2 {

    protected Activity activity;
    private Button okButton3;
    private Button cancelButton3;
    private TextView messageView;
    private ImageView iconView;
    private View headerView;
    private TextView titleView;
    
    private ImageView closeButton;
    private View footerDivider;
    private LinearLayout contentLayout, buttonLayout;
    public CommonDialog(Activity activity, int theme) {
        super(activity, theme);
        if (ClassVerifier.enabled) {
            System.out.println(Hack.class);
        }
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        this.activity = activity;
        // This runs in the constructor body, after this class's field initialisers, so
        // closeClickListener and cancelClickListener already exist when onContentChanged wires
        // them.
        inflateLayout();
    }
    
    public CommonDialog(Activity activity) {
        this(activity, 0);
    }
    
    private void inflateLayout() {
        int layoutId = AppResources.LayoutRes.commonDialog;
        setContentView(layoutId);
    }
    @Override
    public void onContentChanged() {
    	// The superclass first requires the OK and Cancel ids and hooks its own dismiss listener.
    	// This method then looks up the same ids into okButton3 and cancelButton3, which the
    	// overridden setters below use.
    	super.onContentChanged();
    	contentLayout = (LinearLayout) findViewById(AppResources.IdRes.dialogContentLayout);
    	buttonLayout = (LinearLayout) findViewById(AppResources.IdRes.dialogButtonLayout);
    	okButton3 = (Button) findViewById(AppResources.IdRes.dialogBtnOk);
        if(okButton3 == null) {
            throw new RuntimeException("Your content must have a ImageButton whose id attribute is 'R.id.kg_common_dialog_btn_ok'");
        }
        cancelButton3 = (Button) findViewById(AppResources.IdRes.dialogBtnCancel);
        if(cancelButton3 == null) {
            throw new RuntimeException("Your content must have a ImageButton whose id attribute is 'R.id.kg_common_dialog_btn_cancel'");
        }
        closeButton = (ImageView) findViewById(AppResources.IdRes.ivClose);
        if(closeButton == null){
        	throw new RuntimeException("Your content must have a ImageView whose id attribute is 'R.id.kg_iv_close'");
        }
        closeButton.setOnClickListener(closeClickListener);
        cancelButton3.setOnClickListener(cancelClickListener);
        // titleView holds the dialogMessage view and messageView holds the dialogDetail view.
        // setMessageText and its variants write to the former; setDetailText and
        // setSubTitleVisibility act on the latter.
        titleView = (TextView) findViewById(AppResources.IdRes.dialogMessage);
        messageView = (TextView) findViewById(AppResources.IdRes.dialogDetail);
        headerView = findViewById(AppResources.IdRes.dialogHeaderView);
        footerDivider = findViewById(AppResources.IdRes.dialogFooterDivider);
        iconView = (ImageView) findViewById(AppResources.IdRes.dialogIcon);
        // These calls resolve to the overrides below, so the default labels land on okButton3 and
        // cancelButton3.
        setOkText("确定");
        setCancelText("取消");
    }
    
    public void setIconVisibility(int visibility){
    	if(iconView != null){
    		iconView.setVisibility(visibility);
    	}
    }
    
    public void setCloseVisibility(int visibility){
    	closeButton.setVisibility(visibility);
    }
	@Override
	public void setOkClickListener(View.OnClickListener listener) {
		okButton3.setOnClickListener(listener);
	}
	
	@Override
	public void setCancelClickListener(View.OnClickListener listener) {
		cancelButton3.setOnClickListener(listener);
	}	
	
	public void setTitleVisibility(int visibility) {
		headerView.setVisibility(visibility);
	}

	public void setSubTitleVisibility(int visibility) {
		messageView.setVisibility(visibility);
	}

	public void setIconResource(int resId) {
		iconView.setImageResource(resId);
	}

	public void setDetailText(String str) {
		messageView.setText(str);
	}
	
	@Override
	public void setCancelText(String str) {
		cancelButton3.setText(str);
	}
	
	@Override
	public void setOkText(String str) {
		okButton3.setText(str);
	}
	
	/**
	 * footerDivider is always hidden, whatever visibility is passed, so showing the cancel button
	 * again does not bring the divider back.
	 */
	public void setCancelVisibility(int visibility){
		cancelButton3.setVisibility(visibility);		
		footerDivider.setVisibility(View.GONE);	
	}
	
	public void setMessageText(String message) {
    	titleView.setText(message);
    }
	
	public void setMessageSpanned(Spanned message){
		titleView.setText(message);
	}
	
	public void setMessageResId(int resid){
		titleView.setText(resid);
	}
	
	public void setMessageGravity(int gravity){
		titleView.setGravity(gravity);
	}
	
	public void setButtonGravity(int gravity){
		buttonLayout.setGravity(gravity);
	}
	
	public void setOkBackground(int resId){
		okButton3.setBackgroundResource(resId);
	}
	
	/**
	 * padding is in dp and applies to the left edge only; the other three edges are reset to 0.
	 * For example, 10 at density 2.0 gives 20 px. It uses the context stored by BaseDialog2.
	 */
	public void setMessagePadding(int padding){
		titleView.setPadding((int)(padding*context.getResources().getDisplayMetrics().density), 0, 0, 0);
	}
	
	/**
	 * height is in pixels or a ViewGroup.LayoutParams constant such as WRAP_CONTENT. The existing
	 * params object is edited and re-applied so the change is laid out.
	 */
	public void setContentHeight(int height){
		ViewGroup.LayoutParams params = contentLayout.getLayoutParams();
		params.height = height;
		contentLayout.setLayoutParams(params);
	}
	
	/**
	 * Both listeners only dismiss. setCancelClickListener can replace the cancel one, while the
	 * close behaviour is fixed.
	 */
	private View.OnClickListener closeClickListener = new View.OnClickListener() {
		{
			if (ClassVerifier.enabled) {
				System.out.println(Hack.class);
			}
		}
		
		@Override
		public void onClick(View v) {
			CommonDialog.this.dismiss();
		}
	};
	
	private View.OnClickListener cancelClickListener = new View.OnClickListener() {
		{
			if (ClassVerifier.enabled) {
				System.out.println(Hack.class);
			}
		}
		
		@Override
		public void onClick(View v) {
			CommonDialog.this.dismiss();			
		}
	};
}
