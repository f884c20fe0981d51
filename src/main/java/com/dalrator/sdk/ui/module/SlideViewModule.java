/*
 * Gives modules a FrameLayout with the slide-area calls they expect. setAndStart, startTimer and
 * stopTimer are empty, so the layout stays blank and no timer ever runs.
 */
package com.dalrator.sdk.ui.module;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.dalrator.sdk.engine.levelhandler.AyTransaction;

/**
 * Slide area of a module. This program serves no slides, so the area stays empty.
 */
public class SlideViewModule extends FrameLayout {

	public boolean showNewGoodsBanner = false;

	public SlideViewModule(Context context) {
		super(context);
	}

	/**
	 * Android calls this two-argument constructor when it inflates the view from layout XML.
	 */
	public SlideViewModule(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setAndStart(AyTransaction transaction, Context context) {
	}

	public void startTimer() {
	}

	public void stopTimer() {
	}
}
