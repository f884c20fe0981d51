/*
 * Logs a user in by phone with a password or an SMS code and applies the result. doInBackground
 * posts the credentials to the login endpoint, and onPostExecute reads the reply's "result" field.
 * On success it saves credentials and user info, sets login flags, notifies the login, user-info
 * and clear-UI callbacks and reports the push client id; other results show a toast. A non-zero
 * transport result shows a dialog for known error codes and clears the stored cookie.
 */
package com.dalrator.sdk.ui.module.task;

import android.content.Context;
import android.widget.Toast;

import com.dalrator.apps.main.GetuiBaseReceiver;
import com.dalrator.sdk.adapter.DalratorClientDevice;
import com.dalrator.sdk.adapter.DalratorLoginAdapter;
import com.dalrator.sdk.engine.MousekeTools;
import com.dalrator.sdk.engine.ResourceLookup;
import com.dalrator.sdk.engine.broker.requestprocessor.Req_Tel_Login;
import com.dalrator.sdk.engine.levelhandler.AyResponse;
import com.dalrator.sdk.settings.DalratorConfSetting;
import com.dalrator.sdk.ui.fragment.GetUserInfoInterface;
import com.dalrator.sdk.ui.module.base.SpotliveModule;
import com.dalrator.sdk.ui.module.protocole.LoginInterface;
import com.dalrator.sdk.ui.module.userinfo.UserInfoModule;
import com.dalrator.sdk.ui.view.AyDialog;

import org.apache.http.client.methods.HttpPost;
import org.json.JSONException;
import org.json.JSONObject;

public class TelLoginTask extends BaseTask {

	/**
	 * Values of the reply's "result" field: 0 for success, 1 when the code does not match and 2
	 * when it has expired; any other value takes the default failure branch.
	 */
	private final static int ok = 0;
	private final static int bad_code = 1;
	private final static int expired = 2;
	GetUserInfoInterface infoInterface;
	boolean isRequesting = false;
	String loginUrl;
	String passWord;
	String phone;
	String smsCode;
	SpotliveModule.ClearSmsLoginUiListener clearSmsLoginUiListener;
	LoginInterface loginInterface;

	public TelLoginTask(String phone, String passWord, String smsCode, Context context, GetUserInfoInterface infoInterface,
			LoginInterface loginInterface, SpotliveModule.ClearSmsLoginUiListener clearSmsLoginUiListener) {
		super(context);
		this.phone = phone;
		this.passWord = passWord;
		this.context = context;
		this.smsCode = smsCode;
		this.infoInterface = infoInterface;
		this.clearSmsLoginUiListener = clearSmsLoginUiListener;
		this.loginInterface = loginInterface;
	}

	/**
	 * Maps server error codes to string resources: 40170 to "not_register" and 40171 to
	 * "psd_error". Any other code returns null, and showErrDialog then shows nothing.
	 */
	private String getMsgWithErrCode(int errCode) {
		String msg = null;
		switch (errCode) {
		case 40170:
			msg = MousekeTools.getTextFromResId(context, "not_register");
			break;
		case 40171:
			msg = MousekeTools.getTextFromResId(context, "psd_error");
			break;
		}
		return msg;
	}

	/**
	 * Content that is not JSON, lacks "err" or carries an unknown code shows no dialog; parse
	 * errors are only logged.
	 */
	private void showErrDialog(String content) {
		try {
			JSONObject jsonObject = new JSONObject(content);
			if (jsonObject.has("err")) {
				String errTip = getMsgWithErrCode(jsonObject.getInt("err"));
				if (errTip != null && !errTip.equals("")) {
					AyDialog.showSimpleMsgOnlyOk(context, errTip);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected AyResponse doInBackground(String... params) {
		// tagEditUserInfo is called here and again after a successful login when an info interface
		// is present.
		DalratorLoginAdapter.tagEditUserInfo();
		loginUrl = DalratorConfSetting.CR_Login_With_SmsOrPsd;
		HttpPost post = new HttpPost(loginUrl);
		new Req_Tel_Login(phone, passWord, smsCode).processHttpParams(post, null);
		return MousekeTools.sendRequest(post, context);
	}

	@Override
	protected void onPostExecute(AyResponse response) {
		super.onPostExecute(response);
		isRequesting = false;
		// A zero result code only means a reply arrived; the login outcome still comes from its
		// "result" field.
		if (response.getResultCode() == 0) {
			try {
				JSONObject jsonObject = new JSONObject(response.getContent());
				switch (jsonObject.getInt("result")) {
				case ok:
					DalratorLoginAdapter.saveLoginInfo(context, phone, passWord);
					UserInfoModule.isLogining = false;
					DalratorConfSetting.hasLogin = true;
					// The "info" string is optional and is saved only when present.
					if (jsonObject.has("info")) {
						DalratorLoginAdapter.saveUserInfoStr(jsonObject.getString("info"));
					}
					if (null != loginInterface) {
						loginInterface.loginSuccess();
					}
					if (null != infoInterface) {
						DalratorLoginAdapter.tagEditUserInfo();
						DalratorLoginAdapter.saveUserInfo(context, infoInterface);
					}
					if (null != clearSmsLoginUiListener) {
						clearSmsLoginUiListener.clear();
					}
					// Device information is sent only when a push client id is available.
					String getuiClientID = GetuiBaseReceiver.getClientId(context);
					if (getuiClientID != null) {
						DalratorClientDevice.sendDeviceInformationToServer(context, getuiClientID);
					}
					break;
				case expired:
					Toast.makeText(
							context,
							MousekeTools.getTextFromResId(context,
									ResourceLookup.getResId("R.string._code_has_expired_")), Toast.LENGTH_LONG)
							.show();
					break;
				case bad_code:
					Toast.makeText(
							context,
							MousekeTools.getTextFromResId(context,
									ResourceLookup.getResId("R.string._code_no_match_")), Toast.LENGTH_LONG)
							.show();
					break;
				default:
					Toast.makeText(
							context,
							MousekeTools.getTextFromResId(context,
									ResourceLookup.getResId("R.string._login_failed_")), Toast.LENGTH_SHORT)
							.show();
					// Only this default branch and the transport-failure path clear the cookie
					// string; the expired and bad-code branches keep it.
					DalratorLoginAdapter.clearCookieStr();
					break;
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		} else {
			showErrDialog(response.getContent());
			DalratorLoginAdapter.clearCookieStr();
		}
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}
}
