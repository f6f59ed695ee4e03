/*
 * Carries one paged result: a success flag, msg, date and code, plus page and totalCount, with the
 * payload nested as a data holder that wraps a list of per-source items. No logic runs here; every
 * getter returns exactly what its setter last stored, and fields never set stay at Java defaults
 * (false, null or 0). The nested classes are non-static inner classes, so creating one needs an
 * enclosing instance, as in bean.new OfflineConsumeSourceChannelData().
 */
package com.welvera.report.bean;

import java.util.List;

public class OfflineConsumeSourceChannelBean {
	private boolean result;
	private String msg;
	private String date;
	private String code;
	/**
	 * Null until setData is called, so getData().getList() throws NullPointerException on a fresh
	 * bean.
	 */
	private OfflineConsumeSourceChannelData data;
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
	public void setData(OfflineConsumeSourceChannelData data)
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
	/**
	 * The boolean getter uses the is prefix, the JavaBeans form for boolean properties.
	 */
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
	public OfflineConsumeSourceChannelData getData()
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
	
	public class OfflineConsumeSourceChannelData{
		private List<OfflineConsumeSourceChannelItem> list;
		
		/**
		 * Stores the caller's list reference without copying, so later changes to that list show
		 * through getList.
		 */
		public void setList(List<OfflineConsumeSourceChannelItem> list){
			this.list=list;
		}
		
		public List<OfflineConsumeSourceChannelItem> getList(){
			return this.list;
		}
		
		public class OfflineConsumeSourceChannelItem{
			private int totalCnt;
			private int ydayCnt;
			private String sourceName;
			private int dayCnt;
			
			public void setTotalCnt(int totalCnt)
			{
			this.totalCnt = totalCnt;
			}
			public void setYdayCnt(int ydayCnt)
			{
			this.ydayCnt = ydayCnt;
			}
			public void setSourceName(String sourceName)
			{
			this.sourceName = sourceName;
			}
			public void setDayCnt(int dayCnt)
			{
			this.dayCnt = dayCnt;
			}
			public int getTotalCnt()
			{
			return this.totalCnt;
			}
			public int getYdayCnt()
			{
			return this.ydayCnt;
			}
			public String getSourceName()
			{
			return this.sourceName;
			}
			public int getDayCnt()
			{
			return this.dayCnt;
			}	
		}
	}
}
