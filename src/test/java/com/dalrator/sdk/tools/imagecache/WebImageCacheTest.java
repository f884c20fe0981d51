/*
 * Tests that WebImageCache keeps a bitmap both in memory and on disk. The instance that stored it
 * returns the same object, while new instances read it back from disk, either by URL or by the
 * item id given in the URL's id parameter. Removing the URL deletes the disk file named by
 * getCacheKey.
 */
package com.dalrator.sdk.tools.imagecache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.content.Context;
import android.graphics.Bitmap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class WebImageCacheTest {

    @Test
    public void keepsImagesInMemoryAndOnDisk() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        String url = "http://127.0.0.1:1/image?id=1031&type=mosaic&size=100&t=1";
        Bitmap bitmap = Bitmap.createBitmap(4, 3, Bitmap.Config.ARGB_8888);
        WebImageCache cache = new WebImageCache(app);
        cache.put(url, bitmap, true);
        assertSame(bitmap, cache.get(url));
        // The disk write runs on the cache's thread pool, so shutting the pool down and waiting
        // ensures the file exists before new instances read it.
        cache.getThreadPool().shutdown();
        cache.getThreadPool().awaitTermination(5, TimeUnit.SECONDS);

        assertEquals(4, new WebImageCache(app).get(url).getWidth());
        // Id 1031 matches the URL's id=1031, while 31, which is only the tail of 1031, finds
        // nothing, so the lookup is not a suffix match.
        assertEquals(3, new WebImageCache(app).getBitmapWithItemId(1031L).getHeight());
        assertNull(new WebImageCache(app).getBitmapWithItemId(31L));

        cache.remove(url);
        assertFalse(new File(cache.diskCachePath, WebImageCache.getCacheKey(url)).exists());
        assertNull(new WebImageCache(app).get(url));
    }
}
