/*
 * A FrameLayout base page that stacks a title bar, a content area and an overlaid three-page phone
 * login pager. The content area holds a background, a slide banner and a no-data placeholder. The
 * Context constructor prepares the layout params that initSpotliveModuleUi needs to build the view
 * tree. setAndStart then binds an AyTransaction and reads the ui type and theme from shared
 * preferences. For pages other than the home page it either shows the login pager or, when online,
 * starts a DataEngine sync whose syncComplete runs updateList to refresh the title, placeholder,
 * background, slide timer, title buttons and music. Pause and resume stop and restart timers and
 * the player through flags that keep starts and stops paired, and ayRecycle unbinds drawables from
 * every tracked view.
 */
package com.dalrator.sdk.ui.module.base;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.PagerAdapter;
import android.text.InputFilter;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.dalrator.apps.main.AppTheme;
import com.dalrator.sdk.adapter.DalratorLoginAdapter;
import com.dalrator.sdk.engine.ResourceLookup;
import com.dalrator.sdk.engine.CurrentApp;
import com.dalrator.sdk.engine.DataEngine;
import com.dalrator.sdk.engine.MousekeTools;
import com.dalrator.sdk.engine.ServiceEngine;
import com.dalrator.sdk.engine.SpotLiveEngine;
import com.dalrator.sdk.engine.SyncDataListener;
import com.dalrator.sdk.engine.levelhandler.AyTransaction;
import com.dalrator.sdk.helpers.UserInfo;
import com.dalrator.sdk.ormdb.entities.CoreData.Item;
import com.dalrator.sdk.settings.DalratorConfSetting;
import com.dalrator.sdk.tools.PreferenceUtil;
import com.dalrator.sdk.tools.ShapeTool;
import com.dalrator.sdk.tools.imagecache.SpotliveImageView;
import com.dalrator.sdk.tools.net.APNType;
import com.dalrator.sdk.tools.player.MusicPlayer;
import com.dalrator.sdk.ui.module.BackGroundViewModule;
import com.dalrator.sdk.ui.module.SearchModule;
import com.dalrator.sdk.ui.module.ShowHtmlModule;
import com.dalrator.sdk.ui.module.SlideViewModule;
import com.dalrator.sdk.ui.module.dazibao.DazibaoModule;
import com.dalrator.sdk.ui.module.miaomu.MM_Kind;
import com.dalrator.sdk.ui.module.miaomu.MM_Tree;
import com.dalrator.sdk.ui.module.protocole.AyModuleUpdateInterface;
import com.dalrator.sdk.ui.module.protocole.LoginInterface;
import com.dalrator.sdk.ui.module.subsidy.SaveLocalCarInfo;
import com.dalrator.sdk.ui.module.wuliushijie.release.WuliushijieTools;
import com.dalrator.sdk.ui.stage.SpotliveTabBarRootActivity;
import com.dalrator.sdk.ui.stage.lazyboss.LazyBossChooseKindActivity;
import com.dalrator.sdk.ui.stage.protocole.DalratorStageDelegate;
import com.dalrator.sdk.ui.view.ActionSheet;
import com.dalrator.sdk.ui.view.AyButton;
import com.dalrator.sdk.ui.view.EditText_Login;
import com.dalrator.sdk.ui.view.GetCodeForSMSButton;
import com.dalrator.sdk.ui.view.IndexViewPager;
import com.dalrator.sdk.ui.view.RefreshListView;
import com.dalrator.sdk.ui.view.TextView_Login;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements SyncDataListener so DataEngine can call syncComplete, LoginInterface for login
 * results, and ActionSheet.ActionSheetListener for the country chooser opened from login page one.
 */
public class SpotliveModule extends FrameLayout implements SyncDataListener,
		AyModuleUpdateInterface, LoginInterface, ActionSheet.ActionSheetListener {

	private DalratorStageDelegate stageDelegate;

	private FragmentManager fragmentManager;
	private Bundle savedInstanceState;

	private Object object;

	/**
	 * Set by setAndStart. syncData, updateList and every title-button click handler read it, so
	 * they assume setAndStart has already run.
	 */
	public AyTransaction transaction;
	public Item item;

	public Item parentItem;

	public String taskTag;

	/**
	 * A match-parent size in both directions, built only by the Context constructor and shared by
	 * nearly every child that initSpotliveModuleUi adds.
	 */
	public FrameLayout.LayoutParams params;
	public FrameLayout.LayoutParams params_title;
	/**
	 * One params object shared by the three labels on login page one, so they all get the same
	 * width.
	 */
	private LinearLayout.LayoutParams viewpager1_titleP;

	/**
	 * Inflated by initLoginViewpager and added above mainLayout. showLoginUi and hideLoginUi
	 * switch between the two.
	 */
	public LinearLayout loginUiLayout;

	/**
	 * Read from the "type" preference in setAndStart, 0 when missing. It decides the background,
	 * the login requirement, search visibility and placeholder behaviour.
	 */
	private int typeShowUi;
	/**
	 * The raw "theme" preference string, "" when missing. shouldShowNoDataLayout compares it as
	 * text, while setAndStart parses it as a number.
	 */
	private String moduleTheme;
	public Context context;
	public LinearLayout hasSlideCurrentLayout;
	/**
	 * Inflated ScrollView whose inner LinearLayout is hasSlideCurrentLayout. It stays GONE until
	 * showSlide or showSlidelayout makes it visible.
	 */
	public ScrollView hasSlideLayout;
	public LinearLayout currentLayout;
	public LinearLayout underLoginUiViewLayout;
	/**
	 * Lowest layer of view_layout. showBg adds backGroundView into it the first time it runs.
	 */
	protected LinearLayout backGroundLayout;
	private BackGroundViewModule backGroundView;
	public SlideViewModule slideViewModule;
	public RelativeLayout title_layout;
	public RefreshListView listView;
	/**
	 * Starts two points below the window title size. The Context constructor then scales it with
	 * getRightSize, and the placeholder, spinner rows and search box size their text from it.
	 */
	public int currentTxtSize = DalratorConfSetting.window_title_txtsize - 2;
	/**
	 * Gate for showBg. It is set through canAddBg, or by setAndStart when the ui type is 1 and the
	 * parsed theme is not 1.
	 */
	private boolean canAddBg = false;
	/**
	 * True once showBg has run with canAddBg, so pause and resume know a background timer exists
	 * to stop or start.
	 */
	private boolean showBgTag = false;
	private boolean bgTimerHasStart = false;
	private boolean slideViewModuleTimerIsStopped = false;
	/**
	 * Set after the first online updateList pass and never cleared here.
	 */
	private boolean isUpdate = false;

	/**
	 * Title-button flag set by setKongjian. updateList clears it once it has built the button.
	 */
	public boolean hasDazibao = false;
	/**
	 * True for ui type 10018. While set, setKongjian never raises hasDazibao.
	 */
	boolean dazibaoModule = false;
	public boolean hasSearch = false;
	/** The id whose items set the title-button flags; see setKongjian. */
	Long kongjianTid;
	public boolean hasQrcode = false;
	public boolean hasShare = false;

	/**
	 * Set only by the showSlide methods. setAndStart, updateList and spotliveOnPause use
	 * slideViewModule without a null check whenever this is true, so slideViewModule must be
	 * assigned first.
	 */
	private boolean showSlide = false;
	/**
	 * Marks that setAndStart already started the slide content, so updateList only restarts the
	 * timer instead of starting it again.
	 */
	protected boolean slideLayoutHasShow = false;

	public boolean isSearch = false;

	/**
	 * When false, updateList never builds the search button and offers only the qrcode or dazibao
	 * buttons.
	 */
	private boolean showSearchOnTitleLayout = true;

	/**
	 * Passed to DalratorLoginAdapter.needLogin. setAndStart sets it for ui types 10018, 24, 25 and
	 * 31.
	 */
	public boolean mustLogin = false;

	/**
	 * Every view found through findViewById(View, int) is appended here, nulls included, so
	 * ayRecycle can unbind its drawables.
	 */
	public List allViewsInLayout = new ArrayList();

	/**
	 * Handed to DataEngine.syncData on each sync.
	 */
	private boolean hideDialog = false;

	public ImageView title_qrcode;
	protected ImageView title_back;
	public FrameLayout view_layout;
	protected TextView title_text;
	private MusicPlayer mp;

	/**
	 * Last title given to setAyTitle. spotliveOnResume applies it again for the Yangche app.
	 */
	public String titleName = "";

	/**
	 * Message code sent to handler by updateList.
	 */
	static final int playMp3 = 1;

	/**
	 * Once resetTitle2Search has turned the title into a search box, both setTitle overloads do
	 * nothing, so sync refreshes cannot overwrite its hint.
	 */
	boolean resetTitle = false;
	/**
	 * Kept so that shouldShowNoDataLayout can apply the caller's choice again each time it runs.
	 */
	boolean hideTitle = false;

	/**
	 * Guard that stops showXieyi from opening the agreement twice within two seconds.
	 */
	boolean htmlIsShowing = false;

	/**
	 * Set by setAndStart and reported by spotliveModuleHasAdd.
	 */
	boolean hasAdd = false;

	// 同步数据
	public boolean hasMountData = false;

	/**
	 * Built with the no-argument constructor, so it posts to the looper of the thread that creates
	 * this view, which must have one. Only playMp3 is handled, from the first type "510" item.
	 */
	Handler handler = new PlayMp3Handler(this);

	/**
	 * Only this constructor builds sexOptions, titleIconSize and the layout params that
	 * initSpotliveModuleUi and the login pages use. The AttributeSet constructor does not set
	 * them.
	 */
	public SpotliveModule(Context context) {
		super(context);

		this.context = context;
		// Index 0 is the men label and index 1 the women label. The spinner adapter and
		// SpinnerSelectedListener index this array, and getSexStr compares against the men label.
		sexOptions = new String[] {
				MousekeTools.getTextFromResId(context, "login_men"),
				MousekeTools.getTextFromResId(context, "login_women") };

		currentTxtSize = (int) MousekeTools.getRightSize(currentTxtSize, 0, 0);

		// Multiplying before dividing keeps precision. For example, a title height of 48 gives 336
		// / 10 = 33, where 48 / 10 * 7 would give 28.
		titleIconSize = DalratorConfSetting.title_height * 7 / 10;
		// The left icon is centred vertically at the left edge, and the right icon at 191 at the
		// right edge. addTitle and initLoginViewpagerTitle reuse these params.
		params_title_icon_left = new RelativeLayout.LayoutParams(titleIconSize,
				titleIconSize);
		params_title_icon_left.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
		params_title_icon_left.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);

		params_title_icon_right = new RelativeLayout.LayoutParams(
				titleIconSize, titleIconSize);
		params_title_icon_right.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
		params_title_icon_right.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);

		params = new FrameLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.FILL_PARENT);
		params_title = new FrameLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				DalratorConfSetting.title_height);
	}

	public SpotliveModule(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}

	/**
	 * Needs mainLayout to exist because it adds the bar to it. initSpotliveModuleUi calls it
	 * before adding view_layout, so the title sits above the content in that vertical layout.
	 */
	private void addTitle() {

		title_layout = (RelativeLayout) View.inflate(context,
				ResourceLookup.getResId("R.layout.window_title"), null);

		// Only this lookup goes through the tracking findViewById. ayRecycle adds title_layout and
		// the other title views to the list by hand.
		title_img_middle = (SpotliveImageView) findViewById(title_layout,
				ResourceLookup.getResId("R.id.title_img_middle"));

		title_layout.setLayoutParams(params_title);
		title_text = (TextView) title_layout
				.findViewById(ResourceLookup.getResId("R.id.title_aylist"));
		title_text.setSingleLine();
		// Uses the raw title size, not the scaled currentTxtSize.
		title_text.setTextSize(DalratorConfSetting.window_title_txtsize);
		title_right_btn = (AyButton) title_layout
				.findViewById(ResourceLookup.getResId("R.id.title_right"));

		title_layout.setBackgroundColor(DalratorConfSetting.app_title_layout_color);
		title_text.setTextColor(DalratorConfSetting.app_title_color);

		// The view with id title_share serves as the left icon. editLeftIcon later chooses its
		// image and makes a click call goBack.
		title_back = (ImageView) title_layout
				.findViewById(ResourceLookup.getResId("R.id.title_share"));
		title_back.setLayoutParams(params_title_icon_left);
		title_left_btn = (AyButton) title_layout
				.findViewById(ResourceLookup.getResId("R.id.title_left_name"));

		editLeftIcon(title_back);

		title_qrcode = (ImageView) title_layout
				.findViewById(ResourceLookup.getResId("R.id.title_qrcode"));
		title_qrcode.setLayoutParams(params_title_icon_right);
		title_qrcode.setEnabled(true);
		title_qrcode.setClickable(true);
		// Stays hidden until editSearch, editQrcode, editDazibao or one of their helpers gives it
		// an image and a click action.
		title_qrcode.setVisibility(View.GONE);

		mainLayout.addView(title_layout, params_title);
	}

	/**
	 * Builds a centred placeholder with the default text, one point smaller than currentTxtSize.
	 * setNodataDesc can change the text later.
	 */
	private void initNoDataFromLocalDbLayout() {
		noDataLayoutForNoValue = new LinearLayout(context);
		noDataLayoutForNoValue.setOrientation(LinearLayout.VERTICAL);
		tv_nodata_desc = new TextView(context);
		tv_nodata_desc.setText("暂无数据");
		tv_nodata_desc.setTextColor(Color.GRAY);
		tv_nodata_desc.setGravity(Gravity.CENTER);
		tv_nodata_desc.setTextSize(currentTxtSize - 1);
		noDataLayoutForNoValue.addView(tv_nodata_desc, params);
		noDataLayoutForNoValue.setGravity(Gravity.CENTER);
	}

	/**
	 * The order of addView sets the stacking. In this FrameLayout mainLayout is at the bottom,
	 * underLoginUiViewLayout is above it and loginUiLayout is on top. In view_layout the order is
	 * background, content, slide scroll view, then the placeholder on top.
	 */
	public void initSpotliveModuleUi() {
		view_layout = new FrameLayout(context);
		currentLayout = new LinearLayout(context);
		currentLayout.setOrientation(LinearLayout.VERTICAL);
		backGroundLayout = new LinearLayout(context);
		backGroundLayout.setOrientation(LinearLayout.VERTICAL);
		backGroundLayout.setBackgroundColor(AppTheme.backgroundColor);
		mainLayout = new LinearLayout(context);
		mainLayout.setOrientation(LinearLayout.VERTICAL);
		underLoginUiViewLayout = new LinearLayout(context);
		underLoginUiViewLayout.setOrientation(LinearLayout.VERTICAL);
		underLoginUiViewLayout.setGravity(Gravity.BOTTOM);
		hasSlideLayout = (ScrollView) View.inflate(context,
				ResourceLookup.getResId("R.layout.spotlivemodule_slide_layout"), null);
		hasSlideCurrentLayout = (LinearLayout) hasSlideLayout
				.findViewById(ResourceLookup.getResId("R.id.hasSlideLayout"));
		// Must run before 280, because it creates loginUiLayout.
		initLoginViewpager();
		setLayoutParams(params);
		addView(mainLayout, params);
		mainLayout.setBackgroundColor(AppTheme.backgroundColor);
		addView(underLoginUiViewLayout, params);
		underLoginUiViewLayout.setVisibility(View.GONE);
		addView(loginUiLayout, params);
		loginUiLayout.setVisibility(View.GONE);
		// Must run before hideLoginUi at 288, which uses title_back and title_qrcode.
		addTitle();
		mainLayout.addView(view_layout, params);
		view_layout.addView(backGroundLayout, params);
		view_layout.addView(currentLayout, params);
		view_layout.addView(hasSlideLayout, params);
		hasSlideLayout.setVisibility(View.GONE);
		hideLoginUi();
		// Clears the shared "search" preference whenever a page builds its UI.
		if (SpotLiveEngine.userInfo.getBoolean("search", false)) {
			SpotLiveEngine.userInfo.edit().putBoolean("search", false).commit();
		}
		// Added last, so when visible it covers the content and the slide layer.
		initNoDataFromLocalDbLayout();
		view_layout.addView(noDataLayoutForNoValue, params);
		hideNoDataLayoutForNoValue();
	}

	/**
	 * Changes visibility only when it differs, so repeated calls cost nothing.
	 */
	private void showNoDataLayoutForNoValue() {
		if (noDataLayoutForNoValue != null) {
			if (noDataLayoutForNoValue.getVisibility() == View.GONE) {
				noDataLayoutForNoValue.setVisibility(View.VISIBLE);
			}
		}
	}

	private void hideNoDataLayoutForNoValue() {
		if (noDataLayoutForNoValue != null) {
			if (noDataLayoutForNoValue.getVisibility() == View.VISIBLE) {
				noDataLayoutForNoValue.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Has the same body as showNoDataLayoutForNoValue, so both branches of showNodataLayout show
	 * the same placeholder. Only setNodataDesc changes what it says.
	 */
	private void showNodataForNoNetLayout() {
		if (noDataLayoutForNoValue != null) {
			if (noDataLayoutForNoValue.getVisibility() == View.GONE) {
				noDataLayoutForNoValue.setVisibility(View.VISIBLE);
			}
		}
	}

	public void showNodataLayout() {
		if (APNType.getAPNType(context) == APNType.NoNet) {
			showNodataForNoNetLayout();
		} else {
			showNoDataLayoutForNoValue();
		}
	}

	public void hideNodataLayout() {
		hideNoDataLayoutForNoValue();
	}

	public void setNodataDesc(String desc) {
		if (tv_nodata_desc != null) {
			tv_nodata_desc.setText(desc);
		}
	}

	/**
	 * Does nothing unless canAddBg is set. The background view is created once. Each later call
	 * rebinds the current transaction and starts the timer again, so updateList refreshes the
	 * background after every online sync.
	 */
	private void showBg() {
		if (canAddBg) {
			if (backGroundView == null) {
				backGroundView = new BackGroundViewModule(context);
				backGroundLayout.addView(backGroundView, params);
				backGroundView.setScaleType(ImageView.ScaleType.CENTER_CROP);
			}
			showBgTag = true;
			backGroundView.setAndStart(transaction, context);
			backGroundView.startTimer();
			bgTimerHasStart = true;
		}
	}

	protected void canAddBg(boolean canAddBg) {
		this.canAddBg = canAddBg;
	}

	public BackGroundViewModule getBackGroundViewModule() {
		return backGroundView;
	}

	/**
	 * Makes mainLayout transparent so this view's own background, such as the one set in
	 * setAndStart, shows through.
	 */
	public void bgToTranstlate() {
		mainLayout.setBackgroundColor(Color.TRANSPARENT);
	}

	/**
	 * Looks up id under parent and records the result, even null, for ayRecycle. If an earlier
	 * ayRecycle set the list to null, it creates the list again.
	 */
	public View findViewById(View parent, int id) {
		View child = parent.findViewById(id);
		if (allViewsInLayout == null) {
			allViewsInLayout = new ArrayList();
		}
		allViewsInLayout.add(child);
		return child;
	}

	@Override
	public void ayRecycle() {
		// Stops the player before any views are released.
		mpOnDestory();
		if (SearchModule.selectItem != null) {
			SearchModule.selectItem = null;
		}

		if (allViewsInLayout == null) {
			allViewsInLayout = new ArrayList();
		}
		// Hook for subclasses. It runs before the shared views are queued for unbinding.
		clearChildMemery();
		allViewsInLayout.add(slideViewModule);
		allViewsInLayout.add(title_layout);
		allViewsInLayout.add(currentLayout);
		allViewsInLayout.add(mainLayout);
		allViewsInLayout.add(loginUiLayout);
		allViewsInLayout.add(hasSlideLayout);
		allViewsInLayout.add(hasSlideCurrentLayout);
		allViewsInLayout.add(underLoginUiViewLayout);
		allViewsInLayout.add(view_layout);
		allViewsInLayout.add(noDataLayoutForNoValue);
		allViewsInLayout.add(title_text);
		allViewsInLayout.add(title_qrcode);
		allViewsInLayout.add(title_back);
		allViewsInLayout.add(tv_nodata_desc);
		// login
		allViewsInLayout.add(login_title);
		allViewsInLayout.add(login_title_layout);
		allViewsInLayout.add(login_back);
		// Added last so the module root is unbound as well.
		allViewsInLayout.add(this);

		Iterator iterator = allViewsInLayout.iterator();

		while (iterator.hasNext()) {
			MousekeTools.unbindDrawables((View) iterator.next());
		}

		allViewsInLayout.clear();
		// Set to null after unbinding. A later findViewById(View, int) call starts a fresh list.
		allViewsInLayout = null;
		if (stageDelegate != null) {
			stageDelegate = null;
		}

		if (listView != null) {
			listView = null;
		}
		// Only asks the VM to collect.
		System.gc();
	}

	public void clearChildMemery() {

	}

	/**
	 * Sets the title-button flags from the item types under the current transaction. On the home
	 * page, if getItemsApartFromType with type_background returns exactly one item, that item's id
	 * is used for the lookups instead, and kept in kongjianTid for the title-button editors.
	 */
	private void setKongjian() {
		// Flags are only ever set to true here. updateList clears whichever one it consumes.
		List items = new ArrayList();
		Long tid = transaction.getTransactionId();
		// The null check guards the equals call. Only the home page id triggers the
		// background-type lookup.
		if (tid != null && tid.equals(DalratorConfSetting.HomePageId)) {
			items = MousekeTools.getItemsApartFromType(
					transaction.getTransactionId(),
					DalratorConfSetting.type_background);
			if (items.size() == 1) {
				Item item = (Item) items.get(0);
				tid = item.getItemId();
			}
		}
		kongjianTid = tid;
		// Item types "18", "13", "14" and "22" raise the dazibao, qrcode, share and search flags
		// in turn. Only whether any item exists matters.
		items = MousekeTools.getItemsFromType(tid, "18", 0);
		if (items.size() > 0 && !dazibaoModule) {
			hasDazibao = true;
		}

		items = MousekeTools.getItemsFromType(tid, "13", 0);
		if (items.size() > 0) {
			hasQrcode = true;
		}

		items = MousekeTools.getItemsFromType(tid, "14", 0);
		if (items.size() > 0) {
			hasShare = true;
		}
		items = MousekeTools.getItemsFromType(tid, "22", 0);
		if (items.size() > 0) {
			hasSearch = true;
		}

	}

	/**
	 * Empty hook.
	 */
	public void sendCropImageMessage(String objectUrl) {
	}

	/**
	 * Expects objectUrl as "province|city". For example, "A|B" shows B on the button and stores
	 * "A-B". "|B" also has two parts, so it stores "-B". Text with any other number of parts hides
	 * the button.
	 */
	public void sendInitImageMessage(String objectUrl) {
		if (transaction == null) {
			return;
		}
		List items = MousekeTools.getItemsFromType(transaction
				.getTransactionId(), "22", 0);
		if (items == null || items.size() <= 0) {
			return;
		}
		Item item = (Item) items.get(0);
		// Acts only when the first type "22" item has the same city-chooser title that editSearch
		// checks.
		if (item.getTitle().equals("选择城市界面1") == false) {
			return;
		}
		if (CurrentApp.currentAppIsLanzhuanggui_booth()
				|| CurrentApp.currentAppIsChuchengzhuangyuan_booth()) {
			return;
		}
		// The Lanzhuanggui app shows the city on the left button. Every other app that reaches
		// here uses the right button.
		if (CurrentApp.currentAppIsLanzhuanggui()) {
			String[] areaArr = objectUrl.split("\\|");
			if (areaArr.length == 2) {
				title_left_btn.setText(areaArr[1].trim());
				saveLazyBossLastCity(areaArr[0].trim(), areaArr[1].trim());
				title_left_btn.setVisibility(View.VISIBLE);
			} else {
				title_left_btn.setVisibility(View.GONE);
			}
			return;
		}

		String[] areaArr = objectUrl.split("\\|");
		if (areaArr.length == 2) {
			title_right_btn.setText(areaArr[1].trim());
			saveLazyBossLastCity(areaArr[0].trim(), areaArr[1].trim());
			title_right_btn.setVisibility(View.VISIBLE);
		} else {
			title_right_btn.setVisibility(View.GONE);
		}
	}

	/**
	 * Opens on today's date. Calendar months are 0-based, which is what DatePickerDialog expects.
	 */
	private DatePickerDialog createDateDialog() {
		final Calendar calendar = Calendar.getInstance();
		return new DatePickerDialog(context,
				dateListener, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
				calendar.get(Calendar.DAY_OF_MONTH));
	}

	/**
	 * Uses the screen title of the first item when there is one, and otherwise parentItem's title.
	 * Both go through setTitle, so nothing changes after resetTitle2Search.
	 */
	private void updateMyTitle(AyTransaction transaction) {
		if (transaction == null) {
			return;
		}
		parentItem = MousekeTools.getItemWithTransaction(transaction);
		List items = MousekeTools.getAllItems(transaction.getTransactionId());
		if (items != null && items.size() > 0) {
			Item item = (Item) items.get(0);
			setTitle(item.getScreentitle());
		} else {
			setTitle(parentItem.getTitle());
		}
	}

	public void setAndStart(AyTransaction transaction) {

		// Stored before anything else, because updateMyTitle and showBg read the transaction.
		this.transaction = transaction;
		hasAdd = true;
		updateMyTitle(transaction);
		if (showSlide) {
			// With the new-goods banner the slide gets no transaction and the method returns here.
			// The background, login check and sync are all skipped.
			if (slideViewModule.showNewGoodsBanner) {
				slideViewModule.setAndStart(null, context);
				slideLayoutHasShow = true;
				return;
			} else {
				slideViewModule.setAndStart(transaction, context);
				slideLayoutHasShow = true;
			}
		}

		// These come from the shared userInfo preferences under "type" and "theme", not from the transaction.
		typeShowUi = SpotLiveEngine.userInfo.getInt("type", 0);
		String themeString = SpotLiveEngine.userInfo.getString("theme", "");
		moduleTheme = themeString;
		long theme = 0;
		// A theme that is missing or not numeric stays 0. For example, "" with ui type 1 sets
		// canAddBg, because 0 is not 1, and at 560 it also hides search.
		try {
			theme = Long.parseLong(themeString);
		} catch (Exception e) {
		}

		if (1 == typeShowUi && theme != 1) {
			canAddBg = true;
		}
		// Runs only after canAddBg has been decided, so ui type 1 pages get their background on
		// the first pass.
		showBg();

		if (1 == typeShowUi && (theme == 7 || theme == 2 || theme == 0 || theme == 6)) {
			showSearchOnTitleLayout = false;
		}
		if (10018 == typeShowUi) {
			dazibaoModule = true;
			mustLogin = true;
			showSearchOnTitleLayout = false;
		}
		if (typeShowUi == 25 || typeShowUi == 24 || typeShowUi == 31) {
			mustLogin = true;
		}

		// Unboxing the transaction id needs the transaction and its id to be non-null. The home
		// page skips everything below: no background resource, no login check and no sync from
		// here.
		if (transaction.getTransactionId().longValue() != DalratorConfSetting.HomePageId.longValue()) {
			// Ui types 1, 8 and 12 keep their own background. All others get the drawable.
			if (typeShowUi != 1 && typeShowUi != 8 && typeShowUi != 12) {
				this.setBackgroundResource(ResourceLookup
						.getResId("R.drawable.toumingtu_03"));
			}
			// needLogin decides between the login pager and the content. When offline, the content
			// is not synced, and the placeholder reflects only locally stored items.
			if (DalratorLoginAdapter.needLogin(transaction, this, mustLogin)) {
				showLoginUi();
			} else {
				hideLoginUi();
				if (APNType.getAPNType(context) == APNType.NoNet) {
					if (shouldShowNoDataLayout()) {
						showNodataLayout();
					} else {
						hideNodataLayout();
					}
				} else {
					syncData();
				}
			}
		}
	}

	/**
	 * Returns true when the placeholder should show. It is always false when parentItem has type
	 * "202". As a side effect it reapplies the title visibility from hideTitle on every call.
	 */
	private boolean shouldShowNoDataLayout() {
		boolean result = false;
		if (parentItem == null || !parentItem.getType().equals("202")) {
			List items = MousekeTools.getShowItems(transaction
					.getTransactionId(), 0, 1);
			// Only compared with zero.
			int itemCount = items.size();
			if (hideTitle) {
				title_layout.setVisibility(View.GONE);
			} else {
				title_layout.setVisibility(View.VISIBLE);
			}
			// With no items, these ui types and theme "9" still hide the placeholder; every other
			// type shows it.
			if (itemCount == 0) {
				if (typeShowUi == 8 || typeShowUi == 10
						|| typeShowUi == 202
						|| typeShowUi == 10018
						|| typeShowUi == 10019 || typeShowUi == 24
						|| typeShowUi == 25 || typeShowUi == 9
						|| typeShowUi == 21
						|| (moduleTheme != null && moduleTheme.equals("9"))) {
					result = false;
				} else {
					result = true;
				}
			} else {
				// When items exist, only ui type 1 with theme "14" shows the placeholder, and only
				// while offline.
				if (typeShowUi == 1 && moduleTheme != null
						&& moduleTheme.equals("14")) {
					if (APNType.getAPNType(context) == APNType.NoNet) {
						result = true;
					}
				}
			}
		}
		return result;
	}

	/**
	 * Unlike setTitle, this ignores resetTitle. For the Yangche app the text comes from
	 * initSpecialTitle, and a null title becomes "".
	 */
	@Override
	public void setAyTitle(String title) {
		titleName = title;
		if (CurrentApp.currentAppIsYangche()) {
			initSpecialTitle(title);
		} else {
			if (title_text != null) {
				if (title == null) {
					title_text.setText("");
				} else {
					title_text.setText(title);
				}
			}
		}
	}

	/**
	 * Needs title_text from addTitle, so it must not run before initSpotliveModuleUi.
	 */
	public void setTitle(int resId) {
		if (!resetTitle) {
			title_text.setText(resId);
		}
	}

	public void setTitle(String title) {
		if (!resetTitle) {
			title_text.setText(title);
		}
	}

	/**
	 * slideViewModuleTimerIsStopped is true after a pause has stopped the slide timer, so repeated
	 * pauses stop it only once. bgTimerHasStart is true while the background timer runs.
	 */
	@Override
	public void spotliveOnPause() {
		if (showSlide && !slideViewModuleTimerIsStopped) {
			slideViewModule.stopTimer();
			slideViewModuleTimerIsStopped = true;
		}
		// A background timer exists only if showBg ran with canAddBg. bgTimerHasStart prevents a
		// second stop.
		if (showBgTag && bgTimerHasStart) {
			backGroundView.stopTimer();
			bgTimerHasStart = false;
		}
		mpOnPause();
	}

	@Override
	public void spotliveOnResume() {
		// A user who is already logged in always sees the content. Otherwise needLogin is asked
		// again, because the login state may have changed while the page was paused.
		if (DalratorLoginAdapter.hasLogin()) {
			hideLoginUi();
		} else {
			if (DalratorLoginAdapter.needLogin(transaction, this, mustLogin)) {
				showLoginUi();
			} else {
				hideLoginUi();
			}
		}

		if (CurrentApp.currentAppIsYangche()) {
			initSpecialTitle(titleName);
		}

		// This also checks slideViewModule for null, which spotliveOnPause does not.
		if (slideViewModule != null && showSlide && slideViewModuleTimerIsStopped) {
			slideViewModule.startTimer();
			slideViewModuleTimerIsStopped = false;
		}
		if (backGroundView != null && showBgTag && !bgTimerHasStart) {
			backGroundView.startTimer();
			bgTimerHasStart = true;
		}
		mpOnResu();
	}

	@Override
	public void syncComplete() {
		updateList();
	}

	/**
	 * Passes this module as the listener, whose syncComplete runs updateList.
	 */
	public void syncData() {
		hasMountData = true;
		DataEngine.getDE().syncData(transaction, context, hideDialog, this);
	}

	/**
	 * Offline, only the title and placeholder are refreshed. Online, it also picks the title
	 * button, restarts the background and slide timers, and schedules the music.
	 */
	@Override
	public void updateList() {
		updateMyTitle(transaction);

		// The Yangche app with ui type 21 stops after the title.
		if (CurrentApp.currentAppIsYangche()) {
			if (typeShowUi == 21) {
				return;
			}
		}

		if (APNType.getAPNType(context) == APNType.NoNet) {
			if (shouldShowNoDataLayout()) {
				showNodataLayout();
			} else {
				hideNodataLayout();
			}
		} else {

			if (shouldShowNoDataLayout()) {
				showNodataLayout();
			} else {
				hideNodataLayout();
			}

			// In Wuliushijie a parent item whose option7 holds the share text gets a share button,
			// and setKongjian is skipped for that pass.
			if (CurrentApp.currentAppIsWuliushijie()) {
				if (parentItem != null
						&& parentItem.getOption7().equals("右上角添加分享")) {
					editRightBtn2Share();
				} else {
					setKongjian();
				}
			} else {
				setKongjian();
			}
			showBg();

			// Only one button is built per pass, in priority order, and only the chosen flag is
			// cleared. For example, with search and qrcode both found, only editSearch runs.
			// hasQrcode stays set, and the next setKongjian raises hasSearch again, so search
			// keeps winning.
			if (showSearchOnTitleLayout) {

				if (hasSearch) {
					editSearch();
					hasSearch = false;
				} else if (hasQrcode) {
					editQrcode();
					hasQrcode = false;
				} else if (hasDazibao) {
					editDazibao();
					hasDazibao = false;
				}
			} else {
				if (hasQrcode) {
					editQrcode();
					hasQrcode = false;
				} else if (hasDazibao) {
					editDazibao();
					hasDazibao = false;
				}
			}
			isUpdate = true;

			// Only setAndStart starts the slide content, so here it is started only if setAndStart
			// has not done so. Later passes just restart the timer. Clearing
			// slideViewModuleTimerIsStopped lets spotliveOnPause stop it again.
			if (showSlide) {

				if (slideViewModule.showNewGoodsBanner) {
					if (!slideLayoutHasShow) {
						slideViewModule.setAndStart(null, context);
					}
					slideViewModule.startTimer();
					slideViewModuleTimerIsStopped = false;
				} else {
					if (!slideLayoutHasShow) {
						slideViewModule.setAndStart(transaction, context);
					}
					slideViewModule.startTimer();
					slideViewModuleTimerIsStopped = false;
				}
			}

			// After half a second the handler starts the item's music through initMusicPlayer.
			handler.sendEmptyMessageDelayed(playMp3, 500);
		}
	}

	public boolean isUpdate() {
		return isUpdate;
	}

	public void setTaskTag(String tag) {
		this.taskTag = tag;
	}

	public boolean spotliveModuleHasAdd() {
		return hasAdd;
	}

	public FragmentManager getFragmentManager() {
		return fragmentManager;
	}

	public void setFragmentManager(FragmentManager fragmentManager) {
		this.fragmentManager = fragmentManager;
	}

	public Bundle getSavedInstanceState() {
		return savedInstanceState;
	}

	public void setSavedInstanceState(Bundle savedInstanceState) {
		this.savedInstanceState = savedInstanceState;
	}

	public Object getObject() {
		return object;
	}

	public void setObject(Object object) {
		this.object = object;
	}

	public ImageView getBackIcon() {
		return title_back;
	}

	/**
	 * The left title icon calls this and ignores the result. In this class it does nothing.
	 */
	public boolean goBack() {
		return false;
	}

	public void hideDialog(boolean hideDialog) {
		this.hideDialog = hideDialog;
	}

	/**
	 * Needs hasSlideLayout, so it must run after initSpotliveModuleUi and before setAndStart for
	 * the slide to start.
	 */
	public void showSlide() {
		showSlide = true;
		hasSlideLayout.setVisibility(View.VISIBLE);
	}

	/**
	 * Passing true marks the slide as active, so its timers are still managed, but keeps its
	 * layout hidden.
	 */
	public void showSlide(boolean hideLayout) {
		showSlide = true;
		if (hideLayout) {
			hasSlideLayout.setVisibility(View.GONE);
		} else {
			hasSlideLayout.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * The side is a seventh of the screen width. For example, 720 gives 102 by 103 with 25-pixel
	 * margins, because 102 / 4 = 25. It is added after the existing children, so it draws over
	 * them at the bottom left.
	 */
	protected void addMove2TopBtn(OnClickListener listener) {
		ImageView imageView = new ImageView(context);
		addView(imageView);
		int size = SpotliveTabBarRootActivity.getScreenWidth() / 7;
		imageView.setImageResource(ResourceLookup.getResId("R.drawable.move_to_the_top"));
		FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(size, size + 1);
		layoutParams.gravity = Gravity.LEFT | Gravity.BOTTOM;
		layoutParams.leftMargin = layoutParams.bottomMargin = size / 4;
		imageView.setLayoutParams(layoutParams);
		imageView.setOnClickListener(listener);
	}

	// ***************************** 以下是登录模块*******************************
	private LinearLayout mainLayout;
	private Spinner sex;

	/**
	 * Index 0 is the China label and index 1 the France label. onOtherButtonClick relies on this
	 * order.
	 */
	private String[] countryArray;

	private String hint_enter;

	private ArrayAdapter spinnerAdapter;

	private TextView login_title;
	private RelativeLayout login_title_layout;
	protected int titleIconSize;
	private RelativeLayout.LayoutParams params_title_icon_left;
	private RelativeLayout.LayoutParams params_title_icon_right;

	// login_ui_viewpager_1
	LoginViewPagerAdapter loginViewPagerAdapter;
	IndexViewPager loginViewpager;
	LinearLayout loginViewpager1, loginViewpager2, loginViewpager3;

	private TextView_Login area_title, area_name, phone_title, phone_tag,
			psd_title;
	EditText_Login phone, psd;

	private AyButton viewpager1LoginBtn;
	private TextView_Login registerTxt, viewpager1_txt_xieyi, viewpager_1_forget_psd;

	// login_ui_viewpager_2
	TextView_Login viewpager2_area_title, viewpager2_area_name,
			viewpager2_phone_title, viewpager2_phone_tag, viewpager2_code_title,
			viewpager2_psd_title, viewpager2_psd_ag_title,
			viewpager2_hasRegister;
	private TextView_Login viewpager2_txt_xieyi;
	EditText_Login viewpager2_phone, viewpager2_code_num, viewpager2_psd,
			viewpager2_psd_ag;

	/**
	 * 注册按钮
	 */
	private AyButton viewpager2_registerBtn;

	GetCodeForSMSButton viewpager2_getcode;

	// login_ui_viewpager_3
	private TextView_Login lastNameTitle, firstNameTitle, displayNameTitle,
			sexTitle, birthTitle;
	EditText_Login lastName, firstName, displayName;
	private AyButton viewpager3_registerBtn;
	TextView_Login birth;

	// 登录的手机号，密码，第二次密码，验证码
	String loginId, loginPsd, loginPsdAg, loginSmsCode;

	/**
	 * The maximum digits in the phone fields: 11 for +86 and 9 for +33. setTxtLength applies it.
	 */
	private int phoneLength = 11;

	private LinearLayout.LayoutParams leftTitleP;

	/**
	 * Returns the number unchanged. Callers add phoneTag in front.
	 */
	final String getLoginId(String phoneNumber) {
		return phoneNumber;
	}

	/**
	 * Clears page two's fields before it is shown in either mode.
	 */
	final void resetViewpager2() {
		viewpager2_phone.setText("");
		viewpager2_psd.setText("");
		viewpager2_psd_ag.setText("");
		viewpager2_code_num.setText("");
	}

	/**
	 * True labels page two for registering. False labels it for confirming a password, and the
	 * hasRegister click reads register to decide how to go back.
	 */
	final void changeViewPager2(boolean change) {
		register = change;
		if (register) {
			viewpager2_registerBtn.setText(MousekeTools.getTextFromResId(
					context, "login_register"));
			viewpager2_hasRegister.setText(MousekeTools.getTextFromResId(
					context, "login_has_id"));
		} else {
			viewpager2_registerBtn.setText(MousekeTools.getTextFromResId(
					context, "login_ok"));
			viewpager2_hasRegister.setText(MousekeTools.getTextFromResId(
					context, "login_remember_psd"));
		}
	}

	/**
	 * Initializers in one declaration run left to right, so phoneTag starts as "+86".
	 */
	String chinaTag = "+86", phoneTag = chinaTag,
			franceTag = "+33";

	boolean isNewUser = false;
	boolean register = false;

	private AyButton title_left_btn;
	protected AyButton title_right_btn;
	protected UserInfo loginUserInfo;

	private SpotliveImageView title_img_middle;
	private LinearLayout noDataLayoutForNoValue;
	private TextView tv_nodata_desc;

	/**
	 * initLoginViewpagerTitle needs loginUiLayout. The three pages must exist before
	 * initCountryArray, whose initPhoneTagInfo writes to fields on pages one and two. Page order
	 * sets the indexes 0, 1 and 2 used by setCurrentItem.
	 */
	private void initLoginViewpager() {
		loginUiLayout = (LinearLayout) View.inflate(context,
				ResourceLookup.getResId("R.layout.login_ui_viewpager"), null);
		loginViewpager = (IndexViewPager) findViewById(loginUiLayout,
				ResourceLookup.getResId("R.id.login_viewpager"));
		loginViewpager.setScanScroll(false);
		// Read by pages one and three, so it must be set before they are built.
		hint_enter = MousekeTools.getTextFromResId(context, "login_hint_enter");
		initLoginViewpagerTitle();
		List<View> pages = new ArrayList<View>();
		initLoginViewpager1();
		initLoginViewpager2();
		initLoginViewpager3();
		initCountryArray();
		pages.add(loginViewpager1);
		pages.add(loginViewpager2);
		pages.add(loginViewpager3);
		loginViewPagerAdapter = new LoginViewPagerAdapter(pages);
		loginViewpager.setAdapter(loginViewPagerAdapter);
		viewpager1LoginBtn.setOnClickListener(new PasswordLoginClickListener(this));
		viewpager2_registerBtn.setOnClickListener(new SmsLoginClickListener(this));
		viewpager3_registerBtn.setOnClickListener(new ProfileSaveClickListener(this));
		viewpager1_txt_xieyi.setOnClickListener(new AgreementClickListener(this));
		viewpager2_txt_xieyi.setOnClickListener(new AgreementClickListener(this));
	}

	private void initLoginViewpagerTitle() {
		// The login pager has its own title bar with the same ids as window_title, so the lookups
		// here stay inside loginUiLayout.
		login_title = (TextView) loginUiLayout
				.findViewById(ResourceLookup.getResId("R.id.title_aylist"));
		login_title_layout = (RelativeLayout) loginUiLayout
				.findViewById(ResourceLookup.getResId("R.id.window_title_layout"));
		login_title_layout
				.setBackgroundColor(DalratorConfSetting.app_title_layout_color);
		login_title.setTextColor(DalratorConfSetting.app_title_color);

		// This local params shadows the field of the same name.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				DalratorConfSetting.title_height);

		login_back = (ImageView) login_title_layout
				.findViewById(ResourceLookup.getResId("R.id.title_share"));

		editLeftIcon(login_back);

		login_back.setLayoutParams(params_title_icon_left);

		login_title_layout.setLayoutParams(params);
		login_title.setTextSize(DalratorConfSetting.window_title_txtsize);
		login_title.setText(MousekeTools.getTextFromResId(context,
				ResourceLookup.getResId("R.string._login_first_")));
		login_title.setSingleLine();
	}

	private void initLoginViewpager1() {
		loginViewpager1 = (LinearLayout) View.inflate(context,
				ResourceLookup.getResId("R.layout.login_ui_viewpager_1"), null);
		area_title = (TextView_Login) findViewById(loginViewpager1,
				ResourceLookup.getResId("R.id.login_viewpager_1_area"));
		area_name = (TextView_Login) findViewById(loginViewpager1,
				ResourceLookup.getResId("R.id.login_viewpager_1_area_name"));
		area_name.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				showActionSheet();
			}
		});
		phone_title = (TextView_Login) findViewById(loginViewpager1,
				ResourceLookup.getResId("R.id.login_viewpager_1_phone_title"));
		phone = (EditText_Login) findViewById(loginViewpager1,
				ResourceLookup.getResId("R.id.login_viewpager_1_phone_name"));
		phone.setTextColor(AppTheme.inputTextColor);
		phone_tag = (TextView_Login) findViewById(loginViewpager1,
				ResourceLookup.getResId("R.id.login_viewpager_1_phone_tag"));
		phone_tag.setText(phoneTag);
		psd_title = (TextView_Login) findViewById(loginViewpager1,
				ResourceLookup.getResId("R.id.login_viewpager_1_phone_psd"));
		psd = (EditText_Login) findViewById(loginViewpager1,
				ResourceLookup.getResId("R.id.login_viewpager_1_phone_psd_value"));
		viewpager1_txt_xieyi = (TextView_Login) findViewById(loginViewpager1,
				ResourceLookup.getResId("R.id.login_viewpager_1_xieyi_txt_click"));
		registerTxt = (TextView_Login) findViewById(loginViewpager1,
				ResourceLookup.getResId("R.id.registration"));
		viewpager_1_forget_psd = (TextView_Login) findViewById(loginViewpager1,
				ResourceLookup.getResId("R.id.login_viewpager_1_forget_psd"));
		viewpager1LoginBtn = (AyButton) findViewById(loginViewpager1,
				ResourceLookup.getResId("R.id.login_viewpager_1_login"));
		viewpager1LoginBtn.setSpecialBtnByTitleLayoutColor(context, AppTheme.getMainColor(),
				AppTheme.pressedColor, AppTheme.backgroundColor);
		viewpager1LoginBtn.setText(MousekeTools.getTextFromResId(context,
				ResourceLookup.getResId("R.string._login_")));
		if (CurrentApp.currentAppIsWuliushijie()) {
			viewpager_1_forget_psd.setTextColor(AppTheme.wuliushijieMainColor);
			viewpager1_txt_xieyi.setTextColor(AppTheme.wuliushijieMainColor);
			if (WuliushijieTools.isHuozhuOnWuliushijie()) {
				registerTxt.setTextColor(AppTheme.wuliushijieMainColor);
				registerTxt.setBackgroundResource(ResourceLookup.getResId("R.drawable.bg_aybutton_white_wuliushijie"));
			} else {
				registerTxt.setTextColor(AppTheme.wuliushijieSubColor);
				registerTxt.setBackgroundResource(ResourceLookup.getResId("R.drawable.bg_aybutton_white_wuliushijie"));
			}
		} else {
			viewpager_1_forget_psd.setTextColor(AppTheme.getMainColor());
			registerTxt.setTextColor(AppTheme.getMainColor());
			viewpager1_txt_xieyi.setTextColor(AppTheme.getMainColor());
		}
		viewpager_1_forget_psd.setText(MousekeTools.getTextFromResId(context, "login_forget_psd"));
		registerTxt.setText(MousekeTools.getTextFromResId(context, "login_register_new"));
		// Uses the default of 11 digits. initPhoneTagInfo may tighten it later.
		setTxtLength(phoneLength, phone);
		psd.setHint(hint_enter);

		area_title.setText(MousekeTools.getTextFromResId(context,
				"_login_region_"));
		phone_title.setText(MousekeTools.getTextFromResId(context,
				"_login_phone_"));
		psd_title.setText(MousekeTools.getTextFromResId(context,
				"_login_psd_"));
		// measure(0, 0) passes an UNSPECIFIED spec, so each label reports its natural text width.
		// The width chosen from the two is shared by all three labels, which are aligned right.
		psd_title.measure(0, 0);
		phone_title.measure(0, 0);
		List<Integer> leftList = new ArrayList<Integer>();
		leftList.add(phone_title.getMeasuredWidth());
		leftList.add(psd_title.getMeasuredWidth());
		int titleWidth = MousekeTools.getYouNeedFromList(leftList, true);
		viewpager1_titleP = new LinearLayout.LayoutParams(titleWidth,
				LinearLayout.LayoutParams.WRAP_CONTENT);

		area_title.setLayoutParams(viewpager1_titleP);
		phone_title.setLayoutParams(viewpager1_titleP);
		phone_title.setSingleLine();
		psd_title.setLayoutParams(viewpager1_titleP);
		area_title.setGravity(Gravity.RIGHT);
		phone_title.setGravity(Gravity.RIGHT);
		psd_title.setGravity(Gravity.RIGHT);

		viewpager1_txt_xieyi.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				showXieyi();
			}
		});
		// Register opens page two in register mode with empty fields.
		registerTxt.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				isNewUser = true;
				changeViewPager2(true);
				resetViewpager2();
				loginViewpager.setCurrentItem(1);
			}
		});
		// Forgot password opens the same page in non-register mode.
		viewpager_1_forget_psd.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				isNewUser = false;
				changeViewPager2(false);
				resetViewpager2();
				loginViewpager.setCurrentItem(1);
			}
		});
		viewpager1LoginBtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				loginSmsCode = psd.getText().toString().trim();
				loginId = phoneTag + getLoginId(phone.getText().toString().trim());
			}
		});
	}

	/**
	 * When currentStates is null, initPhoneTagInfo does not run. The area labels then keep their
	 * layout text and the tag stays "+86".
	 */
	private void initCountryArray() {
		countryArray = new String[2];
		countryArray[0] = MousekeTools.getTextFromResId(context, "_china_");
		countryArray[1] = MousekeTools.getTextFromResId(context, "_france_");
		if (ServiceEngine.getSE().currentStates != null) {
			initPhoneTagInfo(ServiceEngine.getSE().currentStates.getCountryCode());
		}
	}

	/**
	 * 根据国家代码更新ui
	 */
	private void initPhoneTagInfo(String country) {
		// Any code other than "FR" gets the China settings. For example, "US" gives "+86" and 11
		// digits.
		if (country.equals("FR")) {
			phoneTag = franceTag;
			phoneLength = 9;
			area_name.setText(countryArray[1]);
			viewpager2_area_name.setText(countryArray[1]);
		} else {
			phoneTag = chinaTag;
			phoneLength = 11;
			area_name.setText(countryArray[0]);
			viewpager2_area_name.setText(countryArray[0]);
		}
		setTxtLength(phoneLength, phone);
		setTxtLength(phoneLength, viewpager2_phone);
		phone_tag.setText(phoneTag);
		viewpager2_phone_tag.setText(phoneTag);
	}

	/**
	 * Replaces all of the field's input filters with a single length limit.
	 */
	private void setTxtLength(int length, EditText editText) {
		editText.setFilters(new InputFilter[] { new InputFilter.LengthFilter(length) });
	}

	private void initLoginViewpager2() {
		loginViewpager2 = (LinearLayout) View.inflate(context,
				ResourceLookup.getResId("R.layout.login_ui_viewpager_2"), null);
		viewpager2_area_title = (TextView_Login) findViewById(loginViewpager2,
				ResourceLookup.getResId("R.id.login_viewpager_2_area_title"));
		viewpager2_area_name = (TextView_Login) findViewById(loginViewpager2,
				ResourceLookup.getResId("R.id.login_viewpager_2_area_name"));
		viewpager2_phone_title = (TextView_Login) findViewById(loginViewpager2,
				ResourceLookup.getResId("R.id.login_viewpager_2_phone_title"));

		viewpager2_phone = (EditText_Login) findViewById(loginViewpager2,
				ResourceLookup.getResId("R.id.login_viewpager_2_phone_name"));
		viewpager2_code_title = (TextView_Login) findViewById(loginViewpager2,
				ResourceLookup.getResId("R.id.login_viewpager_2_code_title"));
		viewpager2_code_num = (EditText_Login) findViewById(loginViewpager2,
				ResourceLookup.getResId("R.id.login_viewpager_2_code_num"));
		viewpager2_getcode = (GetCodeForSMSButton) findViewById(
				loginViewpager2,
				ResourceLookup.getResId("R.id.login_viewpager_2_check_btn"));

		viewpager2_psd_title = (TextView_Login) findViewById(loginViewpager2,
				ResourceLookup.getResId("R.id.login_viewpager_2_phone_psd"));
		viewpager2_psd = (EditText_Login) findViewById(loginViewpager2,
				ResourceLookup.getResId("R.id.login_viewpager_2_psd_value"));
		viewpager2_psd_ag_title = (TextView_Login) findViewById(loginViewpager2,
				ResourceLookup.getResId("R.id.login_viewpager_2_phone_psd_ag"));
		viewpager2_psd_ag = (EditText_Login) findViewById(loginViewpager2,
				ResourceLookup.getResId("R.id.login_viewpager_2_psd_value_ag"));
		viewpager2_txt_xieyi = (TextView_Login) findViewById(loginViewpager2,
				ResourceLookup.getResId("R.id.login_viewpager_2_xieyi_txt_click"));
		viewpager2_registerBtn = (AyButton) findViewById(loginViewpager2,
				ResourceLookup.getResId("R.id.login_viewpager_2_register"));
		viewpager2_hasRegister = (TextView_Login) findViewById(loginViewpager2,
				ResourceLookup.getResId("R.id.login_viewpager_2_hasid"));

		viewpager2_registerBtn.setSpecialBtnByTitleLayoutColor(context, AppTheme.getMainColor(),
				AppTheme.pressedColor, AppTheme.backgroundColor);
		viewpager2_registerBtn.setText(MousekeTools.getTextFromResId(context,
				ResourceLookup.getResId("R.string._register_")));

		viewpager2_phone.setTextColor(AppTheme.inputTextColor);
		viewpager2_phone_tag = (TextView_Login) findViewById(loginViewpager2,
				ResourceLookup.getResId("R.id.login_viewpager_2_phone_tag"));
		viewpager2_phone_tag.setText(phoneTag);
		if (CurrentApp.currentAppIsWuliushijie()) {
			viewpager2_txt_xieyi.setTextColor(AppTheme.wuliushijieMainColor);
			if (WuliushijieTools.isHuozhuOnWuliushijie()) {
				viewpager2_hasRegister.setTextColor(AppTheme.wuliushijieMainColor);
				viewpager2_hasRegister.setBackgroundResource(ResourceLookup.getResId("R.drawable.bg_aybutton_white_wuliushijie"));
			} else {
				viewpager2_hasRegister.setTextColor(AppTheme.wuliushijieSubColor);
				viewpager2_hasRegister.setBackgroundResource(ResourceLookup.getResId("R.drawable.bg_aybutton_white_wuliushijie"));
			}
		} else {
			viewpager2_hasRegister.setTextColor(AppTheme.getMainColor());
			viewpager2_txt_xieyi.setTextColor(AppTheme.getMainColor());
		}
		viewpager2_registerBtn.setTextColor(AppTheme.backgroundColor);
		viewpager2_code_num.setHint(MousekeTools.getTextFromResId(context,
				"login_hint_sms"));

		viewpager2_psd.setHint(MousekeTools.getTextFromResId(context,
				"login_enter_psd_tishi"));
		viewpager2_psd_ag.setHint(MousekeTools.getTextFromResId(context,
				"login_enter_psd_tishi"));
		setTxtLength(phoneLength, viewpager2_phone);

		viewpager2_txt_xieyi.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				showXieyi();
			}
		});
		viewpager2_getcode.setDefaultStyle(context, AppTheme.getMainColor(),
				AppTheme.pressedColor, AppTheme.backgroundColor);
		viewpager2_getcode.setText(MousekeTools.getTextFromResId(context,
				ResourceLookup.getResId("R.string._login_get_code_")));
		viewpager2_getcode.setSMSBtnListener(new SmsCodeButtonListener(this));

		// In register mode it switches page two back to confirm mode and returns to page one
		// without clearing the fields. Otherwise it clears them and returns.
		viewpager2_hasRegister.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (register) {
					isNewUser = false;
					changeViewPager2(false);
					loginViewpager.setCurrentItem(0);
				} else {
					isNewUser = false;
					resetViewpager2();
					loginViewpager.setCurrentItem(0);
				}
			}
		});
		// Checks the code, the password, the repeated password and then whether they match. Each
		// empty field shows a toast and stops there, and a mismatch shows its own toast.
		viewpager2_registerBtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				loginSmsCode = viewpager2_code_num.getText().toString().trim();
				if (loginSmsCode.equals("")) {
					Toast.makeText(
							context,
							MousekeTools.getTextFromResId(context,
									"hint_sms_code"), Toast.LENGTH_SHORT)
							.show();
					return;
				}
				loginPsd = viewpager2_psd.getText().toString().trim();
				loginPsdAg = viewpager2_psd_ag.getText().toString().trim();
				if (loginPsd.equals("")) {
					Toast.makeText(
							context,
							MousekeTools.getTextFromResId(context,
									"login_enter_psd_tishi"),
							Toast.LENGTH_SHORT).show();
					return;
				}
				if (loginPsdAg.equals("")) {
					Toast.makeText(
							context,
							MousekeTools.getTextFromResId(context,
									"login_enter_psd_tishi"),
							Toast.LENGTH_SHORT).show();
					return;
				}
				if (!loginPsd.equals(loginPsdAg)) {
					Toast.makeText(
							context,
							MousekeTools.getTextFromResId(context,
									"hint_psd_different_error"),
							Toast.LENGTH_SHORT).show();
				}
			}
		});
	}

	public static interface ClearSmsLoginUiListener {
		void clear();
	}

	/**
	 * "" stays "", and the men label gives "M". Any other text, including the women label, gives
	 * "F".
	 */
	String getSexStr(String sexChooseStr) {
		if (sexChooseStr.equals("")) {
			return "";
		}
		if (sexChooseStr.equals(MousekeTools.getTextFromResId(context,
				"login_men"))) {
			return "M";
		}
		return "F";
	}

	/**
	 * Set by SpinnerSelectedListener from sexOptions.
	 */
	String sexChooseStr;

	String[] sexOptions;

	/**
	 * pos indexes sexOptions, which also backs the spinner adapter. v is the row built from
	 * simple_spinner_item, whose root is a TextView, so the cast holds.
	 */
	class SpinnerSelectedListener implements AdapterView.OnItemSelectedListener {

		@Override
		public void onItemSelected(AdapterView parent, View v, int pos, long id) {
			sexChooseStr = sexOptions[pos];

			TextView tv = (TextView) v;
			// Restyles the selected row every time a choice is made, so it matches the other login
			// labels.
			tv.setTextSize(currentTxtSize);

			tv.setPadding(0, 0, 0, 0);

			tv.setGravity(Gravity.LEFT);
		}

		@Override
		public void onNothingSelected(AdapterView parent) {

		}
	}

	DatePickerDialog.OnDateSetListener dateListener = new DatePickerDialog.OnDateSetListener() {

		@Override
		public void onDateSet(DatePicker dp, int year, int month, int dayOfMonth) {
			// DatePicker months are 0-based, hence the + 1. There is no zero padding, so January 5
			// of year Y shows as "Y-1-5".
			birth.setText(year + "-" + (month + 1) + "-" + dayOfMonth);
		}
	};

	private ImageView login_back;

	private void initLoginViewpager3() {
		// A fifth of the screen width, then scaled. For example, 720 gives 144 before scaling, and
		// all five labels on page three share it.
		int width = SpotliveTabBarRootActivity.getScreenWidth() / 5;
		width = (int) MousekeTools.getRightSize(width, 0, 0);
		leftTitleP = new LinearLayout.LayoutParams(width,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		loginViewpager3 = (LinearLayout) View.inflate(context,
				ResourceLookup.getResId("R.layout.login_ui_viewpager_3"), null);
		lastName = (EditText_Login) findViewById(loginViewpager3,
				ResourceLookup.getResId("R.id.login_viewpager_3_lastname"));
		firstName = (EditText_Login) findViewById(loginViewpager3,
				ResourceLookup.getResId("R.id.login_viewpager_3_firstname"));
		displayNameTitle = (TextView_Login) findViewById(loginViewpager3,
				ResourceLookup.getResId("R.id.login_viewpager_3_display"));
		displayName = (EditText_Login) findViewById(loginViewpager3,
				ResourceLookup.getResId("R.id.login_viewpager_3_display_enter"));
		sexTitle = (TextView_Login) findViewById(loginViewpager3,
				ResourceLookup.getResId("R.id.login_viewpager_3_sex"));
		sex = (Spinner) findViewById(loginViewpager3,
				ResourceLookup.getResId("R.id.login_viewpager_3_sex_choose"));
		birthTitle = (TextView_Login) findViewById(loginViewpager3,
				ResourceLookup.getResId("R.id.login_viewpager_3_birth"));
		birth = (TextView_Login) findViewById(loginViewpager3,
				ResourceLookup.getResId("R.id.login_viewpager_3_birth_choose"));

		viewpager3_registerBtn = (AyButton) findViewById(loginViewpager3,
				ResourceLookup.getResId("R.id.login_viewpager_3_register"));
		viewpager3_registerBtn.setSpecialBtnByTitleLayoutColor(
				context, AppTheme.getMainColor(), AppTheme.pressedColor, AppTheme.backgroundColor);
		viewpager3_registerBtn.setText(MousekeTools.getTextFromResId(context,
				ResourceLookup.getResId("R.string._register_")));

		lastNameTitle = (TextView_Login) findViewById(loginViewpager3,
				ResourceLookup.getResId("R.id.login_viewpager_3_lastname_title"));
		firstNameTitle = (TextView_Login) findViewById(loginViewpager3,
				ResourceLookup.getResId("R.id.login_viewpager_3_firstname_title"));
		lastNameTitle.setLayoutParams(leftTitleP);
		firstNameTitle.setLayoutParams(leftTitleP);
		displayNameTitle.setLayoutParams(leftTitleP);
		sexTitle.setLayoutParams(leftTitleP);
		birthTitle.setLayoutParams(leftTitleP);

		lastNameTitle.setText(MousekeTools.getTextFromResId(context,
				"login_xing"));
		firstNameTitle.setText(MousekeTools.getTextFromResId(context,
				"login_ming"));
		lastName.setHint(hint_enter);
		firstName.setHint(hint_enter);
		String displayNameLabel = MousekeTools.getTextFromResId(context,
				"login_nicheng");
		// The three Lanzhuanggui apps use a fixed label in place of the nickname string.
		if (CurrentApp.currentAppIsLanzhuanggui()
				|| CurrentApp.currentAppIsLanzhuanggui_booth()
				|| CurrentApp.currentAppIsLanzhuanggui_logistics()) {
			displayNameLabel = "饭店名称";
		}
		displayNameTitle.setText(displayNameLabel);

		displayName.setHint(hint_enter);

		sexTitle.setText(MousekeTools.getTextFromResId(context, "login_sex"));
		birthTitle.setText("生日");
		birth.setHint(MousekeTools.getTextFromResId(context, "hint_choose"));

		// Backed by sexOptions, so the spinner position equals the array index.
		spinnerAdapter = new ArrayAdapter(context,
				android.R.layout.simple_spinner_item, sexOptions);

		spinnerAdapter
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

		sex.setAdapter(spinnerAdapter);

		sex.setOnItemSelectedListener(new SpinnerSelectedListener());

		sex.setVisibility(View.VISIBLE);

		birth.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				showDialog();
			}
		});
		viewpager3_registerBtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				String lastNameText = lastName.getText().toString().trim();
				String firstNameText = firstName.getText().toString().trim();
				String displayNameText = displayName.getText().toString().trim();
				if (lastNameText.equals("") || firstNameText.equals("") || displayNameText.equals("")) {
					Toast.makeText(context,
							MousekeTools.getTextFromResId(context, "alert_set"),
							Toast.LENGTH_SHORT).show();
				}
			}
		});
	}

	/**
	 * Serves a fixed list of views built in advance. Each page's key object is the view itself, so
	 * isViewFromObject is an identity test. destroyItem only detaches the view, which keeps it in
	 * the list to be added again.
	 */
	public class LoginViewPagerAdapter extends PagerAdapter {
		private List mListViews;

		public LoginViewPagerAdapter(List mListViews) {
			this.mListViews = mListViews;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) mListViews.get(position));
		}

		@Override
		public int getCount() {
			return mListViews.size();
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// Inserts the view at index 0 of the container.
			container.addView((View) mListViews.get(position), 0);
			return mListViews.get(position);
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

	}

	/**
	 * Builds a new dialog on every tap.
	 */
	void showDialog() {
		createDateDialog().show();
	}

	public void hideLoginTitleLayout() {
		if (login_title_layout != null) {
			login_title_layout.setVisibility(View.GONE);
		}
	}

	public void hideSlidelayout() {
		hasSlideLayout.setVisibility(View.GONE);
	}

	public void showSlidelayout() {
		hasSlideLayout.setVisibility(View.VISIBLE);
	}

	/**
	 * The box width is the screen width minus two and a half icons. For example, 720 - 35 * 5 / 2
	 * = 720 - 87 = 633. The padding is 35 / 7 = 5, and the icon is 17 pixels. Setting resetTitle
	 * makes setTitle ignore later calls.
	 */
	protected void resetTitle2Search(OnClickListener onClickListener) {
		resetTitle = true;
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				SpotliveTabBarRootActivity.getScreenWidth() - titleIconSize * 5
						/ 2, titleIconSize);
		params.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
		title_text.setLayoutParams(params);
		title_text.setBackground(ShapeTool.getNormalBtnShape(context,
				AppTheme.borderColor, AppTheme.backgroundColor));
		title_text.setGravity(Gravity.CENTER_VERTICAL);
		title_text.setTextColor(AppTheme.inputTextColor);
		title_text.setHint("搜索");
		title_text.setTextSize(currentTxtSize - 2);
		int padding = titleIconSize / 7;
		title_text.setPadding(padding, 0, padding, 0);
		title_text.setCompoundDrawablePadding(padding);
		Drawable searchIcon = MousekeTools.setDrawableSize(context,
				ResourceLookup.getResId("R.drawable.search_icon_gray"), titleIconSize / 2);
		title_text.setCompoundDrawables(searchIcon, null, null, null);
		if (onClickListener != null) {
			title_text.setOnClickListener(onClickListener);
		}
	}

	/**
	 * Only the Chihuo apps swap the title text for the middle image.
	 */
	public void showImgMiddle() {
		if (title_img_middle == null) {
			return;
		}
		if (CurrentApp.currentAppIsChihuo()
				|| CurrentApp.currentAppIsChihuo_booth()) {
			title_img_middle.setVisibility(View.VISIBLE);
			title_img_middle.setImageResource(ResourceLookup
					.getResId("R.drawable.title_img_mid_chihuo"));
			title_text.setVisibility(View.GONE);
		}
	}

	public void hideTitleTxt() {
		if (title_text != null) {
			title_text.setVisibility(View.GONE);
		}
	}

	/**
	 * Records the choice so shouldShowNoDataLayout keeps the title in the same state.
	 */
	public void showTitle() {
		if (title_layout != null) {
			hideTitle = false;
			title_layout.setVisibility(View.VISIBLE);
		}
	}

	public void hideTitle() {
		if (title_layout != null) {
			hideTitle = true;
			title_layout.setVisibility(View.GONE);
		}
	}

	/**
	 * The player exists only after initMusicPlayer, so the null checks here cover pages without
	 * music.
	 */
	private void mpOnPause() {
		if (mp != null) {
			mp.pause();
		}
	}

	private void mpOnResu() {
		if (mp != null) {
			mp.play();
		}
	}

	private void mpOnDestory() {
		if (mp != null) {
			mp.stop();
		}
	}

	/**
	 * The player is created on first use and then reused; a null item does nothing. The URL is the
	 * saved host plus option3.
	 */
	final void initMusicPlayer(Item item) {
		if (item == null) {
			return;
		}
		if (mp == null) {
			mp = new MusicPlayer(null);
		}
		mp.playUrl(MousekeTools.getLastHost(context) + item.getOption3());
	}

	/**
	 * A null page number becomes 0. uiType must be numeric, or Integer.parseInt throws
	 * NumberFormatException.
	 */
	public void displayNextLevel(Long transactionId, Long itemId,
			String uiType, String m, Long pageNO) {
		if (pageNO == null) {
			pageNO = 0L;
		}
		MousekeTools.displayNextUi(transactionId, itemId,
				Integer.parseInt(uiType), m, pageNO, SpotLiveEngine.userInfo,
				context);
	}

	/**
	 * For one fixed transaction id it shows the saved car's names, or a prompt when no car is
	 * selected. Otherwise it behaves like setAyTitle. Any exception, such as a null transaction
	 * before setAndStart, is swallowed and leaves the title unchanged.
	 */
	private void initSpecialTitle(String titleName) {
		try {
			if (transaction.getTransactionId().longValue() == 228761L) {
				SaveLocalCarInfo selectedCar = SaveLocalCarInfo
						.getSelectCars(SaveLocalCarInfo.getLocalCarsList(context));
				if (selectedCar == null) {
					title_text.setText("选择车型");
				} else {
					title_text.setText(selectedCar.mainName + "-" + selectedCar.childName);
				}

			} else {
				if (title_text != null) {
					if (titleName == null) {
						title_text.setText("");
					} else {
						title_text.setText(titleName);
					}
				}
			}
		} catch (Exception e) {

		}
	}

	/**
	 * Only the Pizzas app shows the chooser. The context must be a FragmentActivity, and a chosen
	 * index comes back to onOtherButtonClick.
	 */
	void showActionSheet() {
		if (CurrentApp.currentAppIsPizzas()) {
			if (countryArray == null) {
				return;
			}
			ActionSheet
					.createBuilder(
							context,
							((FragmentActivity) context)
									.getSupportFragmentManager())
					.setCancelButtonTitle("Cancel")
					.setOtherButtonTitles(countryArray).setCancelableOnTouchOutside(true)
					.setListener(this).show();
		}
	}

	final void showXieyi() {
		if (htmlIsShowing) {
			return;
		}
		// Sets the shared static title before opening ui type 10048.
		ShowHtmlModule.htmlTitle = MousekeTools.getTextFromResId(context,
				ResourceLookup.getResId("R.string._the_agreement_"));
		htmlIsShowing = true;
		MousekeTools.displayNextUi(null, null, 10048, "",
				null, SpotLiveEngine.userInfo, context);
		// lets the agreement page be opened again after a short delay
		new Handler().postDelayed(new Runnable() {

			@Override
			public void run() {
				htmlIsShowing = false;
			}
		}, 2000);
	}

	/**
	 * Only the share text is set here. The share itself is handled by ShareClickListener.
	 */
	protected void editRightBtn2Share() {
		title_right_btn.setVisibility(View.VISIBLE);
		title_right_btn.setText("分享");
		title_right_btn.setTranBgBtn(context);
		title_right_btn.setOnClickListener(new ShareClickListener(this));
	}

	/**
	 * Shows a forum icon that opens ui type 10018 under parentItem.
	 */
	private void editDazibao() {
		title_qrcode.setImageResource(ResourceLookup
				.getResId("R.drawable.forum"));
		title_qrcode.setVisibility(View.VISIBLE);
		title_qrcode.setEnabled(true);
		title_qrcode.setClickable(true);
		title_qrcode.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				displayNextLevel(transaction.getTransactionId(),
						parentItem.getItemId(), "10018", "", Long.valueOf(0));
			}
		});
	}

	/**
	 * Chooses the title button from the first type "22" item. JSON in option7 wins; otherwise its
	 * title selects a city chooser, a scanner or a plain search icon. The item is read under
	 * kongjianTid, where setKongjian found it.
	 */
	private void editSearch() {
		// updateList calls this only when hasSearch is true, which setKongjian sets when this same
		// lookup under kongjianTid found at least one item, so index 0 exists.
		List items = MousekeTools.getItemsFromType(
				kongjianTid, "22", 0);
		Item item = (Item) items.get(0);
		String option7 = item.getOption7();
		// JSON in option7 is handled by editInstantByOption7, which reads the same item again.
		if (MousekeTools.isJsonString(option7)) {
			editInstantByOption7();
		} else {
			String sTitle = item.getTitle();
			if (sTitle.equals("选择城市界面1")) {

				if (CurrentApp.currentAppIsLanzhuanggui()) {
					editLeftCityRightSearch();
				} else {
					editLazyBossHomePageSearch();
				}
			} else if (sTitle.equals("扫描商品")) {
				if (CurrentApp.currentAppIsChihuo()) {
					editLeftIcon2Qrcode();
					title_qrcode.setImageResource(DalratorConfSetting.app_search_icon);
					title_qrcode.setVisibility(View.VISIBLE);
					title_qrcode.setEnabled(true);
					title_qrcode.setClickable(true);
					title_qrcode.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {
							displayNextLevel(transaction.getTransactionId(),
									parentItem.getItemId(),
									String.valueOf(CurrentApp.ayUiType.SEARCH), "",
									Long.valueOf(0));
						}
					});
				} else {
					editSearchToScannerProduct();
				}

			} else {
				title_qrcode.setImageResource(DalratorConfSetting.app_search_icon);
				title_qrcode.setVisibility(View.VISIBLE);
				title_qrcode.setEnabled(true);
				title_qrcode.setClickable(true);
				title_qrcode.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						displayNextLevel(transaction.getTransactionId(),
								parentItem.getItemId(),
								String.valueOf(CurrentApp.ayUiType.SEARCH), "",
								Long.valueOf(0));
					}
				});
			}
		}
	}

	/**
	 * Returns the value saved by saveLazyBossLastCity as "province-city", or "" when nothing is
	 * saved.
	 */
	public static String getLazyBossLastCity(Context context) {
		PreferenceUtil.init(context);
		return PreferenceUtil.getString("lazyboss_area_default", "");
	}

	/**
	 * For example, ("A", "B") stores "A-B". A name that itself contains "-" splits into more than
	 * two parts later, so the button keeps its old text.
	 */
	private void saveLazyBossLastCity(String province, String city) {
		PreferenceUtil.init(context);
		PreferenceUtil.commitString("lazyboss_area_default", province + "-"
				+ city);
	}

	protected void clearLazyBossLastCity() {
		PreferenceUtil.init(context);
		PreferenceUtil.commitString("lazyboss_area_default", "");
	}

	public String getLazyBossLastCity() {
		PreferenceUtil.init(context);
		return PreferenceUtil.getString("lazyboss_area_default", "");
	}

	/**
	 * Opens the item's spotLayout as the ui type. editInstantByOption7 may have just overwritten
	 * that layout from the JSON.
	 */
	private void initRigth2Search(final Item item) {
		title_qrcode.setImageResource(DalratorConfSetting.app_search_icon);
		title_qrcode.setVisibility(View.VISIBLE);
		title_qrcode.setEnabled(true);
		title_qrcode.setClickable(true);
		title_qrcode.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				displayNextLevel(transaction.getTransactionId(),
						item.getItemId(), String.valueOf(item.getSpotLayout()),
						"", Long.valueOf(0));
			}
		});
	}

	private void initLeft2Search(final Item item) {
		title_back.setImageResource(DalratorConfSetting.app_search_icon);
		title_back.setVisibility(View.VISIBLE);
		title_back.setEnabled(true);
		title_back.setClickable(true);
		title_back.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				displayNextLevel(transaction.getTransactionId(),
						item.getItemId(), String.valueOf(item.getSpotLayout()),
						"", Long.valueOf(0));
			}
		});
	}

	/**
	 * With no saved city it saves the first city of the first region, shows it, and starts the
	 * chooser activity for a result, which requires a FragmentActivity context. With a saved "A-B"
	 * it only shows "B". If region data is empty it saves "-", which is not empty, so later calls
	 * skip the chooser.
	 */
	private void initTitleBtnChooseCity(AyButton leftORright) {
		String showCityStr;
		leftORright.setVisibility(View.VISIBLE);
		leftORright.setTranBgBtn(context);
		showCityStr = getLazyBossLastCity();

		if (showCityStr == null || "".equals(showCityStr)) {
			String fatherArena = "";
			if (MM_Kind.LZRegionData != null
					&& MM_Kind.LZRegionData.size() > 0) {
				MM_Kind zuiJinXZArena = (MM_Kind) MM_Kind.LZRegionData.get(0);
				fatherArena = zuiJinXZArena.kindName.trim();
				List<MM_Tree> zuiJinXZPrivinceList = zuiJinXZArena.trees;
				if (zuiJinXZPrivinceList != null
						&& zuiJinXZPrivinceList.size() > 0) {
					MM_Tree zuiJinXZPrivince = zuiJinXZPrivinceList.get(0);
					showCityStr = zuiJinXZPrivince.name.trim();
				} else {
					showCityStr = "";
				}
			} else {
				showCityStr = "";
				fatherArena = "";
			}
			saveLazyBossLastCity(fatherArena, showCityStr);
			leftORright.setText(showCityStr);
			Intent intent = new Intent();
			intent.putExtra("LazyBoss_choose_action", 2);
			intent.setClass(context, LazyBossChooseKindActivity.class);
			((FragmentActivity) context).startActivityForResult(intent,
					DazibaoModule.RESULT_LazyBoss_choose_city);
		} else {
			String[] cutStr = showCityStr.split("-");
			if (cutStr.length == 2) {
				leftORright.setText(cutStr[1].trim());
			}
		}
		leftORright.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				displayNextLevel(transaction.getTransactionId(),
						parentItem.getItemId(), CurrentApp.ayUiType.CITY_PROVINCE + "",
						"", Long.valueOf(0));
			}
		});

	}

	/**
	 * Expects JSON with "leftNavBtn" and/or "rightNavBtn", each holding "interfaceViewType" with
	 * "fuction" set to "search" or "chooseCity". For example, search with layout "12" sets
	 * spotLayout 12 and option1 "12" on the item, so a tap opens ui type 12. A non-numeric layout
	 * still sets option1.
	 */
	private void editInstantByOption7() {
		List items = MousekeTools.getItemsFromType(
				kongjianTid, "22", 0);
		Item item = (Item) items.get(0);
		String option7 = item.getOption7();
		if (!MousekeTools.isJsonString(option7)) {
			return;
		}
		try {
			JSONObject json = new JSONObject(option7);
			if (json.has("leftNavBtn")) {
				JSONObject leftNavBtn = json.getJSONObject("leftNavBtn");
				if (leftNavBtn.has("interfaceViewType")) {
					JSONObject interfaceViewType = leftNavBtn
							.getJSONObject("interfaceViewType");
					if (interfaceViewType.has("fuction")) {
						String type = interfaceViewType.getString("fuction");
						if (type == null) {

						} else if (type.equals("search")) {
							if (interfaceViewType.has("layout")) {
								String layout = interfaceViewType
										.getString("layout");
								try {
									item.setSpotLayout(Long.parseLong(layout));
								} catch (Exception e) {
								}
								item.setOption1(layout);
							}
							if (interfaceViewType.has("type")) {
								item.setType(interfaceViewType.getString("type"));
							}
							initLeft2Search(item);
						} else if (type.equals("chooseCity")) {
							initTitleBtnChooseCity(title_left_btn);
						}
					}
				}
			}
			if (json.has("rightNavBtn")) {
				JSONObject rightNavBtn = json.getJSONObject("rightNavBtn");
				if (rightNavBtn.has("interfaceViewType")) {
					JSONObject interfaceViewType = rightNavBtn
							.getJSONObject("interfaceViewType");
					if (interfaceViewType.has("fuction")) {
						String type = interfaceViewType.getString("fuction");
						if (type == null) {

						} else if (type.equals("search")) {
							if (interfaceViewType.has("layout")) {
								String layout = interfaceViewType
										.getString("layout");
								try {
									item.setSpotLayout(Long.parseLong(layout));
								} catch (Exception e) {
								}
								item.setOption1(layout);
							}
							if (interfaceViewType.has("type")) {
								item.setType(interfaceViewType.getString("type"));
							}
							initRigth2Search(item);
						} else if (type.equals("chooseCity")) {
							initTitleBtnChooseCity(title_right_btn);
						}
					}
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Does the same as initTitleBtnChooseCity, fixed to the right button.
	 */
	private void editLazyBossHomePageSearch() {
		title_right_btn.setVisibility(View.VISIBLE);
		title_right_btn.setTranBgBtn(context);
		String showCityStr = getLazyBossLastCity();

		if (showCityStr == null || "".equals(showCityStr)) {
			String fatherArena = "";
			if (MM_Kind.LZRegionData != null
					&& MM_Kind.LZRegionData.size() > 0) {
				MM_Kind zuiJinXZArena = (MM_Kind) MM_Kind.LZRegionData.get(0);
				fatherArena = zuiJinXZArena.kindName.trim();
				List<MM_Tree> zuiJinXZPrivinceList = zuiJinXZArena.trees;
				if (zuiJinXZPrivinceList != null
						&& zuiJinXZPrivinceList.size() > 0) {
					MM_Tree zuiJinXZPrivince = zuiJinXZPrivinceList.get(0);
					showCityStr = zuiJinXZPrivince.name.trim();
				} else {
					showCityStr = "";
				}
			} else {
				showCityStr = "";
				fatherArena = "";
			}
			saveLazyBossLastCity(fatherArena, showCityStr);
			title_right_btn.setText(showCityStr);
			Intent intent = new Intent();
			intent.putExtra("LazyBoss_choose_action", 2);
			intent.setClass(context, LazyBossChooseKindActivity.class);
			((FragmentActivity) context).startActivityForResult(intent,
					DazibaoModule.RESULT_LazyBoss_choose_city);
		} else {
			String[] cutStr = showCityStr.split("-");
			if (cutStr.length == 2) {
				title_right_btn.setText(cutStr[1].trim());
			}
		}
		title_right_btn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				displayNextLevel(transaction.getTransactionId(),
						parentItem.getItemId(), CurrentApp.ayUiType.CITY_PROVINCE + "",
						"", Long.valueOf(0));
			}
		});
	}

	/**
	 * Puts the city chooser on the left button and a search icon, which opens the SEARCH ui, on
	 * the right.
	 */
	private void editLeftCityRightSearch() {
		title_left_btn.setVisibility(View.VISIBLE);
		title_left_btn.setTranBgBtn(context);
		String showCityStr = getLazyBossLastCity();

		if (showCityStr == null || "".equals(showCityStr)) {
			String fatherArena = "";
			if (MM_Kind.LZRegionData != null
					&& MM_Kind.LZRegionData.size() > 0) {
				MM_Kind zuiJinXZArena = (MM_Kind) MM_Kind.LZRegionData.get(0);
				fatherArena = zuiJinXZArena.kindName.trim();
				List<MM_Tree> zuiJinXZPrivinceList = zuiJinXZArena.trees;
				if (zuiJinXZPrivinceList != null
						&& zuiJinXZPrivinceList.size() > 0) {
					MM_Tree zuiJinXZPrivince = zuiJinXZPrivinceList.get(0);
					showCityStr = zuiJinXZPrivince.name.trim();
				} else {
					showCityStr = "";
				}
			} else {
				showCityStr = "";
				fatherArena = "";
			}
			saveLazyBossLastCity(fatherArena, showCityStr);
			title_left_btn.setText(showCityStr);
			Intent intent = new Intent();
			intent.putExtra("LazyBoss_choose_action", 2);
			intent.setClass(context, LazyBossChooseKindActivity.class);
			((FragmentActivity) context).startActivityForResult(intent,
					DazibaoModule.RESULT_LazyBoss_choose_city);
		} else {
			String[] cutStr = showCityStr.split("-");
			if (cutStr.length == 2) {
				title_left_btn.setText(cutStr[1].trim());
			}
		}
		title_left_btn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				displayNextLevel(transaction.getTransactionId(),
						parentItem.getItemId(), CurrentApp.ayUiType.CITY_PROVINCE + "",
						"", Long.valueOf(0));
			}
		});

		title_qrcode.setImageResource(DalratorConfSetting.app_search_icon);
		title_qrcode.setVisibility(View.VISIBLE);
		title_qrcode.setEnabled(true);
		title_qrcode.setClickable(true);
		title_qrcode.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				displayNextLevel(transaction.getTransactionId(),
						parentItem.getItemId(),
						String.valueOf(CurrentApp.ayUiType.SEARCH), "",
						Long.valueOf(0));
			}
		});
	}

	/**
	 * Used by the Chihuo apps. The left icon opens the QRCODE ui, while editSearch gives the right
	 * icon search.
	 */
	private void editLeftIcon2Qrcode() {
		title_back.setImageResource(ResourceLookup.getResId("R.drawable.qrcode_product_white"));
		title_back.setVisibility(View.VISIBLE);
		title_back.setEnabled(true);
		title_back.setClickable(true);
		title_back.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				displayNextLevel(transaction.getTransactionId(),
						parentItem.getItemId(),
						String.valueOf(CurrentApp.ayUiType.QRCODE), "",
						Long.valueOf(0));
			}
		});
	}

	/**
	 * Shows the search icon, but a tap opens the QRCODE ui.
	 */
	private void editSearchToScannerProduct() {
		title_qrcode.setImageResource(DalratorConfSetting.app_search_icon);
		title_qrcode.setVisibility(View.VISIBLE);
		title_qrcode.setEnabled(true);
		title_qrcode.setClickable(true);
		title_qrcode.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				displayNextLevel(transaction.getTransactionId(),
						parentItem.getItemId(),
						String.valueOf(CurrentApp.ayUiType.QRCODE), "",
						Long.valueOf(0));
			}
		});
	}

	private void editQrcode() {
		title_qrcode.setImageResource(ResourceLookup
				.getResId("R.drawable.scanner_icon"));
		title_qrcode.setVisibility(View.VISIBLE);
		title_qrcode.setEnabled(true);
		title_qrcode.setClickable(true);
		title_qrcode.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				displayNextLevel(transaction.getTransactionId(),
						parentItem.getItemId(),
						String.valueOf(CurrentApp.ayUiType.QRCODE), "",
						Long.valueOf(0));
			}
		});
	}

	/**
	 * On the home page, only the Kuaigou and Qrcode apps get the menu icon, and their visibility
	 * is left as it is. All other apps hide the icon. Elsewhere the back icon is shown. A tap
	 * always calls goBack.
	 */
	private void editLeftIcon(ImageView imageView) {
		imageView.setEnabled(true);
		imageView.setClickable(true);
		if (DalratorConfSetting.viewOnHomePage) {
			if (CurrentApp.currentAppIsKuaigou()) {
				imageView.setImageResource(DalratorConfSetting.app_menu_icon);
			} else if (CurrentApp.currentAppIsQrcode()) {
				imageView.setImageResource(DalratorConfSetting.app_menu_icon);
			} else {
				imageView.setVisibility(View.GONE);
			}
		} else {
			imageView.setVisibility(View.VISIBLE);
			imageView.setImageResource(DalratorConfSetting.app_back_icon);
		}
		imageView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				goBack();
			}
		});
	}

	public void hideBackBtn() {
		if (title_back != null) {
			title_back.setVisibility(View.GONE);
		}
	}

	public void showBackBtn() {
		if (title_back != null) {
			title_back.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Disables title clicks and hides mainLayout, title included, while login shows. It needs the
	 * title views from addTitle. afterShowLoginUi is a hook for subclasses.
	 */
	public void showLoginUi() {
		if (loginUiLayout != null) {
			title_back.setClickable(false);
			title_qrcode.setClickable(false);
			loginUiLayout.setVisibility(View.VISIBLE);
			if (mainLayout != null) {
				mainLayout.setVisibility(View.GONE);
			}
			afterShowLoginUi();
		}

	}

	public void hideLoginUi() {
		if (loginUiLayout != null) {
			title_back.setClickable(true);
			title_qrcode.setClickable(true);
			loginUiLayout.setVisibility(View.GONE);
			if (mainLayout != null) {
				mainLayout.setVisibility(View.VISIBLE);
			}
			afterHideLoginUi();
		}
	}

	public void afterShowLoginUi() {
	}

	public void afterHideLoginUi() {
	}

	protected void initLoginUserInfo() {
		loginUserInfo = DalratorLoginAdapter.getUserInfoFromLocal();
	}

	/**
	 * Reloads the locally stored user, then syncs only if setAndStart has already bound a
	 * transaction.
	 */
	@Override
	public void loginSuccess() {
		initLoginUserInfo();
		if (transaction != null) {
			syncData();
		}
	}

	@Override
	public void loginUnSuccess() {
	}

	@Override
	public void showProgressDialog() {

	}

	@Override
	public void onDismiss(ActionSheet actionSheet, boolean isCancel) {

	}

	/**
	 * index follows countryArray: 0 gives "+86" with 11 digits and 1 gives "+33" with 9 digits.
	 * Both pages get the label, tag and length.
	 */
	@Override
	public void onOtherButtonClick(ActionSheet actionSheet, int index) {
		area_name.setText(countryArray[index]);
		viewpager2_area_name.setText(countryArray[index]);
		switch (index) {
		case 0:
			phoneTag = chinaTag;
			phoneLength = 11;
			break;
		case 1:
			phoneTag = franceTag;
			phoneLength = 9;
			break;
		default:
			break;
		}
		// A length filter limits later edits. It does not shorten text already in the field.
		setTxtLength(phoneLength, phone);
		setTxtLength(phoneLength, viewpager2_phone);
		phone_tag.setText(phoneTag);
		viewpager2_phone_tag.setText(phoneTag);
	}
}
