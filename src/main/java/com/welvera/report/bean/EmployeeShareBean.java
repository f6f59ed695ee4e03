/*
 * Holds one parsed share-count response: status fields, paging values, and a data list whose items
 * each pair a name with shareCnt, ydayCnt and dayCnt. The class only stores values through setters
 * and returns them through getters.
 */
package com.welvera.report.bean;

import java.util.List;

public class EmployeeShareBean {

	private boolean result;
	private String msg;
	private String date;
	private String code;
	private EmployeeShareData data;
	private int page;
	/**
	 * As field defaults, page and totalCount read 0 and data reads null until their setters run.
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

	public void setData(EmployeeShareData data) {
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

	public EmployeeShareData getData() {
		return data;
	}

	public int getPage() {
		return page;
	}

	public int getTotalCount() {
		return totalCount;
	}

	/**
	 * This is a non-static inner class, so each instance needs an enclosing EmployeeShareBean.
	 * list is null until setList runs.
	 */
	public class EmployeeShareData {
		
		private List<EmployeeShareItem> list;

		public void setList(List<EmployeeShareItem> list) {
			this.list = list;
		}

		public List<EmployeeShareItem> getList() {
			return list;
		}
		
		
		public class EmployeeShareItem {
			/**
			 * shareCnt, ydayCnt and dayCnt are independent ints, and none is derived from the
			 * others here.
			 */
			private int shareCnt;
			private int ydayCnt;
			private String name;
			private int dayCnt;
			public void setShareCnt(int shareCnt) {
				this.shareCnt = shareCnt;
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
			public int getShareCnt() {
				return shareCnt;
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
