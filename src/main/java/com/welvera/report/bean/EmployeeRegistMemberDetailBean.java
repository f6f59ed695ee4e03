/*
 * Holds one parsed response of registration counts: status fields, paging values, and a data list
 * whose items each pair a name with totalCnt, ydayCnt and dayCnt. Setters store and getters return
 * values as given, with no checks or computed totals.
 */
package com.welvera.report.bean;

import java.util.List;

/**
 * 营业员注册会员
 *
 */
public class EmployeeRegistMemberDetailBean {

	private boolean result;
	private String msg;
	private String date;
	private String code;
	private EmployeeRegistMemberDetailData data;
	private int page;
	/**
	 * As Java defaults, page and totalCount read 0 and data reads null until set.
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

	public void setData(EmployeeRegistMemberDetailData data) {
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

	public EmployeeRegistMemberDetailData getData() {
		return data;
	}

	public int getPage() {
		return page;
	}

	public int getTotalCount() {
		return totalCount;
	}

	/**
	 * This is a non-static inner class and needs an enclosing outer instance. Its list is the
	 * reference given to setList, or null before that.
	 */
	public class EmployeeRegistMemberDetailData {
		
		private List<EmployeeRegistMemberDetailItem> list;

		public void setList(List<EmployeeRegistMemberDetailItem> list) {
			this.list = list;
		}

		public List<EmployeeRegistMemberDetailItem> getList() {
			return list;
		}
		
		
		public class EmployeeRegistMemberDetailItem {
			/**
			 * The three counts are separate fields. totalCnt is not computed from dayCnt or
			 * ydayCnt here.
			 */
			private int totalCnt;
			private int ydayCnt;
			private String name;
			private int dayCnt;
			public void setTotalCnt(int totalCnt) {
				this.totalCnt = totalCnt;
			}
			public void setYdayCnt(int ydayCnt) {
				this.ydayCnt = ydayCnt;
			}
			public void setName(String name) {
				this.name = name;
			}
			public void setDayCnt(int dayCnt) {
				this.dayCnt = dayCnt;
			}
			public int getTotalCnt() {
				return totalCnt;
			}
			public int getYdayCnt() {
				return ydayCnt;
			}
			public String getName() {
				return name;
			}
			public int getDayCnt() {
				return dayCnt;
			}
	};
};
}
