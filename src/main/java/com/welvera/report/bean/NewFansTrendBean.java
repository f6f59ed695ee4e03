/*
 * Holds one parsed new-fans trend response: status fields, paging values, and a data list of
 * NewFansTrendItem rows. Each row pairs a fansDate string with a companyId and a sevenCnt. Values
 * are stored and returned exactly as given.
 */
package com.welvera.report.bean;

import java.util.List;

/**
 * 新增粉丝趋势
 * 
 */
public class NewFansTrendBean {

	private boolean result;
	private String msg;
	private String date;
	private String code;
	private NewFansTrendData data;
	private int page;
	/**
	 * page and totalCount read 0 and data reads null until their setters run.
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

	public void setData(NewFansTrendData data) {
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

	public NewFansTrendData getData() {
		return data;
	}

	public int getPage() {
		return page;
	}

	public int getTotalCount() {
		return totalCount;
	}

	/**
	 * This is a non-static inner class, so it needs an enclosing NewFansTrendBean instance. list
	 * is null until setList runs.
	 */
	public class NewFansTrendData {

		private List<NewFansTrendItem> list;

		public void setList(List<NewFansTrendItem> list) {
			this.list = list;
		}

		public List<NewFansTrendItem> getList() {
			return list;
		}

		public class NewFansTrendItem {

			/**
			 * fansDate stays a raw String; nothing here parses it or checks its order against
			 * other rows.
			 */
			private String fansDate;
			private int companyId;
			private int sevenCnt;

			public void setFansDate(String fansDate) {
				this.fansDate = fansDate;
			}

			public void setCompanyId(int companyId) {
				this.companyId = companyId;
			}

			public void setSevenCnt(int sevenCnt) {
				this.sevenCnt = sevenCnt;
			}

			public String getFansDate() {
				return fansDate;
			}

			public int getCompanyId() {
				return companyId;
			}

			public int getSevenCnt() {
				return sevenCnt;
			}
		};
	};
}
