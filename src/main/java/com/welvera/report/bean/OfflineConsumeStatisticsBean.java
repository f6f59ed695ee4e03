/*
 * Holds a single aggregate result: the same result, msg, date and code envelope as the other
 * report beans, but with no page or totalCount, and with data as one object instead of a list. The
 * data class is a non-static inner class, so it can only be built from an existing bean instance.
 */
package com.welvera.report.bean;

public class OfflineConsumeStatisticsBean {
	private boolean result;
	private String msg;
	private String date;
	private String code;
	private OfflineConsumeStatisticsData data;
	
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
	public void setData(OfflineConsumeStatisticsData data)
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
	public OfflineConsumeStatisticsData getData()
	{
	return this.data;
	}
	
	public class OfflineConsumeStatisticsData{
		private int companyId;
		private int totalCnt;
		/**
		 * Both amounts are doubles, so they can carry fractional parts, while totalCnt stays an
		 * int.
		 */
		private double totalAmt;
		private double totalDeuctAmt;
	
		public void setCompanyId(int companyId)
		{
		this.companyId = companyId;
		}
		public void setTotalCnt(int totalCnt)
		{
		this.totalCnt = totalCnt;
		}
		public void setTotalAmt(double totalAmt)
		{
		this.totalAmt = totalAmt;
		}
		public void setTotalDeuctAmt(double totalDeuctAmt)
		{
		this.totalDeuctAmt = totalDeuctAmt;
		}
		public int getCompanyId()
		{
		return this.companyId;
		}
		public int getTotalCnt()
		{
		return this.totalCnt;
		}
		public double getTotalAmt()
		{
		return this.totalAmt;
		}
		public double getTotalDeuctAmt()
		{
		return this.totalDeuctAmt;
		}
		
	}
}
