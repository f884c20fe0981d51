/*
 * Shows a web image in an ImageView. setImageUrl loads through SpotliveBitmap off the main thread
 * and posts the result back through one Handler that all instances share.
 */
package com.dalrator.sdk.tools.imagecache;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.dalrator.sdk.helpers.PostImageState;

/**
 * ImageView that loads its picture from a URL through SpotliveBitmap.
 */
public class SpotliveImageView extends ImageView {
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    public SpotliveImageView(Context context) {
        super(context);
    }

    public SpotliveImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Loads on a background thread and shows the bitmap on the main thread; the current image
     * stays when loading fails.
     */
    public void setImageUrl(String flag, final String url, final PostImageState pis, Object o1, Object o2) {
        // Each call starts its own thread and nothing cancels an earlier one, so when loads
        // overlap, the one that finishes last is shown.
        new Thread(new Runnable() {
            public void run() {
                // No display size is passed, so the bitmap is cached and shown at its decoded
                // size.
                final Bitmap bitmap = new SpotliveBitmap(url, pis, null, null).getBitmap(getContext());
                if (bitmap != null) {
                    mainHandler.post(new Runnable() {
                        public void run() {
                            setImageBitmap(bitmap);
                        }
                    });
                }
            }
        }).start();
    }
}
