/*
 * Rotates a transaction's background images. setAndStart loads bitmaps in a worker thread and
 * appends them on the main thread. The next Runnable, started by startTimer, shows one every five
 * seconds and reposts itself until stopTimer.
 */
package com.dalrator.sdk.ui.module;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.dalrator.sdk.engine.MousekeTools;
import com.dalrator.sdk.engine.levelhandler.AyTransaction;
import com.dalrator.sdk.helpers.PostImageState;
import com.dalrator.sdk.ormdb.entities.CoreData.Item;
import com.dalrator.sdk.settings.DalratorConfSetting;
import com.dalrator.sdk.tools.imagecache.SpotliveBitmap;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows the background images of a transaction in turn.
 */
public class BackGroundViewModule extends ImageView {

	private static final long PERIOD = 5000;

	private final Handler handler = new Handler(Looper.getMainLooper());
	/**
	 * Touched only on the main thread, so appends and the timer never race.
	 */
	private List<Bitmap> bitmaps = new ArrayList<Bitmap>();
	private int index;

	private final Runnable next = new Runnable() {
		@Override
		public void run() {
			if (!bitmaps.isEmpty()) {
				// index keeps growing while the list may grow too: with 3 bitmaps, index values 1,
				// 2, 3 show items 1, 2, 0.
				setImageBitmap(bitmaps.get(index++ % bitmaps.size()));
			}
			// Reposts even while the list is empty, so rotation begins once images arrive.
			handler.postDelayed(this, PERIOD);
		}
	};

	public BackGroundViewModule(Context context) {
		super(context);
	}

	public BackGroundViewModule(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Loads the transaction's background items' images in a background thread; the first one
	 * shows as soon as it arrives.
	 */
	public void setAndStart(AyTransaction transaction, final Context context) {
		// Only loads; rotation begins when startTimer is called.
		final List items = MousekeTools.getItemsFromType(transaction.getTransactionId(),
				DalratorConfSetting.type_background, 0);
		final List<Bitmap> loaded = new ArrayList<Bitmap>();
		bitmaps = loaded;
		index = 0;
		new Thread(new Runnable() {
			@Override
			public void run() {
				for (Object o : items) {
					Item item = (Item) o;
					PostImageState pis = MousekeTools.getImagePis("" + item.getItemId(), "0",
							DalratorConfSetting.backGroundImageSize, "item", "0_0");
					final Bitmap bitmap = new SpotliveBitmap(MousekeTools.makeImageUrl(null, item.getTime(), pis),
							pis, null, null).getBitmap(context);
					if (bitmap != null) {
						handler.post(new Runnable() {
							@Override
							public void run() {
								loaded.add(bitmap);
								// loaded == bitmaps stops a load that a newer setAndStart has
								// replaced from changing the view. The first arrival shows at
								// once, and index 1 makes the next tick show the second.
								if (loaded == bitmaps && loaded.size() == 1) {
									setImageBitmap(bitmap);
									index = 1;
								}
							}
						});
					}
				}
			}
		}).start();
	}

	public void startTimer() {
		// Removing first keeps a single pending chain however often startTimer runs.
		stopTimer();
		handler.postDelayed(next, PERIOD);
	}

	public void stopTimer() {
		handler.removeCallbacks(next);
	}
}
