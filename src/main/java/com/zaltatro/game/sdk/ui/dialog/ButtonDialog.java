/*
 * Abstract dialog built entirely in its constructor. It inflates a frame with a title, close icon,
 * OK and Cancel buttons and a divider, and routes their clicks to onClick. It then inserts the
 * view from createContentView between the header and footer, sets the result as content and sizes
 * the window from the screen's shorter side. OK and Cancel notify an optional
 * OnButtonClickListener and then dismiss, while the close icon only dismisses.
 */
package com.zaltatro.game.sdk.ui.dialog;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.kugou.nuwa.Hack;

import com.zaltatro.game.sdk.hotfix.ClassVerifier;
import com.zaltatro.game.sdk.utils.AppResources;

public abstract class ButtonDialog extends BaseDialog2 implements View.OnClickListener{

    private TextView titleView;
    protected Button okButton2;
    protected Button cancelButton2;
    
    private View buttonBar;
    private View contentView;
    private ImageView closeButton;
    
    private OnButtonClickListener listener;
	private Activity activity;
	private WindowManager.LayoutParams layoutParams;
    
    public ButtonDialog(Activity activity) {
        super(activity, AppResources.StyleRes.buttonDialogStyle);
        if (ClassVerifier.enabled) {
            System.out.println(Hack.class);
        }
        this.activity = activity;
        int layoutId = AppResources.LayoutRes.buttonDialog;
        LayoutInflater inflater = activity.getLayoutInflater();
        RelativeLayout layout = (RelativeLayout) inflater.inflate(layoutId, null);
        titleView = (TextView) layout.findViewById(AppResources.IdRes.buttonDialogTitle);
        okButton2 = (Button) layout.findViewById(AppResources.IdRes.dialogBtnOk);
        cancelButton2 = (Button) layout.findViewById(AppResources.IdRes.dialogBtnCancel);
        buttonBar = layout.findViewById(AppResources.IdRes.buttonDialogDivider);
        closeButton = (ImageView) layout.findViewById(AppResources.IdRes.buttonDialogClose);
        okButton2.setOnClickListener(this);
        cancelButton2.setOnClickListener(this);
        closeButton.setOnClickListener(this);
        RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        rlp.addRule(RelativeLayout.BELOW, AppResources.IdRes.buttonDialogHeader);
        rlp.addRule(RelativeLayout.ABOVE, AppResources.IdRes.buttonDialogFooter);
        // createContentView runs inside this constructor, before the subclass's constructor body
        // and field initialisers. A subclass field assigned there keeps its value only if it has
        // no initialiser of its own.
        contentView = createContentView();
        layout.addView(contentView, rlp);
        // setContentView triggers BaseDialog2.onContentChanged, which throws unless this layout
        // holds the dialogBtnOk and dialogBtnCancel ids, and which then puts its own dismiss
        // listener on the cancel view it finds.
        setContentView(layout);

        Window dialogWindow = getWindow();
        layoutParams = dialogWindow.getAttributes();
        dialogWindow.setGravity(Gravity.CENTER);
        DisplayMetrics dm = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        int parentWidth = dm.widthPixels;
        int parentHeight = dm.heightPixels;
        // Width is 90% of the shorter screen side and height is 64% of that width, so orientation
        // does not change the size: 1080x1920 and 1920x1080 both give 972x622.
        if (parentWidth < parentHeight) {
            layoutParams.width = (int) (parentWidth * 0.9);
            layoutParams.height = (int) (layoutParams.width * 0.64);
        } else {
            layoutParams.width = (int) (parentHeight * 0.9);
            layoutParams.height = (int) (layoutParams.width * 0.64);
        }
        dialogWindow.setAttributes(layoutParams);
    }
    
    /**
     * perW is a fraction of the shorter screen side and perH a fraction of the resulting width,
     * not of the screen height. For example, 0.8 and 0.5 on a 720x1280 screen give 576x288. The
     * layoutParams captured in the constructor are reused.
     */
    public void setSizePercent(double perW, double perH){
		DisplayMetrics dm = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        int parentWidth = dm.widthPixels;
        int parentHeight = dm.heightPixels;
        if (parentWidth < parentHeight) {
            layoutParams.width = (int) (parentWidth * perW);
            layoutParams.height = (int) (layoutParams.width * perH);
        } else {
            layoutParams.width = (int) (parentHeight * perW);
            layoutParams.height = (int) (layoutParams.width * perH);
        }
		getWindow().setAttributes(layoutParams);
    }
    protected abstract View createContentView();
    
    public Activity getActivity() {
		return activity;
	}

	public LayoutInflater getLayoutInflater(){
    	return (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public void setTitleText(String title) {
        titleView.setText(title);
    }

    public void setOkText2(String okText) {
        okButton2.setText(okText);
    }

    public void setCancelText2(String cancelText) {
        cancelButton2.setText(cancelText);
    }
    
    /**
     * Only the OK button and the divider are toggled; the cancel and close views are left as they
     * are.
     */
    public void setButtonsVisible(boolean visible){
    	okButton2.setVisibility(visible ? View.VISIBLE : View.GONE);
    	buttonBar.setVisibility(visible ? View.VISIBLE : View.GONE);
    }
    
    public void setCloseVisible(boolean visible){
    	closeButton.setVisibility(visible ? View.VISIBLE : View.GONE);
    }
    
	@Override
	public void onClick(View v) {
		// Clicks are dispatched by view id. The listener is notified only when non-null, and the
		// close icon dismisses without any callback.
		int id = v.getId();
		if(id == AppResources.IdRes.dialogBtnOk){
			if(listener != null)listener.onOkClick();
			dismiss();
		}else if(id == AppResources.IdRes.dialogBtnCancel){
    		if(listener != null)listener.onCancelClick();
			dismiss();
    	}else if(id == AppResources.IdRes.buttonDialogClose){
    		dismiss();
    	}
	}
    
	public interface OnButtonClickListener{
		public void onOkClick();
		public void onCancelClick();
	}
	
	@Override
	public void show() {
		// The call is silently dropped when the activity is null or finishing, so no window is
		// added for an activity that is going away.
		if(getActivity() != null && !getActivity().isFinishing()){
			super.show();
		}
	}
}
