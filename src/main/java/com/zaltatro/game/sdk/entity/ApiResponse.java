/*
 * Common base for parsed API replies. It holds the server's code, message and prompt strings and
 * counts a reply as successful only when code is "1".
 */
package com.zaltatro.game.sdk.entity;

import cn.kugou.nuwa.Hack;

import com.zaltatro.framework.http.HttpResponse;
import com.zaltatro.game.sdk.hotfix.ClassVerifier;

public class ApiResponse extends HttpResponse {
	private static final long serialVersionUID = 172606519126072704L;
	private String code;
	private String message;
	private String prompt;

	public ApiResponse() {
		if (ClassVerifier.PREVENT_VERIFY) {
			System.out.println(Hack.class);
		}
	}

	public String getCode() {
		return code;
	}
	public void setCode(String code) {
		this.code = code;
	}
	public void setMessage(String message) {
		this.message = message;
	}
	public String getMessage() {
		return message;
	}
	public String getPrompt() {
		return prompt;
	}
	public void setPrompt(String prompt) {
		// Also copies the prompt into the inherited error message, so the error text reported by
		// HttpResponse is the prompt.
		this.prompt = prompt;
		setErrorMsg(prompt);
	}
	public boolean isSuccess() {
		// Exact string match, so null, "01" and " 1" all count as failure.
		return "1".equals(code);
	}
}
