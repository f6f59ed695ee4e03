/*
 * Returns a paged list of name and count pairs under the result, msg, date and code envelope. Each
 * item carries a statusName string with its statusCnt. Nothing here sums the counts or ties them
 * to totalCount, so a list of two items with counts 3 and 5 leaves totalCount at whatever was set,
 * or 0. The inner classes are non-static and need an outer instance to be built.
 */
package com.welvera.report.bean;

import java.util.List;

public class OnlineConsumeSoldVoucherStatisticsBean {
	private boolean result;
	private String msg;
	private String date;
	private String code;
	/**
	 * Null until setData is called; getList on it may also return null, since setList accepts any
	 * reference.
	 */
	private OnlineConsumeSoldVoucherStatisticsData data;
	private int page;
	private int totalCount;
	
	public void setResult(boolean result)
	{
	this.result = result;
	}
	public void setMsg(String msg)
	{
	this.msg = msg;
	}
	public void setDate(String date)
	{
	this.date = date;
	}
	public void setCode(String code)
	{
	this.code = code;
	}
	public void setData(OnlineConsumeSoldVoucherStatisticsData data)
	{
	this.data = data;
	}
	public void setPage(int page)
	{
	this.page = page;
	}
	public void setTotalCount(int totalCount)
	{
	this.totalCount = totalCount;
	}
	public boolean isResult()
	{
	return this.result;
	}
	public String getMsg()
	{
	return this.msg;
	}
	public String getDate()
	{
	return this.date;
	}
	public String getCode()
	{
	return this.code;
	}
	public OnlineConsumeSoldVoucherStatisticsData getData()
	{
	return this.data;
	}
	public int getPage()
	{
	return this.page;
	}
	public int getTotalCount()
	{
	return this.totalCount;
	}
	
	public class OnlineConsumeSoldVoucherStatisticsData{
		private List<OnlineConsumeSoldVoucherStatisticsItem> list;
		
		public void setList(List<OnlineConsumeSoldVoucherStatisticsItem> list){
			this.list=list;
		}
		
		public List<OnlineConsumeSoldVoucherStatisticsItem> getList(){
			return this.list;
		}
		
		public class OnlineConsumeSoldVoucherStatisticsItem{
			private String statusName;
			private int statusCnt;
			
			public void setStatusName(String statusName)
			{
			this.statusName = statusName;
			}
			public void setStatusCnt(int statusCnt)
			{
			this.statusCnt = statusCnt;
			}
			public String getStatusName()
			{
			return this.statusName;
			}
			public int getStatusCnt()
			{
			return this.statusCnt;
			}
			
			
		}
	}
}
