package com.welvera.wallet.bean;

import com.evsarex.lib.volley.MXBaseBean;

/**
 * The answer to creating an order: the new order's number.
 */
public class OrderBean extends MXBaseBean {

	private static final long serialVersionUID = -2575103329420939167L;

	/**
	 * The order number arrives as the bare data string, not inside an object.
	 */
	private String data;

	public String getData() {
		return data;
	}

	public void setData(String data) {
		this.data = data;
	}
}
