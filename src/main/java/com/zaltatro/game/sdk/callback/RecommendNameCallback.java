/*
 * Callback with three outcomes: a User on success, a list of recommended name strings, or status
 * plus message on failure.
 */
package com.zaltatro.game.sdk.callback;

import com.zaltatro.game.sdk.api.common.User;

import java.util.ArrayList;

public interface RecommendNameCallback {

	public abstract void onSuccess(User user);
	public abstract void onRecommendRegisterName(ArrayList<String> list);
	public abstract void onFailed(String status,String strMsg);
	
}
