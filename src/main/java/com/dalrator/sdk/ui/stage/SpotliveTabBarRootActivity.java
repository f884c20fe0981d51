/*
 * Hosts the home screen as a tab bar of up to five radio buttons, each bound to a TabHost tab that
 * starts the activity class the engine maps to a home item's type. onCreate starts the engine,
 * picks the service host, shows a splash image and asks ServiceEngine for the best host; the first
 * success triggers a data sync whose syncComplete callback runs updateList, which loads the home
 * items and builds tabs, buttons and icons. Shared static state (main, tag, transaction,
 * switchAppState, reload) lets the static reload path rebuild the same screen with fresh tab tags.
 * Tab icons load asynchronously into the shared tabBarDrawables cache, keyed by item id.
 */
package com.dalrator.sdk.ui.stage;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TabHost;
import android.widget.TabWidget;
import android.widget.Toast;

import com.dalrator.apps.main.AppTheme;
import com.dalrator.myapp.CrashApplication;
import com.dalrator.sdk.adapter.DalratorLoginAdapter;
import com.dalrator.sdk.engine.CurrentApp;
import com.dalrator.sdk.engine.DataEngine;
import com.dalrator.sdk.engine.FavoriteTools;
import com.dalrator.sdk.engine.MousekeTools;
import com.dalrator.sdk.engine.PostErrLog;
import com.dalrator.sdk.engine.ResourceLookup;
import com.dalrator.sdk.engine.ServiceEngine;
import com.dalrator.sdk.engine.SpotLiveEngine;
import com.dalrator.sdk.engine.SyncDataListener;
import com.dalrator.sdk.engine.broker.items.ServerDataSynchroHandler;
import com.dalrator.sdk.engine.levelhandler.AyResponse;
import com.dalrator.sdk.engine.levelhandler.AyTransaction;
import com.dalrator.sdk.helpers.BitmapDisplaySize;
import com.dalrator.sdk.helpers.HomeTabBarDrawable;
import com.dalrator.sdk.helpers.PostImageState;
import com.dalrator.sdk.ormdb.entities.CoreData.Item;
import com.dalrator.sdk.ormdb.entities.CoreData.VarSetting;
import com.dalrator.sdk.settings.DalratorConfSetting;
import com.dalrator.sdk.system.DalratorTimer;
import com.dalrator.sdk.thread.ThreadEngine;
import com.dalrator.sdk.tools.AyLog;
import com.dalrator.sdk.tools.PreferenceUtil;
import com.dalrator.sdk.tools.imagecache.SpotliveBitmap;
import com.dalrator.sdk.tools.imagecache.SpotliveImageView;
import com.dalrator.sdk.ui.module.task.BaseTask;
import com.dalrator.sdk.ui.module.task.GetGuodutuTask;
import com.dalrator.sdk.ui.stage.base.BaseTabActivity;
import com.dalrator.sdk.ui.view.AyButton;
import com.dalrator.sdk.ui.view.AyDialog;
import com.dalrator.sdk.ui.view.CustomProgressDialog;
import com.dalrator.sdk.ui.view.photoview.MutipleTouchViewPager;
import com.igexin.sdk.PushManager;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimerTask;

import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.util.InetAddressUtils;
import org.apache.http.entity.StringEntity;

public class SpotliveTabBarRootActivity extends BaseTabActivity implements RadioGroup.OnCheckedChangeListener,
		SyncDataListener {
	/**
	 * Marker value stored under the "tagOfBanner" preference once the guide pages have been shown;
	 * hasShowBanner compares against it.
	 */
	private static final String tagOfShowBanner = "tagOfShowBanner";
	/**
	 * Screen metrics from setParameter or onResume; reset sets them to null, and the static size
	 * getters then fall back to the values saveDm stored in preferences.
	 */
	public static DisplayMetrics dm;
	public static boolean homePagePictureHasDimiss = false;
	/**
	 * Suffix appended to every tab tag; changeSwitch raises it before each reload so the rebuilt
	 * tabs get tags such as "ONE1" that differ from the cleared "ONE0".
	 */
	private static int switchAppState = 0;
	/**
	 * Upper bound on tabs and radio buttons; cutMoreItems trims the item list to this many before
	 * any UI is built.
	 */
	private static final int mostSize = 5;

	/**
	 * Set by reload and read by updateList to clear the old tabs and dismiss reloadDialog;
	 * updateList then resets it to false.
	 */
	private static boolean reload = false;
	private static CustomProgressDialog reloadDialog;
	public static boolean isSwitching = false;
	/**
	 * Raises the tag suffix before reloading, so tabs added after the reload never collide with
	 * the tags of the tabs being cleared.
	 */
	public static OnReloadListener onReloadListener = new OnReloadListener() {
		@Override
		public void onReload(CustomProgressDialog reloadDialog) {
			changeSwitch();
			reload(reloadDialog);
		}
	};
	/**
	 * Home-page transaction created in startAmin and passed to every DataEngine sync, including
	 * syncs started from the static reload path.
	 */
	static AyTransaction transaction;
	AyButton ayButton;

	/**
	 * Guards startAyanimUp2Bottom's host callbacks so only the first success starts a sync;
	 * onCreate resets it to false.
	 */
	static boolean hasMountLevel = false;
	RelativeLayout imageIndicatorView;
	MutipleTouchViewPager viewPager;
	MyViewPagerAdapter imagePagerAdapter;

	private static TabWidget tabWidget;
	private static TabHost mHost;
	private static String tag;
	private LinearLayout isFullLayout;
	/**
	 * Current instance, set in onCreate before findHost and used by static methods (reload, the
	 * screen-size getters) as their context and sync listener.
	 */
	static SpotliveTabBarRootActivity main;
	/**
	 * Home items for the tabs; position i matches radio button i and tab i, and key indexes into
	 * it.
	 */
	private List myNewsList = new ArrayList();
	boolean isUpdata = false;
	/**
	 * Index of the selected tab; zero makes updateList and onResume recheck the first button and
	 * save the first item.
	 */
	private int key = 0;
	/**
	 * Armed by a first BACK press; a second press while it is true finishes the activity.
	 */
	boolean exit = false;
	private RadioGroup radioderGroup;
	/**
	 * Buttons actually in use for the current item count, filled by initRadioButton; radioBtnList
	 * always holds all five inflated buttons.
	 */
	private List radioButtons;
	private List radioBtnList;
	private RadioButton radioButton_first, radioButton_second, radioButton_third, radioButton_fourth,
			radioButton_fifth;
	private Intent intent_0, intent_1, intent_2, intent_3, intent_4;

	/**
	 * Cache of selected/unselected tab icons keyed by item id, filled by InitTabHost and read by
	 * setRadioBtnTextColor.
	 */
	public static Map tabBarDrawables;
	private int tabhost_text_size;
	private SpotliveImageView siv_donghuatupian;
	private Bitmap bm_diyici;
	private DalratorTimer dalratorTimer;
	private TimerTask task;
	CustomProgressDialog hostDialog;
	int taskCount = 0;

	/**
	 * Recolors only the button whose index arrives in arg1 with the theme's pressed color; other
	 * buttons keep their current color.
	 */
	private Handler updateTabBar = new Handler() {
		public void handleMessage(Message message) {
			int index = message.arg1;
			int size = radioButtons.size();
			for (int i = 0; i < size; i++) {
				if (i == index) {
					((RadioButton) radioButtons.get(i)).setTextColor(AppTheme.defaultEnablePressColor);
				}
			}
		}
	};

	/**
	 * JSON body that testSendNanoHttp posts to a local port when not in production: an init step,
	 * an addText step and a close step.
	 */
	String nanoJson = "{\n" + "  \"printStream\": [\n" + "    {\n" + "      \"operation\": \"init\"\n" + "    },\n"
			+ "    {\n" + "      \"operation\": \"addText\",\n" + "      \"parameters\": [\n"
			+ "        \"Sample\\n\"\n" + "      ]\n" + "    },\n" + "    {\n" + "      \"operation\": \"close\"\n"
			+ "    }\n" + "  ]\n" + "}";

	/**
	 * Button ids run from this value up to it plus four, and onCheckedChanged maps each id back to
	 * a tab index by that offset.
	 */
	int radio_firstId = 0;

	static void changeSwitch() {
		switchAppState++;
	}

	private int checkGoogleMapClass() {
		return 0;
	}

	/**
	 * Keeps only the first mostSize items, e.g. seven items become the first five, by copying them
	 * into a new list that replaces myNewsList.
	 */
	private void cutMoreItems() {
		int size = myNewsList.size();
		if (size > mostSize) {
			List newList = new ArrayList();
			for (int i = 0; i < mostSize; i++) {
				newList.add(myNewsList.get(i));
			}
			myNewsList.clear();
			myNewsList = newList;
		}
	}

	/**
	 * Inflates five buttons from one layout (a darker variant for the Chihuo apps), gives them
	 * consecutive ids from radio_firstId and applies placeholder styling; which of them are shown
	 * is decided later by initIntents.
	 */
	private void findAndSetRadioButtons() {
		radioButtons = new ArrayList();
		int radioId = ResourceLookup.getResId("R.layout.normal_radiobtn");
		if (CurrentApp.currentAppIsChihuo() || CurrentApp.currentAppIsChihuo_booth()) {
			radioId = ResourceLookup.getResId("R.layout.radio_black");
		}
		radioButton_first = (RadioButton) View.inflate(this, radioId, null);
		radioButton_first.setId(radio_firstId);

		radioButton_second = (RadioButton) View.inflate(this, radioId, null);
		radioButton_second.setId(radio_firstId + 1);

		radioButton_third = (RadioButton) View.inflate(this, radioId, null);
		radioButton_third.setId(radio_firstId + 2);

		radioButton_fourth = (RadioButton) View.inflate(this, radioId, null);
		radioButton_fourth.setId(radio_firstId + 3);

		radioButton_fifth = (RadioButton) View.inflate(this, radioId, null);
		radioButton_fifth.setId(radio_firstId + 4);

		radioBtnList = new ArrayList();
		radioBtnList.add(radioButton_first);
		radioBtnList.add(radioButton_second);
		radioBtnList.add(radioButton_third);
		radioBtnList.add(radioButton_fourth);
		radioBtnList.add(radioButton_fifth);

		initDefaultRadioButton();
	}

	/**
	 * Depends on main already being set, which onCreate does before calling this.
	 */
	private void findHost() {
		mHost = main.getTabHost();
		tabWidget = mHost.getTabWidget();
		radioderGroup = (RadioGroup) findViewById(ResourceLookup.getResId("R.id.tab_radiogroup"));
	}

	/**
	 * Parses the item type as an int, so a non-numeric type throws NumberFormatException; the
	 * engine maps the type to the activity class that the tab will start.
	 */
	private Intent getIntentAtPosition(int position) {
		Item item = (Item) myNewsList.get(position);
		int type = Integer.parseInt(item.getType());
		Class classHandler = SpotLiveEngine.instance.getLevelTypeInstanceClass(type);
		Intent intent = new Intent(this, classHandler);
		// The Chihuo apps flag only the first tab with this extra.
		if ((CurrentApp.currentAppIsChihuo() || CurrentApp.currentAppIsChihuo_booth()) && position == 0)
			intent.putExtra("showTitle_img_middle", true);
		return intent;
	}

	/**
	 * Turns Wi-Fi on if it is off before reading the connection info.
	 */
	private String getLocalIp() {
		WifiManager wifiManager = (WifiManager) getSystemService(WIFI_SERVICE);
		if (!wifiManager.isWifiEnabled()) {
			wifiManager.setWifiEnabled(true);
		}
		WifiInfo wifiinfo = wifiManager.getConnectionInfo();
		intToIp(wifiinfo.getIpAddress());
		return "127.0.0.1";
	}

	/**
	 * Splits the screen width evenly, e.g. 1080 px across 4 tabs gives 270 px per button at full
	 * parent height.
	 */
	private LinearLayout.LayoutParams getRadioP(int size) {
		int width = getScreenWidth() / size;
		return new LinearLayout.LayoutParams(width, LinearLayout.LayoutParams.MATCH_PARENT);
	}

	/**
	 * Falls back to the stored "dm_height", or 0 when nothing was stored; PreferenceUtil is
	 * initialised with main, so main must be set.
	 */
	public static int getScreenHeight() {
		DisplayMetrics displayMetrics = dm;
		int height = 0;
		if (displayMetrics == null) {
			PreferenceUtil.init(main);
			height = PreferenceUtil.getInt("dm_height", 0);
		} else {
			height = displayMetrics.heightPixels;
		}
		return height;
	}

	/**
	 * Same fallback as getScreenHeight, using the stored "dm_width".
	 */
	public static int getScreenWidth() {
		DisplayMetrics displayMetrics = dm;
		int width = 0;
		if (displayMetrics == null) {
			PreferenceUtil.init(main);
			width = PreferenceUtil.getInt("dm_width", 0);
		} else {
			width = displayMetrics.widthPixels;
		}
		return width;
	}

	/**
	 * Always true for apps other than Mingde; for Mingde it is true only after saveTagOfShowBanner
	 * has stored the marker, so the guide pages appear only until then.
	 */
	public static boolean hasShowBanner(Context context) {
		boolean bannerShow = true;
		if (CurrentApp.currentAppIsMingde()) {
			PreferenceUtil.init(context);
			String tagOfBanner = PreferenceUtil.getString("tagOfBanner", "");
			if (!tagOfBanner.equals(tagOfShowBanner)) {
				bannerShow = false;
			}
		}

		return bannerShow;
	}

	private void initCookies() {
		initCookiesOnAPPstart();
		SpotLiveEngine.instance.mountGpsAdapter(this);
	}

	/**
	 * Restores the static login cookies from the last saved string, skipping null or empty values.
	 */
	private void initCookiesOnAPPstart() {
		String cookieStr = DalratorLoginAdapter.getCookieLastSave();
		if (cookieStr != null && !cookieStr.equals(""))
			DalratorLoginAdapter.initStaticCookies(cookieStr);
	}

	/**
	 * Gives every button the fallback icon as a TabHostDrawableSize square, the first-tab string
	 * and the default or Chihuo text color until the real titles and icons arrive.
	 */
	private void initDefaultRadioButton() {
		int size = radioBtnList.size();
		for (int i = 0; i < size; i++) {
			RadioButton radioButton = (RadioButton) radioBtnList.get(i);
			Drawable drawable = getResources().getDrawable(DalratorConfSetting.defaultFallbackResource);
			drawable.setBounds(0, 0, DalratorConfSetting.TabHostDrawableSize, DalratorConfSetting.TabHostDrawableSize);
			radioButton.setCompoundDrawables(null, drawable, null, null);
			radioButton.setText(getResources().getString(ResourceLookup.getResId("R.string.tabbar_first")));
			radioButton.setTextSize(tabhost_text_size);
			int color = AppTheme.defaultTextColor;
			if (CurrentApp.currentAppIsChihuo() || CurrentApp.currentAppIsChihuo_booth()) {
				color = AppTheme.chihuoTextColor;
			}
			radioButton.setTextColor(color);
		}
	}

	/**
	 * On first run stores the device language in the "next_ui" preferences and reuses it
	 * afterwards; "zh" selects the first host with map_state 0, any other language the second host
	 * with map_state 1.
	 */
	private void initHostFromLang() {
		if (SpotLiveEngine.userInfo == null) {
			SpotLiveEngine.userInfo = getSharedPreferences("next_ui", MODE_PRIVATE);
		}
		String appLang = "";
		boolean isInitLang = SpotLiveEngine.userInfo.getBoolean(DalratorConfSetting.appLangState, false);
		if (!isInitLang) {
			SpotLiveEngine.userInfo.edit().putBoolean(DalratorConfSetting.appLangState, true).commit();
			appLang = Locale.getDefault().getLanguage();
			SpotLiveEngine.userInfo.edit().putString(DalratorConfSetting.appLang, appLang).commit();
		} else {
			appLang = SpotLiveEngine.userInfo.getString(DalratorConfSetting.appLang, "");
		}
		String host = "";
		if (appLang.equals("zh")) {
			host = "https://mob.service-cn.example";
			DalratorConfSetting.map_state = 0;
		} else {
			host = "https://mob.service-intl.example";
			DalratorConfSetting.map_state = 1;
		}
		MousekeTools.initInterfaceWithNewHost(this, host);
	}

	/**
	 * A saved host from an earlier run wins; only a null or empty value falls back to choosing by
	 * language.
	 */
	private void initHostFromSharedPreferences() {
		String lastHost = MousekeTools.getLastHost(this);
		if (lastHost == null || "".equals(lastHost)) {
			initHostFromLang();
			return;
		}
		MousekeTools.initInterfaceWithNewHost(this, lastHost);
	}

	/**
	 * Assigns tab intents, sizes and adds to the group the first size buttons, hiding the rest;
	 * sizes above mostSize are clamped, and size 0 hides all five without building intents.
	 */
	private void initIntents(List<Item> items) {
		int size = items.size();
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		// The first item is saved here only when there are at least two items.
		if (size > 1) {
			saveNextLevelData(items.get(0));
		}
		if (size > 0) {
			if (size > mostSize) {
				size = mostSize;
			}
			layoutParams = getRadioP(size);
		}
		// Removes the previously added buttons so a rebuild starts from an empty group.
		radioderGroup.removeAllViewsInLayout();
		switch (size) {
		case 0:
			radioButton_first.setVisibility(View.GONE);
			radioButton_second.setVisibility(View.GONE);
			radioButton_third.setVisibility(View.GONE);
			radioButton_fourth.setVisibility(View.GONE);
			radioButton_fifth.setVisibility(View.GONE);

			break;
		case 1:
			radioButton_first.setVisibility(View.VISIBLE);
			radioButton_first.setLayoutParams(layoutParams);
			intent_0 = getIntentAtPosition(0);
			radioButton_second.setVisibility(View.GONE);
			radioButton_third.setVisibility(View.GONE);
			radioButton_fourth.setVisibility(View.GONE);
			radioButton_fifth.setVisibility(View.GONE);
			radioderGroup.addView(radioButton_first, layoutParams);
			break;
		case 2:
			radioButton_third.setVisibility(View.GONE);
			radioButton_fourth.setVisibility(View.GONE);
			radioButton_fifth.setVisibility(View.GONE);
			intent_0 = getIntentAtPosition(0);
			intent_1 = getIntentAtPosition(1);
			radioButton_first.setVisibility(View.VISIBLE);
			radioButton_second.setVisibility(View.VISIBLE);
			radioButton_first.setLayoutParams(layoutParams);
			radioButton_second.setLayoutParams(layoutParams);
			radioderGroup.addView(radioButton_first, layoutParams);
			radioderGroup.addView(radioButton_second, layoutParams);
			break;
		case 3:
			radioButton_fourth.setVisibility(View.GONE);
			radioButton_fifth.setVisibility(View.GONE);
			intent_0 = getIntentAtPosition(0);
			intent_1 = getIntentAtPosition(1);
			intent_2 = getIntentAtPosition(2);
			radioButton_first.setVisibility(View.VISIBLE);
			radioButton_second.setVisibility(View.VISIBLE);
			radioButton_third.setVisibility(View.VISIBLE);
			radioButton_first.setLayoutParams(layoutParams);
			radioButton_second.setLayoutParams(layoutParams);
			radioButton_third.setLayoutParams(layoutParams);
			radioderGroup.addView(radioButton_first, layoutParams);
			radioderGroup.addView(radioButton_second, layoutParams);
			radioderGroup.addView(radioButton_third, layoutParams);
			break;
		case 4:
			intent_0 = getIntentAtPosition(0);
			intent_1 = getIntentAtPosition(1);
			intent_2 = getIntentAtPosition(2);
			intent_3 = getIntentAtPosition(3);
			radioButton_fifth.setVisibility(View.GONE);
			radioButton_first.setVisibility(View.VISIBLE);
			radioButton_second.setVisibility(View.VISIBLE);
			radioButton_third.setVisibility(View.VISIBLE);
			radioButton_fourth.setVisibility(View.VISIBLE);
			radioButton_first.setLayoutParams(layoutParams);
			radioButton_second.setLayoutParams(layoutParams);
			radioButton_third.setLayoutParams(layoutParams);
			radioButton_fourth.setLayoutParams(layoutParams);
			radioderGroup.addView(radioButton_first, layoutParams);
			radioderGroup.addView(radioButton_second, layoutParams);
			radioderGroup.addView(radioButton_third, layoutParams);
			radioderGroup.addView(radioButton_fourth, layoutParams);
			break;
		case 5:
			intent_0 = getIntentAtPosition(0);
			intent_1 = getIntentAtPosition(1);
			intent_2 = getIntentAtPosition(2);
			intent_3 = getIntentAtPosition(3);
			intent_4 = getIntentAtPosition(4);
			radioButton_fifth.setVisibility(View.VISIBLE);
			radioButton_first.setVisibility(View.VISIBLE);
			radioButton_second.setVisibility(View.VISIBLE);
			radioButton_third.setVisibility(View.VISIBLE);
			radioButton_fourth.setVisibility(View.VISIBLE);
			radioButton_first.setLayoutParams(layoutParams);
			radioButton_second.setLayoutParams(layoutParams);
			radioButton_third.setLayoutParams(layoutParams);
			radioButton_fourth.setLayoutParams(layoutParams);
			radioButton_fourth.setLayoutParams(layoutParams);
			radioderGroup.addView(radioButton_first, layoutParams);
			radioderGroup.addView(radioButton_second, layoutParams);
			radioderGroup.addView(radioButton_third, layoutParams);
			radioderGroup.addView(radioButton_fourth, layoutParams);
			radioderGroup.addView(radioButton_fifth, layoutParams);
			break;
		}

	}

	/**
	 * Loads the shown items of the given home page; the extra 0 and 1 arguments are passed
	 * unchanged to MousekeTools.
	 */
	private void initItemList(long homeId) {
		myNewsList = MousekeTools.getShowItems(homeId, 0, 1);
	}

	/**
	 * Fills radioButtons with the first buttons in order for one to five items, then gives each
	 * its title and starts its icon download; other sizes leave the list empty.
	 */
	private void initRadioButton(List list) {
		int size = list.size();
		radioButtons.clear();
		switch (size) {
		case 1:
			radioButtons.add(radioButton_first);
			break;
		case 2:
			radioButtons.add(radioButton_first);
			radioButtons.add(radioButton_second);
			break;
		case 3:
			radioButtons.add(radioButton_first);
			radioButtons.add(radioButton_second);
			radioButtons.add(radioButton_third);
			break;
		case 4:
			radioButtons.add(radioButton_first);
			radioButtons.add(radioButton_second);
			radioButtons.add(radioButton_third);
			radioButtons.add(radioButton_fourth);
			break;
		case 5:
			radioButtons.add(radioButton_first);
			radioButtons.add(radioButton_second);
			radioButtons.add(radioButton_third);
			radioButtons.add(radioButton_fourth);
			radioButtons.add(radioButton_fifth);
			break;
		}

		for (int i = 0; i < radioButtons.size(); i++) {
			setRadioButton(list, i, (RadioButton) radioButtons.get(i));
		}
	}

	/**
	 * Order matters: buttons and intents must exist before tabs are added, since each tab takes
	 * its content from an intent_N set in initIntents; an empty list only shows a notice and adds
	 * no tabs.
	 */
	private void initUi() {
		cutMoreItems();
		int size = myNewsList.size();
		if (size == 0) {
			AyDialog.showSimpleMsgOnlyOk(this, "可能是由于网络原因没能获取到数据", new AyDialog.AyDialogListener() {
				@Override
				public void afterClick() {
				}
			});
		}
		initRadioButton(myNewsList);
		initIntents(myNewsList);
		if (size >= 1) {
			mHost.addTab(mHost.newTabSpec("ONE" + switchAppState).setIndicator("ONE" + switchAppState)
					.setContent(intent_0));
		}
		if (size >= 2) {
			mHost.addTab(mHost.newTabSpec("TWO" + switchAppState).setIndicator("TWO" + switchAppState)
					.setContent(intent_1));
		}
		if (size >= 3) {
			mHost.addTab(mHost.newTabSpec("THREE" + switchAppState).setIndicator("THREE" + switchAppState)
					.setContent(intent_2));
		}
		if (size >= 4) {
			mHost.addTab(mHost.newTabSpec("FOUR" + switchAppState).setIndicator("FOUR" + switchAppState)
					.setContent(intent_3));
		}
		if (size >= 5) {
			mHost.addTab(mHost.newTabSpec("FIVE" + switchAppState).setIndicator("FIVE" + switchAppState)
					.setContent(intent_4));
		}
		radioderGroup.setOnCheckedChangeListener(this);
		// The tab bar stays disabled until startAyanimBottom2Up enables it after the splash.
		mainLayoutEnabled(homePagePictureHasDimiss);
	}

	private String intToIp(int ipInt) {
		StringBuilder sb = new StringBuilder();
		sb.append(ipInt & 0xFF).append(".");
		sb.append((ipInt >> 8) & 0xFF).append(".");
		sb.append((ipInt >> 16) & 0xFF).append(".");
		sb.append((ipInt >> 24) & 0xFF);
		return sb.toString();
	}

	/**
	 * Enables or disables the button group and the TabHost together.
	 */
	private void mainLayoutEnabled(boolean enable) {
		radioderGroup.setEnabled(enable);
		mHost.setEnabled(enable);
	}

	/**
	 * Called through onReloadListener; it restarts the engine with the saved tag and resyncs with
	 * main as listener, and syncComplete then sees reload set and rebuilds the tabs.
	 */
	static void reload(CustomProgressDialog customProgressDialog) {
		reload = true;
		reloadDialog = customProgressDialog;
		BaseTask.deleteAllTask();
		SpotLiveEngine.instance.start(main, tag);
		AppTheme.apply();
		DataEngine.getDE().syncData(transaction, main, true, main);
	}

	/**
	 * Called from onDestroy; clears the static caches and flags so a later instance starts clean,
	 * recycles the first-launch bitmap and unbinds drawables from the tab bar, splash logo and
	 * background layout.
	 */
	private void reset() {
		exit = false;
		if (tabBarDrawables != null) {
			tabBarDrawables.clear();
			tabBarDrawables = null;
		}

		DalratorConfSetting.viewOnHomePage = false;
		homePagePictureHasDimiss = false;

		if (dm != null) {
			dm = null;
		}
		if (bm_diyici != null && !bm_diyici.isRecycled()) {
			bm_diyici.recycle();
			bm_diyici = null;
		}
		ServerDataSynchroHandler.isRequesting = false;

		if (radioButtons != null) {
			radioButtons.clear();
		}

		if (radioderGroup != null) { // 回收右下锞
			MousekeTools.unbindDrawables(radioderGroup);
		}

		if (siv_donghuatupian != null) { // 回收slogo
			MousekeTools.unbindDrawables(siv_donghuatupian);
		}

		if (isFullLayout != null) { // 回收全背景
			MousekeTools.unbindDrawables(isFullLayout);
		}

		if (myNewsList != null) {
			myNewsList.clear();
		}

		if (radioBtnList != null)
			radioBtnList.clear();
	}

	/**
	 * Stores the width and height that getScreenWidth and getScreenHeight read when dm is null.
	 */
	private void saveDm(DisplayMetrics dm) {
		PreferenceUtil.init(this);
		PreferenceUtil.commitInt("dm_width", dm.widthPixels);
		PreferenceUtil.commitInt("dm_height", dm.heightPixels);
	}

	/**
	 * Writes the item's parent id, id, numeric type, option1 as theme and spot layout to the
	 * "next_ui" preferences, each with its own commit; a non-numeric type throws.
	 */
	private void saveNextLevelData(Item item) {
		if (SpotLiveEngine.userInfo == null) {
			SpotLiveEngine.userInfo = getSharedPreferences("next_ui", MODE_PRIVATE);
		}
		SpotLiveEngine.userInfo.edit().putLong("parentId", item.getParentId()).commit();
		SpotLiveEngine.userInfo.edit().putLong("itemId", item.getItemId()).commit();
		SpotLiveEngine.userInfo.edit().putInt("type", Integer.parseInt(item.getType())).commit();
		SpotLiveEngine.userInfo.edit().putString("theme", item.getOption1()).commit();
		SpotLiveEngine.userInfo.edit().putLong("spotlayout", item.getSpotLayout()).commit();
	}

	/**
	 * Stores the marker only when it is not already there, which makes hasShowBanner true from
	 * then on.
	 */
	private void saveTagOfShowBanner() {
		PreferenceUtil.init(this);
		String tagOfBanner = PreferenceUtil.getString("tagOfBanner", "");
		if (!tagOfBanner.equals(tagOfShowBanner)) {
			PreferenceUtil.commitString("tagOfBanner", tagOfShowBanner);
		}
	}

	// 发送消息
	private void sendUpdateTabBarMsg(int index) {
		Message message = new Message();
		message.what = 1;
		message.arg1 = index;
		updateTabBar.sendMessage(message);
	}

	/**
	 * Tab text size is the window title size minus 7, e.g. 18 gives 11.
	 */
	private void setParameter() {
		dm = getResources().getDisplayMetrics();
		MousekeTools.setupScreenLayout(dm.widthPixels, dm.heightPixels);

		tabhost_text_size = DalratorConfSetting.window_title_txtsize - 7;
	}

	/**
	 * Index last styled by setRadioBtnTextColor; -1 means nothing has been styled yet.
	 */
	private int lastPosition = -1;

	/**
	 * Does nothing when position equals lastPosition; on the first call it colors button 0 as
	 * selected and the others in the default color, and on later calls it restores the previous
	 * button and applies the cached selected icon and color to the new one.
	 */
	final void setRadioBtnTextColor(int position) {
		if (position != lastPosition) {
			int color = AppTheme.defaultTextColor;
			int defaultColor = AppTheme.defaultTextColor;
			if (CurrentApp.currentAppIsChihuo() || CurrentApp.currentAppIsChihuo_booth()) {
				defaultColor = AppTheme.chihuoTextColor;
			}
			if (lastPosition != -1) {
				((RadioButton) radioButtons.get(lastPosition)).setTextColor(defaultColor);
				// Any failure while looking up or applying cached icons in this branch is ignored,
				// leaving the text colors already set.
				try {
					if (tabBarDrawables != null && myNewsList.size() > 0) {
						long itemId = ((Item) myNewsList.get(position)).getItemId();
						HomeTabBarDrawable homeTabBarDrawable = (HomeTabBarDrawable) tabBarDrawables.get(itemId);
						if (homeTabBarDrawable != null) {
							Drawable drawable = homeTabBarDrawable.getSelect();
							color = homeTabBarDrawable.selectColor;
							((RadioButton) radioButtons.get(position)).setTextColor(color);
							drawable.setBounds(0, 0, homeTabBarDrawable.getW(), homeTabBarDrawable.getH());
							((RadioButton) radioButtons.get(position)).setCompoundDrawables(null, drawable, null, null);
						}

						long lastItemId = ((Item) myNewsList.get(lastPosition)).getItemId();
						HomeTabBarDrawable lastHomeTabBarDrawable = (HomeTabBarDrawable) tabBarDrawables.get(lastItemId);

						if (lastHomeTabBarDrawable != null) {
							Drawable lastDrawable = lastHomeTabBarDrawable.getUnselect();
							lastDrawable.setBounds(0, 0, lastHomeTabBarDrawable.getW(), lastHomeTabBarDrawable.getH());
							((RadioButton) radioButtons.get(lastPosition)).setCompoundDrawables(null, lastDrawable,
									null, null);
						}
					}
				} catch (Exception e) {
				}

			} else {
				int size = radioButtons.size();
				if (size > 0) {
					for (int i = 0; i < size; i++) {
						if (i == 0) {
							if (myNewsList.size() > 0) {
								long itemId = ((Item) myNewsList.get(i)).getItemId();
								HomeTabBarDrawable homeTabBarDrawable = (HomeTabBarDrawable) tabBarDrawables.get(itemId);
								color = homeTabBarDrawable.selectColor;
								Drawable drawable = homeTabBarDrawable.getSelect();
								drawable.setBounds(0, 0, homeTabBarDrawable.getW(), homeTabBarDrawable.getH());
								((RadioButton) radioButtons.get(position)).setCompoundDrawables(
										null, drawable, null, null);
							}
							((RadioButton) radioButtons.get(i)).setTextColor(color);
						} else {
							((RadioButton) radioButtons.get(i)).setTextColor(defaultColor);
						}
					}
				}
			}
			lastPosition = position;
		}
	}

	/**
	 * Requests the item's icon at backGroundImageSize with type "item"; the icon arrives later
	 * through InitTabHost, while the title is set at once.
	 */
	private void setRadioButton(List items, int position, RadioButton radioButton) {
		Item item = (Item) items.get(position);

		PostImageState postImageState = new PostImageState();
		postImageState.setId(String.valueOf(item.getItemId()));
		postImageState.setAyNative("1");
		postImageState.setSize(DalratorConfSetting.backGroundImageSize);
		postImageState.setType("item");

		new InitTabHost(item.getItemId(), item.getTime(), radioButton, postImageState).execute();

		radioButton.setTextSize(tabhost_text_size);
		try {
			radioButton.setText(item.getTitle());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void setTabHostBg() {
		isFullLayout = (LinearLayout) findViewById(ResourceLookup.getResId("R.id.ifFullParent"));
	}

	/**
	 * First BACK shows a toast and arms exit; a second BACK within 1.5 seconds finishes the
	 * activity, otherwise the delayed runnable disarms it.
	 */
	private void showExitDialog() {
		if(!exit){
			Toast.makeText(this,getResources().getString(ResourceLookup.getResId("R.string.exit_app")),Toast.LENGTH_SHORT).show();
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					exit =false;
				}
			},1500);
		}
		if (exit){
			finish();
		}
		exit=true;
	}

	/**
	 * Creates the home transaction before the splash starts, because the host callbacks inside
	 * startAyanimUp2Bottom sync with it.
	 */
	private void startAmin() {
		transaction = new AyTransaction(DalratorConfSetting.HomePageId, null, 0);
		siv_donghuatupian = (SpotliveImageView) findViewById(ResourceLookup.getResId("R.id.bjrnLogo"));
		siv_donghuatupian.setVisibility(View.VISIBLE);
		startAyanimUp2Bottom();
	}

	/**
	 * 首页引导页图片
	 */
	Integer[] resArray = {
			ResourceLookup.getResId("R.drawable.md_banner_1"),
			ResourceLookup.getResId("R.drawable.md_banner_2"),
			ResourceLookup.getResId("R.drawable.md_banner_3")
	};
	int currentIndex = 0;
	public ViewPager.OnPageChangeListener pageListener = new ViewPager.OnPageChangeListener() {

		@Override
		public void onPageScrollStateChanged(int state) {

		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

		}

		// With three images the enter button shows only at index 2 and hides again when the user
		// swipes back.
		@Override
		public void onPageSelected(int index) {
			currentIndex = index;
			viewPager.setCurrentItem(index);
			if (index == resArray.length - 1) {
				ayButton.setVisibility(View.VISIBLE);
			} else {
				ayButton.setVisibility(View.GONE);
			}
		}

	};

	/**
	 * 首页引导页显示
	 */
	private void startAyanimBottom2Up() {
		if (CurrentApp.currentAppIsMingde() && !hasShowBanner(this)) {
			saveTagOfShowBanner();

			imageIndicatorView = (RelativeLayout) findViewById(ResourceLookup.getResId("R.id.indicate_view"));
			imageIndicatorView.setVisibility(View.VISIBLE);
			viewPager = (MutipleTouchViewPager) imageIndicatorView.findViewById(ResourceLookup
					.getResId("R.id.photo_album_viewpager"));
			List<View> listViews = new ArrayList<View>();
			for (int i = 0; i < resArray.length; i++) {
				ImageView imageView = new ImageView(this);
				imageView.setImageResource(resArray[i]);
				imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
				listViews.add(imageView);
			}
			imagePagerAdapter = new MyViewPagerAdapter(listViews);
			viewPager.setAdapter(imagePagerAdapter);
			viewPager.setOnPageChangeListener(pageListener);
			viewPager.setCurrentItem(currentIndex, true);

			ayButton = (AyButton) findViewById(ResourceLookup.getResId("R.id.indicate_view_enter"));
			ayButton.setText("立即体验");
			ayButton.setSpecialBtn(this, AppTheme.specialBtnColor, AppTheme.defaultTextColor,
					AppTheme.chihuoTextColor);
			ayButton.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					imageIndicatorView.setVisibility(View.GONE);
				}
			});
		}

		homePagePictureHasDimiss = true;
		siv_donghuatupian.setVisibility(View.GONE);
		mainLayoutEnabled(true);

		GetGuodutuTask getGuodutuTask = new GetGuodutuTask(this);
		getGuodutuTask.setUpdateListener(new GetGuodutuTask.UpdateListener() {
			@Override
			public void onMustUpdate(String msg, final String url) {
				AyDialog.showSimpleMsgOnlyOk(SpotliveTabBarRootActivity.this, msg, new AyDialog.AyDialogListener() {
					@Override
					public void afterClick() {
						new Handler().postDelayed(new Runnable() {
							@Override
							public void run() {
								exitDalrator();
							}
						}, 2000);
						Uri uri = Uri.parse(url);
						Intent intent = new Intent(Intent.ACTION_VIEW, uri);
						startActivity(intent);
					}
				});
			}

			@Override
			public void onCanUpdate(String msg, final String url) {
				AyDialog.showSimpleMsgOnlyOk(SpotliveTabBarRootActivity.this, msg, new AyDialog.AyDialogListener() {
					@Override
					public void afterClick() {
						Uri uri = Uri.parse(url);
						Intent intent = new Intent(Intent.ACTION_VIEW, uri);
						startActivity(intent);
					}
				});
			}
		});
		getGuodutuTask.sendRequest();
	}

	/**
	 * Shows the bundled image on first launch (when no "first_in" setting exists, and not for the
	 * Guojiaxincailiao app) and records that setting; later launches load the transition image
	 * from its URL, with modify time "0" when none is stored.
	 */
	private void startAyanimUp2Bottom() {
		PostImageState postImageState = MousekeTools.getImagePis("" + SpotLiveEngine.AppId, "0",
				DalratorConfSetting.backGroundImageSize, "transition", "0_0");
		// 获取图片
		VarSetting varSetting = MousekeTools.getAppSettingHandler().readSingleSettingWithKey(
				"modify_time_Name", "modify_time_Domain");
		String modify_time = "0";
		if (varSetting != null) {
			modify_time = varSetting.getValue();
		}

		String url = MousekeTools.makeImageUrl(null, modify_time, postImageState);

		// 引导页判断
		varSetting = MousekeTools.getAppSettingHandler().readSingleSettingWithKey(
				"first_in_Name", "first_in_Domain");
		if (varSetting == null && !CurrentApp.currentAppIsGuojiaxincailiao()) {
			bm_diyici = DalratorConfSetting.readlLocalBitMap(getApplicationContext(),
					DalratorConfSetting.homeBgDefaultImgRes);
			siv_donghuatupian.setImageBitmap(bm_diyici);
			MousekeTools.getAppSettingHandler().writeSetting("first_in_Name", "diyici",
					"first_in_Domain");
		} else {
			siv_donghuatupian.setImageUrl("true", url, postImageState, null, null);
		}

		// Either success callback starts the home sync, and hasMountLevel stops the other from
		// starting a second one.
		ServiceEngine.getSE().initBestHost(this, new ServiceEngine.HostListener() {

			@Override
			public void onOtherSuccess() {
				if (!hasMountLevel) {
					DataEngine.getDE().syncData(transaction, main, true, main);
					hasMountLevel = true;
				}
			}

			@Override
			public void onFailed() {
			}

			@Override
			public void onChinaSuccess() {
				if (!hasMountLevel) {
					DataEngine.getDE().syncData(transaction, main, true, main);
					hasMountLevel = true;
				}

			}
		});

	}

	/**
	 * Cancels all running timers, shows the progress dialog and polls every 100 ms; since
	 * taskCount is incremented before the test, the first run already meets the condition,
	 * dismisses the dialog and stops the timer.
	 */
	private void startCheckUpdateFastHostTimer() {
		DalratorTimer.cancelAllTimer();
		if (hostDialog == null) {
			hostDialog = new CustomProgressDialog(this, 0);
		}
		if (!hostDialog.isShowing()) {
			hostDialog.show();
		}
		dalratorTimer = new DalratorTimer();
		task = new TimerTask() {
			@Override
			public void run() {
				taskCount++;
				if (ServiceEngine.getSE().hasUpdated(getApplicationContext()) || taskCount >= 1) {
					if (hostDialog != null && hostDialog.isShowing()){
						hostDialog.dismiss();
					}
					stopCheckUpdateFastHostTimer();
				}
			}
		};
		dalratorTimer.aySchedule(task, 0, 100);
	}

	/**
	 * Stops the timer and its task together and clears both, so a second call does nothing.
	 */
	final void stopCheckUpdateFastHostTimer() {
		if (dalratorTimer != null && task != null) {
			dalratorTimer.cancel();
			dalratorTimer = null;
			task.cancel();
			task = null;
		}
	}

	private void toastNoDataInfo() {
		MousekeTools.showToast(MousekeTools.getTextFromResId(getApplicationContext(), "server_no_data"),
				getApplicationContext());
	}

	/**
	 * Entry point after each sync; loads items, handles reload cleanup or first-start login
	 * refresh, reselects the first tab when key is 0, rebuilds the UI and hides the full-screen
	 * background.
	 */
	private void updateList() {
		initItemList(DalratorConfSetting.HomePageId);
		int size = myNewsList.size();

		if (size > 0) {
			// The splash and guide handling only runs when the sync returned items.
			startAyanimBottom2Up();
		}
		// On a reload any old tabs are cleared before initUi adds the new set. The reload flag and
		// the switching state are also reset here, and the caller's progress dialog is dismissed.
		if (reload) {
			key = 0;
			if (tabWidget.getChildCount() > 0) {
				mHost.setCurrentTab(key);
				mHost.clearAllTabs();
			}
			reload = false;
			isSwitching=false;
			if (reloadDialog != null && reloadDialog.isShowing()) {
				reloadDialog.dismiss();
				reloadDialog = null;
			}
			if (DalratorLoginAdapter.hasLogin())
				MousekeTools.loginAgainWhileSwitch(this);
		} else {
			// The first start, not a reload, starts the service timer and refreshes the login
			// three seconds later.
			ServiceEngine.getSE().startDalratorTimer(this);
			if (DalratorLoginAdapter.hasLogin()) {
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						MousekeTools.loginAgain();
					}
				}, 3000);
			}

		}

		isUpdata = true;
		if (key == 0) {
			radioderGroup.check(radio_firstId);
			if (myNewsList != null && myNewsList.size() > 0) {
				saveNextLevelData((Item) myNewsList.get(0));
			}

		}
		initUi();

		// Five seconds after the UI is built, system function data is checked with an empty
		// callback.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				MousekeTools.checkSystemFunctionData(new Runnable() {
					@Override
					public void run() {
					}
				});
			}
		}, 5000);
		isFullLayout.setVisibility(View.GONE);
	}

	/**
	 * Only the first BACK press down is consumed and sent to the exit logic; key repeats and all
	 * other keys go to the default handling.
	 */
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		boolean handled = false;
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN
				&& event.getRepeatCount() == 0) {
			showExitDialog();
			handled = true;
		} else {
			handled = super.dispatchKeyEvent(event);
		}

		return handled;
	}

	// 获得本机非回环IPv4地址
	public String getLocalIpAddress() {
		try {
			for (Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces(); en.hasMoreElements();) {
				NetworkInterface intf = en.nextElement();
				for (Enumeration<InetAddress> enumIpAddr = intf.getInetAddresses(); enumIpAddr.hasMoreElements();) {
					InetAddress inetAddress = enumIpAddr.nextElement();
					if (!inetAddress.isLoopbackAddress()) {
						if (InetAddressUtils.isIPv4Address(inetAddress.getHostAddress())) {
							return inetAddress.getHostAddress();
						}
					}
				}
			}
		} catch (SocketException ex) {
		}
		return null;
	}

	/**
	 * Each button id maps to one tab index; a tab is switched to only when that many items exist,
	 * saving its item first, otherwise a no-data toast is shown.
	 */
	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		if (checkedId == radio_firstId) {
			sendUpdateTabBarMsg(0);
			if (myNewsList.size() >= 1) {
				key = 0;
				Item item = (Item) myNewsList.get(0);
				FavoriteTools.initFavoritePath();
				saveNextLevelData(item);
				mHost.setCurrentTabByTag("ONE" + switchAppState);
			} else {
				toastNoDataInfo();
			}
		} else if (checkedId == radio_firstId + 1) {
			sendUpdateTabBarMsg(1);
			if (myNewsList.size() >= 2) {
				key = 1;
				Item item = (Item) myNewsList.get(1);
				FavoriteTools.initFavoritePath();
				saveNextLevelData(item);
				mHost.setCurrentTabByTag("TWO" + switchAppState);
			} else {
				toastNoDataInfo();
			}
		} else if (checkedId == radio_firstId + 2) {
			sendUpdateTabBarMsg(2);
			if (myNewsList.size() >= 3) {
				key = 2;
				Item item = (Item) myNewsList.get(2);
				FavoriteTools.initFavoritePath();
				saveNextLevelData(item);
				mHost.setCurrentTabByTag("THREE" + switchAppState);
			} else {
				toastNoDataInfo();
			}
		} else if (checkedId == radio_firstId + 3) {
			sendUpdateTabBarMsg(3);
			if (myNewsList.size() >= 4) {
				key = 3;
				Item item = (Item) myNewsList.get(3);
				FavoriteTools.initFavoritePath();
				saveNextLevelData(item);
				mHost.setCurrentTabByTag("FOUR" + switchAppState);
			} else {
				toastNoDataInfo();
			}

		} else if (checkedId == radio_firstId + 4) {
			sendUpdateTabBarMsg(4);
			if (myNewsList.size() >= 5) {
				key = 4;
				Item item = (Item) myNewsList.get(4);
				FavoriteTools.initFavoritePath();
				saveNextLevelData(item);
				mHost.setCurrentTabByTag("FIVE" + switchAppState);
			} else {
				toastNoDataInfo();
			}
		}
	}

	/**
	 * Order matters: the engine must exist and main be set before the host is chosen and views are
	 * found, and startAmin must create the transaction before the host callbacks can sync.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		hasMountLevel = false;
		setParameter();
		// The map state set here may be replaced when initHostFromLang picks a host by language.
		DalratorConfSetting.map_state = checkGoogleMapClass();
		PushManager.getInstance().initialize(this.getApplicationContext());
		if (SpotLiveEngine.instance == null) {
			SpotLiveEngine.instance = new SpotLiveEngine(this);
		}
		SpotLiveEngine.instance.start(this, taskTag);
		AppTheme.apply();
		tag = taskTag;
		main = this;

		initHostFromSharedPreferences();

		// If the engine is missing at this point, the app is restarted through MousekeTools and
		// this activity closes.
		if (SpotLiveEngine.instance == null) {
			MousekeTools.startDalrator(this);
			finish();
			return;
		}

		// The resource table is mounted only if it is still empty, before setContentView resolves
		// the layout by name.
		if (ResourceLookup.size() == 0)
			ResourceLookup.mountRessources("com.dalrator.apps.dianlanshangcheng.R");
		CrashApplication.getInstance().addActivity(this);
		setContentView(ResourceLookup
				.getResId("R.layout.com_bjrn_spotlive_foundation_activity_spotlivemainactivity_maintabhost"));
		homePagePictureHasDimiss = false;
		startAmin();
		findHost();
		findAndSetRadioButtons();
		setTabHostBg();
		ServiceEngine.getSE().showSwitchDialog(this);

		initCookies();
		PostErrLog.sendErrTask(this);

		if (!AyLog.isProduction) {
			testSendNanoHttp();
		}
	}

	/**
	 * Tears down the engine and the static state, then ends the whole process with System.exit.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		reset();
		if (SpotLiveEngine.instance != null) {
			SpotLiveEngine.instance.stopUpdateGps();
			SpotLiveEngine.instance.stop();
			SpotLiveEngine.instance = null;
		}
		System.exit(0);
	}

	@Override
	protected void onPause() {
		super.onPause();
		DalratorConfSetting.viewOnHomePage = false;
	}

	/**
	 * Reapplies tab styling for the current key and, when the metrics were cleared, recomputes
	 * them and saves them for the static getters.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		DalratorConfSetting.viewOnHomePage = true;
		setRadioBtnTextColor(key);
		if (key == 0) {
			radioderGroup.check(radio_firstId);
			if (myNewsList != null && myNewsList.size() > 0) {
				saveNextLevelData((Item) myNewsList.get(0));
			}
		}

		if (dm == null) {
			dm = getResources().getDisplayMetrics();
			MousekeTools.setupScreenLayout(dm.widthPixels, dm.heightPixels);
			saveDm(dm);
		}
	}

	/**
	 * Called by DataEngine when a sync finishes, both on first start and after a reload.
	 */
	@Override
	public void syncComplete() {
		updateList();
	}

	/**
	 * Runs on the ThreadEngine worker; the result code and content, or the exception message, are
	 * only logged.
	 */
	public void testSendNanoHttp() {
		ThreadEngine.getTe().postRunnable(new Runnable() {
			@Override
			public void run() {
				try {
					HttpPost httpPost = new HttpPost("http://127.0.0.1:8080");
					httpPost.setEntity(new StringEntity(nanoJson));
					AyResponse response = MousekeTools.sendRequest(httpPost, SpotliveTabBarRootActivity.this);
					AyLog.d("Nano", "code = " + response.getResultCode());
					AyLog.d("Nano", "res = " + response.getContent());
				} catch (Exception e) {
					e.printStackTrace();
					AyLog.d("Nano", "e = " + e.getMessage());
				}
			}
		});
	}

	/**
	 * Callback for code outside this class that needs to trigger a reload with its own progress
	 * dialog.
	 */
	public static interface OnReloadListener {
		void onReload(CustomProgressDialog customProgressDialog);
	}

	/**
	 * Pages are the prebuilt views; instantiateItem adds the view at index 0 and returns it as the
	 * key, so isViewFromObject is an identity check.
	 */
	public class MyViewPagerAdapter extends PagerAdapter {

		private List<View> mListViews;

		public MyViewPagerAdapter(List<View> mListViews) {
			this.mListViews = mListViews;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView(mListViews.get(position));
		}

		@Override
		public int getCount() {
			return mListViews.size();
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			container.addView(mListViews.get(position), 0);
			return mListViews.get(position);
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}
	}

	/**
	 * Downloads one tab icon, splits it into selected and unselected drawables, caches them by
	 * item id and applies the right state to its button.
	 */
	class InitTabHost extends AsyncTask<String, Void, Bitmap> {

		Long itemId;

		RadioButton radioButton;

		String modifyTime;
		PostImageState pis;

		/**
		 * Creates the shared icon cache on first use, so it exists before any download completes.
		 */
		public InitTabHost(Long itemId, String modifyTime, RadioButton radioButton, PostImageState pis) {
			this.itemId = itemId;
			this.radioButton = radioButton;
			this.modifyTime = modifyTime;
			this.pis = pis;
			if (tabBarDrawables == null) {
				tabBarDrawables = new HashMap();
			}
		}

		/**
		 * Requests a bitmap at TabHostDrawableSize width with height 0 and marks the request as
		 * modified before fetching; a null result skips onPostExecute's work.
		 */
		@Override
		protected Bitmap doInBackground(String... params) {
			BitmapDisplaySize bitmapDisplaySize = new BitmapDisplaySize();
			bitmapDisplaySize.setWidth(DalratorConfSetting.TabHostDrawableSize);
			bitmapDisplaySize.setHeight(0);
			String url = MousekeTools.makeImageUrl(null, modifyTime, pis);
			SpotliveBitmap spotliveBitmap = new SpotliveBitmap(url, pis, null, bitmapDisplaySize);
			pis.setModifyBitmap(true);
			return spotliveBitmap.getBitmap(SpotliveTabBarRootActivity.this);
		}

		@Override
		protected void onPostExecute(Bitmap bitmap) {
			super.onPostExecute(bitmap);
			if (bitmap != null) {
				Bitmap aybitmap = MousekeTools.getAyBitmap(bitmap, DalratorConfSetting.TabHostDrawableSize, 0);
				int h = aybitmap.getHeight();
				int w = aybitmap.getWidth();
				HomeTabBarDrawable homeTabBarDrawable = new HomeTabBarDrawable();
				// A tall image holds two states stacked; e.g. 60x120 passes (120 > 90) and is cut
				// into two 60x60 halves, one for each state, while a 60x60 image is used as one
				// square drawable for both states.
				if (h > w * 1.5) {
					Bitmap select = MousekeTools.cutBitmap(aybitmap, 0, 0, w, h / 2);// 上
					Bitmap unselect = MousekeTools.cutBitmap(aybitmap, 0, h / 2, w, h / 2);// 下
					Drawable selectDrawable = new BitmapDrawable(unselect);
					selectDrawable.setBounds(0, 0, w, h / 2);
					Drawable unselectDrawable = new BitmapDrawable(select);
					unselectDrawable.setBounds(0, 0, w, h / 2);
					homeTabBarDrawable.setSelect(selectDrawable);
					homeTabBarDrawable.setUnselect(unselectDrawable);
					homeTabBarDrawable.setW(w);
					homeTabBarDrawable.setH(h / 2);
				} else {
					Drawable selectDrawable = new BitmapDrawable(aybitmap);
					selectDrawable.setBounds(0, 0, w, w);
					homeTabBarDrawable.setSelect(selectDrawable);
					homeTabBarDrawable.setUnselect(selectDrawable);
					homeTabBarDrawable.setW(w);
					homeTabBarDrawable.setH(w);
				}

				tabBarDrawables.put(itemId, homeTabBarDrawable);
				Drawable drawable = null;
				// Applies the selected drawable and color only if this item is the one at the
				// current key; otherwise the unselected one is used.
				if (((Item) myNewsList.get(key)).getItemId().longValue() == itemId.longValue()) {
					radioButton.setTextColor(homeTabBarDrawable.selectColor);

					drawable = homeTabBarDrawable.getSelect();
				} else {
					drawable = homeTabBarDrawable.getUnselect();
				}
				drawable.setBounds(0, 0, homeTabBarDrawable.getW(), homeTabBarDrawable.getH());
				radioButton.setCompoundDrawables(null, drawable, null, null);
			}
		}
	}
}
