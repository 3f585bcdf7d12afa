package com.zaltatro.framework.base;

import android.app.Dialog;
import android.content.Context;

/**
 * A dialog with the given theme.
 */
public class BaseDialog extends Dialog {

	public BaseDialog(Context context, int theme) {
		super(context, theme);
	}
}
