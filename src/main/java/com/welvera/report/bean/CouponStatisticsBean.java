/*
 * Holds a shop's coupon totals parsed from a reply; the data object keeps the count given out and
 * the count used.
 */
package com.welvera.report.bean;

/**
 * The coupons a shop gave out and those used, in all.
 */
public class CouponStatisticsBean {
	private CouponStatisticsData data;

	public void setData(CouponStatisticsData data) {
		this.data = data;
	}

	public CouponStatisticsData getData() {
		return data;
	}

	/**
	 * This is an inner, non-static class, so each instance needs an enclosing bean.
	 */
	public class CouponStatisticsData {
		private int totalCnt;
		private int totalUseCnt;

		public void setTotalCnt(int totalCnt) {
			this.totalCnt = totalCnt;
		}

		public void setTotalUseCnt(int totalUseCnt) {
			this.totalUseCnt = totalUseCnt;
		}

		public int getTotalCnt() {
			return totalCnt;
		}

		public int getTotalUseCnt() {
			return totalUseCnt;
		}
	}
}
