/*
 * Response wrapper whose data holds one DynamicBean, starting as an empty bean rather than null.
 */
package com.welvera.dynamic.bean;

import com.evsarex.lib.volley.MXBaseBean;

public class DynamicInfoBean extends MXBaseBean{
	private static final long serialVersionUID = 7530880264297269817L;
	private DynamicBean data = new DynamicBean();
	public DynamicBean getData() {
		return data;
	}
	public void setData(DynamicBean data) {
		this.data = data;
	}
	
}
