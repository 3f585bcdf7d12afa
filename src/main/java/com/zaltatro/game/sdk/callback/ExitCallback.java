package com.zaltatro.game.sdk.callback;

/**
 * Both outcomes pass plain strings; success passes the game id before the server id.
 */
public abstract interface ExitCallback {

	/**
	 * @param game_id 游戏ID
	 * @param server_id 服务器ID
	 */
	public abstract void onSuccess(String game_id, String server_id);

	/**
	 * @param msg 消息内容
	 */
	public abstract void onFailed(String msg);
}
