package com.welvera.report.bean;

/**
 * A shop's fans in all and those new in the last seven days.
 */
public class FansStatisticsBean {
	/**
	 * Null until setData is called.
	 */
	private FansStatisticsData data;

	public void setData(FansStatisticsData data) {
		this.data = data;
	}

	public FansStatisticsData getData() {
		return data;
	}

	public class FansStatisticsData {
		private int fansTotal;
		/**
		 * The fans new in the last seven days; fansTotal holds all of them.
		 */
		private int fansSevenCnt;

		public void setFansTotal(int fansTotal) {
			this.fansTotal = fansTotal;
		}

		public void setFansSevenCnt(int fansSevenCnt) {
			this.fansSevenCnt = fansSevenCnt;
		}

		public int getFansTotal() {
			return fansTotal;
		}

		public int getFansSevenCnt() {
			return fansSevenCnt;
		}
	}
}
