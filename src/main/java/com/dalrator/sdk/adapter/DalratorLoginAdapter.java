/*
 * Keeps the app's login state in static fields and in the app setting store, and drives login,
 * logout and profile refresh. Cookie values parsed by initStaticCookies decide hasCookies, which
 * hasLogin and needLogin use to set the shared DalratorConfSetting.hasLogin flag, and
 * setHttpCookies copies them into an HTTP client. Profile data is fetched in the background and
 * saved as a string setting; saveUserInfo fetches only after tagEditUserInfo has marked the
 * profile stale. loginOut and clearCookies reset both the static values and the stored settings,
 * so cookies must be parsed again before the login checks report online.
 */
package com.dalrator.sdk.adapter;

import android.content.Context;
import android.os.Handler;

import com.dalrator.myapp.CrashApplication;
import com.dalrator.sdk.engine.FavoriteTools;
import com.dalrator.sdk.engine.MousekeTools;
import com.dalrator.sdk.engine.SpotLiveEngine;
import com.dalrator.sdk.engine.broker.requestprocessor.Req_UserInformation;
import com.dalrator.sdk.engine.levelhandler.AyResponse;
import com.dalrator.sdk.engine.levelhandler.AyTransaction;
import com.dalrator.sdk.helpers.UserInfo;
import com.dalrator.sdk.ormdb.entities.CoreData.Item;
import com.dalrator.sdk.ormdb.entities.CoreData.VarSetting;
import com.dalrator.sdk.settings.DalratorConfSetting;
import com.dalrator.sdk.thread.AyRunnable;
import com.dalrator.sdk.tools.AyResponseTool;
import com.dalrator.sdk.tools.PreferenceUtil;
import com.dalrator.sdk.ui.fragment.GetUserInfoInterface;
import com.dalrator.sdk.ui.module.SearchModule;
import com.dalrator.sdk.ui.module.base.SpotliveModule;
import com.dalrator.sdk.ui.module.lazyboss.LazyBossReleaseBoothModule;
import com.dalrator.sdk.ui.module.miaomu.MMReleaseMerchantsModule;
import com.dalrator.sdk.ui.module.protocole.AyModuleUpdateInterface;
import com.dalrator.sdk.ui.module.protocole.LoginInterface;
import com.dalrator.sdk.ui.module.sape.SapeReleaseBoothModule;
import com.dalrator.sdk.ui.module.suyun.SuyunOrderListModule;
import com.dalrator.sdk.ui.module.task.BaseTask;
import com.dalrator.sdk.ui.module.task.Task_Body_JsonEntity;
import com.dalrator.sdk.ui.module.task.TelLoginTask;
import com.dalrator.sdk.ui.module.yxbb.YXBBGrowingUpModule;
import com.dalrator.sdk.ui.stage.base.UIViewAcitivity;

import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.BasicCookieStore;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.cookie.BasicClientCookie;
import org.json.JSONObject;

public class DalratorLoginAdapter {

	/**
	 * Set by the last needLogin call that had a non-null transaction, and shared by all callers.
	 */
	public static AyModuleUpdateInterface ayModuleUpdateInterface;
	public static AyTransaction transaction;
	private static final int state_login = 1;

	/**
	 * This name and domain pair keys the cached profile string in the setting store.
	 */
	private static final String userInformation_name = "userInformation_name";
	private static final String userInformation_domain = "userInformation_domain";
	/**
	 * Marks the cached profile as stale; saveUserInfo consumes the flag.
	 */
	private static boolean hasEditUserInfo = false;
	public static String PHPSESSID_key = "PHPSESSID";
	public static String dalrator_isConnected_key = "AYCNX";
	public static String dalrator_credential_key = "AYSSID";
	/**
	 * Filled only by initStaticCookies and reset to null by clearCookies.
	 */
	private static String PHPSESSID_value = null;
	private static String dalrator_isConnected_value = null;
	public static String dalrator_credential_value = null;
	private static String login_lastUrl_name = "login_lastUrl_name";
	private static String login_lastUrl_domain = "login_lastUrl_domain";

	private static String cookies = null;

	public static void clearCookieStr() {

		// Removes the raw cookie string kept under the same key pair that saveCookieStr writes and
		// getCookieLastSave reads.
		MousekeTools.getAppSettingHandler().deleteSingleSetting(
				"cookies_name", "cookies_domain");

	}

	public static void clearCookies() {

		// Deletes the stored last-URL row and the cached profile row when they exist.
		VarSetting lastVar = MousekeTools.getAppSettingHandler()
				.readSingleSettingWithKey(login_lastUrl_name,
						login_lastUrl_domain);
		if (null != lastVar) {
			SpotLiveEngine.varSettingDao.delete(lastVar);
		}

		VarSetting infoVar = MousekeTools.getAppSettingHandler()
				.readSingleSettingWithKey(userInformation_name,
						userInformation_domain);
		if (null != infoVar) {
			SpotLiveEngine.varSettingDao.delete(infoVar);
		}

		// With these values null, hasCookies and hasLogin report logged out until
		// initStaticCookies runs again.
		PHPSESSID_value = null;
		dalrator_isConnected_value = null;
		dalrator_credential_value = null;

		clearCookieStr();

		FavoriteTools.clearUserName();
	}

	private static void clearLoginInfo(Context context) {
		PreferenceUtil.init(context);
		// Empty strings here make loginAgainByLoginInfo skip the automatic login.
		PreferenceUtil.commitString("login_userName", "");
		PreferenceUtil.commitString("login_passWord", "");

		clearCookies();
	}

	public static String getCookieLastSave() {

		VarSetting cookieSetting = MousekeTools.getAppSettingHandler()
				.readSingleSettingWithKey("cookies_name",
						"cookies_domain");
		// Null when no cookie string has been saved.
		return null != cookieSetting ? cookieSetting.getValue() : null;
	}

	public static UserInfo getUserInfoFromLocal() {
		return UserInfo.getUserInfo(getUserInfoStr());
	}

	public static void getUserInfoInfo(final Context context,
			final GetUserInfoInterface userInfoInterface) {
		// Marks the profile stale again, so the next saveUserInfo call will fetch once more.
		tagEditUserInfo();
		AyRunnable runnable = new AyRunnable(context, DalratorConfSetting.CR_UserInfo_URL, null);
		runnable.setResponseListener(new BaseTask.ResponseListener() {

			@Override
			public void onSuccess(final String response) {
				// Persisted before the callback runs, so readers of getUserInfoStr already see the
				// new data.
				saveUserInfoStr(response);
				FavoriteTools.setUserName();
				if (userInfoInterface != null) {
					// The callback is posted to the context's main looper so it runs on the UI
					// thread, whatever thread delivered the response.
					new Handler(context.getMainLooper())
							.post(new Runnable() {

								@Override
								public void run() {
									userInfoInterface.afterGetUserInfo(response);

								}
							});
				}

			}

			@Override
			public void onFailed(String response) {
				try {
					// Only an error response resets the login. The context must be a
					// UIViewAcitivity, and any failure here, including a wrong context type, is
					// caught and printed.
					if (AyResponseTool.hasError(response)) {
						DalratorLoginAdapter.clearCookies();
						SpotliveModule currentModuleLayout = ((UIViewAcitivity) context)
								.getModuleLayout();

						currentModuleLayout.showLoginUi();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}

			}
		});
		// Runs on a new thread started by the application.
		CrashApplication.getInstance().runInBackground(runnable);
	}

	public static String getUserInfoStr() {
		VarSetting userInfoSetting = MousekeTools.getAppSettingHandler()
				.readSingleSettingWithKey(userInformation_name,
						userInformation_domain);

		// Null when no profile has been saved yet.
		return null == userInfoSetting ? null : userInfoSetting
				.getValue();
	}

	public static Map getWebViewHeaders() {

		Map headersMap = new HashMap();
		// Headers sent with each web view request; the magic value is trimmed before use.
		headersMap.put("Aymagic",
				DalratorConfSetting.AYMAGICKEYVALUE.trim());
		headersMap.put("Aysecret",
				SpotLiveEngine.SecretKey);
		headersMap.put(DalratorConfSetting.LANG_key, DalratorConfSetting.LANG_value);
		headersMap.put("Aydevkey", SpotLiveEngine.deviceImei);
		headersMap.put("Accept-Encoding", "gzip");
		return headersMap;
	}

	private static boolean hasCookies() {
		// Counts as logged in only when the AYCNX cookie value is exactly "online".
		return null != dalrator_isConnected_value
				&& dalrator_isConnected_value.equals("online");

	}

	/**
	 * 根据http头中的cookie验证用户是否登录
	 */
	public static boolean hasLogin() {

		// Besides returning the answer, this records it in the shared DalratorConfSetting.hasLogin
		// flag.
		if (hasCookies()) {
			DalratorConfSetting.hasLogin = true;
		} else {
			DalratorConfSetting.hasLogin = false;
			return false;
		}

		return true;
	}

	public static void initStaticCookies(String cookiesStr) {
		// A null string leaves the current values untouched.
		if (null == cookiesStr) {
			return;
		}
		// Splits on ';' and then on the first '='. For example, "PHPSESSID=ab; AYCNX=online; bad"
		// gives PHPSESSID_value "ab" and dalrator_isConnected_value "online", skips "bad", and
		// leaves dalrator_credential_value null.
		String[] cookieStrs = cookiesStr.trim().split(";");
		Map<String, String> cookies = new HashMap();
		for (String pair : cookieStrs) {
			// A limit of 2 keeps any further '=' inside the value.
			String[] nameAndValue = pair.split("=", 2);
			if (nameAndValue.length != 2) {
				continue;
			}
			cookies.put(nameAndValue[0].trim(), nameAndValue[1].trim());
		}
		// A key missing from the string sets its value to null, replacing any earlier value.
		PHPSESSID_value = cookies.get(PHPSESSID_key);
		dalrator_isConnected_value = cookies.get(dalrator_isConnected_key);
		dalrator_credential_value = cookies.get(dalrator_credential_key);

	}

	public static void loginAgainByLoginInfo(final Context context) {
		PreferenceUtil.init(context);
		String userName = PreferenceUtil.getString("login_userName",
				"");
		String passWord = PreferenceUtil.getString("login_passWord",
				"");

		// Logs in only when both the stored name and the stored password are non-empty.
		if (!userName.equals("") && !"".equals(passWord)) {
			// On success the profile is marked stale and fetched again through saveUserInfo; a
			// failure does nothing.
			new TelLoginTask(userName, passWord, null, context, null,
					new LoginInterface() {

						@Override
						public void loginSuccess() {
							tagEditUserInfo();
							saveUserInfo(context, null);
						}

						@Override
						public void loginUnSuccess() {
						}
					}, null)
					.executeLast(System.currentTimeMillis() + "loginAgain");
		}

	}

	public static void loginOut(Context context) {
		// The logout request is queued first and not awaited; local state is cleared right after,
		// whatever the reply.
		Task_Body_JsonEntity jsonEntity = new Task_Body_JsonEntity(context);
		jsonEntity.setRequestUrl(DalratorConfSetting.CR_Logout_URL, null);
		jsonEntity.hideDialog(true);
		jsonEntity
				.executeFirst(System.currentTimeMillis() + "logout");

		// Flags and stored data in other modules are reset so the next user does not see this
		// user's data.
		DalratorConfSetting.switchUserInfo = true;
		SuyunOrderListModule.Just_submit_an_order = true;
		YXBBGrowingUpModule.switchUserInfo = true;
		YXBBGrowingUpModule.clearMySelfProductId(context);
		MMReleaseMerchantsModule.clearMMMerchantsInfo(context);
		LazyBossReleaseBoothModule.clearLazyBossBoothsInfo(context);
		SapeReleaseBoothModule.clearSapeBoothsInfo(context);
		clearLoginInfo(context);
		// Marks the profile stale so the next saveUserInfo call fetches data for whoever logs in
		// next.
		tagEditUserInfo();

		try {
			// Shows the login screen only when the context is a UIViewAcitivity with a module; any
			// exception is swallowed.
			SpotliveModule currentModuleLayout = ((UIViewAcitivity) context)
					.getModuleLayout();
			if (null != currentModuleLayout) {
				currentModuleLayout.showLoginUi();
			}
		} catch (Exception e) {

		}

	}

	/**
	 * Returns true when the caller must show a login before going on; a null transaction returns
	 * false and changes nothing.
	 */
	public static boolean needLogin(AyTransaction at,
			AyModuleUpdateInterface ayupdateinterface, boolean isGrapLogin) {

		if (null != at) {
			transaction = at;
			ayModuleUpdateInterface = ayupdateinterface;

			// Looks up the item by transaction and parent id, and falls back to the search
			// module's selected item.
			Item item = MousekeTools.getItemFromItemId(at.getTransactionId(),
					at.getParentId());

			if (null == item) {
				item = SearchModule.selectItem;
			}

			if (null != item || isGrapLogin) {
				try {

					// A grab login, or an item with next access level 1, needs a login exactly
					// when hasCookies is false.
					if (isGrapLogin) {
						if (hasCookies()) {
							DalratorConfSetting.hasLogin = true;
							return false;
						} else {
							DalratorConfSetting.hasLogin = false;
							return true;
						}
					} else if (null != item.getNext_access_level()
							&& item.getNext_access_level() == 1) {

						if (hasCookies()) {
							DalratorConfSetting.hasLogin = true;
							return false;
						} else {
							DalratorConfSetting.hasLogin = false;
							return true;
						}
					}

				} catch (Exception e) {
					e.printStackTrace();
				}
				// Reached for an item that does not require login, or after an exception: the flag
				// is cleared but false is returned, so no login is asked for.
				DalratorConfSetting.hasLogin = false;
			} else {
				// When no item is found, a login is required only if the cookies say offline.
				if (hasCookies()) {
					DalratorConfSetting.hasLogin = true;
				} else {
					DalratorConfSetting.hasLogin = false;
					return true;
				}
			}

		}
		return false;
	}

	public static void saveCookieStr(String cookieStr) {
		// Stored under the same key pair that clearCookieStr removes.
		MousekeTools.getAppSettingHandler().writeSetting("cookies_name",
				cookieStr, "cookies_domain");
	}

	public static void saveLoginInfo(Context context, String userName,
			String passWord) {
		// Stores the credentials that loginAgainByLoginInfo reads back; logout resets them to
		// empty strings.
		PreferenceUtil.init(context);
		PreferenceUtil.commitString("login_userName", userName);
		PreferenceUtil.commitString("login_passWord", passWord);

	}

	public static void saveUserInfo(Context context, GetUserInfoInterface userInfoInterface) {

		// The flag is cleared before fetching, but getUserInfoInfo sets it again at its start, so
		// each later call fetches too.
		if (hasEditUserInfo) {
			hasEditUserInfo = false;
			getUserInfoInfo(context, userInfoInterface);
		}

	}

	public static void saveUserInfoStr(String userInfoStr) {
		if (null != userInfoStr) {
			MousekeTools.getAppSettingHandler().writeSetting(
					userInformation_name, userInfoStr, userInformation_domain);
		}
	}

	@SuppressWarnings("deprecation")
	public static void setHttpCookies(DefaultHttpClient client, String host) {
		// Does nothing until initStaticCookies has found a PHPSESSID; the other two cookies may
		// still carry null values.
		if (null != client && null != PHPSESSID_value) {
			Calendar calendar = Calendar.getInstance();
			// All three cookies expire 100 days from now.
			calendar.add(Calendar.DAY_OF_YEAR, 100);

			Date time = calendar.getTime();
			client.getParams().setParameter("http.protocol.cookie-policy",
					"compatibility");
			// A fresh store replaces any cookies the client already held.
			client.setCookieStore(new BasicCookieStore());
			BasicClientCookie cookie = new BasicClientCookie(PHPSESSID_key,
					PHPSESSID_value);
			cookie.setDomain(host);
			cookie.setExpiryDate(time);
			cookie.setPath("/");
			client.getCookieStore().addCookie(cookie);

			cookie = new BasicClientCookie(dalrator_credential_key,
					dalrator_credential_value);
			cookie.setDomain(host);
			cookie.setExpiryDate(time);
			cookie.setPath("/");
			client.getCookieStore().addCookie(cookie);

			cookie = new BasicClientCookie(dalrator_isConnected_key,
					dalrator_isConnected_value);
			cookie.setDomain(host);
			cookie.setExpiryDate(time);
			cookie.setPath("/");
			client.getCookieStore().addCookie(cookie);
		}

	}

	public static void tagEditUserInfo() {
		hasEditUserInfo = true;
	}

	/**
	 * Task form of the profile fetch: it posts to the given URL with parameters from
	 * Req_UserInformation and handles the reply when done.
	 */
	private static class GetUserInformation extends BaseTask {
		String url = null;
		Context context = null;
		GetUserInfoInterface userInfoInterface = null;

		public GetUserInformation(String url, Context context,
				GetUserInfoInterface userInfoInterface) {
			super(context);
			this.url = url;
			this.context = context;
			this.userInfoInterface = userInfoInterface;

		}

		@Override
		protected AyResponse doInBackground(String... params) {
			HttpPost post = new HttpPost(url);
			Req_UserInformation processor = new Req_UserInformation();
			processor.processHttpParams(post, null);
			return MousekeTools.sendRequest(post, context);
		}

		@Override
		protected void onPostExecute(AyResponse response) {
			super.onPostExecute(response);
			String content = response.getContent();
			// Result code 0 means success: the content is saved, the user name is refreshed and
			// the callback runs directly.
			if (response.getResultCode() == 0) {
				saveUserInfoStr(content);
				FavoriteTools.setUserName();
				if (userInfoInterface != null) {
					userInfoInterface.afterGetUserInfo(content);
				}
			} else {
				try {
					// On failure the content must be JSON with an errcode field. An errcode of "1"
					// clears the cookies and shows the login UI; a parse error or a wrong context
					// type is caught and printed.
					JSONObject jo = new JSONObject(content);
					String stutas = jo.getString("errcode");
					if (stutas.equals("1")) {
						DalratorLoginAdapter.clearCookies();
						SpotliveModule currentModuleLayout = ((UIViewAcitivity) context)
								.getModuleLayout();

						currentModuleLayout.showLoginUi();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}

			}

		}

	}

}
