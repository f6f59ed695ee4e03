/*
 * Response body for the redemption record request, adding a list of ForrecBen rows, empty until
 * set, to the base fields.
 */
package com.welvera.exchange;

import com.evsarex.lib.volley.MXBaseBean;

import java.util.ArrayList;

/**
 * 兑换记录
 */
public class ForrecordEntity extends MXBaseBean {

	private static final long serialVersionUID = -4326617917006995221L;
	
	private ArrayList<ForrecBen>  data = new ArrayList<ForrecBen>();

	public ArrayList<ForrecBen> getData() {
		return data;
	}

	public void setData(ArrayList<ForrecBen> data) {
		this.data = data;
	}

	
	
}
