package com.welvera.public_bean;

import java.io.Serializable;

/**
 * An image of a post, a goods banner or a chat forward; plain public fields, as the callers use
 * them.
 */
public class ImageItem implements Serializable {

	/**
	 * The public fields are the serialized form. Renaming one drops its value from stored copies.
	 */
	private static final long serialVersionUID = 1579210607122442632L;

	/**
	 * Full image: a local file path or a URL.
	 */
	public String imagePath;
	/**
	 * Thumbnail path or URL; callers fall back to it when imagePath is empty.
	 */
	public String thumbnailPath;
	public String name;
}
