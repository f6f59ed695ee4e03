/*
 * One shop from the store list. StartPageActivity rebuilds it with fastjson from a cached JSON
 * file and passes it to MainActivity as the "bean" extra, so the setter names must match the
 * cached keys and the class must stay Serializable.
 */
package com.welvera.store;

import java.io.Serializable;

/**
 * One shop: numeric id, shop code, name, logo URL and address.
 */
public class MyShopBean implements Serializable {

	private static final long serialVersionUID = -8906764823997122392L;

	private int id;
	private String shopId;
	private String shopName;
	private String avatarUrl;
	private String address;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getShopId() {
		return shopId;
	}

	public void setShopId(String shopId) {
		this.shopId = shopId;
	}

	public String getShopName() {
		return shopName;
	}

	public void setShopName(String shopName) {
		this.shopName = shopName;
	}

	public String getAvatarUrl() {
		return avatarUrl;
	}

	public void setAvatarUrl(String avatarUrl) {
		this.avatarUrl = avatarUrl;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}
}
