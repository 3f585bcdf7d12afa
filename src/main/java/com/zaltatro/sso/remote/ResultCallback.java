package com.zaltatro.sso.remote;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * How the single-sign-on service answers a login, as its AIDL interface gives it: the result
 * text, or an error code. The stub receives the service's calls on a binder thread.
 */
public interface ResultCallback extends IInterface {

	void onResult(String ciphertext) throws RemoteException;

	void onFailure(int errorCode) throws RemoteException;

	abstract class ResultCallbackStub extends Binder implements ResultCallback {
		static final String DESCRIPTOR = "com.zaltatro.sso.remote.ResultCallback";
		static final int TRANSACTION_onResult = IBinder.FIRST_CALL_TRANSACTION;
		static final int TRANSACTION_onFailure = IBinder.FIRST_CALL_TRANSACTION + 1;

		public ResultCallbackStub() {
			attachInterface(this, DESCRIPTOR);
		}

		public IBinder asBinder() {
			return this;
		}

		@Override
		protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
			switch (code) {
			case TRANSACTION_onResult:
				data.enforceInterface(DESCRIPTOR);
				onResult(data.readString());
				reply.writeNoException();
				return true;
			case TRANSACTION_onFailure:
				data.enforceInterface(DESCRIPTOR);
				onFailure(data.readInt());
				reply.writeNoException();
				return true;
			default:
				return super.onTransact(code, data, reply, flags);
			}
		}
	}
}
