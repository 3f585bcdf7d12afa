/*
 * Contract for a password-entry widget: read, set and clear the text, show, hide or toggle the
 * characters, register a GridPasswordView change listener, and choose the input mode through
 * PasswordType.
 */
package com.zaltatro.game.sdk.ui.widget;

interface PasswordView {

	public String getPassWord();

	public void clearPassword();

	public void setPassword(String password);

	public void setPasswordVisibility(boolean visible);

	public void togglePasswordVisibility();

	public void setOnPasswordChangedListener(
			GridPasswordView.OnPasswordChangedListener listener);

	public void setPasswordType(PasswordType noTransformationPassword);
}
