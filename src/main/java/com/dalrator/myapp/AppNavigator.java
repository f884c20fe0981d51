/*
 * Keeps a weak reference to one Activity so other code can reach or finish it without keeping it
 * in memory. goBack does nothing once that Activity has been collected.
 */
package com.dalrator.myapp;

import android.app.Activity;

import java.lang.ref.WeakReference;

/**
 * The Activity currently in front, as the level screen reports it through setActivity.
 */
public class AppNavigator {
    /**
     * Starts out empty, so getActivity returns null before the first setActivity.
     */
    private static WeakReference<Activity> current = new WeakReference<Activity>(null);

    public static void setActivity(Activity activity) {
        current = new WeakReference<Activity>(activity);
    }

    public static Activity getActivity() {
        return current.get();
    }

    public static void goBack() {
        Activity activity = current.get();
        if (activity != null) {
            activity.finish();
        }
    }
}
