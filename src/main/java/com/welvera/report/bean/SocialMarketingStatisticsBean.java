/*
 * Holds one aggregate record, not a list: the result, msg, date and code envelope plus a data
 * object with companyId and three int counts, feedCnt, goodCnt and partyCnt. There is no page or
 * totalCount. Values pass through setters and getters unchanged. The data class is a non-static
 * inner class, so it must be created from an existing bean.
 */
package com.welvera.report.bean;

public class SocialMarketingStatisticsBean {
	private boolean result;
	private String msg;
	private String date;
	private String code;
	/**
	 * Null until setData is called; every count inside reads 0 until its own setter is called.
	 */
	private SocialMarketingStatisticsData data;
	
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
	public void setData(SocialMarketingStatisticsData data)
	{
	this.data = data;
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
	public SocialMarketingStatisticsData getData()
	{
	return this.data;
	}
	
	public class SocialMarketingStatisticsData{
		private int companyId;
		private int feedCnt;
		private int goodCnt;
		private int partyCnt;
		
		public void setPartyCnt(int partyCnt)
		{
		this.partyCnt = partyCnt;
		}
		public void setCompanyId(int companyId)
		{
		this.companyId = companyId;
		}
		public void setFeedCnt(int feedCnt)
		{
		this.feedCnt = feedCnt;
		}
		public void setGoodCnt(int goodCnt)
		{
		this.goodCnt = goodCnt;
		}
		public int getPartyCnt()
		{
		return this.partyCnt;
		}
		public int getCompanyId()
		{
		return this.companyId;
		}
		public int getFeedCnt()
		{
		return this.feedCnt;
		}
		public int getGoodCnt()
		{
		return this.goodCnt;
		}
		
	
	}
}
