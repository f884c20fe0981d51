/*
 * Mutable bean that MousekeTools.getImagePis returns; Item and BackGroundViewModule pass it with
 * the image URL to SpotliveImageView and SpotliveBitmap. Fields stay null or false until set, and
 * ayNative and modifyBitmap have setters only.
 */
package com.dalrator.sdk.helpers;

/**
 * Describes an image request: item id, native flag, size code and image type.
 */
public class PostImageState {
	private String id;
	private String ayNative;
	private String size;
	private String type;
	private boolean modifyBitmap;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setAyNative(String ayNative) {
		this.ayNative = ayNative;
	}

	public String getSize() {
		return size;
	}

	public void setSize(String size) {
		this.size = size;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public void setModifyBitmap(boolean modifyBitmap) {
		this.modifyBitmap = modifyBitmap;
	}
}
