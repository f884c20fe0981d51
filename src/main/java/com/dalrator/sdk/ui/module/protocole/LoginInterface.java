/*
 * Callback pair that tells a caller whether a login succeeded or failed.
 */
package com.dalrator.sdk.ui.module.protocole;

public interface LoginInterface {
	void loginSuccess();

	void loginUnSuccess();
}
