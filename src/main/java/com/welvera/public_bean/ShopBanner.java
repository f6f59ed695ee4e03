package com.welvera.public_bean;

import java.io.Serializable;

/** One advertisement of a shop's banner group (GoodsBannerBean); nothing reads its fields. */
public class ShopBanner implements Serializable {

	/**
	 * Keep this value, or banners serialized earlier no longer read back.
	 */
	private static final long serialVersionUID = 2951048739265740116L;
}
