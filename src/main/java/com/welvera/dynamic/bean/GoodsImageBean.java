package com.welvera.dynamic.bean;

import com.evsarex.lib.volley.MXBaseBean;

import java.util.ArrayList;

/** Reply of one page of the shop's goods pictures: their URLs. */
public class GoodsImageBean extends MXBaseBean {

	private static final long serialVersionUID = -2093458812075166104L;

	/**
	 * One URL per picture of the page; null until set.
	 */
	private ArrayList<String> data;

	public ArrayList<String> getData() {
		return data;
	}

	public void setData(ArrayList<String> data) {
		this.data = data;
	}
}
