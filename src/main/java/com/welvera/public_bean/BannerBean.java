package com.welvera.public_bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/** The pictures of a banner, handed to the full-size viewer (ShowBigPhoto) as "shop_banner". */
public class BannerBean implements Serializable {

	private static final long serialVersionUID = -6318617284521908337L;

	/**
	 * The list starts empty. To go into an intent, the list and every ImageItem must be
	 * Serializable.
	 */
	private List<ImageItem> imageItems = new ArrayList<ImageItem>();

	public List<ImageItem> getImageItems() {
		return imageItems;
	}

	public void setImageItems(List<ImageItem> imageItems) {
		this.imageItems = imageItems;
	}
}
