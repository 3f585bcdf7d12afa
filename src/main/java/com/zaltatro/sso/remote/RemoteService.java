package com.zaltatro.sso.remote;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * The companion app's single-sign-on service, as its AIDL interface gives it: login hands the
 * request and a callback over, disconnect ends the session. asInterface wraps the bound binder.
 */
public interface RemoteService extends IInterface {

	void login(String json, ResultCallback callback) throws RemoteException;

	void disconnect() throws RemoteException;

	abstract class SSOServiceStub extends Binder implements RemoteService {
		static final String DESCRIPTOR = "com.zaltatro.sso.remote.RemoteService";
		static final int TRANSACTION_login = IBinder.FIRST_CALL_TRANSACTION;
		static final int TRANSACTION_disconnect = IBinder.FIRST_CALL_TRANSACTION + 1;

		public SSOServiceStub() {
			attachInterface(this, DESCRIPTOR);
		}

		public IBinder asBinder() {
			return this;
		}

		/** The local service itself when it lives in this process, else a proxy over the binder. */
		public static RemoteService asInterface(IBinder obj) {
			if (obj == null) {
				return null;
			}
			IInterface local = obj.queryLocalInterface(DESCRIPTOR);
			if (local instanceof RemoteService) {
				return (RemoteService) local;
			}
			return new Proxy(obj);
		}

		private static class Proxy implements RemoteService {
			private final IBinder remote;

			Proxy(IBinder remote) {
				this.remote = remote;
			}

			public IBinder asBinder() {
				return remote;
			}

			public void login(String json, ResultCallback callback) throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				try {
					data.writeInterfaceToken(DESCRIPTOR);
					data.writeString(json);
					data.writeStrongBinder(callback == null ? null : callback.asBinder());
					remote.transact(TRANSACTION_login, data, reply, 0);
					reply.readException();
				} finally {
					reply.recycle();
					data.recycle();
				}
			}

			public void disconnect() throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				try {
					data.writeInterfaceToken(DESCRIPTOR);
					remote.transact(TRANSACTION_disconnect, data, reply, 0);
					reply.readException();
				} finally {
					reply.recycle();
					data.recycle();
				}
			}
		}
	}
}
