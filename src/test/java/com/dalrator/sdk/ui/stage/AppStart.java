/*
 * Runs the app start as a user would see it: the launcher is started with real tab shadows on a
 * 360 by 640 dp xhdpi screen, using native graphics. It waits until the server sync stops and
 * every tab has its drawable, prints the server host, the tab titles and the open level's title,
 * and writes the rendered window to target/app-start.png.
 */
package com.dalrator.sdk.ui.stage;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.dalrator.sdk.engine.broker.items.ServerDataSynchroHandler;
import com.dalrator.testing.Backend;
import com.dalrator.testing.RealTabs;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/** The README's start command (surefire runs it only when named): see README "Start". */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {RealTabs.Activity.class, RealTabs.Group.class, RealTabs.Host.class, RealTabs.Spec.class,
        RealTabs.NoSandbox.class}, qualifiers = "w360dp-h640dp-xhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {
    @Rule
    public Backend backend = new Backend();

    @Test
    public void start() throws Exception {
        final SpotliveTabBarRootActivity a = SpotliveTabBarRootActivityTest.start();
        final int tabs = a.getTabHost().getTabWidget().getTabCount();
        // Tab drawables arrive after the tabs themselves, so the test waits for both the sync flag
        // and their count before drawing.
        Backend.idleUntil(() -> !ServerDataSynchroHandler.isRequesting
                && SpotliveTabBarRootActivity.tabBarDrawables.size() == tabs);
        System.out.println("Backend stand-in: " + backend.server.getHost());
        System.out.println("Tabs: " + SpotliveTabBarRootActivityTest.tabs(a));
        System.out.println("Open level: " + SpotliveTabBarRootActivityTest.levelTitle(a));
        View root = a.getWindow().getDecorView();
        // The decor view has its size only after layout, which start already waited for; PNG is
        // lossless, so the quality argument has no effect.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/app-start.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen: target/app-start.png");
    }
}
