// Stand-in for the support library's MultiDex: one dex file suffices on the JVM, so install does nothing.
package android.support.multidex;

import android.content.Context;

public final class MultiDex {
    public static void install(Context context) {
    }
}
