/*
 * Plain holder for a single name, one entry in MM_Kind.trees.
 */
package com.dalrator.sdk.ui.module.miaomu;

public class MM_Tree {
	public String name;
}
