/*
 * Wraps a paged list of dated rows under the result, msg, date and code envelope used by the
 * report beans. Each row holds a giftDate string and two int counts, dayCnt and converCnt, which
 * are stored and returned unchanged. page and totalCount are plain ints that default to 0 and are
 * not compared with the list length here.
 */
package com.welvera.report.bean;

import java.util.List;

public class PointDetialBean {
	private boolean result;
	private String msg;
	private String date;
	private String code;
	/**
	 * Null until setData is called; reading getData().getList() before that throws
	 * NullPointerException.
	 */
	private PointDetialData data;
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
	public void setData(PointDetialData data)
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
	public PointDetialData getData()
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
	
	public class PointDetialData{
		private List<PointDetialItem> list;
		
		/**
		 * Stores the given list without copying, so edits made later through either reference are
		 * seen by both.
		 */
		public void setList(List<PointDetialItem> list){
			this.list=list;
		}
		
		public List<PointDetialItem> getList(){
			return this.list;
		}
		
		public class PointDetialItem{
			private int dayCnt;
			private int converCnt;
			private String giftDate;
			
			
			public void setDayCnt(int dayCnt)
			{
			this.dayCnt = dayCnt;
			}
			public void setConverCnt(int converCnt)
			{
			this.converCnt = converCnt;
			}
			public void setGiftDate(String giftDate)
			{
			this.giftDate = giftDate;
			}
			public int getDayCnt()
			{
			return this.dayCnt;
			}
			public int getConverCnt()
			{
			return this.converCnt;
			}
			public String getGiftDate()
			{
			return this.giftDate;
			}
			
		}
	}
}
