/*
 * Static helpers for a modal message box with a single OK button; the two-argument form passes no
 * listener.
 */
package com.dalrator.sdk.ui.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

public class AyDialog {

	public interface AyDialogListener {
		void afterClick();
	}

	public static void showSimpleMsgOnlyOk(Context context, String msg) {
		showSimpleMsgOnlyOk(context, msg, null);
	}

	/**
	 * A message with one OK button; the listener, if any, runs after OK.
	 */
	public static void showSimpleMsgOnlyOk(Context context, String msg, final AyDialogListener listener) {
		// setCancelable(false) blocks dismissal by the back key, so OK is the only way out, and a
		// set listener always gets its call.
		new AlertDialog.Builder(context).setMessage(msg).setCancelable(false)
				.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						if (listener != null) {
							listener.afterClick();
						}
					}
				}).show();
	}
}
