/*
 * Holds one parsed coupon trend response: status fields, paging values and a data list of
 * CouponTrendItem rows. Each row pairs a couponDate string with a companyId and two counts. The
 * class only stores and returns what its setters are given.
 */
package com.welvera.report.bean;

import java.util.List;

public class CouponTrendBean {

	private boolean result;
	private String msg;
	private String date;
	private String code;
	private CouponTrendData data;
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

	public void setData(CouponTrendData data) {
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

	public CouponTrendData getData() {
		return data;
	}

	public int getPage() {
		return page;
	}

	public int getTotalCount() {
		return totalCount;
	}

	/**
	 * This is a non-static inner class, so creating it needs an enclosing CouponTrendBean. Its
	 * list stays null until setList runs.
	 */
	public class CouponTrendData {
		
		private List<CouponTrendItem> list;

		public void setList(List<CouponTrendItem> list) {
			this.list = list;
		}

		public List<CouponTrendItem> getList() {
			return list;
		}
		
		
		public class CouponTrendItem {
			
			/**
			 * couponDate stays a raw String; nothing here parses or checks its format.
			 */
			private String couponDate;
			/**
			 * tolalCnt and tolalUseCnt are stored independently, and nothing here computes one
			 * from the other.
			 */
			private int tolalCnt;
			private int companyId;
			private int tolalUseCnt;
			
			public void setCompanyId(int companyId) {
				this.companyId = companyId;
			}
			public void setTolalUseCnt(int tolalUseCnt) {
				this.tolalUseCnt = tolalUseCnt;
			}
			public void setCouponDate(String couponDate) {
				this.couponDate = couponDate;
			}
			public void setTolalCnt(int tolalCnt) {
				this.tolalCnt = tolalCnt;
			}
			public int getCompanyId() {
				return companyId;
			}
			public int getTolalUseCnt() {
				return tolalUseCnt;
			}
			public String getCouponDate() {
				return couponDate;
			}
			public int getTolalCnt() {
				return tolalCnt;
			}
	};
};
}
