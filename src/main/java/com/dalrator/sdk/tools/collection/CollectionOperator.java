/*
 * Reads and writes the logged-in user's collection through HTTP POSTs whose parameters come from
 * Req_Collection. A null content goes to the read URL, and the given contents go to the write URL.
 * Each entry point checks DalratorLoginAdapter.hasLogin() first. The two-argument getResponse runs
 * an AyRunnable on ThreadEngine and reposts both callbacks to the main looper. The other two run a
 * CollectionTask that takes the current hideDialog flag, so hideDialog must be called before the
 * request to affect it.
 */
package com.dalrator.sdk.tools.collection;

import android.content.Context;
import android.os.Handler;

import com.dalrator.sdk.adapter.DalratorLoginAdapter;
import com.dalrator.sdk.engine.broker.requestprocessor.Req_Collection;
import com.dalrator.sdk.settings.DalratorConfSetting;
import com.dalrator.sdk.thread.AyRunnable;
import com.dalrator.sdk.thread.ThreadEngine;
import com.dalrator.sdk.tools.AyLog;
import com.dalrator.sdk.ui.module.task.BaseTask;
import com.dalrator.sdk.ui.view.AyDialog;

import org.apache.http.client.methods.HttpPost;

public class CollectionOperator {

	public interface CollectionResultListener {

		public void onFailed(String description);

		public void onSuccess(String data);

	}

	private Context context;
	/**
	 * Passed to each CollectionTask's hideDialog when the task is built, so changing it later does
	 * not reach a task already started.
	 */
	private boolean hideDialog = false;

	public CollectionOperator(Context context) {
		this.context = context;
	}

	/**
	 * When not logged in this returns at once with no callback and no message, unlike the other
	 * two entry points.
	 */
	public void getResponse(final Context context, final CollectionResultListener listener) {
		if(!DalratorLoginAdapter.hasLogin())return ;
		HttpPost httpPost = new HttpPost(DalratorConfSetting.CR_collection_read_value);
		new Req_Collection(null).processHttpParams(httpPost, null);
		AyRunnable runnable = new AyRunnable(context, httpPost);
		runnable.setResponseListener(new BaseTask.ResponseListener() {

			@Override
			public void onSuccess(final String response) {
				// Posting to the context's main looper puts the listener call on the main thread,
				// whatever thread AyRunnable reports from.
				new Handler(context.getMainLooper()).post(new Runnable() {

					@Override
					public void run() {
						if (listener != null) listener.onSuccess(response);
					}
				});
			}

			@Override
			public void onFailed(final String response) {
				new Handler(context.getMainLooper()).post(new Runnable() {

					@Override
					public void run() {
						if (listener != null) listener.onFailed(response);
					}

				});
			}
		});
		ThreadEngine.getTe().postRunnable(runnable);
	}

	/**
	 * The login message uses the context passed in rather than the field, and tempValue is handed
	 * only to executeFirst.
	 */
	public void getResponse(final Context context, String tempValue, final CollectionResultListener listener) {
		if(!DalratorLoginAdapter.hasLogin()){
        	AyDialog.showSimpleMsgOnlyOk(context, "请先登录");
        	return;
        }
		HttpPost httpPost = new HttpPost(DalratorConfSetting.CR_collection_read_value);
		
		new Req_Collection(null).processHttpParams(httpPost, null);
		
		CollectionTask task =new CollectionTask(context, httpPost);
		task.hideDialog(hideDialog);
		task.setResponseListener(new BaseTask.ResponseListener() {
			@Override
			public void onSuccess(String response) {
				if(listener != null) listener.onSuccess(response);
			}
			@Override
			public void onFailed(String response) {
				if(listener != null) listener.onFailed(response);
			}
		});
		task.executeFirst(tempValue);
	}

	public void hideDialog(boolean hide){
		hideDialog = hide;
	}
	
	/**
	 * Both the login message and the task use the context given to the constructor, not a
	 * caller-supplied one.
	 */
	public void sendRequest(final String contents, String customTag, final CollectionResultListener listener) {
		if(!DalratorLoginAdapter.hasLogin()){
        	AyDialog.showSimpleMsgOnlyOk(context, "请先登录");
        	return;
        }
		HttpPost httpPost = new HttpPost(DalratorConfSetting.CR_collection_write_value);
		AyLog.d("Req_Collection", DalratorConfSetting.CR_collection_write_value);
		new Req_Collection(contents).processHttpParams(httpPost, null);
		
		CollectionTask task =new CollectionTask(context, httpPost);
		task.hideDialog(hideDialog);
		// Results are forwarded as the task delivers them, without the main-looper repost done by
		// the two-argument getResponse.
		task.setResponseListener(new BaseTask.ResponseListener() {
			@Override
			public void onSuccess(String response) {
				if(listener != null) listener.onSuccess(response);
			}
			@Override
			public void onFailed(String response) {
				if(listener != null) listener.onFailed(response);
			}
		});
		task.execute();
	}

}
