/*
 * Wraps one HttpPost as a Runnable for a worker thread. run blocks on MousekeTools.sendRequest in
 * the calling thread, then hands the AyResponse to BaseTask.report on the main looper.
 */
package com.dalrator.sdk.thread;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.dalrator.sdk.engine.MousekeTools;
import com.dalrator.sdk.engine.levelhandler.AyResponse;
import com.dalrator.sdk.ui.module.task.BaseTask;

import org.apache.http.client.methods.HttpPost;

/**
 * Sends one request and reports the body to the listener on the main thread: onSuccess for
 * result code 0, onFailed otherwise.
 */
public class AyRunnable implements Runnable {

	private Context context;
	private HttpPost post;
	private BaseTask.ResponseListener responseListener;

	public AyRunnable(Context context, HttpPost post) {
		this.context = context;
		this.post = post;
	}

	public AyRunnable(Context context, String url, Object unused) {
		this(context, new HttpPost(url));
	}

	/**
	 * The field is read only when the main-thread callback executes, so a listener set after run
	 * starts but before that callback is still used.
	 */
	public void setResponseListener(BaseTask.ResponseListener responseListener) {
		this.responseListener = responseListener;
	}

	/**
	 * An AyRunnable shows no progress dialog, so there is nothing to hide.
	 */
	public void hideDialog(boolean hideDialog) {
	}

	@Override
	public void run() {
		final AyResponse response = MousekeTools.sendRequest(post, context);
		// Switching to the main looper lets the listener update views.
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				BaseTask.report(responseListener, response);
			}
		});
	}
}
