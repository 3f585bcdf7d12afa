package com.vsofo.vsofopay;

/** Stand-in for the vsofo SMS/phone-bill pay SDK's result callback (see SDKAPI). */
public interface IPayResultCallback {

	void onPayResult(int status, String msg, String orderNumber);
}
