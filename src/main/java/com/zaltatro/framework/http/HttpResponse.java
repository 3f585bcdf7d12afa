package com.zaltatro.framework.http;

import java.io.Serializable;

/**
 * A parsed reply: ok once a parser has read it, and the error text to show when the server
 * refused the request.
 */
public class HttpResponse implements Serializable {
	private static final long serialVersionUID = 1L;
	private boolean ok = false;
	private String errorMsg;

	public boolean isOk() {
		return ok;
	}

	public void setOk(boolean ok) {
		this.ok = ok;
	}

	public String getErrorMsg() {
		return errorMsg;
	}

	public void setErrorMsg(String errorMsg) {
		this.errorMsg = errorMsg;
	}
}
