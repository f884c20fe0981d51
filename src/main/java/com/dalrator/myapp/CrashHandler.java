/*
 * A singleton that install()s itself as the default uncaught-exception handler through init and
 * remembers whichever handler was there before. On a crash it collects device and thread details
 * plus the stack trace into an ordered map, saves the map through PostErrLog, and then passes the
 * exception on to the earlier handler.
 */
package com.dalrator.myapp;

import android.content.Context;
import android.os.Build;

import com.dalrator.sdk.engine.PostErrLog;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Saves uncaught exceptions as crash logs through PostErrLog, then hands them on to the handler
 * that was installed before.
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {
    private static CrashHandler instance;
    private Thread.UncaughtExceptionHandler previous;
    private Context context;

    /**
     * Created on first use; synchronized so two threads cannot each build their own instance.
     */
    public static synchronized CrashHandler getInstance() {
        if (instance == null) {
            instance = new CrashHandler();
        }
        return instance;
    }

    public void init(Context context) {
        this.context = context.getApplicationContext();
        Thread.UncaughtExceptionHandler current = Thread.getDefaultUncaughtExceptionHandler();
        // Without this check a second init would store this handler as previous, and
        // uncaughtException would then call itself forever.
        if (current != this) {
            previous = current;
            Thread.setDefaultUncaughtExceptionHandler(this);
        }
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        StringWriter trace = new StringWriter();
        ex.printStackTrace(new PrintWriter(trace));
        // LinkedHashMap keeps the keys in insertion order, so the saved log lists package first
        // and the stack trace last.
        Map<String, String> infos = new LinkedHashMap<String, String>();
        // Reads the context stored by init, so init must run before any crash is handled.
        infos.put("package", context.getPackageName());
        infos.put("model", Build.MODEL);
        infos.put("sdk", "" + Build.VERSION.SDK_INT);
        infos.put("time", "" + System.currentTimeMillis());
        infos.put("thread", thread.getName());
        infos.put("exception", trace.toString());
        PostErrLog.saveString2File(infos);
        // previous is null when no default handler was installed before init. In that case the
        // exception goes no further than the saved log.
        if (previous != null) {
            previous.uncaughtException(thread, ex);
        }
    }
}
