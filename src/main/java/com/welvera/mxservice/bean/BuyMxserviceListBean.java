/*
 * Carries one page of a service package list: the items on that page, the page number and the
 * total count across pages, held as plain fields with setters and getters on top of MXBaseBean.
 */
package com.welvera.mxservice.bean;

import com.evsarex.lib.volley.MXBaseBean;

import java.util.List;

public class BuyMxserviceListBean extends MXBaseBean {
	private static final long serialVersionUID = -8040524290166199685L;
	private List<ServiceListItem> data;
	private int page;
	private int totalCount;
	
	
	public void setData(List<ServiceListItem> data) {
		this.data = data;
	}
	public void setPage(int page) {
		this.page = page;
	}
	public void setTotalCount(int totalCount) {
		this.totalCount = totalCount;
	}
	public List<ServiceListItem> getData() {
		return data;
	}
	public int getPage() {
		return page;
	}
	public int getTotalCount() {
		return totalCount;
	}

	
	
}
