package com.zaltatro.game.sdk.utils;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.View;

import cn.kugou.nuwa.Hack;

import com.zaltatro.game.sdk.api.common.OnExitListener;
import com.zaltatro.game.sdk.entity.AdInfo;
import com.zaltatro.game.sdk.hotfix.ClassVerifier;
import com.zaltatro.game.sdk.protocol.AdTask;
import com.zaltatro.game.sdk.protocol.AdTask.AdResponse;
import com.zaltatro.game.sdk.ui.dialog.MessageDialog;

/**
 * 单机广告: fetches the ad over the SDK's protocol and shows it in the exit dialog.
 */
public class AdManager {

	private static AdManager instance;

	/** The fetched ad; null until a request succeeded. */
	private volatile AdInfo adInfo;

	/** Set by the exit button, so the dismiss that follows does not report onDialogDismiss. */
	private boolean exitClicked;

	private AdManager() {
		if (ClassVerifier.enabled) {
			System.out.println(Hack.class);
		}
	}

	public static synchronized AdManager getInstance(Activity activity) {
		if (instance == null) {
			instance = new AdManager();
		}
		return instance;
	}

	public boolean isAdLoaded() {
		return adInfo != null;
	}

	/**
	 * 请求广告, on a worker thread; the ad is kept for the exit dialog.
	 */
	public void requestAd() {
		new Thread(new Runnable() {

			@Override
			public void run() {
				AdResponse response = new AdTask().requestAd();
				if (response != null && response.getAdInfo() != null) {
					adInfo = response.getAdInfo();
				}
			}
		}).start();
	}

	/**
	 * 退出对话框: shows the ad (or the plain question when none was fetched). "退出游戏" calls
	 * listener.exitGame(0); any other close calls listener.onDialogDismiss().
	 */
	public void showExitDialog(Activity activity, final OnExitListener listener) {
		final MessageDialog dialog = new MessageDialog(activity);
		dialog.setOkText2("继续游戏");
		dialog.setCancelText2("退出游戏");
		AdInfo ad = adInfo;
		dialog.setMessage(ad != null ? ad.getContent() : "确定要退出游戏吗？");
		exitClicked = false;
		dialog.setCancelClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				exitClicked = true;
				dialog.dismiss();
				if (listener != null) {
					listener.exitGame(OnExitListener.STATE_GIFTBAG_NO);
				}
			}
		});
		dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

			@Override
			public void onDismiss(DialogInterface d) {
				if (!exitClicked && listener != null) {
					listener.onDialogDismiss();
				}
			}
		});
		dialog.show();
	}
}
