/*
 * Resolves resource names written as "R.type.name" by reflection on an R class that
 * mountRessources loads by its class name. Lookups before a successful mount return 0.
 */
package com.dalrator.sdk.engine;

import com.dalrator.sdk.settings.DalratorConfSetting;

/**
 * Resolves "R.type.name" to the id in the app's R class, mounted by name.
 */
public class ResourceLookup {

	private static Class rClass;
	private static int size = 0;

	public static int getResId(String rName) {
		// "R.drawable.icon" splits into R, drawable and icon, and these resolve to the static
		// field icon of the nested class R$drawable.
		String[] parts = rName.split("\\.");
		try {
			return Class.forName(rClass.getName() + "$" + parts[1], true, rClass.getClassLoader())
					.getField(parts[2]).getInt(null);
		} catch (Exception e) {
			// Any failure returns 0: no mounted class, a name with fewer than three parts, or a
			// missing class or field.
			return 0;
		}
	}

	public static int size() {
		return size;
	}

	public static void mountRessources(String className) {
		try {
			rClass = Class.forName(className);
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
			return;
		}
		// Counts the fields across all nested classes, for example 10 drawables and 5 strings give
		// 15.
		size = 0;
		for (Class c : rClass.getClasses()) {
			size += c.getFields().length;
		}
		// Resolved once at mount time. A resource missing from the mounted R leaves its setting at
		// 0.
		DalratorConfSetting.app_back_icon = getResId("R.drawable.app_back_icon");
		DalratorConfSetting.app_menu_icon = getResId("R.drawable.app_menu_icon");
		DalratorConfSetting.app_search_icon = getResId("R.drawable.app_search_icon");
		DalratorConfSetting.defaultFallbackResource = getResId("R.drawable.tab_default_icon");
		DalratorConfSetting.homeBgDefaultImgRes = getResId("R.drawable.home_bg_default");
	}
}
