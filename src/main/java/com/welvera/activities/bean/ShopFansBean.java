package com.welvera.activities.bean;

import com.evsarex.lib.volley.MXBaseBean;

/** Reply of the fans count of the chosen shops: data is how many fans follow them. */
public class ShopFansBean extends MXBaseBean {

	/**
	 * Serialized form version; change it only when the fields change in a way old copies cannot be
	 * read.
	 */
	private static final long serialVersionUID = 1L;

	private int data;

	public int getData() {
		return data;
	}

	public void setData(int data) {
		this.data = data;
	}
}
