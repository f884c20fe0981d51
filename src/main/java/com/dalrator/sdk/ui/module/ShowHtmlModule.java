/*
 * Shows a bundled HTML page in a WebView inside the module's layout. The screen title comes from
 * the static htmlTitle, so a caller must set that value before setAndStart runs.
 */
package com.dalrator.sdk.ui.module;

import android.content.Context;
import android.webkit.WebView;

import com.dalrator.sdk.engine.levelhandler.AyTransaction;
import com.dalrator.sdk.ui.module.base.SpotliveModule;

/**
 * Screen of ui type 10048: the bundled agreement page under the title htmlTitle. It needs no login
 * and syncs nothing, so the transaction stays unset.
 */
public class ShowHtmlModule extends SpotliveModule {
	/** Title of the HTML screen to open next. */
	public static String htmlTitle;

	public ShowHtmlModule(Context context) {
		super(context);
	}

	@Override
	public void setAndStart(AyTransaction t) {
		setAyTitle(htmlTitle);
		// Each call to setAndStart builds a new WebView and adds it with the inherited params. The
		// transaction argument is ignored.
		WebView webView = new WebView(context);
		webView.loadUrl("file:///android_asset/xieyi.htm");
		currentLayout.addView(webView, params);
	}
}
