package com.zaltatro.framework.base;

/**
 * A failed HTTP exchange: the connection, the transfer or the reply's status. getType tells which.
 */
public class AppException extends Exception {
	private static final long serialVersionUID = 1L;

	/** The request could not be built (bad URL, unreadable entity). */
	public static final int TYPE_REQUEST = 1;
	/** Connecting, sending or reading failed, or timed out. */
	public static final int TYPE_NETWORK = 2;
	/** The server answered with a status other than 200. */
	public static final int TYPE_HTTP_STATUS = 3;

	private final int type;

	public AppException(int type, String message, Throwable cause) {
		super(message, cause);
		this.type = type;
	}

	public int getType() {
		return type;
	}
}
