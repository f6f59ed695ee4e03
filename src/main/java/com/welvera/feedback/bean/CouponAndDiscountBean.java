package com.welvera.feedback.bean;

import com.evsarex.lib.volley.MXBaseBean;

import java.io.Serializable;
import java.util.List;

/** Reply of the search for the coupons and discounts a member may use in the shop. */
public class CouponAndDiscountBean extends MXBaseBean {

	private static final long serialVersionUID = -1425066319447035502L;

	/**
	 * No default: null until setData, so test it before reading either list.
	 */
	private CouponAndDiscountData data;

	public CouponAndDiscountData getData() {
		return data;
	}

	public void setData(CouponAndDiscountData data) {
		this.data = data;
	}

	/** The coupons (a sum off) and the discounts (a rate on a ten-point scale), apart. */
	public static class CouponAndDiscountData implements Serializable {

		private static final long serialVersionUID = 4406227526018861532L;

		/**
		 * Neither list has a default, so each is null until set.
		 */
		private List<CouponAndDiscountInfo> couponList;
		private List<CouponAndDiscountInfo> discountList;

		public List<CouponAndDiscountInfo> getCouponList() {
			return couponList;
		}

		public void setCouponList(List<CouponAndDiscountInfo> couponList) {
			this.couponList = couponList;
		}

		public List<CouponAndDiscountInfo> getDiscountList() {
			return discountList;
		}

		public void setDiscountList(List<CouponAndDiscountInfo> discountList) {
			this.discountList = discountList;
		}

		/**
		 * One coupon or discount: a coupon has a value and no discount, a discount the reverse;
		 * the times are "yyyy-MM-dd HH:mm:ss". selected is the picker's own mark.
		 */
		public static class CouponAndDiscountInfo implements Serializable {

			private static final long serialVersionUID = -5804480921405536745L;

			private String imgurl;
			/**
			 * Being doubles, whichever of value and discount is unused reads 0. On the ten-point
			 * scale, a discount of 8.5 stands for 85%.
			 */
			private double value;
			private double discount;
			private String beginTime;
			private String endTime;
			/**
			 * It goes with the bean when the bean is serialized, so a copy passed on carries the
			 * mark.
			 */
			private boolean selected;

			public String getImgurl() {
				return imgurl;
			}

			public void setImgurl(String imgurl) {
				this.imgurl = imgurl;
			}

			public double getValue() {
				return value;
			}

			public void setValue(double value) {
				this.value = value;
			}

			public double getDiscount() {
				return discount;
			}

			public void setDiscount(double discount) {
				this.discount = discount;
			}

			public String getBeginTime() {
				return beginTime;
			}

			public void setBeginTime(String beginTime) {
				this.beginTime = beginTime;
			}

			public String getEndTime() {
				return endTime;
			}

			public void setEndTime(String endTime) {
				this.endTime = endTime;
			}

			public boolean isSelected() {
				return selected;
			}

			public void setSelected(boolean selected) {
				this.selected = selected;
			}
		}
	}
}
