/*
 * Contract that outside code uses to drive a module's list refresh, title, lifecycle and progress
 * display.
 */
package com.dalrator.sdk.ui.module.protocole;

public interface AyModuleUpdateInterface {
	void updateList();

	void setAyTitle(String title);

	void spotliveOnPause();

	void spotliveOnResume();

	void ayRecycle();

	void showProgressDialog();
}
