/*
 * Holds per-shop coupon figures from a reply. The bean wraps a data object whose list has one item
 * per shop, with its name, the coupons given out and the coupons used.
 */
package com.welvera.report.bean;

import java.util.List;

/**
 * The coupons each shop of a company gave out and those used.
 */
public class CouponSubbranchDetailBean {
	private CouponSubbranchDetailData data;

	public void setData(CouponSubbranchDetailData data) {
		this.data = data;
	}

	public CouponSubbranchDetailData getData() {
		return data;
	}

	public class CouponSubbranchDetailData {
		private List<CouponSubbranchDetailItem> list;

		public void setList(List<CouponSubbranchDetailItem> list) {
			this.list = list;
		}

		/**
		 * This returns the stored list itself, or null when none was set.
		 */
		public List<CouponSubbranchDetailItem> getList() {
			return list;
		}

		/**
		 * When never set, the counts stay 0 and the name stays null.
		 */
		public class CouponSubbranchDetailItem {
			private String shopName;
			private int totalCnt;
			private int totalUseCnt;

			public void setShopName(String shopName) {
				this.shopName = shopName;
			}

			public void setTotalCnt(int totalCnt) {
				this.totalCnt = totalCnt;
			}

			public void setTotalUseCnt(int totalUseCnt) {
				this.totalUseCnt = totalUseCnt;
			}

			public String getShopName() {
				return shopName;
			}

			public int getTotalCnt() {
				return totalCnt;
			}

			public int getTotalUseCnt() {
				return totalUseCnt;
			}
		}
	}
}
