/*
 * Holds one parsed coupon detail response. It has status fields (result, msg, code, date), paging
 * values, and a data object whose list holds items that each pair a goodsName with five int
 * counts. Setters store values as given and getters return them unchanged. Nothing is checked or
 * derived here.
 */
package com.welvera.report.bean;

import java.util.List;

public class CouponDetailBean {

	private boolean result;
	private String msg;
	private String date;
	private String code;
	private CouponDetailData data;
	/**
	 * As Java field defaults, page and totalCount read 0 and data reads null until their setters
	 * run.
	 */
	private int page;
	private int totalCount;
	
	public void setResult(boolean result) {
		this.result = result;
	}
	
	public void setMsg(String msg) {
		this.msg = msg;
	}
	
	public void setDate(String date) {
		this.date = date;
	}
	
	public void setCode(String code) {
		this.code = code;
	}

	public void setData(CouponDetailData data) {
		this.data = data;
	}

	public void setPage(int page) {
		this.page = page;
	}

	public void setTotalCount(int totalCount) {
		this.totalCount = totalCount;
	}

	public boolean isResult() {
		return result;
	}

	public String getMsg() {
		return msg;
	}

	public String getDate() {
		return date;
	}

	public String getCode() {
		return code;
	}

	public CouponDetailData getData() {
		return data;
	}

	public int getPage() {
		return page;
	}

	public int getTotalCount() {
		return totalCount;
	}

	/**
	 * This is a non-static inner class, so each instance needs an enclosing CouponDetailBean. list
	 * is the same reference passed to setList and is null until set.
	 */
	public class CouponDetailData {
		
		private List<CouponDetailItem> list;

		public void setList(List<CouponDetailItem> list) {
			this.list = list;
		}

		public List<CouponDetailItem> getList() {
			return list;
		}
		
		
		public class CouponDetailItem {
			
			/**
			 * The counts are plain ints with no range check. Any count never set reads 0, and
			 * nothing here relates one count to another.
			 */
			private int saleCnt;
			private int expiredCnt;
			private int nowStockCnt;
			private int stockCnt;
			private String goodsName;
			private int convertCnt;
			public void setSaleCnt(int saleCnt) {
				this.saleCnt = saleCnt;
			}
			public void setExpiredCnt(int expiredCnt) {
				this.expiredCnt = expiredCnt;
			}
			public void setNowStockCnt(int nowStockCnt) {
				this.nowStockCnt = nowStockCnt;
			}
			public void setStockCnt(int stockCnt) {
				this.stockCnt = stockCnt;
			}
			public void setGoodsName(String goodsName) {
				this.goodsName = goodsName;
			}
			public void setConvertCnt(int convertCnt) {
				this.convertCnt = convertCnt;
			}
			public int getSaleCnt() {
				return saleCnt;
			}
			public int getExpiredCnt() {
				return expiredCnt;
			}
			public int getNowStockCnt() {
				return nowStockCnt;
			}
			public int getStockCnt() {
				return stockCnt;
			}
			public String getGoodsName() {
				return goodsName;
			}
			public int getConvertCnt() {
				return convertCnt;
			}
	};
};
}
