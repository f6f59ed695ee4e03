package com.welvera.report.bean;

/**
 * The vouchers a shop sold online and what they brought in, in all.
 */
public class OnlineConsumeStatisticsBean {
	/**
	 * Null until setData is called.
	 */
	private OnlineConsumeStatisticsData data;

	public void setData(OnlineConsumeStatisticsData data) {
		this.data = data;
	}

	public OnlineConsumeStatisticsData getData() {
		return data;
	}

	public class OnlineConsumeStatisticsData {
		private int totalCnt;
		/**
		 * The amount is a whole int, so no fraction of it is kept.
		 */
		private int totalAmt;

		public void setTotalCnt(int totalCnt) {
			this.totalCnt = totalCnt;
		}

		public void setTotalAmt(int totalAmt) {
			this.totalAmt = totalAmt;
		}

		public int getTotalCnt() {
			return totalCnt;
		}

		public int getTotalAmt() {
			return totalAmt;
		}
	}
}
