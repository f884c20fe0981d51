/*
 * Owns the app-wide state: the SQLite database and application context, the secret key sent with
 * item requests, and the "next_ui" preferences. It also tracks location. creatDB must run before
 * any database helper, because it opens dalrator.db, creates the tables on first use and loads a
 * stored key. An instance listens to every enabled location provider and keeps the latest fix for
 * readLastKnownLocation.
 */
package com.dalrator.sdk.engine;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;

import com.dalrator.sdk.engine.levelhandler.AyTransaction;
import com.dalrator.sdk.handler.GpsLocation;
import com.dalrator.sdk.ormdb.entities.CoreData.Item;
import com.dalrator.sdk.ormdb.entities.CoreData.VarSetting;
import com.dalrator.sdk.system.DalratorTimer;
import com.dalrator.sdk.tools.ayshare.AyShareActivity;
import com.dalrator.sdk.ui.stage.base.UIViewAcitivity;

import java.util.List;

public class SpotLiveEngine implements LocationListener {

    /**
     * Sent as the Aysecret header by DataEngine. creatDB replaces it with a non-empty stored
     * uni_key setting.
     */
    public static String SecretKey = "APP_SECRET_KEY_02";
    public static String AppId;
    public static String deviceImei;
    /**
     * The "next_ui" preferences; start assigns them once.
     */
    public static SharedPreferences userInfo;
    /**
     * switchApp checks this for null, and the code shown never assigns it.
     */
    public static SpotLiveEngine instance;
    public static ModelHandler spotliveModelHandler = new ModelHandler();
    public static VarSettingDao varSettingDao = new VarSettingDao();
    /**
     * Package-private and null until creatDB has run, so every table helper depends on that call.
     */
    static SQLiteDatabase db;
    static Context appContext;

    private final LocationManager locationManager;
    private Location location;

    public static class ModelHandler {
        public int getItemIdListSize(AyTransaction transaction) {
            // Loads the full list of the level just to count it.
            return MousekeTools.getShowItems(transaction.getTransactionId(), 0, 1).size();
        }

        public Item getItemAtPosition(AyTransaction transaction, int position) {
            List items = MousekeTools.getShowItems(transaction.getTransactionId(), 0, 1);
            // A position past the end gives null, but a negative position reaches get and throws
            // IndexOutOfBoundsException.
            return position < items.size() ? (Item) items.get(position) : null;
        }
    }

    public static class VarSettingDao {
        public void delete(VarSetting setting) {
            MousekeTools.getAppSettingHandler().deleteSingleSetting(setting.name, setting.domain);
        }
    }

    public SpotLiveEngine(Context context) {
        locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    public static void creatDB(Context context) {
        appContext = context.getApplicationContext();
        // onCreate runs only when the file does not exist yet. The items columns match the JSON
        // keys that DataEngine.save copies.
        db = new SQLiteOpenHelper(context, "dalrator.db", null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                db.execSQL("CREATE TABLE items(itemId INTEGER, parentId INTEGER, title TEXT, screentitle TEXT,"
                        + " subtitle TEXT, description TEXT, type TEXT, spotLayout INTEGER, option0 TEXT, option1 TEXT,"
                        + " option2 TEXT, option3 TEXT, option4 TEXT, option5 TEXT, option6 TEXT, option7 TEXT,"
                        + " options TEXT, time TEXT, showPrice TEXT, sellPrice TEXT, next_access_level INTEGER)");
                db.execSQL("CREATE TABLE var_setting(name TEXT, value TEXT, domain TEXT)");
                db.execSQL("CREATE TABLE switch_history(url TEXT, name TEXT, secretKey TEXT, appId TEXT, modifyTime TEXT)");
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        }.getWritableDatabase();
        // Read after the database is open, because the key lives in the var_setting table.
        VarSetting key = MousekeTools.getAppSettingHandler().readSingleSettingWithKey("uni_key", "dalrator");
        // A missing or empty stored value keeps the current key.
        if (key != null && key.getValue() != null && key.getValue().length() > 0) {
            SecretKey = key.getValue();
        }
    }

    public static void startShareActivity(Context context, Long itemId, Long categoryId) {
        // Both ids travel as Long extras and may be null.
        context.startActivity(new Intent(context, AyShareActivity.class).putExtra("itemId", itemId)
                .putExtra("categoryId", categoryId));
    }

    public Class<?> getLevelTypeInstanceClass(int type) {
        return UIViewAcitivity.class;
    }

    public void start(Context context, String tag) {
        // Only the first call assigns the preferences; later calls keep them.
        if (userInfo == null) {
            userInfo = context.getSharedPreferences("next_ui", Context.MODE_PRIVATE);
        }
    }

    public void stop() {
        DalratorTimer.cancelAllTimer();
    }

    public void mountGpsAdapter(Context context) {
        try {
            for (String provider : locationManager.getProviders(true)) {
                // Asks each enabled provider for updates at most every 60000 ms with no distance
                // threshold, and each fix is delivered to onLocationChanged.
                locationManager.requestLocationUpdates(provider, 60000, 0, this);
            }
        } catch (SecurityException e) {
            e.printStackTrace();
        }
    }

    public void stopUpdateGps() {
        locationManager.removeUpdates(this);
    }

    public GpsLocation readLastKnownLocation() {
        // The newest fix from onLocationChanged wins. Failing that, it uses the first enabled
        // provider whose last known location is not null.
        Location last = location;
        try {
            for (String provider : locationManager.getProviders(true)) {
                if (last == null) {
                    last = locationManager.getLastKnownLocation(provider);
                }
            }
        } catch (SecurityException e) {
            e.printStackTrace();
        }
        // Returns null when there is no fix at all. Otherwise the coordinates are passed as
        // strings, for example 31.2 becomes "31.2".
        return last == null ? null
                : new GpsLocation(String.valueOf(last.getLatitude()), String.valueOf(last.getLongitude()));
    }

    @Override
    public void onLocationChanged(Location location) {
        this.location = location;
    }
}
