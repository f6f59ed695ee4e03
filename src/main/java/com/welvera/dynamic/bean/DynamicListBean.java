/*
 * Response wrapper whose data holds a list of DynamicBean, starting as an empty ArrayList so
 * callers see no null before setData.
 */
package com.welvera.dynamic.bean;

import com.evsarex.lib.volley.MXBaseBean;

import java.util.ArrayList;
import java.util.List;

public class DynamicListBean extends MXBaseBean {
	private static final long serialVersionUID = -756720825864595006L;
	private List<DynamicBean> data = new ArrayList<DynamicBean>();

	public List<DynamicBean> getData() {
		return data;
	}

	public void setData(List<DynamicBean> data) {
		this.data = data;
	}

}
