/*
 * Pairs a region name with its list of cities, plus one static list of all regions shared across
 * the whole process.
 */
package com.dalrator.sdk.ui.module.miaomu;

import java.util.List;

/**
 * A region (province) with its cities.
 */
public class MM_Kind {

	/** The regions, filled by LazyBossChooseKindActivity; null until then. */
	public static List LZRegionData;

	public String kindName;
	public List<MM_Tree> trees;
}
