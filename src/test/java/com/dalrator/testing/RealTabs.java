/*
 * Declares Robolectric shadows that override nothing, so the framework code of the tab classes
 * runs. One further shadow fixes a hidden sandbox check to false.
 */
package com.dalrator.testing;

import android.app.ActivityGroup;
import android.app.TabActivity;
import android.content.Context;
import android.content.Intent;
import android.widget.TabHost;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowViewGroup;

/**
 * Robolectric's own shadows of these classes fake the tabs (a TabHost outside the layout, tab
 * content intents only recorded); these empty ones let Android's code run, so a tab's intent
 * starts its activity through the LocalActivityManager. Use with @Config(shadows = {...}).
 */
public class RealTabs {
    /**
     * Extends ShadowActivity so that Activity's shadowed methods still apply to a TabActivity and
     * shadowOf can cast its shadow.
     */
    @Implements(TabActivity.class)
    public static class Activity extends ShadowActivity {
    }

    @Implements(ActivityGroup.class)
    public static class Group extends ShadowActivity {
    }

    @Implements(TabHost.class)
    public static class Host extends ShadowViewGroup {
    }

    @Implements(TabHost.TabSpec.class)
    public static class Spec {
    }

    /**
     * Named by string with isInAndroidSdk false because the class is not in the public SDK, so no
     * shadowOf accessor is generated for it.
     */
    @Implements(className = "android.app.sdksandbox.sandboxactivity.SdkSandboxActivityAuthority", isInAndroidSdk = false)
    public static class NoSandbox {
        @Implementation
        protected static boolean isSdkSandboxActivityIntent(Context context, Intent intent) {
            return false;
        }
    }
}
