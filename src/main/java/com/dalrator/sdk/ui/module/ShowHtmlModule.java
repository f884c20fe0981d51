package com.dalrator.sdk.ui.module;

public class ShowHtmlModule {
	/** Title of the HTML screen to open next. */
	public static String htmlTitle;
}
