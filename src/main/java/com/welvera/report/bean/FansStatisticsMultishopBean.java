/*
 * Holds one parsed multi-shop fan statistics response. Beside the status fields, its DataEntity
 * carries a fan total, a list of per-shop entries and a list of daily new-fan counts. Unlike the
 * paged report beans, it has no page or totalCount fields. All values are stored and returned
 * exactly as set.
 */
package com.welvera.report.bean;

import java.util.List;

public class FansStatisticsMultishopBean {

	/**
	 * result : true
	 * msg : 成功
	 * code : 0000
	 * data : {"fansTotalCount":39,"subbranchDetailList":[{"shopId":0,"shopFansCount":1,"weekIncrement":0,"shopName":"总店"}],"sevenDayNewFansList":[0,0,0,0,0,0,39]}
	 */

	private boolean result;
	private String msg;
	private String date;
	private String code;
	/**
	 * data reads null until setData runs, so callers reading nested lists need it set first.
	 */
	private DataEntity data;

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

	public void setData(DataEntity data) {
		this.data = data;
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

	public DataEntity getData() {
		return data;
	}

	/**
	 * This is a non-static inner class, so each instance needs an enclosing
	 * FansStatisticsMultishopBean. Its nested SubbranchDetailListEntity in turn needs a DataEntity
	 * instance.
	 */
	public class DataEntity {
		/**
		 * fansTotalCount : 39
		 * subbranchDetailList : [{"shopId":0,"shopFansCount":1,"weekIncrement":0,"shopName":"总店"}]
		 * sevenDayNewFansList : [0,0,0,0,0,0,39]
		 */

		private int fansTotalCount;
		/**
		 * Each entry describes one shop. fansTotalCount is stored separately and is not summed
		 * from these entries' shopFansCount here.
		 */
		private List<SubbranchDetailListEntity> subbranchDetailList;
		/**
		 * The list holds boxed Integer values, so an element may be null, and unboxing a null
		 * element to int throws. Nothing here enforces a length of seven.
		 */
		private List<Integer> sevenDayNewFansList;

		public void setFansTotalCount(int fansTotalCount) {
			this.fansTotalCount = fansTotalCount;
		}

		public void setSubbranchDetailList(List<SubbranchDetailListEntity> subbranchDetailList) {
			this.subbranchDetailList = subbranchDetailList;
		}

		public void setSevenDayNewFansList(List<Integer> sevenDayNewFansList) {
			this.sevenDayNewFansList = sevenDayNewFansList;
		}

		public int getFansTotalCount() {
			return fansTotalCount;
		}

		public List<SubbranchDetailListEntity> getSubbranchDetailList() {
			return subbranchDetailList;
		}

		public List<Integer> getSevenDayNewFansList() {
			return sevenDayNewFansList;
		}

		public class SubbranchDetailListEntity {
			/**
			 * shopId : 0
			 * shopFansCount : 1
			 * weekIncrement : 0
			 * shopName : 总店
			 */

			private long shopId;
			private int shopFansCount;
			private int weekIncrement;
			private String shopName;

			/**
			 * shopId is a long here, unlike the int shopId in MarketingReportBean.ReportItem.
			 */
			public void setShopId(long shopId) {
				this.shopId = shopId;
			}

			public void setShopFansCount(int shopFansCount) {
				this.shopFansCount = shopFansCount;
			}

			public void setWeekIncrement(int weekIncrement) {
				this.weekIncrement = weekIncrement;
			}

			public void setShopName(String shopName) {
				this.shopName = shopName;
			}

			public long getShopId() {
				return shopId;
			}

			public int getShopFansCount() {
				return shopFansCount;
			}

			public int getWeekIncrement() {
				return weekIncrement;
			}

			public String getShopName() {
				return shopName;
			}
		}
	}
}
