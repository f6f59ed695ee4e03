/*
 * Holds a shop's points figures from a reply; the data object keeps the total count and the
 * converted count.
 */
package com.welvera.report.bean;

/**
 * The points a shop gave and those its customers used, in all.
 */
public class PointStatisticsBean {
	private PointStatisticsData data;

	public void setData(PointStatisticsData data) {
		this.data = data;
	}

	public PointStatisticsData getData() {
		return data;
	}

	public class PointStatisticsData {
		/**
		 * Both counts stay 0 when the reply does not set them.
		 */
		private int totalCnt;
		private int convertCnt;

		public void setTotalCnt(int totalCnt) {
			this.totalCnt = totalCnt;
		}

		public void setConvertCnt(int convertCnt) {
			this.convertCnt = convertCnt;
		}

		public int getTotalCnt() {
			return totalCnt;
		}

		public int getConvertCnt() {
			return convertCnt;
		}
	}
}
