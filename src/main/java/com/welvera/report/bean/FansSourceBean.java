/*
 * Holds one parsed fans-source response: status fields, paging values, and a data list of
 * FansSourceItem entries. Each entry carries a sourceName, a whole-number percent, a totalCnt and
 * a dayCnt. Values pass through setters and getters unchanged.
 */
package com.welvera.report.bean;

import java.util.List;

public class FansSourceBean {

	private boolean result;
	private String msg;
	private String date;
	private String code;
	private FansSourceData data;
	private int page;
	/**
	 * Until their setters run, page and totalCount read 0 and data reads null.
	 */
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

	public void setData(FansSourceData data) {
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

	public FansSourceData getData() {
		return data;
	}

	public int getPage() {
		return page;
	}

	public int getTotalCount() {
		return totalCount;
	}

	/**
	 * This is a non-static inner class and needs an enclosing FansSourceBean instance. list is
	 * null until set.
	 */
	public class FansSourceData {
		
		private List<FansSourceItem> list;

		public void setList(List<FansSourceItem> list) {
			this.list = list;
		}

		public List<FansSourceItem> getList() {
			return list;
		}
		
		
		public class FansSourceItem {
			private String sourceName;
			/**
			 * percent is an int, so it holds only whole numbers. A caller with 33.3 must convert
			 * it before calling setPercent, e.g. to 33.
			 */
			private int percent;
			private int totalCnt;
			private int dayCnt;
			
			public void setTotalCnt(int totalCnt) {
				this.totalCnt = totalCnt;
			}
			public void setSourceName(String sourceName) {
				this.sourceName = sourceName;
			}
			public void setPercent(int percent) {
				this.percent = percent;
			}
			public void setDayCnt(int dayCnt) {
				this.dayCnt = dayCnt;
			}
			public int getTotalCnt() {
				return totalCnt;
			}
			public String getSourceName() {
				return sourceName;
			}
			public int getPercent() {
				return percent;
			}
			public int getDayCnt() {
				return dayCnt;
			}
		};
	}

}
