/*
 * Tab-host base screen that carries a taskTag for subclasses and a helper that finishes this
 * activity.
 */
package com.dalrator.sdk.ui.stage.base;

import android.app.TabActivity;

public class BaseTabActivity extends TabActivity {

	protected String taskTag;

	/**
	 * Leaves the app by finishing the root screen, which closes the tab screens with it.
	 */
	protected void exitDalrator() {
		finish();
	}
}
