/*
 * Holds the opening hours settings as a reply type extending MXBaseBean: full-time flag, begin and
 * end times as longs, and the weekday string. The activity edits one instance's data through the
 * setters and saves the bean through OpenHoursSettingHelper.
 */
package com.welvera.shop.time;

import com.evsarex.lib.volley.MXBaseBean;

import java.io.Serializable;

public class OpeningHoursBean extends MXBaseBean {

	private static final long serialVersionUID = 1863958298594909657L;
	/**
	 * Starts non-null, so getData on a new bean returns an object unless setData(null) was called.
	 */
	private OpeningHoursData data = new OpeningHoursData();

	public OpeningHoursData getData() {
		return data;
	}

	public void setData(OpeningHoursData data) {
		this.data = data;
	}

	/**
	 * A non-static inner class, so each instance is bound to its enclosing bean.
	 */
	public class OpeningHoursData implements Serializable {
		private static final long serialVersionUID = -687528761272500635L;
		// 是否24小时营业 1:全天24小时 2：具体时间
		private int isFullTime;
		// 营业时间--开始
		private long beginTime;
		// 营业时间--结束
		private long endTime;
		// 营业周期 --周一：1
		// 周二：2
		// 周三：3
		// 周四：4
		// 周五：5
		// 周六：6
		// 周日：7
		// 用|分割整体文本格式：1|2|3|4|5
		private String saleDay;

		public String getSaleDay() {
			return saleDay;
		}

		public void setSaleDay(String saleDay) {
			this.saleDay = saleDay;
		}

		public int getIsFullTime() {
			return isFullTime;
		}

		public void setIsFullTime(int isFullTime) {
			this.isFullTime = isFullTime;
		}

		public long getBeginTime() {
			return beginTime;
		}

		public void setBeginTime(long beginTime) {
			this.beginTime = beginTime;
		}

		public long getEndTime() {
			return endTime;
		}

		public void setEndTime(long endTime) {
			this.endTime = endTime;
		}

	}

}
