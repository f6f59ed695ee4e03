/*
 * Extends MXBaseBean to hold a list of coupons, each with an id, description, validity times,
 * photo, count and a selected flag. The one computed value is the remaining-day count:
 * getRemainDay parses endTime and passes it, in seconds, to DateUtils.getDaysCompareDateWithToday.
 * It stores that result in remainDay before returning it.
 */
package com.welvera.activities.bean;

import android.annotation.SuppressLint;

import com.evsarex.lib.volley.MXBaseBean;
import com.evsarex.utils.DateUtils;

import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class CommonCouponListBean extends MXBaseBean {

	private static final long serialVersionUID = 5950292210027146601L;
	private List<CommonCoupon> data;

	public CommonCouponListBean() {
		super();
		data = new ArrayList<CommonCouponListBean.CommonCoupon>();
	}

	public List<CommonCoupon> getData() {
		return data;
	}

	public void setData(List<CommonCoupon> data) {
		this.data = data;
	}

	public static class CommonCoupon implements Serializable {
		private static final long serialVersionUID = 1L;
		private int couponId;
		private String couponDesc;
		private String startTime;
		private String endTime;
		private String photo;
		private int couponCount;
		private boolean selected;

		/**
		 * Only a cache of the last getRemainDay result; it has no setter and is recomputed on
		 * every call.
		 */
		private int remainDay;

		@SuppressLint("SimpleDateFormat")
		public int getRemainDay() {
			// The pattern must match the text of endTime exactly; a value that fails to parse
			// falls back to the current time instead of passing on the ParseException.
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.s");
			Date dateTmp = null;
			if (endTime != null) {
				try {
					dateTmp = sdf.parse(endTime);
				} catch (ParseException e) {
					dateTmp = new Date();
				}
			}

			// Date.getTime is in milliseconds, so dividing by 1000 gives whole seconds; for
			// example, 1,700,000,000,999 ms becomes 1,700,000,000 s, and the fraction is dropped.
			remainDay = DateUtils.getDaysCompareDateWithToday(dateTmp.getTime() / 1000);
			return remainDay;
		}

		public int getCouponId() {
			return couponId;
		}

		public String getCouponDesc() {
			return couponDesc;
		}

		public String getStartTime() {
			return startTime;
		}

		public String getEndTime() {
			return endTime;
		}

		public String getPhoto() {
			return photo;
		}

		public int getCouponCount() {
			return couponCount;
		}

		public void setCouponId(int couponId) {
			this.couponId = couponId;
		}

		public void setCouponDesc(String couponDesc) {
			this.couponDesc = couponDesc;
		}

		public void setStartTime(String startTime) {
			this.startTime = startTime;
		}

		public void setEndTime(String endTime) {
			this.endTime = endTime;
		}

		public void setPhoto(String photo) {
			this.photo = photo;
		}

		public void setCouponCount(int couponCount) {
			this.couponCount = couponCount;
		}

		public boolean isSelected() {
			return selected;
		}

		public void setSelected(boolean selected) {
			this.selected = selected;
		}

	}
}
