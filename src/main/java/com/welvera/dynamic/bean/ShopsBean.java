/*
 * Wraps the shop list reply; data starts as an empty ArrayList, so getData returns a list, not
 * null, unless setData was given null.
 */
package com.welvera.dynamic.bean;

import com.evsarex.lib.volley.MXBaseBean;

import java.util.ArrayList;
import java.util.List;

/** Reply of the merchant's shops. */
public class ShopsBean extends MXBaseBean {

	private static final long serialVersionUID = 5180386236651264031L;

	private List<ShopBean> data = new ArrayList<ShopBean>();

	public List<ShopBean> getData() {
		return data;
	}

	public void setData(List<ShopBean> data) {
		this.data = data;
	}
}
