/*
 * Non-cancellable dialog that shows only a spinner; BaseTask shows it while a request runs.
 */
package com.dalrator.sdk.ui.view;

import android.app.Dialog;
import android.content.Context;
import android.widget.ProgressBar;

public class CustomProgressDialog extends Dialog {

	public CustomProgressDialog(Context context, int theme) {
		super(context, theme);
		setCancelable(false);
		setContentView(new ProgressBar(context));
	}
}
