/*
 * Keeps a local copy of an HTML style in a file on external storage, refreshed only when the
 * server's timestamp changes. A CMD_update task requests the style endpoint and compares the
 * reply's "timestamp" with the stamp saved in SpotLiveEngine.userInfo. If they differ, it starts a
 * CMD_getStyle task that carries the server stamp and writes its reply body to the file. Request
 * failures call nothing.
 */
package com.dalrator.sdk.ui.module.task;

import android.content.Context;
import android.os.Environment;

import com.dalrator.sdk.engine.SpotLiveEngine;
import com.dalrator.sdk.engine.broker.requestprocessor.Req_UpdateHtml;
import com.dalrator.sdk.settings.DalratorConfSetting;
import com.dalrator.sdk.thread.AyRunnable;
import com.dalrator.sdk.thread.ThreadEngine;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;

import org.apache.http.client.methods.HttpPost;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 更新商城风格
 */
public class UpdateHtmlStyleTask {

	private static final int CMD_update = 1;
	private static final int CMD_getStyle = 2;
	private static final String targetFilePath = "com.dalrator.apps.dianlanshangcheng_layout.txt";
	/**
	 * Read once, at class load, from the external storage root; the full file path is this folder
	 * plus the fixed file name.
	 */
	private static final String htmlStyleFOLDER = Environment.getExternalStorageDirectory().getPath() + "/dalrator_html/";
	public static final int getWH = 1;
	public static final int getTimeLine = 2;
	Context context;
	private final String timeStampkey = "timestamp";
	int sid = 0;
	String op = "layout";
	int type = getWH;

	int cmd = CMD_update;
	/**
	 * The server's stamp that a CMD_getStyle task saves once the style is written.
	 */
	String styleTimestamp;

	public UpdateHtmlStyleTask(String op, int sid, int type, Context context) {
		this.context = context;
		this.op = op;
		this.sid = sid;
		this.type = type;
	}

	public static String getHtmlStyleFilePath() {
		return htmlStyleFOLDER + targetFilePath;
	}

	/**
	 * Returns "" when the key is missing or the text is not valid JSON.
	 */
	final String getTimeFromJson(String json) {
		String timeStamp = "";
		try {
			JSONObject jsonObject = new JSONObject(json);
			if (jsonObject.has(timeStampkey)) {
				timeStamp = jsonObject.getString(timeStampkey);
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return timeStamp;
	}

	/**
	 * 读偏好
	 */
	final String getTimeStampFromFile() {
		return SpotLiveEngine.userInfo.getString(timeStampkey, "");
	}

	/**
	 * True when nothing is saved yet or the stamps differ. Example: a saved "" gives true, a saved
	 * "100" against a server "100" gives false, and a saved "100" against "" (no key in the reply)
	 * gives true.
	 */
	final boolean needUpdate(String sourceStamp, String latestStamp) {
		if (sourceStamp == null || "".equals(sourceStamp)) {
			return true;
		}
		return !sourceStamp.equals(latestStamp);
	}

	final void saveTimestamp(String timestamp) {
		SpotLiveEngine.userInfo.edit().putString(timeStampkey, timestamp).commit();
	}

	final void setCMD(int CMD) {
		cmd = CMD;
	}

	final void writeHtmlStyle2File(String htmlStyle) {
		File targetFolder = new File(htmlStyleFOLDER);
		if (targetFolder != null) {
			if (!targetFolder.exists()) {
				// mkdir creates only one level; if it fails and the folder is still not a
				// directory, nothing is written and the stamp is not saved.
				if (targetFolder.mkdir() || targetFolder.isDirectory()) {

				} else {
					return;
				}
			}
		} else {
			return;
		}

		File file = new File(getHtmlStyleFilePath());
		if (file != null) {
			if (file.exists()) {
				// The old file is removed first so the new style replaces it entirely.
				file.delete();
			}
			try {
				// Written as UTF-8; failures are only logged and can leave the file missing or
				// partial. The stamp is saved only after a full write, so the next check retries.
				OutputStreamWriter outputStreamWriter = new OutputStreamWriter(new FileOutputStream(file), "UTF-8");
				try {
					outputStreamWriter.write(htmlStyle);
					outputStreamWriter.flush();
					saveTimestamp(styleTimestamp);
				} catch (IOException e) {
					e.printStackTrace();
				} finally {
					try {
						outputStreamWriter.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			}

		}
	}

	public void sendRequest() {
		// Both phases call the same URL; cmd alone decides whether the reply is read for its stamp
		// or stored as the style.
		String htmlStyle_Url = DalratorConfSetting.CR_Update_Html_Style_Url + "?op=" + op + "&sid=" + sid + "&type=" + type;

		HttpPost post = new HttpPost(htmlStyle_Url);
		new Req_UpdateHtml().processHttpParams(post, null);
		AyRunnable sRunnable = new AyRunnable(context, post);
		sRunnable.setResponseListener(new BaseTask.ResponseListener() {

			@Override
			public void onSuccess(String response) {
				switch (cmd) {
				case CMD_update:
					String timestampFromServer = getTimeFromJson(response);
					// the stamp of the style on file
					String timestampFromFile = getTimeStampFromFile();
					if (needUpdate(timestampFromFile, timestampFromServer)) {
						// A separate instance does the write so that this one keeps CMD_update; it
						// always uses getWH, whatever type this task had.
						UpdateHtmlStyleTask task = new UpdateHtmlStyleTask(op, sid, getWH, context);
						task.setCMD(CMD_getStyle);
						task.styleTimestamp = timestampFromServer;
						task.sendRequest();
					}

					break;
				case CMD_getStyle:
					writeHtmlStyle2File(response);
					break;
				}
			}

			@Override
			public void onFailed(String reason) {
			}

		});
		ThreadEngine.getTe().postRunnable(sRunnable);
	}

}
