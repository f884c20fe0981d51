/*
 * Drives an SMS code request from a button. A click calls requestCode, which gets the number from
 * the listener, disables the button and posts the number to the backend on a new thread. The
 * parsed body, or null, is handed back to the main thread. There answered either re-enables the
 * button or starts the countdown, and stopTimer ends the countdown and restores the label.
 */
package com.dalrator.sdk.ui.view;

import android.content.Context;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;

import com.dalrator.sdk.engine.MousekeTools;
import com.dalrator.sdk.engine.levelhandler.AyResponse;

import java.util.Collections;

import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

/**
 * "Get code" button: asks the listener for the number, has the backend send a code, reports
 * whether the number is new, then counts down 60 s before it can be used again.
 */
public class GetCodeForSMSButton extends AyButton {

	public interface SMSBtnListener {
		String onClick();

		void checkOver();

		void checkUser(boolean isNewUser);
	}

	/**
	 * Must be set before a click does anything, because requestCode returns early while it is
	 * null.
	 */
	private SMSBtnListener listener;
	/**
	 * Non-null exactly while a countdown runs, which also blocks new requests.
	 */
	private CountDownTimer timer;
	private CharSequence idleText;
	private final OnClickListener clickListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			requestCode();
		}
	};

	public GetCodeForSMSButton(Context context) {
		super(context);
		setOnClickListener(clickListener);
	}

	public GetCodeForSMSButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOnClickListener(clickListener);
	}

	public void setSMSBtnListener(SMSBtnListener listener) {
		this.listener = listener;
	}

	public void setDefaultStyle(Context context, int mainColor, int pressedColor, int textColor) {
		setSpecialBtnByTitleLayoutColor(context, mainColor, pressedColor, textColor);
	}

	private void requestCode() {
		// The timer check blocks repeat requests during the countdown; while the request is in
		// flight, the disabled button blocks them instead.
		if (listener == null || timer != null) {
			return;
		}
		final String number = listener.onClick();
		// A null or empty number is rejected before any network call and reported through
		// checkOver.
		if (number == null || number.isEmpty()) {
			listener.checkOver();
			return;
		}
		setEnabled(false);
		final Context context = getContext();
		// Views may be touched only on the main thread, so the worker posts its result through
		// this handler.
		final Handler main = new Handler(Looper.getMainLooper());
		new Thread(new Runnable() {
			@Override
			public void run() {
				JSONObject answer = null;
				try {
					HttpPost post = new HttpPost(MousekeTools.getLastHost(context) + "/sms/code");
					post.setEntity(new UrlEncodedFormEntity(
							Collections.singletonList(new BasicNameValuePair("phone", number)), "UTF-8"));
					AyResponse response = MousekeTools.sendRequest(post, context);
					// A non-zero result code or a body that fails to parse leaves answer null,
					// which answered treats as a failure.
					if (response.getResultCode() == 0) {
						answer = new JSONObject(response.getContent());
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				final JSONObject result = answer;
				main.post(new Runnable() {
					@Override
					public void run() {
						answered(result);
					}
				});
			}
		}).start();
	}

	private void answered(JSONObject answer) {
		// The body must itself carry result 0, and a missing result counts as -1.
		if (answer == null || answer.optInt("result", -1) != 0) {
			setEnabled(true);
			listener.checkOver();
			return;
		}
		listener.checkUser(answer.optBoolean("newUser"));
		// Saved before the countdown overwrites the text, so that stopTimer can put it back.
		idleText = getText();
		timer = new CountDownTimer(60000, 1000) {
			@Override
			public void onTick(long left) {
				// Rounds up to whole seconds: 59001 ms left shows "60s", and 58999 ms shows "59s".
				setText((left + 999) / 1000 + "s");
			}

			@Override
			public void onFinish() {
				stopTimer();
			}
		}.start();
	}

	/**
	 * Ends a running countdown: the button text comes back and the listener hears checkOver.
	 */
	public void stopTimer() {
		if (timer == null) {
			return;
		}
		timer.cancel();
		// Cleared first so that requestCode accepts a new request again.
		timer = null;
		setText(idleText);
		setEnabled(true);
		listener.checkOver();
	}
}
