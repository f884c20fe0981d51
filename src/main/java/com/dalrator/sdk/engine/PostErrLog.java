/*
 * Writes key/value diagnostic maps as timestamped log files in a crash directory on external
 * storage, and later uploads them one at a time to the DalratorConfSetting.CR_Error_Info endpoint.
 * saveString2File writes into the same directory that getPathFromSD lists, which is how
 * sendErrTask finds pending logs. The upload request is posted to ThreadEngine, and a file is
 * deleted only in the success callback.
 */
package com.dalrator.sdk.engine;

import android.content.Context;
import android.os.Environment;
import android.util.Log;

import com.dalrator.sdk.engine.broker.requestprocessor.Req_ErrLog;
import com.dalrator.sdk.settings.DalratorConfSetting;
import com.dalrator.sdk.thread.AyRunnable;
import com.dalrator.sdk.thread.ThreadEngine;
import com.dalrator.sdk.tools.FileTools;
import com.dalrator.sdk.ui.module.task.BaseTask;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.http.client.methods.HttpPost;

public class PostErrLog {
	static String crashLogDir = Environment.getExternalStorageDirectory()
			.getAbsolutePath()
			+ File.separator + "/examplesoft/examplesoftCrash";

	private static List getPathFromSD() {
		List list = new ArrayList();
		File file = new File(crashLogDir);
		File[] files = file.listFiles();
		// listFiles yields null when the directory is missing or unreadable, and this returns null
		// in that case. An existing but empty directory gives an empty list instead.
		if (files == null) {
			return null;
		}
		for (int i = 0; i < files.length; i++) {
			list.add(files[i].getPath());
		}
		return list;
	}

	public static String saveString2File(Map infos) {
		StringBuffer sb = new StringBuffer();
		for (Map.Entry<String, String> entry : ((Map<String, String>) infos)
				.entrySet()) {
			// Each entry becomes one key=value line ending in CRLF. An empty map still creates a
			// file, with no content.
			sb.append(entry.getKey() + "=" + entry.getValue() + "\r\n");
		}

		// The millisecond timestamp keeps names distinct across calls. Two saves in the same
		// millisecond share one name, and the later write truncates and overwrites the earlier
		// file.
		String fileName = "crash-" + "支付异常" + "-" + System.currentTimeMillis()
				+ ".log";
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			try {
				File dir = new File(Environment.getExternalStorageDirectory()
						.getAbsolutePath()
						+ File.separator + "/examplesoft/examplesoftCrash");
				Log.i("CrashHandler", dir.toString());
				if (!dir.exists()) {
					dir.mkdirs();
				}
				FileOutputStream fos = new FileOutputStream(new File(dir,
						fileName));
				try {
					fos.write(sb.toString().getBytes());
				} finally {
					fos.close();
				}
				// The full path is returned only after the bytes are written and the stream is
				// closed. An unmounted card or an I/O failure falls through to null.
				return dir.toString() + File.separator + fileName;
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return null;
	}

	/**
	 * Uploads at most one log per call. A log the server accepted is deleted, so the next call
	 * sends another one.
	 */
	public static void sendErrTask(Context context) {
		List list = getPathFromSD();
		// 发送找到的第一个错误日志
		String path = null;
		if (list != null && list.size() > 0) {
			// File.listFiles promises no order, so which pending log is sent first is not defined.
			path = (String) list.get(0);
		}
		if (path == null) {
			return;
		}
		String log = FileTools.readFromFile(context, path);
		HttpPost post = new HttpPost(DalratorConfSetting.CR_Error_Info);
		Req_ErrLog request = new Req_ErrLog(log);
		request.processHttpParams(post, null);
		AyRunnable runnable = new AyRunnable(context, post);
		// A failed upload keeps the log for the next call.
		final String sentPath = path;
		runnable.setResponseListener(new BaseTask.ResponseListener() {
			@Override
			public void onSuccess(String response) {
				new File(sentPath).delete();
			}
			@Override
			public void onFailed(String reason) {
			}
		});
		// The request is posted to ThreadEngine rather than sent here, and the log file stays on
		// disk until onSuccess runs.
		ThreadEngine.getTe().postRunnable(runnable);
	}
}
