/*
 * Serves bitmaps through a static WebImageCache keyed by URL. getBitmap checks the cache first;
 * otherwise it downloads, decodes and scales the image, then caches the result. webImageCache must
 * be assigned before the first call.
 */
package com.dalrator.sdk.tools.imagecache;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.dalrator.sdk.helpers.BitmapDisplaySize;
import com.dalrator.sdk.helpers.PostImageState;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Loads the image of one request: from the shared cache, else from the URL, scaled to the
 * display size when one is given (0 on one side keeps the aspect ratio).
 */
public class SpotliveBitmap {
    /**
     * Keyed by URL alone, so a bitmap cached at one display size is returned for every later size.
     */
    public static WebImageCache webImageCache;
    private final String url;
    private final BitmapDisplaySize displaySize;

    public SpotliveBitmap(String url, PostImageState pis, Object o, BitmapDisplaySize displaySize) {
        this.url = url;
        this.displaySize = displaySize;
    }

    /**
     * Blocking; call off the main thread. Null when the URL cannot be loaded.
     */
    public Bitmap getBitmap(Context context) {
        Bitmap bitmap = webImageCache.get(url);
        if (bitmap != null) {
            return bitmap;
        }
        bitmap = scale(download());
        if (bitmap != null) {
            webImageCache.put(url, bitmap, true);
        }
        return bitmap;
    }

    private Bitmap download() {
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            // Ten-second limits keep a stalled server from holding the thread indefinitely.
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(10000);
            // Any status other than 200 gives null without reading the body.
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return null;
            }
            InputStream in = conn.getInputStream();
            try {
                // decodeStream returns null for data it cannot decode, and getBitmap then skips
                // caching.
                return BitmapFactory.decodeStream(in);
            } finally {
                in.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            // Disconnect runs on every path, including the early null return.
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    private Bitmap scale(Bitmap bitmap) {
        if (bitmap == null || displaySize == null) {
            return bitmap;
        }
        int w = displaySize.getWidth();
        int h = displaySize.getHeight();
        // Zero or negative sides count as unset; when both are unset, the bitmap is returned as
        // decoded.
        if (w <= 0 && h <= 0) {
            return bitmap;
        }
        if (w <= 0) {
            // Example: for an 800x600 bitmap with h 300 and w unset, w = 800*300/600 = 400.
            // Integer division truncates, and max keeps at least 1 px because createScaledBitmap
            // rejects 0.
            w = Math.max(1, bitmap.getWidth() * h / bitmap.getHeight());
        } else if (h <= 0) {
            h = Math.max(1, bitmap.getHeight() * w / bitmap.getWidth());
        }
        return Bitmap.createScaledBitmap(bitmap, w, h, true);
    }
}
