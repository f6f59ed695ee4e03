/*
 * Holds one shop as a serializable value with a plain getter and setter per field and no checks,
 * so every setter keeps exactly what it is given, null strings included.
 */
package com.welvera.dynamic.bean;

import java.io.Serializable;

/**
 * A shop of the merchant's that a news post or a good can be published to; selected while it is
 * picked on the shop list.
 */
public class ShopBean implements Serializable {

	/**
	 * Changing this fixed value makes ShopBean objects serialized before the change fail to
	 * deserialize.
	 */
	private static final long serialVersionUID = -3184761826553398241L;

	/**
	 * The id is an int here, while the employee beans hold their ids as long.
	 */
	private int id;
	private int companyId;
	private String shopName;
	private String logo;
	private String detailedAddress;
	/**
	 * Latitude and longitude stay 0.0 until set, which cannot be told apart here from a real zero
	 * coordinate.
	 */
	private double latitude;
	private double longitude;
	/**
	 * Starts false, so every new ShopBean is unselected until setSelected(true) is called.
	 */
	private boolean selected;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getCompanyId() {
		return companyId;
	}

	public void setCompanyId(int companyId) {
		this.companyId = companyId;
	}

	public String getShopName() {
		return shopName;
	}

	public void setShopName(String shopName) {
		this.shopName = shopName;
	}

	public String getLogo() {
		return logo;
	}

	public void setLogo(String logo) {
		this.logo = logo;
	}

	public String getDetailedAddress() {
		return detailedAddress;
	}

	public void setDetailedAddress(String detailedAddress) {
		this.detailedAddress = detailedAddress;
	}

	public double getLatitude() {
		return latitude;
	}

	public void setLatitude(double latitude) {
		this.latitude = latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	public void setLongitude(double longitude) {
		this.longitude = longitude;
	}

	public boolean isSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}
}
