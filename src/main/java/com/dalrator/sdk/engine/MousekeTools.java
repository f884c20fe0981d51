/*
 * Static helpers over the shared SQLite database and the app's network and UI. The items,
 * var_setting and switch_history tables are read and written through SpotLiveEngine.db, so creatDB
 * must have run first. Requests go out through sendRequest, which carries the session cookies, and
 * server URLs come from the host saved by initInterfaceWithNewHost. The remaining helpers start
 * screens, scale bitmaps and set up WebViews.
 */
package com.dalrator.sdk.engine;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.dalrator.sdk.adapter.DalratorLoginAdapter;
import com.dalrator.sdk.ui.stage.SpotliveTabBarRootActivity;
import com.dalrator.sdk.ui.stage.base.UIViewAcitivity;

import com.dalrator.sdk.engine.levelhandler.AyResponse;
import com.dalrator.sdk.engine.levelhandler.AyTransaction;
import com.dalrator.sdk.helpers.PostImageState;
import com.dalrator.sdk.ormdb.entities.CoreData.Item;
import com.dalrator.sdk.ormdb.entities.CoreData.VarSetting;
import com.dalrator.sdk.ui.view.ProgressWebView;
import com.dalrator.sdk.settings.DalratorConfSetting;
import com.dalrator.sdk.tools.PreferenceUtil;

import org.apache.http.client.methods.HttpPost;
import org.apache.http.HttpResponse;
import org.apache.http.cookie.Cookie;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class MousekeTools {

    /**
     * Stores text settings in var_setting, keyed by the pair of name and domain.
     */
    public static class AppSettingHandler {
        public void writeSetting(String name, String value, String domain) {
            // Deleting first leaves at most one row per name and domain, so a write replaces any
            // earlier value. The two steps do not run in one transaction.
            deleteSingleSetting(name, domain);
            ContentValues cv = new ContentValues();
            cv.put("name", name);
            cv.put("value", value);
            cv.put("domain", domain);
            SpotLiveEngine.db.insert("var_setting", null, cv);
        }

        public VarSetting readSingleSettingWithKey(String name, String domain) {
            Cursor c = SpotLiveEngine.db.query("var_setting", new String[] {"value"}, "name=? AND domain=?",
                    new String[] {name, domain}, null, null, null);
            try {
                // Returns null when no row matches. Otherwise only the first matching row is used.
                return c.moveToFirst() ? new VarSetting(name, c.getString(0), domain) : null;
            } finally {
                c.close();
            }
        }

        public void deleteSingleSetting(String name, String domain) {
            SpotLiveEngine.db.delete("var_setting", "name=? AND domain=?", new String[] {name, domain});
        }
    }

    public static class HistoryHandler {
        /**
         * Appends one row per call; repeated URLs are not merged.
         */
        public void writeHistory(String url, String name, String secretKey, String appId, String modifyTime) {
            ContentValues cv = new ContentValues();
            cv.put("url", url);
            cv.put("name", name);
            cv.put("secretKey", secretKey);
            cv.put("appId", appId);
            cv.put("modifyTime", modifyTime);
            SpotLiveEngine.db.insert("switch_history", null, cv);
        }
    }

    public static String getTextFromResId(Context context, String resName) {
        // getResId gives 0 when the name does not resolve, and getString(0) then throws
        // Resources.NotFoundException.
        return context.getString(ResourceLookup.getResId("R.string." + resName));
    }

    public static String getTextFromResId(Context context, int resId) {
        return context.getString(resId);
    }

    /**
     * Rows come back in rowid order, which is insertion order. Because save inserts in array
     * order, this matches the order the server sent. Each row is copied into ContentValues for
     * Item's constructor.
     */
    private static List<Item> queryItems(String where, String... args) {
        List<Item> items = new ArrayList<Item>();
        Cursor c = SpotLiveEngine.db.query("items", null, where, args, null, null, "rowid");
        try {
            while (c.moveToNext()) {
                ContentValues cv = new ContentValues();
                DatabaseUtils.cursorRowToContentValues(c, cv);
                items.add(new Item(cv));
            }
        } finally {
            c.close();
        }
        return items;
    }

    public static List getItemsFromType(Long transactionId, String type, int x) {
        // Only rows whose type is exactly equal to the given type are returned.
        return queryItems("parentId=? AND type=?", String.valueOf(transactionId), type);
    }

    public static List getItemsApartFromType(Long transactionId, String type) {
        // Rows whose type is NULL are left out too, because in SQL NULL<>x is never true.
        return queryItems("parentId=? AND type<>?", String.valueOf(transactionId), type);
    }

    public static List getShowItems(Long id, int a, int b) {
        // Returns every child of id, the same list that getAllItems gives.
        return getAllItems(id);
    }

    public static List getAllItems(Long transactionId) {
        return queryItems("parentId=?", String.valueOf(transactionId));
    }

    public static Item getItemWithTransaction(AyTransaction transaction) {
        return getItemFromItemId(transaction.getTransactionId(), transaction.getParentId());
    }

    public static Item getItemFromItemId(Long itemId, Long parentId) {
        // A null parentId searches every level. If the same itemId sits under several parents, the
        // first inserted row wins.
        List<Item> items = parentId == null ? queryItems("itemId=?", String.valueOf(itemId))
                : queryItems("itemId=? AND parentId=?", String.valueOf(itemId), String.valueOf(parentId));
        return items.isEmpty() ? null : items.get(0);
    }

    /** The level opened is transactionId; itemId is the level it is opened from (as the callers pass them). */
    public static void displayNextUi(Long transactionId, Long itemId, int uiType, String m, Long pageNO,
            SharedPreferences preferences, Context context) {
        // Null ids are saved as 0, and any stored theme is removed. commit writes synchronously,
        // so the values are on disk before the activity starts.
        preferences.edit().putLong("itemId", transactionId == null ? 0 : transactionId)
                .putLong("parentId", itemId == null ? 0 : itemId).putInt("type", uiType).remove("theme").commit();
        start(context, new Intent(context, UIViewAcitivity.class));
    }

    private static void start(Context context, Intent intent) {
        if (!(context instanceof Activity)) {
            // Android requires this flag when an activity is started from a context that is not an
            // Activity, such as the application context.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public static AppSettingHandler getAppSettingHandler() {
        return new AppSettingHandler();
    }

    public static HistoryHandler getHistoryHandler() {
        return new HistoryHandler();
    }

    /**
     * Sends the request with the session cookies and keeps the cookies the server sets. Result
     * code 0 on HTTP 200, else the status (-1 when no answer came) with the body or the error.
     */
    public static AyResponse sendRequest(HttpPost post, Context context) {
        // A fresh client is made for each call. The finally block shuts down its connection
        // manager on both success and failure.
        DefaultHttpClient client = new DefaultHttpClient();
        DalratorLoginAdapter.setHttpCookies(client, post.getURI().getHost());
        try {
            HttpResponse response = client.execute(post);
            // The body is read while the connection is still open; an answer without an entity
            // gives "".
            String body = response.getEntity() == null ? "" : EntityUtils.toString(response.getEntity(), "UTF-8");
            // Cookies are stored again only when this response sets one. The whole cookie store is
            // joined as "name=value;" pairs, for example "a=1;b=2;".
            if (response.containsHeader("Set-Cookie")) {
                StringBuilder cookies = new StringBuilder();
                for (Cookie cookie : client.getCookieStore().getCookies()) {
                    cookies.append(cookie.getName()).append('=').append(cookie.getValue()).append(';');
                }
                DalratorLoginAdapter.saveCookieStr(cookies.toString());
                DalratorLoginAdapter.initStaticCookies(cookies.toString());
            }
            int status = response.getStatusLine().getStatusCode();
            // HTTP 200 becomes code 0, and any other status keeps its number, for example 500
            // gives 500 with the server's body.
            return new AyResponse(status == 200 ? 0 : status, body);
        } catch (Exception e) {
            // The content is then the exception text rather than a server body, so callers must
            // check the code before parsing the content.
            return new AyResponse(-1, e.toString());
        } finally {
            client.getConnectionManager().shutdown();
        }
    }

    public static void clearAllData() {
        // Removes the items of every level; settings and history rows remain.
        SpotLiveEngine.db.delete("items", null, null);
    }

    public static void switchApp(Context context, Object o) {
        // Starts the root tab activity when no engine instance exists yet; otherwise it asks the
        // running root to reload.
        if (SpotLiveEngine.instance == null) {
            startDalrator(context);
        } else {
            SpotliveTabBarRootActivity.onReloadListener.onReload(null);
        }
    }

    public static PostImageState getImagePis(String id, String ayNative, String size, String type, String y) {
        // Copies id, ayNative, size and type into a new PostImageState.
        PostImageState pis = new PostImageState();
        pis.setId(id);
        pis.setAyNative(ayNative);
        pis.setSize(size);
        pis.setType(type);
        return pis;
    }

    public static String makeImageUrl(Object o, String modifyTime, PostImageState pis) {
        return getLastHost(SpotLiveEngine.appContext) + "/image?id=" + pis.getId() + "&type=" + pis.getType()
                + "&size=" + pis.getSize() + "&t=" + modifyTime;
    }

    public static Bitmap getAyBitmap(Bitmap bitmap, int width, int height) {
        if (height <= 0) {
            // Keeps the aspect ratio. A 200x100 bitmap scaled to width 50 gets height 100*50/200 =
            // 25, and integer division drops any fraction.
            height = bitmap.getHeight() * width / bitmap.getWidth();
        }
        return Bitmap.createScaledBitmap(bitmap, width, height, true);
    }

    public static Bitmap cutBitmap(Bitmap bitmap, int x, int y, int w, int h) {
        // The rectangle must lie inside the bitmap, or Bitmap.createBitmap throws
        // IllegalArgumentException.
        return Bitmap.createBitmap(bitmap, x, y, w, h);
    }

    public static Drawable setDrawableSize(Context context, int resId, int size) {
        Drawable drawable = context.getResources().getDrawable(resId);
        // A drawable loaded from resources has empty bounds until set, so here it is made a size
        // by size square.
        drawable.setBounds(0, 0, size, size);
        return drawable;
    }

    public static float getRightSize(int size, int a, int b) {
        return size;
    }

    public static int getYouNeedFromList(List<Integer> list, boolean max) {
        // Throws NoSuchElementException when the list is empty.
        return max ? Collections.max(list) : Collections.min(list);
    }

    public static boolean isJsonString(String text) {
        try {
            // Only the first value is parsed. "[1] extra" counts as JSON, while "42" or "abc" give
            // a number or string and return false.
            Object value = new JSONTokener(text).nextValue();
            return value instanceof JSONObject || value instanceof JSONArray;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Walks the view tree depth first and detaches only background drawables from their views.
     * Foregrounds and image contents are not touched.
     */
    public static void unbindDrawables(View view) {
        if (view.getBackground() != null) {
            view.getBackground().setCallback(null);
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                unbindDrawables(group.getChildAt(i));
            }
        }
    }

    /** Nothing in this program reads a recorded screen size (the launcher keeps its own). */
    public static void setupScreenLayout(int width, int height) {
    }

    /**
     * Builds every server URL from the host (e.g. "http://127.0.0.1:8080") and saves the host.
     */
    public static void initInterfaceWithNewHost(Context context, String host) {
        // A null or empty host leaves both the saved host and the URLs below unchanged.
        if (host == null || "".equals(host)) {
            return;
        }
        PreferenceUtil.init(context);
        // This is the value that getLastHost returns later, including after a restart.
        PreferenceUtil.commitString("last_host", host);
        DalratorConfSetting.CR_Edit_UserInfo_URL_New = host + "/api/user/edit";
        DalratorConfSetting.CR_Error_Info = host + "/api/errlog";
        DalratorConfSetting.CR_Login_With_SmsOrPsd = host + "/api/login";
        DalratorConfSetting.CR_Logout_URL = host + "/api/logout";
        DalratorConfSetting.CR_RegisterID_URL = host + "/api/device/register";
        DalratorConfSetting.CR_Update_Html_Style_Url = host + "/api/html_style";
        DalratorConfSetting.CR_UserInfo_URL = host + "/api/user/info";
        DalratorConfSetting.CR_collection_read_value = host + "/api/collection/read";
        DalratorConfSetting.CR_collection_write_value = host + "/api/collection/write";
        // Ends with "key=" so that callers append the key itself.
        DalratorConfSetting.GetGuodutu_URL = host + "/api/guodutu?key=";
    }

    public static String getLastHost(Context context) {
        PreferenceUtil.init(context);
        // Returns null when no host has ever been saved.
        return PreferenceUtil.getString("last_host", null);
    }

    public static void loginAgain() {
        DalratorLoginAdapter.loginAgainByLoginInfo(SpotLiveEngine.appContext);
    }

    public static void loginAgainWhileSwitch(Context context) {
        DalratorLoginAdapter.loginAgainByLoginInfo(context);
    }

    public static void checkSystemFunctionData(Runnable callback) {
        // Runs the callback at once, on the caller's thread.
        callback.run();
    }

    public static void showToast(String msg, Context context) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    public static void startDalrator(Context context) {
        start(context, new Intent(context, SpotliveTabBarRootActivity.class));
    }

    public static void showHtmlModule(Context context, String htmlFile) {
        WebView webView = new WebView(context);
        webView.loadUrl("file:///android_asset/" + htmlFile);
        Dialog dialog = new Dialog(context);
        dialog.setContentView(webView);
        dialog.show();
    }

    public static void initWebView(ProgressWebView webView, Context context, boolean zoom) {
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDefaultTextEncodingName("utf-8");
        settings.setBuiltInZoomControls(zoom);
        // A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
        // a browser.
        webView.setWebViewClient(new WebViewClient());
    }

    public static void loadDataWithBaseURL(ProgressWebView webView, String html) {
        webView.loadDataWithBaseURL(null, html, "text/html", "utf-8", null);
    }

    public static void clearWebViewCache(Context context) {
        // Deletes the app's database files of these names.
        context.deleteDatabase("webview.db");
        context.deleteDatabase("webviewCache.db");
    }

    public static void clearWebView(ProgressWebView webView, LinearLayout parent) {
        // The WebView is first removed from its layout and its children are dropped. Only then is
        // it destroyed, so nothing still attached refers to it.
        parent.removeView(webView);
        webView.removeAllViews();
        webView.destroy();
    }
}
