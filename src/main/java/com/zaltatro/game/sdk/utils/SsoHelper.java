/*
 * Performs single sign-on through a bound remote service. login checks the signing certificate
 * digest of a fixed package, binds the service, calls its login with an SsoCallback, and starts a
 * 10-second timer. The static flag resultReceived records that an outcome was reported.
 * claimResult tests and sets it in one synchronized step, so SsoCallback reports only if nothing
 * was reported before. SsoCallback moves binder callbacks onto the main thread, then disconnects
 * and unbinds.
 */
package com.zaltatro.game.sdk.utils;

import android.content.Context;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.RemoteException;

import cn.kugou.nuwa.Hack;

import com.zaltatro.framework.base.LogUtil;
import com.zaltatro.game.sdk.callback.DownloadCallback;
import com.zaltatro.game.sdk.hotfix.ClassVerifier;
import com.zaltatro.sso.remote.RemoteService;
import com.zaltatro.sso.remote.ResultCallback;

import java.util.Timer;
import java.util.TimerTask;

public class SsoHelper {

	public SsoHelper() {
		if (ClassVerifier.preventVerify) {
			System.out.println(Hack.class);
		}
	}

	/**
	 * Stays true after any outcome, so a later login reports through SsoCallback only after
	 * setResult(false).
	 */
	static boolean resultReceived = false;

	public synchronized static void setResult(boolean r) {
		resultReceived = r;
	}

	public synchronized static boolean getResult() {
		return resultReceived;
	}

	private synchronized static boolean claimResult() {
		if (resultReceived) {
			return false;
		}
		resultReceived = true;
		return true;
	}

	public static void login(final Context context, final String jsonStr, final DownloadCallback onSSOListener) {
		String packageSignature = SdkUtils.getSignatureMd5(context, "com.zaltatro.android");
		
		if (!packageSignature.equalsIgnoreCase("FE4A24D80FCF253A00676A808F62C2C6")) {
			// Error 4 for a digest mismatch; the flag is set so later callbacks stay silent.
			onSSOListener.onError(4);
			setResult(true);
			return;
		}
		// Created without a connection because bindSsoService returns it only afterwards;
		// setConnection fills it in.
		final SsoCallback listener = new SsoCallback(context, onSSOListener, null);
		ServiceConnection conn = SsoServiceHelper.bindSsoService(context, new SsoServiceHelper.ServiceListener() {
			{
				if (ClassVerifier.preventVerify) {
					System.out.println(Hack.class);
				}
			}

			@Override
			public void onConnected(Context context, RemoteService service) {
				try {
					service.login(jsonStr, listener);
					listener.setService(service);
				} catch (Exception e) {
					e.printStackTrace();
					LogUtil.e("SSOHelper", e.toString());
				}
			}
			@Override
			public void onFailed() {
				// Bind failure reports error 3 only if no outcome was delivered yet.
				if (!getResult()) {
					onSSOListener.onError(3);
					setResult(true);
				}
			}
		});
		listener.setConnection(conn);
		// 开启10s定时任务
		final Timer timer = new Timer();
		TimerTask timerTask = new TimerTask() {
			{
				if (ClassVerifier.preventVerify) {
					System.out.println(Hack.class);
				}
			}

			@Override
			public void run() {
				// Cancelling inside run ends the timer thread after this single run.
				timer.cancel();
				if (!getResult()) {
					//开启定时任务设置结果，并且给实现类一个回调
					LogUtil.d("sso_timer", "单点登录响应10s倒计时结束");
					// Reported as a failure -100 through the callback, which disconnects and
					// unbinds the service.
					try {
						// Goes through the same main-thread failure path as a service failure,
						// with arg1 of -100.
						listener.onFailure(-100);
					} catch (RemoteException e) {
						e.printStackTrace();
					}
				}
			}
		};
		timer.schedule(timerTask, 10*1000);
	}

	public static class SsoCallback extends ResultCallback.ResultCallbackStub {

		private ServiceConnection connection;
		private Context context;
		private DownloadCallback listener;
		private RemoteService service;

		public SsoCallback(Context context, DownloadCallback onSSOListener, ServiceConnection conn) {
			if (ClassVerifier.preventVerify) {
				System.out.println(Hack.class);
			}
			this.context = context;
			this.listener = onSSOListener;
			this.connection = conn;
		}

		public void setConnection(ServiceConnection conn) {
			this.connection = conn;
		}

		public void setService(RemoteService service) {
			this.service = service;
		}

		/**
		 * Assigned in the instance initializer below, which runs before the constructor body, so
		 * it exists before any binder callback.
		 */
		final ResultHandler resultHandler;
		class ResultHandler extends Handler {
			ResultHandler(Looper looper) {
				super(looper);
				if (ClassVerifier.preventVerify) {
					System.out.println(Hack.class);
				}
			}
		}

		@Override
		public void onResult(String ciphertext) throws RemoteException {
			// what 0 carries the result string in obj; what 1 carries the error code in arg1.
			Message msg = resultHandler.obtainMessage();
			msg.what = 0;
			msg.obj = ciphertext;
			msg.sendToTarget();
		}
		
		@Override
		public void onFailure(int errorCode) throws RemoteException {
			Message msg = resultHandler.obtainMessage(1, errorCode, 0);
			msg.sendToTarget();
		}
		
		{
			resultHandler = new ResultHandler(Looper.getMainLooper()) {
				{
					if (ClassVerifier.preventVerify) {
						System.out.println(Hack.class);
					}
				}

				@Override
				public void handleMessage(Message msg) {
					switch (msg.what) {
						case 0:
							// Delivery depends on claimResult, but disconnect and unbind below run
							// either way.
							if (listener != null && msg.obj != null && msg.obj instanceof String) {
								String ciphertext = (String) msg.obj;
								if (claimResult()) {
									listener.onComplete(ciphertext);
								}
							}
							if (service != null) {
								try {
									service.disconnect();
								} catch (RemoteException e) {
									e.printStackTrace();
									LogUtil.e(SsoCallback.class.getSimpleName(), e.toString());
								}
							}
							try {
								if (connection != null) {
									context.unbindService(connection);
								}
							} catch (Exception e) {
								e.printStackTrace();
							}
							break;
						case 1:
							if (listener != null && claimResult()) {
								listener.onError(msg.arg1);
							}
							if (service != null) {
								try {
									service.disconnect();
								} catch (RemoteException e) {
									e.printStackTrace();
								}
							}
							try {
								if (connection != null) {
									context.unbindService(connection);
								}
							} catch (Exception e) {
								e.printStackTrace();
							}
						default:
							break;
					}
				}
			};
		}

	}

}
