/*
 * Binds to a fixed service component in another app's package and reports the result through
 * ServiceListener. onFailed fires at once when bindService returns false. Otherwise onConnected
 * fires later with a RemoteService interface wrapped around the binder. The ServiceConnection is
 * returned in both cases, so the caller can unbind with it.
 */
package com.zaltatro.game.sdk.utils;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

import cn.kugou.nuwa.Hack;

import com.zaltatro.sso.remote.RemoteService;
import com.zaltatro.game.sdk.hotfix.ClassVerifier;

public class SsoServiceHelper {

	public SsoServiceHelper() {
		if (ClassVerifier.enabled) {
			System.out.println(Hack.class);
		}
	}

	public interface ServiceListener {
		public void onConnected(Context context, RemoteService sr);
		
		public void onFailed();
	}
	
	/**
	 * Being static and synchronized, concurrent callers bind one at a time.
	 */
	public synchronized static ServiceConnection bindSsoService(Context context, ServiceListener listener) {
		Intent intent = new Intent();
		intent.setPackage("com.zaltatro.android");
		intent.setClassName("com.zaltatro.android", "com.zaltatro.framework.service.SSOService");
		ServiceConnection conn = new SsoServiceConnection(context, listener);
		// BIND_AUTO_CREATE starts the service if it is not already running.
		boolean isSuccess = context.bindService(intent, conn, Context.BIND_AUTO_CREATE);
		if (!isSuccess) {
			listener.onFailed();
		}
		return conn;
	}
	
	static class SsoServiceConnection implements ServiceConnection {
		private Context context;
		private ServiceListener listener;
		
		public SsoServiceConnection(Context context, ServiceListener listener) {
			if (ClassVerifier.enabled) {
				System.out.println(Hack.class);
			}
			this.context = context;
			this.listener = listener;
		}

		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
			// asInterface wraps the raw binder in the AIDL interface, and the listener receives it
			// together with the Context given at bind time.
			RemoteService sr = RemoteService.SSOServiceStub.asInterface(service);
			listener.onConnected(context, sr);
		}

		/**
		 * The listener receives no callback on disconnect.
		 */
		@Override
		public void onServiceDisconnected(ComponentName name) {
			
		}
		
	}
}
