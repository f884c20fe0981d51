/*
 * Holds one static slot, selectItem, that every screen reads and writes as the current search
 * choice.
 */
package com.dalrator.sdk.ui.module;

import com.dalrator.sdk.ormdb.entities.CoreData.Item;

public class SearchModule {
	/** The item chosen in search, cleared when a module is recycled. */
	public static Item selectItem;
}
