/*
 * Base for background requests, where each subclass builds its AyResponse in doInBackground.
 * onPreExecute registers the task in a shared static list and shows a progress dialog when the
 * context is an Activity. onPostExecute and onCancelled both go through finish, which unregisters
 * the task and dismisses the dialog. Only the post-execute path passes the body to the listener
 * through report, so a cancelled task reports nothing.
 */
package com.dalrator.sdk.ui.module.task;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;

import com.dalrator.sdk.engine.levelhandler.AyResponse;
import com.dalrator.sdk.ui.view.CustomProgressDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * A request task. A progress dialog shows while it runs unless hideDialog(true) was called, and a
 * set listener gets the body: onSuccess for result code 0, onFailed otherwise.
 */
public abstract class BaseTask extends AsyncTask<String, Void, AyResponse> {

	public interface ResponseListener {
		void onSuccess(String response);

		void onFailed(String reason);
	}

	/**
	 * Filled by onPreExecute and emptied by finish, so it holds started tasks that have neither
	 * posted a result nor been cancelled.
	 */
	private static final List<BaseTask> tasks = new ArrayList<BaseTask>();
	protected Context context;
	private boolean hideDialog = false;
	private ResponseListener responseListener;
	private CustomProgressDialog dialog;

	public BaseTask(Context context) {
		this.context = context;
	}

	/**
	 * Cancels every task not finished yet; the ones still queued never run.
	 */
	public static void deleteAllTask() {
		// Loops over a copy so that removals by finish cannot disturb the iteration. cancel(false)
		// does not interrupt a running doInBackground; it only makes onCancelled run in place of
		// onPostExecute.
		for (BaseTask task : new ArrayList<BaseTask>(tasks)) {
			task.cancel(false);
		}
	}

	public void hideDialog(boolean hideDialog) {
		this.hideDialog = hideDialog;
	}

	public void setResponseListener(ResponseListener responseListener) {
		this.responseListener = responseListener;
	}

	public void executeFirst(String tag) {
		// THREAD_POOL_EXECUTOR runs this task alongside others, while executeLast's
		// SERIAL_EXECUTOR queues it behind earlier serial tasks.
		executeOnExecutor(THREAD_POOL_EXECUTOR);
	}

	public void executeLast(String tag) {
		executeOnExecutor(SERIAL_EXECUTOR);
	}

	@Override
	protected void onPreExecute() {
		tasks.add(this);
		// A dialog needs an Activity window, so with an application context no dialog is shown
		// even when it was not hidden.
		if (!hideDialog && context instanceof Activity) {
			dialog = new CustomProgressDialog(context, 0);
			dialog.show();
		}
	}

	@Override
	protected void onPostExecute(AyResponse response) {
		finish();
		report(responseListener, response);
	}

	/**
	 * Hands the body to the listener, if any: onSuccess for result code 0, onFailed otherwise.
	 */
	public static void report(ResponseListener listener, AyResponse response) {
		if (listener == null) {
			return;
		}
		// The same content string goes to either callback; only the result code decides which one
		// is called.
		if (response.getResultCode() == 0) {
			listener.onSuccess(response.getContent());
		} else {
			listener.onFailed(response.getContent());
		}
	}

	@Override
	protected void onCancelled() {
		finish();
	}

	private void finish() {
		tasks.remove(this);
		// dialog stays null when none was shown, so this guard also covers hidden and non-Activity
		// runs.
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
	}
}
