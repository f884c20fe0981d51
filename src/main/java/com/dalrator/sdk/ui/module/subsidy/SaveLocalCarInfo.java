/*
 * Pairs a main name and a child name for a car saved on the device. getLocalCarsList always
 * returns a new empty list, so passing its result to getSelectCars yields null.
 */
package com.dalrator.sdk.ui.module.subsidy;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * A car the user saved on the device.
 */
public class SaveLocalCarInfo {

	public String mainName;
	public String childName;

	/**
	 * This program saves no cars, so the list is empty.
	 */
	public static List getLocalCarsList(Context context) {
		return new ArrayList();
	}

	/** The first saved car, or null. */
	public static SaveLocalCarInfo getSelectCars(List cars) {
		// Only the first element is ever picked; any later entries are ignored.
		return cars.isEmpty() ? null : (SaveLocalCarInfo) cars.get(0);
	}
}
