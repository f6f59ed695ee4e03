/*
 * Holds a paged list of dated trend rows, each with saleCnt, amt, shopId and a consumerDate
 * string, under the shared result, msg, date and code envelope. Setters store and getters return
 * values unchanged, and fields never set read as false, null or 0. The data and item types are
 * non-static inner classes, so they are created through an existing outer instance.
 */
package com.welvera.report.bean;

import java.util.List;

public class OnlineConsumeTrendBean {
	private boolean result;
	private String msg;
	private String date;
	private String code;
	private OnlineConsumeTrendData data;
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
	public void setData(OnlineConsumeTrendData data)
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
	public OnlineConsumeTrendData getData()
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
	
	public class OnlineConsumeTrendData{
		private List<OnlineConsumeTrendItem> list;
		
		/**
		 * The list reference is stored as is, so the caller and this bean share it.
		 */
		public void setList(List<OnlineConsumeTrendItem> list){
			this.list=list;
		}
		
		public List<OnlineConsumeTrendItem> getList(){
			return this.list;
		}
		
		public class OnlineConsumeTrendItem{
			private int saleCnt;
			/**
			 * amt is an int here, unlike the double amounts in the offline trend rows, so it holds
			 * no fractional part and setAmt accepts only whole numbers.
			 */
			private int amt;
			private int shopId;
			private String consumerDate;
			
			
			public void setSaleCnt(int saleCnt)
			{
			this.saleCnt = saleCnt;
			}
			public void setAmt(int amt)
			{
			this.amt = amt;
			}
			public void setShopId(int shopId)
			{
			this.shopId = shopId;
			}
			public void setConsumerDate(String consumerDate)
			{
			this.consumerDate = consumerDate;
			}
			public int getSaleCnt()
			{
			return this.saleCnt;
			}
			public int getAmt()
			{
			return this.amt;
			}
			public int getShopId()
			{
			return this.shopId;
			}
			public String getConsumerDate()
			{
			return this.consumerDate;
			}
			
		}
	}

}
