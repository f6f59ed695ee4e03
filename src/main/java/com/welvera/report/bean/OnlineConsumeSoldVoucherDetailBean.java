/*
 * Carries a paged list of per-goods voucher rows under the result, msg, date and code envelope
 * shared by the report beans. Each row holds goodsName and five int counts, including both
 * nowStockCnt and stockCnt. Nothing is derived or cross-checked: a row set to saleCnt 10,
 * convertCnt 4 and expiredCnt 2 keeps those numbers as given, and its stock fields stay 0 until
 * set. The data and item classes are non-static inner classes, so each needs an enclosing instance
 * to be created.
 */
package com.welvera.report.bean;

import java.util.List;

public class OnlineConsumeSoldVoucherDetailBean {
	private boolean result;
	private String msg;
	private String date;
	private String code;
	/**
	 * Null until setData runs; getData() then returns that same object, not a copy.
	 */
	private OnlineConsumeSoldVoucherDetailData data;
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
	public void setData(OnlineConsumeSoldVoucherDetailData data)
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
	public OnlineConsumeSoldVoucherDetailData getData()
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
	
	public class OnlineConsumeSoldVoucherDetailData{
		private List<OnlineConsumeSoldVoucherDetailItem> list;
		
		/**
		 * Stores the reference as passed; a null list is accepted and comes back as null from
		 * getList.
		 */
		public void setList(List<OnlineConsumeSoldVoucherDetailItem> list){
			this.list=list;
		}
		
		public List<OnlineConsumeSoldVoucherDetailItem> getList(){
			return this.list;
		}
		
		public class OnlineConsumeSoldVoucherDetailItem{
			private int saleCnt;
			private int convertCnt;
			private int expiredCnt;
			private int nowStockCnt;
			/**
			 * Separate from nowStockCnt; the two have independent setters, and neither is computed
			 * from the other.
			 */
			private int stockCnt;
			private String goodsName;
		
			
			public void setSaleCnt(int saleCnt)
			{
			this.saleCnt = saleCnt;
			}
			public void setConvertCnt(int convertCnt)
			{
			this.convertCnt = convertCnt;
			}
			public void setExpiredCnt(int expiredCnt)
			{
			this.expiredCnt = expiredCnt;
			}
			public void setNowStockCnt(int nowStockCnt)
			{
			this.nowStockCnt = nowStockCnt;
			}
			
			public void setStockCnt(int stockCnt)
			{
			this.stockCnt = stockCnt;
			}
			public void setGoodsName(String goodsName)
			{
			this.goodsName = goodsName;
			}
			public int getSaleCnt()
			{
			return this.saleCnt;
			}
			public int getConvertCnt()
			{
			return this.convertCnt;
			}
			public int getExpiredCnt()
			{
			return this.expiredCnt;
			}
			public int getNowStockCnt()
			{
			return this.nowStockCnt;
			}
			
			public int getStockCnt()
			{
			return this.stockCnt;
			}
			public String getGoodsName()
			{
			return this.goodsName;
			}
			
		}
	}
}
