/*
 * Installs MultiDex, then on creation records itself as the shared instance and sets up crash
 * handling, resource lookup, the WeChat API, the engine database and the web image cache. Other
 * code reaches it through getInstance to run tasks on fresh threads, to post delayed work to a
 * main-thread Handler, and to track activities through weak references so that finishActivities
 * can close every one still alive.
 */
package com.dalrator.myapp;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.support.multidex.MultiDex;
import android.support.multidex.MultiDexApplication;

import com.dalrator.sdk.engine.ResourceLookup;
import com.dalrator.sdk.engine.SpotLiveEngine;
import com.dalrator.sdk.thread.AyRunnable;
import com.dalrator.sdk.tools.imagecache.SpotliveBitmap;
import com.dalrator.sdk.tools.imagecache.WebImageCache;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class CrashApplication extends MultiDexApplication {
    private static CrashApplication instance = null;
    private Handler handler = null;
    private ExecutorService executor = null;

    /**
     * Returns the instance recorded in onCreate, so callers rely on onCreate having run first.
     */
    public static CrashApplication getInstance() {
        if (instance == null) {
            instance = new CrashApplication();
        }
        return instance;
    }

    private void initSdk() {
        CrashHandler.getInstance().init(this);

        // Created in onCreate on the main thread, so delayed tasks posted later run on the main
        // looper.
        handler = new Handler();

        // Mounts the resource table only once; a lookup that already has entries is left as it is.
        if (ResourceLookup.size() == 0) {
            ResourceLookup.mountRessources("com.dalrator.apps.dianlanshangcheng.R");
        }

        IWXAPI mWXapi = WXAPIFactory.createWXAPI(this, null);
        mWXapi.registerApp("");

        SpotLiveEngine.creatDB(this);
        SpotliveBitmap.webImageCache = new WebImageCache(this);
        executor = Executors.newSingleThreadExecutor(new AppThreadFactory(this));
    }

    /**
     * Holds WeakReference entries rather than activities, so the list does not keep destroyed
     * screens alive.
     */
    private List activities = new ArrayList();

    public void addActivity(Activity activity) {
        activities.add(new WeakReference(activity));
    }

    public void runInBackground(AyRunnable task) {
        // Each call starts a new thread, and nothing limits how many run at once.
        new Thread(task).start();
    }

    public void runDelayed(Runnable task, long time) {
        // Created lazily when initSdk has not run yet; the Handler then binds to the looper of the
        // calling thread.
        if (handler == null) {
            handler = new Handler();
        }
        handler.postDelayed(task, time);
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // MultiDex must be installed here, before onCreate, so that classes in secondary dex files
        // can load.
        MultiDex.install(this);
    }

    public void finishActivities() {
        for (Object object : activities) {
            Activity activity = (Activity) ((WeakReference) object).get();
            // An entry whose activity has already been collected returns null and is skipped.
            if (activity != null)
                activity.finish();
        }
        // Clearing afterwards means the next run of addActivity calls starts from an empty list.
        activities.clear();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // The instance is set before initSdk, so code reached from initSdk through getInstance
        // sees this object.
        instance = this;
        initSdk();
    }
}
