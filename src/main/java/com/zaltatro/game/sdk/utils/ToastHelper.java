/*
 * Shows short toasts from any thread by posting the text to a handler on the main looper.
 * showToast sends what 1, placing the toast at the bottom with a 15 dp offset; what 2 uses a 5 dp
 * offset.
 */
package com.zaltatro.game.sdk.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.Gravity;
import android.widget.Toast;

import cn.kugou.nuwa.Hack;

import com.zaltatro.game.sdk.core.SDKCore;
import com.zaltatro.game.sdk.hotfix.ClassVerifier;

public class ToastHelper {

	public ToastHelper() {
		if (ClassVerifier.preventVerify) {
			System.out.println(Hack.class);
		}
	}
	
	private static Handler handler = new Handler(Looper.getMainLooper()) {
		{
			if (ClassVerifier.preventVerify) {
				System.out.println(Hack.class);
			}
		}

		@Override
		public void handleMessage(Message msg) {
			// Read on every message, so the SDK application context must be available before a
			// toast is handled.
			Context context = SDKCore.getAppContext();
			switch (msg.what) {
			case 1:
				String toast1 = (String) msg.obj;
				Toast t1 = Toast.makeText(context, toast1, Toast.LENGTH_SHORT);
				t1.setGravity(Gravity.BOTTOM, 0, SdkUtils.dpToPx(context, 15.0F));
				t1.show();
				break;
			case 2:
				String toast2 = (String) msg.obj;
				Toast t2 = Toast.makeText(context, toast2, Toast.LENGTH_SHORT);
				t2.setGravity(Gravity.BOTTOM, 0, SdkUtils.dpToPx(context, 5.0F));
				t2.show();
				break;

			default:
				break;
			}
		}
		
	};
	
	public static void showToast(String str) {
		handler.obtainMessage(1, str).sendToTarget();
	}

}
