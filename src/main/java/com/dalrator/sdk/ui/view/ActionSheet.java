/*
 * Offers a builder-style API for a choice sheet and renders it as an AlertDialog item list. The
 * builder stores the titles, the cancel label, the outside-touch setting and the listener. show
 * then wires every way of closing the dialog to that listener. The returned ActionSheet holds no
 * state and only identifies the sheet in callbacks.
 */
package com.dalrator.sdk.ui.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.v4.app.FragmentManager;

/**
 * A choice sheet shown as a plain list dialog with a cancel button.
 */
public class ActionSheet {

	public interface ActionSheetListener {
		void onDismiss(ActionSheet actionSheet, boolean isCancel);

		void onOtherButtonClick(ActionSheet actionSheet, int index);
	}

	public static Builder createBuilder(Context context, FragmentManager fragmentManager) {
		return new Builder(context);
	}

	public static class Builder {
		private final Context context;
		private String cancelTitle;
		private String[] titles;
		private boolean cancelableOnTouchOutside;
		/**
		 * Must be set before show, because every dialog callback calls it without a null check.
		 */
		private ActionSheetListener listener;

		Builder(Context context) {
			this.context = context;
		}

		public Builder setCancelButtonTitle(String title) {
			cancelTitle = title;
			return this;
		}

		public Builder setOtherButtonTitles(String... titles) {
			this.titles = titles;
			return this;
		}

		public Builder setCancelableOnTouchOutside(boolean cancelable) {
			cancelableOnTouchOutside = cancelable;
			return this;
		}

		public Builder setListener(ActionSheetListener listener) {
			this.listener = listener;
			return this;
		}

		/**
		 * A choice reports its index, then a dismiss; cancel, back or a touch outside report a
		 * cancelled dismiss.
		 */
		public ActionSheet show() {
			final ActionSheet sheet = new ActionSheet();
			AlertDialog dialog = new AlertDialog.Builder(context)
					.setItems(titles, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface d, int index) {
							// The index is the position in the array given to
							// setOtherButtonTitles. For example, tapping the second title reports
							// 1 and is then followed by onDismiss with isCancel false.
							listener.onOtherButtonClick(sheet, index);
							listener.onDismiss(sheet, false);
						}
					})
					.setNegativeButton(cancelTitle, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface d, int which) {
							// The cancel button reports the same cancelled dismiss as the back key
							// or an outside touch.
							listener.onDismiss(sheet, true);
						}
					})
					.setOnCancelListener(new DialogInterface.OnCancelListener() {
						@Override
						public void onCancel(DialogInterface d) {
							// onCancel fires for the back key and, when setCanceledOnTouchOutside
							// is on, for a touch outside the dialog.
							listener.onDismiss(sheet, true);
						}
					}).create();
			// The field defaults to false, so an outside touch closes the sheet only when the
			// builder asked for it.
			dialog.setCanceledOnTouchOutside(cancelableOnTouchOutside);
			dialog.show();
			return sheet;
		}
	}
}
