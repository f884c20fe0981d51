/*
 * Switches the SDK to another app identified by a secret key. doInBackground clears stored data
 * and posts to the settings endpoint for the new key. When the reply has a modify time,
 * onPostExecute stores the app id and modify time, copies the server's key, app id, name and
 * description into SwitchViewModule's static fields, records a history entry, resets switch states
 * and finally calls afterOK. afterOK reads those static fields, so it must run after they are
 * filled.
 */
package com.dalrator.sdk.ui.module.task;

import android.content.Context;

import com.dalrator.sdk.engine.MousekeTools;
import com.dalrator.sdk.engine.ServiceEngine;
import com.dalrator.sdk.engine.SpotLiveEngine;
import com.dalrator.sdk.engine.broker.requestprocessor.Req_Load_Setting;
import com.dalrator.sdk.engine.levelhandler.AyResponse;
import com.dalrator.sdk.handler.ServerDataFromQrcode;
import com.dalrator.sdk.settings.DalratorConfSetting;
import com.dalrator.sdk.tools.JsonParser;
import com.dalrator.sdk.ui.module.SwitchViewModule;

import org.apache.http.client.methods.HttpPost;

public class SwitchDataTask extends BaseTask {

	private String switchToAppSecretKey = "";
	private String switchUrl;

	public SwitchDataTask(Context context, String switchToAppSecretKey) {
		super(context);
		this.switchToAppSecretKey = switchToAppSecretKey;
	}

	/**
	 * Order matters: the current SpotLiveEngine.SecretKey is saved as the old key before it is
	 * replaced, and the registered flag is removed and the new values written before
	 * MousekeTools.switchApp runs.
	 */
	private void afterOK() {
		MousekeTools.getAppSettingHandler().writeSetting("old_secretkey_name", SpotLiveEngine.SecretKey, "old_secretkey_domain");
		SpotLiveEngine.SecretKey = SwitchViewModule.dalratorSecretKey;
		MousekeTools.getAppSettingHandler().deleteSingleSetting("isRegistered_name", "isRegistered_domain");
		MousekeTools.getAppSettingHandler().writeSetting("uni_key", SwitchViewModule.dalratorSecretKey, "dalrator");
		MousekeTools.getAppSettingHandler().writeSetting("appid_name", SwitchViewModule.appID, "appid_domain");
		MousekeTools.getAppSettingHandler().writeSetting("modify_time_Name", SwitchViewModule.modifyTime,
				"modify_time_Domain");
		MousekeTools.getAppSettingHandler().writeSetting("push_title_Name", SwitchViewModule.name, "push_title_Domain");

		MousekeTools.switchApp(context, null);
	}

	private String getGuodutuUrl() {
		// The URL ends with the target app's key rather than SpotLiveEngine.SecretKey.
		return DalratorConfSetting.GetGuodutu_URL + switchToAppSecretKey;
	}

	@Override
	protected AyResponse doInBackground(String... params) {
		switchUrl = getGuodutuUrl();
		HttpPost post = new HttpPost(switchUrl);
		new Req_Load_Setting().processHttpParams(post, null);
		// Data is cleared before the request is sent, so it is gone even if the reply is an error
		// or NULL_result.
		MousekeTools.clearAllData();
		return MousekeTools.sendRequest(post, context);
	}
	
	@Override
	protected void onPostExecute(AyResponse response) {
		super.onPostExecute(response);
		// Only a zero result code with content other than NULL_result proceeds; anything else ends
		// here without switching.
		if (response.getResultCode() == 0 && !response.getContent().equals(DalratorConfSetting.NULL_result)) {
			ServerDataFromQrcode dataFromQrcode = JsonParser.getDataFromQrcode(response.getContent());
			if (dataFromQrcode != null) {
				// Without a modify time nothing is stored and afterOK is not called.
				if (dataFromQrcode.getModify_time() != null) {
					SpotLiveEngine.AppId = dataFromQrcode.getApp_id();
					MousekeTools.getAppSettingHandler().writeSetting("modify_time_Name", dataFromQrcode.getModify_time(),
							"modify_time_Domain");
					MousekeTools.getAppSettingHandler().writeSetting("appid_name", SpotLiveEngine.AppId,
							"appid_domain");
					SwitchViewModule.modifyTime = dataFromQrcode.getModify_time();
					SwitchViewModule.dalratorSecretKey = dataFromQrcode.getSecretKey();
					SwitchViewModule.appID = dataFromQrcode.getApp_id();
					SwitchViewModule.name = dataFromQrcode.getServer_name();
					SwitchViewModule.description = dataFromQrcode.getDescription();
					// Both guodutu_url and the history entry keep the exact URL used, target key
					// included.
					SwitchViewModule.guodutu_url = switchUrl;
					MousekeTools.getHistoryHandler().writeHistory(switchUrl, SwitchViewModule.name, SwitchViewModule.dalratorSecretKey,
							SwitchViewModule.appID, SwitchViewModule.modifyTime);
                    ServiceEngine.getSE().updateSwitchStatesToNoSwitch(context);
					afterOK();
				}
			}
		}
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}

}
