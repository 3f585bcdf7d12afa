/*
 * Declares the role name, server id, new order id and two extension values.
 */
package com.zaltatro.game.sdk.api.common;

public interface DynamicParamsProvider {
	String getRoleName();

	int getServerId();

	String createNewOrderId();

	String getExtension1();

	String getExtension2();
}
