package com.welvera.exchange;

import com.evsarex.lib.volley.MXBaseBean;

import java.util.ArrayList;
import java.util.List;

/** The phone numbers, like the one searched, of the customers who used coupons in the shop. */
public class SearchPhoneEntity extends MXBaseBean {

	private static final long serialVersionUID = 1L;

	/**
	 * Starts empty; only setData can make it null. Each number is kept as the text sent.
	 */
	private List<String> data = new ArrayList<String>();

	public List<String> getData() {
		return data;
	}

	public void setData(List<String> data) {
		this.data = data;
	}
}
