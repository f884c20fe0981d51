// Stand-in for the support library's multidex Application (no jar of it is served): a plain Application.
package android.support.multidex;

import android.app.Application;

/**
 * Does not override attachBaseContext, unlike the support library's class, which calls
 * MultiDex.install there.
 */
public class MultiDexApplication extends Application {
}
