/*
 * Wraps a paged list of trend rows under the usual result, msg, date and code envelope. page and
 * totalCount are plain ints that nothing here checks against the list size. Each row pairs a
 * consumerDate string with a count and two double amounts for one companyId. Values pass through
 * unchanged: setters store, getters return, and fields never set read as false, null or 0.
 */
package com.welvera.report.bean;

import java.util.List;

public class OfflineConsumeTrendBean {
	private boolean result;
	private String msg;
	private String date;
	private String code;
	/**
	 * Null on a new bean, so callers reading getData().getList() must have set data first.
	 */
	private OfflineConsumeTrendData data;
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
	public void setData(OfflineConsumeTrendData data)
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
	public OfflineConsumeTrendData getData()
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
	
	public class OfflineConsumeTrendData{
		private List<OfflineConsumeTrendItem> list;
		
		/**
		 * Keeps the given reference; the list is neither copied nor checked for null.
		 */
		public void setList(List<OfflineConsumeTrendItem> list){
			this.list=list;
		}
		
		public List<OfflineConsumeTrendItem> getList(){
			return this.list;
		}
		
		public class OfflineConsumeTrendItem{
			private int companyId;
			private int timesCnt;
			private double amt;
			private double deuctAmt;
			/**
			 * Held as a String exactly as given; no date parsing or format check happens here.
			 */
			private String consumerDate;
			
			public void setCompanyId(int companyId)
			{
			this.companyId = companyId;
			}
			public void setTimesCnt(int timesCnt)
			{
			this.timesCnt = timesCnt;
			}
			public void setAmt(double amt)
			{
			this.amt = amt;
			}
			public void setDeuctAmt(double deuctAmt)
			{
			this.deuctAmt = deuctAmt;
			}
			public void setConsumerDate(String consumerDate)
			{
			this.consumerDate = consumerDate;
			}
			public int getCompanyId()
			{
			return this.companyId;
			}
			public int getTimesCnt()
			{
			return this.timesCnt;
			}
			public double getAmt()
			{
			return this.amt;
			}
			public double getDeuctAmt()
			{
			return this.deuctAmt;
			}
			public String getConsumerDate()
			{
			return this.consumerDate;
			}
			
		}
	}
}
