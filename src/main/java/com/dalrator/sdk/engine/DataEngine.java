/*
 * Refreshes the stored children of one level from the server. syncData can show a progress dialog,
 * then raises ServerDataSynchroHandler.isRequesting and posts the request on a new thread. On
 * success, save replaces that level's rows in the items table. Whatever the outcome, the main
 * thread then clears the flag, closes the dialog and calls the listener exactly once.
 */
package com.dalrator.sdk.engine;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Handler;
import android.os.Looper;

import com.dalrator.sdk.engine.broker.items.ServerDataSynchroHandler;
import com.dalrator.sdk.engine.levelhandler.AyResponse;
import com.dalrator.sdk.engine.levelhandler.AyTransaction;
import com.dalrator.sdk.ui.view.CustomProgressDialog;

import org.apache.http.client.methods.HttpPost;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Item sync: POST <host>/items?parent=<id> -> JSON array of objects keyed like Item's getters
 * (itemId, parentId, title, screentitle, subtitle, description, type, spotLayout,
 * option0..option7, options, time, showPrice, sellPrice, next_access_level).
 */
public class DataEngine {
    /**
     * Created eagerly, so getDE always returns the same instance.
     */
    private static final DataEngine de = new DataEngine();

    public static DataEngine getDE() {
        return de;
    }

    public void syncData(final AyTransaction transaction, final Context context, boolean hideDialog,
            final SyncDataListener listener) {
        // With hideDialog true no dialog is created, and the null checks below skip showing and
        // dismissing it.
        final CustomProgressDialog dialog = hideDialog ? null : new CustomProgressDialog(context, 0);
        if (dialog != null) {
            dialog.show();
        }
        // Set on the caller's thread before the worker starts, so the flag is already true when
        // syncData returns. It is cleared on the main thread further down.
        ServerDataSynchroHandler.isRequesting = true;
        new Thread(new Runnable() {
            @Override
            public void run() {
                Long parentId = transaction.getTransactionId();
                try {
                    HttpPost post = new HttpPost(MousekeTools.getLastHost(context) + "/items?parent=" + parentId);
                    post.addHeader("Aysecret", SpotLiveEngine.SecretKey);
                    AyResponse response = MousekeTools.sendRequest(post, context);
                    // Any non-zero code, for example 404 or -1 when no answer came, leaves the
                    // stored items as they were.
                    if (response.getResultCode() == 0) {
                        save(parentId, new JSONArray(response.getContent()));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Posted to the main looper so the dialog is dismissed and the listener runs on
                // the UI thread.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        ServerDataSynchroHandler.isRequesting = false;
                        if (dialog != null && dialog.isShowing()) {
                            dialog.dismiss();
                        }
                        listener.syncComplete();
                    }
                });
            }
        }).start();
    }

    /**
     * Copies only the JSON keys that match a column of items. Other keys are dropped, and absent
     * or null keys leave that column NULL.
     */
    private void save(Long parentId, JSONArray items) throws JSONException {
        SQLiteDatabase db = SpotLiveEngine.db;
        // LIMIT 0 returns no rows but still reports the column names. This keeps the copy loop in
        // step with the table schema.
        Cursor c = db.rawQuery("SELECT * FROM items LIMIT 0", null);
        String[] keys = c.getColumnNames();
        c.close();
        db.beginTransaction();
        try {
            // The old children are deleted inside the same transaction. If an insert or JSON read
            // fails, the rollback restores them.
            db.delete("items", "parentId=?", new String[] {String.valueOf(parentId)});
            for (int i = 0; i < items.length(); i++) {
                JSONObject jo = items.getJSONObject(i);
                ContentValues cv = new ContentValues();
                for (String key : keys) {
                    if (!jo.isNull(key)) {
                        // Values are stored in their string form, so 12 is stored as "12".
                        // SQLite's type affinity turns it back into an integer in INTEGER columns.
                        cv.put(key, jo.get(key).toString());
                    }
                }
                // The level id from the request overwrites any parentId present in the JSON.
                cv.put("parentId", parentId);
                db.insert("items", null, cv);
            }
            db.setTransactionSuccessful();
        } finally {
            // If the loop threw before setTransactionSuccessful, endTransaction rolls back both
            // the delete and the inserts.
            db.endTransaction();
        }
    }
}
