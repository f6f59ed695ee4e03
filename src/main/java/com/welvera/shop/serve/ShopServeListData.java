package com.welvera.shop.serve;

import java.io.Serializable;

/**
 * One service of a shop. Fixed services have a serviceId and a name code, custom ones serviceId 0;
 * activeFlag is y (on), n (off) or d (deleted).
 */
public class ShopServeListData implements Serializable {

	private static final long serialVersionUID = -6787412893135837808L;

	private int id;
	/**
	 * 0 marks a custom service. A reply without this key therefore also reads as custom.
	 */
	private int serviceId;
	private String name;
	/**
	 * Compared as a string. A missing key leaves null, which matches none of y, n or d.
	 */
	private String activeFlag;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getServiceId() {
		return serviceId;
	}

	public void setServiceId(int serviceId) {
		this.serviceId = serviceId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getActiveFlag() {
		return activeFlag;
	}

	public void setActiveFlag(String activeFlag) {
		this.activeFlag = activeFlag;
	}
}
