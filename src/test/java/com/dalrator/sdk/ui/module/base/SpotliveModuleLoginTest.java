/*
 * Tests the login overlay that SpotliveModule shows over a level when no user is logged in. The
 * tests cover password login, SMS registration followed by a profile page, field checks, session
 * restore and logout, the search buttons, the agreement link and a country-code login. Each test
 * starts logged out; open syncs the home page, opens item 104 through displayNextUi, and keeps the
 * activity and module in fields that the other helpers use. Results are read from the overlay's
 * visibility, toasts, alert dialogs, and the server's passwords, sessions, smsCodes and profiles
 * maps.
 */
package com.dalrator.sdk.ui.module.base;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.view.View;
import android.widget.TextView;

import com.dalrator.apps.dianlanshangcheng.R;
import com.dalrator.sdk.adapter.DalratorLoginAdapter;
import com.dalrator.sdk.engine.DataEngine;
import com.dalrator.sdk.engine.MousekeTools;
import com.dalrator.sdk.engine.SpotLiveEngine;
import com.dalrator.sdk.engine.levelhandler.AyTransaction;
import com.dalrator.sdk.settings.DalratorConfSetting;
import com.dalrator.sdk.ui.module.ShowHtmlModule;
import com.dalrator.sdk.ui.stage.SpotliveTabBarRootActivity;
import com.dalrator.sdk.ui.stage.base.UIViewAcitivity;
import com.dalrator.testing.Backend;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SpotliveModuleLoginTest {
    @Rule public Backend backend = new Backend();
    /**
     * Taken when the test instance is created, which is already inside the Robolectric
     * environment.
     */
    Application app = RuntimeEnvironment.getApplication();
    UIViewAcitivity a;
    SpotliveModule m;

    @Before
    public void loggedOut() {
        // Every test starts without cookies, so open always shows the overlay unless a login is
        // restored.
        DalratorLoginAdapter.clearCookies();
    }

    void open() throws Exception {
        SpotliveTabBarRootActivity.dm = app.getResources().getDisplayMetrics();
        SpotLiveEngine.userInfo = app.getSharedPreferences("next_ui", 0);
        boolean[] synced = {false};
        // Waits for the home page sync to finish before opening a level under it.
        DataEngine.getDE().syncData(new AyTransaction(DalratorConfSetting.HomePageId, null, 0), app, true, () -> synced[0] = true);
        Backend.idleUntil(() -> synced[0]);
        // Opens item 104 with type 1 under the home page; with nobody logged in, this level shows
        // the overlay.
        MousekeTools.displayNextUi(104L, DalratorConfSetting.HomePageId, 1, "", null, SpotLiveEngine.userInfo, app);
        a = Robolectric.buildActivity(UIViewAcitivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        m = a.getModuleLayout();
    }

    void type(int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }

    void click(int id) throws Exception {
        // Every click is preceded by a 510 ms pause, so consecutive clicks are always more than
        // half a second apart; the search test pauses the same way.
        Thread.sleep(510);
        a.findViewById(id).performClick();
    }

    boolean overlay() {
        return m.loginUiLayout.getVisibility() == View.VISIBLE;
    }

    void login(String phone, String psd) throws Exception {
        type(R.id.login_viewpager_1_phone_name, phone);
        type(R.id.login_viewpager_1_phone_psd_value, psd);
        click(R.id.login_viewpager_1_login);
    }

    @Test
    public void passwordLogin() throws Exception {
        backend.server.passwords.put("13800000000", "secret1");
        open();
        assertTrue(overlay());
        // A wrong password shows the psd_error alert and leaves the overlay open.
        login("13800000000", "wrong12");
        Backend.idleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        assertEquals(a.getString(R.string.psd_error), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
        assertTrue(overlay());
        login("13800000000", "secret1");
        Backend.idleUntil(() -> !overlay());
        assertTrue(DalratorConfSetting.hasLogin);
        // A successful login saves a session cookie, and the server records a session for that
        // phone number.
        assertTrue(DalratorLoginAdapter.getCookieLastSave().contains("PHPSESSID"));
        assertTrue(backend.server.sessions.containsValue("13800000000"));
    }

    void register(String code, String psd) throws Exception {
        type(R.id.login_viewpager_2_code_num, code);
        type(R.id.login_viewpager_2_psd_value, psd);
        type(R.id.login_viewpager_2_psd_value_ag, psd);
        click(R.id.login_viewpager_2_register);
    }

    String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /**
     * Opens registration and requests a code, then waits until the module marks the number as new
     * and the server has issued a code. A wrong code gives the no-match toast, and the issued code
     * moves the pager to index 2, the profile page.
     */
    void smsRegister(String phone) throws Exception {
        open();
        click(R.id.registration);
        type(R.id.login_viewpager_2_phone_name, phone);
        click(R.id.login_viewpager_2_check_btn);
        Backend.idleUntil(() -> m.isNewUser && backend.server.smsCodes.containsKey(phone));
        register("000000x", "secret1");
        Backend.idleUntil(() -> a.getString(R.string._code_no_match_).equals(toast()));
        register(backend.server.smsCodes.get(phone), "secret1");
        Backend.idleUntil(() -> m.loginViewpager.getCurrentItem() == 2);
    }

    @Test
    public void profileSave() throws Exception {
        smsRegister("13700000000");
        // Registration stores the typed password on the server.
        assertEquals("secret1", backend.server.passwords.get("13700000000"));
        type(R.id.login_viewpager_3_display_enter, "Lin");
        // A display name alone gives the incomplete-information toast and keeps the profile page
        // open.
        click(R.id.login_viewpager_3_register);
        assertEquals(a.getString(R.string._incomplete_information_), toast());
        type(R.id.login_viewpager_3_lastname, "Wang");
        click(R.id.login_viewpager_3_register);
        // Once a last name is added, the overlay closes, the saved user info contains it, and the
        // server stores the display name as username.
        Backend.idleUntil(() -> !overlay() && DalratorLoginAdapter.getUserInfoStr().contains("Wang"));
        assertEquals("Lin", backend.server.profiles.get("13700000000").getString("username"));
    }

    @Test
    public void fieldChecks() throws Exception {
        open();
        // A seven-digit phone number gets the phone hint and a five-character password gets the
        // password hint.
        login("1380000", "secret1");
        assertEquals(a.getString(R.string.login_enter_phone_tishi), toast());
        login("13800000000", "12345");
        assertEquals(a.getString(R.string.login_enter_psd_tishi), toast());
        click(R.id.registration);
        type(R.id.login_viewpager_2_phone_name, "13800000000");
        type(R.id.login_viewpager_2_code_num, "123456");
        type(R.id.login_viewpager_2_psd_value, "secret1");
        type(R.id.login_viewpager_2_psd_value_ag, "secret2");
        click(R.id.login_viewpager_2_register);
        // Mismatched passwords are refused, and no session exists on the server afterwards.
        assertEquals("密码输入不一致", toast());
        assertTrue(backend.server.sessions.isEmpty());
    }

    @Test
    public void session() throws Exception {
        backend.server.passwords.put("13600000000", "secret1");
        open();
        login("13600000000", "secret1");
        Backend.idleUntil(() -> !overlay());
        DalratorLoginAdapter.initStaticCookies("-"); // a restarted process knows only the saved cookies
        // Creating the launcher after the cookie reset is what lets the next open find a logged-in
        // user without the overlay.
        Robolectric.buildActivity(SpotliveTabBarRootActivity.class).create();
        open();
        assertFalse(overlay());
        // loginAgain opens a second server session; logging out shows the overlay at once and
        // removes one session.
        MousekeTools.loginAgain();
        Backend.idleUntil(() -> backend.server.sessions.size() == 2);
        DalratorLoginAdapter.loginOut(a);
        assertTrue(overlay());
        Backend.idleUntil(() -> backend.server.sessions.size() == 1);
        assertFalse(DalratorLoginAdapter.hasLogin());
    }

    @Test
    public void searchButtonsWithoutSearchItem() throws Exception {
        open();
        Thread.sleep(510);
        new SearchByTitleClickListener(m).onClick(null);
        // The title search starts nothing on this level, while the other search listener starts a
        // level and writes item 104 and type 10096 to userInfo.
        assertNull(shadowOf(app).getNextStartedActivity());
        Thread.sleep(510);
        new SearchClickListener(m).onClick(null);
        assertNotNull(shadowOf(app).getNextStartedActivity());
        assertEquals(104, SpotLiveEngine.userInfo.getLong("itemId", 0));
        assertEquals(10096, SpotLiveEngine.userInfo.getInt("type", 0));
    }

    @Test
    public void agreementLink() throws Exception {
        open();
        click(R.id.login_viewpager_1_xieyi_txt_click);
        // The agreement link starts a new level, which is built from the started intent; it is a
        // ShowHtmlModule without the overlay and titled with the agreement string.
        a = Robolectric.buildActivity(UIViewAcitivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        m = a.getModuleLayout();
        assertTrue(m instanceof ShowHtmlModule);
        assertFalse(overlay());
        assertEquals(a.getString(R.string._the_agreement_), ((TextView) m.title_layout.findViewById(R.id.title_aylist)).getText());
    }

    @Test
    public void countrySheetOfPizzasBuild() throws Exception {
        backend.server.passwords.put("+33612345678", "secret1");
        open();
        // The country picker is exercised under another app key; the finally block puts the
        // default key back because SecretKey is static and shared by later tests.
        SpotLiveEngine.SecretKey = "APP_SECRET_KEY_34";
        try {
            click(R.id.login_viewpager_1_area_name);
            // Item 1 of the area dialog sets the +33 prefix, and logging in with the national
            // number then closes the overlay.
            shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
            assertEquals("+33", ((TextView) a.findViewById(R.id.login_viewpager_1_phone_tag)).getText());
            login("6123456789", "secret1");
            Backend.idleUntil(() -> !overlay());
        } finally {
            SpotLiveEngine.SecretKey = "APP_SECRET_KEY_02";
        }
    }
}
