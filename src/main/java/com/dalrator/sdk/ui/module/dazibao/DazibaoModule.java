/*
 * Keeps the city-chooser request code as a compile-time constant that other classes can use in
 * switch labels.
 */
package com.dalrator.sdk.ui.module.dazibao;

public class DazibaoModule {
	/** Request code of the city chooser. */
	public static final int RESULT_LazyBoss_choose_city = 1001;
}
